/*
 * Handles single-touch input for the game screen. A press in the top half pauses the game and
 * sends message 20 to MTactivity.mHL. A press in the bottom half marks one of three equal-width
 * lanes with 1 in isPressed and isClicked.
 */
package com.game.rpg90;

import android.view.MotionEvent;

import com.ui.SPTools;

public class LowCanvas extends MyCanvas {

	public LowCanvas(MusicTap context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent mMotionEvent) {
		touchX = (int) mMotionEvent.getX();
		touchY = mMotionEvent.getY();
		switch (mMotionEvent.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!isPause) {// 未暂停
				if (touchY < SPTools.SH / 2) {
					Pause();
					MTactivity.mHL.sendEmptyMessage(20);
					return false;
				}
				if (touchX < SPTools.SW / 3) {
					isPressed[0] = 1;
					isClicked[0] = 1;
				} else if (touchX < SPTools.SW * 2 / 3) {
					isPressed[1] = 1;
					isClicked[1] = 1;
				} else {
					isPressed[2] = 1;
					isClicked[2] = 1;
				}
			} else {// 暂停
				if ((isPause == true && isPlaying == false))
					return false;

			}

			break;
		case MotionEvent.ACTION_MOVE:
			if (isPause) {
			}
			break;
		// A lift can't be tied to one lane here, so any ACTION_UP clears all three lanes in
		// isPressed and e_keyDown.
		case MotionEvent.ACTION_UP:
			if (isPause == false) {
				isPressed[0] = -1;
				isPressed[1] = -1;
				isPressed[2] = -1;
				e_keyDown[0] = -1;
				e_keyDown[1] = -1;
				e_keyDown[2] = -1;
			}
			break;
		}
		return true;
	}

}
