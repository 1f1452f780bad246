package com.game.angle;

import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the 2D OpenGL engine's UI (one screen of the game). It renders nothing; the frame
 * loop of AngleSurfaceView calls step() then draw(gl) on it every frame.
 */
public class AngleUI {
	public AngleActivity mActivity;

	public AngleUI(AngleActivity activity) {
		mActivity = activity;
	}

	public void step() {
	}

	public void draw(GL10 gl) {
	}

	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

	/** Called when another UI replaces this one. */
	public void onDeactivate() {
	}
}
