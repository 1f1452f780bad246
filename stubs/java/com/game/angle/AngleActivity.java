package com.game.angle;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the 2D OpenGL engine's activity. It renders nothing: it only keeps the game
 * surface and its frame loop (see AngleSurfaceView).
 */
public class AngleActivity extends Activity {
	/** Made here but not attached: the subclass adds it to its own layout. */
	public AngleSurfaceView mGLSurfaceView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mGLSurfaceView = new AngleSurfaceView(this);
	}

	/** The UI gets its first frame (step, then draw) once the caller's current message is done. */
	public void setUI(AngleUI ui) {
		mGLSurfaceView.setUI(ui);
	}

	@Override
	protected void onPause() {
		// Returns once the frame in progress has finished.
		mGLSurfaceView.stopFrames(false);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mGLSurfaceView.startFrames();
	}

	@Override
	protected void onDestroy() {
		// Called last by the subclass, after it has released its objects.
		mGLSurfaceView.stopFrames(true);
		if (AngleSurfaceView.mContext == this) {
			AngleSurfaceView.mContext = null;
		}
		super.onDestroy();
	}
}
