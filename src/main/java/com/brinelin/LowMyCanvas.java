package com.brinelin;

import android.view.MotionEvent;

import com.ui.SPTools;

/**
 * Single-touch canvas (below SDK 8), with only the calls those versions have. While playing, the
 * finger adds a note on its lane in slot 0 (the newest note is kept first in noteV); held for
 * LongClickCount frames it becomes a hold that the lift closes. While paused it scrolls, flings,
 * selects and drags notes as HightMyCanvas does.
 */
public class LowMyCanvas extends MyCanvas {

	public LowMyCanvas(EditActivity activity) {
		super(activity);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// touchX is read before the branch because the playing and paused paths both use it.
		touchX = (int) event.getX();
		float y = event.getY();
		if (!isPause) {// 播放中：在所在轨道打点
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				Note n = new Note(Math.min(touchX * 3 / SPTools.SW, 2));
				noteV.insertElementAt(n, 0);
				// Single touch always uses slot 0 of the per-finger arrays.
				newNote[0] = n;
				LongClickCount[0] = 10;// 按住10帧后变为长音
				effectCount[n.trackID] = 10;
				zhenDong.playVibrate();
				mActivity.isModify = true;
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				LongClickCount[0] = 0;
				if (newNote[0] != null && newNote[0].other == -1)
					newNote[0].changeOther(1);// 松手处为长音的结尾
				newNote[0] = null;
			}
			return true;
		}
		switch (event.getAction()) {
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
				// The first colliding note in noteV wins. Where notes overlap, the one nearest the
				// front is picked.
				for (int i = 0; i < noteV.size(); i++) {
					if (noteV.elementAt(i).CheckColl(touchX, y)) {
						selectedNote = noteV.elementAt(i);
						break;
					}
				}
				// CHANGE and TEXIAO only report a hit (1 or 100) or a miss (2 or 101) to the
				// activity. Only MOD drags the note, and a miss in MOD leaves TouchIndex 0 so the
				// finger scrolls.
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
				// touchY is updated after every move, so y - touchY is the step since the last
				// event and the drag adds up step by step.
				selectedNote.modifyMediaTime(y - touchY);
				mActivity.isModify = true;
			} else {
				speedOfMove = y - touchY;
				StartY += speedOfMove;
				// StartY stays within UpLimit..TotalLength.
				if (StartY < UpLimit)
					StartY = UpLimit;
				else if (StartY > TotalLength)
					StartY = TotalLength;
				// The marker covers the whole second under StartY. With 4567 ms it runs from 4000
				// to 5000.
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
