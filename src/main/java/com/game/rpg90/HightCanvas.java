package com.game.rpg90;

import android.view.MotionEvent;

import com.ui.SPTools;

public class HightCanvas extends MyCanvas {

	public HightCanvas(MusicTap context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent mMotionEvent) {
		// Multi-touch variant: lanes store the pointer id that pressed them (an id, unlike an
		// index, stays the same when another finger lifts), so a lift only clears that pointer's lane.
		if (isPause == false) {// 未暂停
			// More than three pointers are ignored, one per lane.
			if (mMotionEvent.getPointerCount() > 3)
				return false;
			switch (mMotionEvent.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				TouchPointerId = mMotionEvent.getPointerId(mMotionEvent.getActionIndex());
				touchX = (int) mMotionEvent.getX(mMotionEvent.getActionIndex());
				touchY = mMotionEvent.getY(mMotionEvent.getActionIndex());
				// Any press in the top half of the screen pauses the game and posts message 20
				// instead of hitting a lane.
				if (touchY < SPTools.SH / 2) {
					Pause();
					MTactivity.mHL.sendEmptyMessage(20);
					return false;
				}

				// Screen width is split into three equal lanes; for example with SW=720, x<240 is
				// lane 0, x<480 is lane 1, the rest is lane 2.
				if (touchX < SPTools.SW / 3) {
					isPressed[0] = TouchPointerId;
					isClicked[0] = TouchPointerId;
				} else if (touchX < SPTools.SW * 2 / 3) {
					isPressed[1] = TouchPointerId;
					isClicked[1] = TouchPointerId;
				} else {
					isPressed[2] = TouchPointerId;
					isClicked[2] = TouchPointerId;
				}
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				TouchPointerId = mMotionEvent.getPointerId(mMotionEvent.getActionIndex());

				// 放手了，无所谓，抬着手也无所谓

				if (isPressed[0] == TouchPointerId) {
					isPressed[0] = -1;
				} else if (isPressed[1] == TouchPointerId) {
					isPressed[1] = -1;
				} else if (isPressed[2] == TouchPointerId) {
					isPressed[2] = -1;
				}

				// Only the first lane found with this pointer id is cleared, in both arrays.
				if (e_keyDown[0] == TouchPointerId) {
					e_keyDown[0] = -1;
				} else if (e_keyDown[1] == TouchPointerId) {
					e_keyDown[1] = -1;
				} else if (e_keyDown[2] == TouchPointerId) {
					e_keyDown[2] = -1;
				}
				break;

			}
		} else {// 暂停

			touchX = (int) mMotionEvent.getX();
			touchY = mMotionEvent.getY();
			switch (mMotionEvent.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Returning false while paused and not playing drops the rest of this gesture.
				if (isPause == true && isPlaying == false)
					return false;

				break;
			case MotionEvent.ACTION_UP:
				if (isPause == true) {
				}
				break;
			}
		}

		return true;
	}

}
