package com.game.angle;

/**
 * Stand-in for the 2D OpenGL engine's sprite layout (a texture cut in frames). It renders nothing:
 * it keeps the frame size, pivot and texture name, and the surface's texture engine opens that
 * texture in loadTextures.
 */
public class AngleSpriteLayout {
	public int roWidth;
	public int roHeight;
	String mTexture;
	int mLoadMode;
	private final AngleVector mPivot = new AngleVector();

	/**
	 * loadMode 1: texture is an asset path, 2: a file path. d2..d7 (the numbers after the frame
	 * size in a sprite file's bitmap data) only matter to drawing, which this stand-in does not do.
	 */
	public AngleSpriteLayout(AngleSurfaceView view, int width, int height, String texture, int loadMode,
			int d2, int d3, int d4, int d5, int d6, int d7) {
		roWidth = width;
		roHeight = height;
		mTexture = texture;
		mLoadMode = loadMode;
		view.mTextureEngine.add(this);
	}

	public void setPivot(int x, int y) {
		mPivot.set(x, y);
	}

	public AngleVector getPivot(int frame) {
		return mPivot;
	}
}
