package com.game.angle;

/**
 * Stand-in for the 2D OpenGL engine's rotating sprite. It renders nothing: it adds scale, rotation
 * (degrees), colour and flip to AngleSprite, which draw(gl) ignores.
 */
public class AngleRotatingSprite extends AngleSprite {
	public AngleVector mScale = new AngleVector(1, 1);
	public float mRotation;
	public float mRed = 1;
	public float mGreen = 1;
	public float mBlue = 1;

	public AngleRotatingSprite(AngleSpriteLayout layout) {
		super(layout);
	}

	/** Nothing is drawn, so a flip changes nothing here. */
	public void setFlip(boolean horizontal, boolean vertical) {
	}
}
