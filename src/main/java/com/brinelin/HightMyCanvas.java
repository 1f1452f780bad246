package com.brinelin;

import android.view.MotionEvent;

import com.ui.SPTools;

/**
 * Multi-touch canvas (SDK 8 and up). While playing, each finger (pointer ids below
 * MAX_TOUCHPOINTS) adds a note on its lane; held for LongClickCount frames the note becomes a hold
 * that the lift closes. While paused, the first finger scrolls and flings the chart, selects a
 * note in the modify, change and effect modes, and drags the selected note in modify mode.
 */
public class HightMyCanvas extends MyCanvas {

	public HightMyCanvas(EditActivity activity) {
		super(activity);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isPause) {// 播放中：每个手指在所在轨道打点
			TouchIndex = event.getPointerId(event.getActionIndex());
			if (TouchIndex >= MAX_TOUCHPOINTS)
				return true;
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				touchX = (int) event.getX(event.getActionIndex());
				Note n = new Note(Math.min(touchX * 3 / SPTools.SW, 2));
				noteV.insertElementAt(n, 0);
				newNote[TouchIndex] = n;
				LongClickCount[TouchIndex] = 10;// 按住10帧后变为长音
				effectCount[n.trackID] = 10;
				zhenDong.playVibrate();
				mActivity.isModify = true;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				LongClickCount[TouchIndex] = 0;
				if (newNote[TouchIndex] != null && newNote[TouchIndex].other == -1)
					newNote[TouchIndex].changeOther(1);// 松手处为长音的结尾
				newNote[TouchIndex] = null;
				break;
			}
			return true;
		}
		// 暂停：只看第一个手指
		touchX = (int) event.getX();
		float y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Play was pressed and the song is about to start.
			if (isPlaying)
				return false;
			touchY = y;
			touchSaveY = y;
			speedOfMove = 0;
			accOfMove = 0;
			TouchIndex = 0;// 0 滚动谱面，1 拖动选中的音符
			if (mode == MOD || mode == CHANGE || mode == TEXIAO) {
				if (selectedNote != null)
					selectedNote.unSelect();
				selectedNote = null;
				for (int i = 0; i < noteV.size(); i++) {
					if (noteV.elementAt(i).CheckColl(touchX, y)) {
						selectedNote = noteV.elementAt(i);
						break;
					}
				}
				if (mode == CHANGE)
					mActivity.mHL.sendEmptyMessage(selectedNote != null ? 1 : 2);
				else if (mode == TEXIAO)
					mActivity.mHL.sendEmptyMessage(selectedNote != null ? 100 : 101);
				else if (selectedNote != null)
					TouchIndex = 1;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (TouchIndex == 1) {
				selectedNote.modifyMediaTime(y - touchY);
				mActivity.isModify = true;
			} else {
				speedOfMove = y - touchY;
				StartY += speedOfMove;
				if (StartY < UpLimit)
					StartY = UpLimit;
				else if (StartY > TotalLength)
					StartY = TotalLength;
				MarkerMediaPos[0] = (int) (TotalTime * StartY / TotalLength) / 1000 * 1000;
				MarkerMediaPos[1] = MarkerMediaPos[0] + 1000;
				mActivity.mHL.sendEmptyMessage(3);
			}
			touchY = y;
			break;
		case MotionEvent.ACTION_UP:
			// A drag ends in a fling that slows down over ten frames.
			if (TouchIndex == 0 && y != touchSaveY)
				accOfMove = -speedOfMove / 10;
			break;
		}
		return true;
	}
}
