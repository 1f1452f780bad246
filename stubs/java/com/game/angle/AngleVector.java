package com.game.angle;

/**
 * Stand-in for the 2D OpenGL engine's vector (it renders nothing): a point or size in the game's
 * logical pixels.
 */
public class AngleVector {
	public float mX;
	public float mY;

	public AngleVector() {
	}

	public AngleVector(float x, float y) {
		mX = x;
		mY = y;
	}

	public void set(float x, float y) {
		mX = x;
		mY = y;
	}

	public void add(AngleVector other) {
		mX += other.mX;
		mY += other.mY;
	}

	public void mul(float factor) {
		mX *= factor;
		mY *= factor;
	}

	/** Distance to the other point. */
	public float dis(AngleVector other) {
		return (float) Math.hypot(mX - other.mX, mY - other.mY);
	}
}
