package com.game.angle;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the 2D OpenGL engine's sprite. It renders nothing: it keeps position, alpha,
 * layout and frame, and draw(gl) draws nothing.
 */
public class AngleSprite {
	public AngleVector mPosition = new AngleVector();
	public float mAlpha = 1;
	public AngleSpriteLayout roLayout;
	public int roFrame;

	public AngleSprite(AngleSpriteLayout layout) {
		roLayout = layout;
	}

	public AngleSprite(int x, int y, AngleSpriteLayout layout) {
		this(layout);
		mPosition.set(x, y);
	}

	/** Frames count from 0. */
	public void setFrame(int frame) {
		roFrame = frame;
	}

	public void draw(GL10 gl) {
	}
}
