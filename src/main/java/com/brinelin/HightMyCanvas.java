package com.brinelin;

import android.view.MotionEvent;

import com.ui.SPTools;

/**
 * Multi-touch canvas (SDK 8 and up). While playing, each finger (pointer ids below
 * MAX_TOUCHPOINTS) adds a note on its lane; held for LongClickCount frames the note becomes a hold
 * that the lift closes. While paused, the first finger scrolls and flings the chart, selects a
 * note in the modify, change and effect modes, and drags the selected note in modify mode.
 */
public class HightMyCanvas extends LowMyCanvas {

	public HightMyCanvas(EditActivity activity) {
		super(activity);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isPause) {// 播放中：每个手指在所在轨道打点
			// The pointer id, not the action index, keys newNote and LongClickCount, so each
			// finger keeps its own slot while other fingers go down and up.
			TouchIndex = event.getPointerId(event.getActionIndex());
			// Ids at or above MAX_TOUCHPOINTS have no slot in the per-finger arrays, so they are
			// consumed and ignored.
			if (TouchIndex >= MAX_TOUCHPOINTS)
				return true;
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				touchX = (int) event.getX(event.getActionIndex());
				// The lane is touchX * 3 / SW, capped at 2. A touch at x == SW would give 3, so
				// the cap keeps it on lane 2.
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
				// Freeing the slot lets the next finger with this id start fresh.
				newNote[TouchIndex] = null;
				break;
			}
			return true;
		}
		// 暂停：只看第一个手指, 同单点触摸
		return super.onTouchEvent(event);
	}
}
