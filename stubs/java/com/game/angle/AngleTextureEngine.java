package com.game.angle;

import android.content.Context;
import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the 2D OpenGL engine's texture loader. It renders nothing: loadTextures only opens
 * the texture file of every sprite layout made so far, so that missing art fails loudly.
 */
public class AngleTextureEngine {
	private final Context mContext;
	private final List<AngleSpriteLayout> mLayouts = new ArrayList<AngleSpriteLayout>();

	AngleTextureEngine(Context context) {
		mContext = context;
	}

	synchronized void add(AngleSpriteLayout layout) {
		mLayouts.add(layout);
	}

	/** Throws when a texture cannot be opened (load mode 1: asset path, 2: file path). */
	public synchronized void loadTextures(GL10 gl) {
		StringBuilder missing = new StringBuilder();
		for (AngleSpriteLayout layout : mLayouts) {
			try {
				InputStream in = layout.mLoadMode == 1 ? mContext.getAssets().open(layout.mTexture)
						: new FileInputStream(layout.mTexture);
				in.close();
			} catch (IOException e) {
				Log.e("AngleTextureEngine", "texture not found: " + layout.mTexture, e);
				missing.append(' ').append(layout.mTexture);
			}
		}
		if (missing.length() > 0) {
			throw new IllegalStateException("textures not found:" + missing);
		}
	}
}
