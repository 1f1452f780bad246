package com.game.angle;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the 2D OpenGL engine's surface. It renders nothing: a plain View that runs the
 * frame loop on its own thread (the UI's step() then draw(gl) about 60 times a second, with a GL10
 * that draws nothing) and hands its touch events, all pointers, to the UI.
 */
public class AngleSurfaceView extends View {
	/** Non-null while a game surface lives; AngleActivity.onDestroy clears it. */
	public static volatile Context mContext;
	public AngleTextureEngine mTextureEngine;

	private static final long FRAME_MS = 16;
	private final Object mFrameLock = new Object();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final GL10 mGL;
	private AngleUI mUI;
	private volatile Thread mThread;
	private boolean mDestroyed;

	public AngleSurfaceView(Context context) {
		super(context);
		mContext = context;
		mTextureEngine = new AngleTextureEngine(context);
		mGL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
				new InvocationHandler() {
					@Override
					public Object invoke(Object proxy, Method method, Object[] args) {
						// Draws nothing; a zero of the return type where one is needed.
						Class<?> type = method.getReturnType();
						return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
					}
				});
	}

	void setUI(final AngleUI ui) {
		// Taken up after the caller's message, so a frame never meets a half-set UI.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				synchronized (mFrameLock) {
					if (mUI != null && mUI != ui) {
						mUI.onDeactivate();
					}
					mUI = ui;
				}
			}
		});
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		if (hasWindowFocus) {
			startFrames();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		synchronized (mFrameLock) {
			return mUI != null && mUI.onTouchEvent(event);
		}
	}

	synchronized void startFrames() {
		if (mDestroyed || mThread != null) {
			return;
		}
		mThread = new Thread("AngleFrames") {
			@Override
			public void run() {
				while (mThread == this) {
					long start = System.nanoTime();
					try {
						synchronized (mFrameLock) {
							if (mUI != null) {
								mUI.step();
								mUI.draw(mGL);
							}
						}
					} catch (final Throwable t) {
						// A failed frame ends the loop and fails the app's main thread, as a crash would.
						Log.e("AngleSurfaceView", "frame failed", t);
						synchronized (AngleSurfaceView.this) {
							if (mThread == this) {
								mThread = null;
							}
						}
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								throw new RuntimeException("frame failed", t);
							}
						});
						return;
					}
					long wait = FRAME_MS - (System.nanoTime() - start) / 1000000;
					if (wait > 0) {
						try {
							Thread.sleep(Math.min(wait, FRAME_MS));
						} catch (InterruptedException e) {
							return;
						}
					}
				}
			}
		};
		mThread.setDaemon(true);
		mThread.start();
	}

	/** Stops the loop after the frame in progress and waits for that frame to end. */
	void stopFrames(boolean destroy) {
		Thread thread;
		synchronized (this) {
			mDestroyed |= destroy;
			thread = mThread;
			mThread = null;
		}
		if (thread != null && thread != Thread.currentThread()) {
			try {
				thread.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}
}
