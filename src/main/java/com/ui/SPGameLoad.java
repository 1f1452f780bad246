/*
 * Shows looping loading text on a surface from its own drawing thread. surfaceCreated sets the run
 * flag, reloads the string array and starts a thread on run. run keeps locking the canvas, calling
 * drawing and posting the frame until surfaceDestroyed clears the flag, then lets go of its
 * references. drawing clears to black, writes the current string offset by x and y, and advances
 * the frame counter.
 */
package com.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dorverel.music_eng.R;

public class SPGameLoad extends SurfaceView implements
		android.view.SurfaceHolder.Callback, Runnable {
	public int x, y;
	public int w, h;
	public int counter;
	public int speed = 5;

	SurfaceHolder mSurfaceHolder = null;
	boolean IsRun = false;

	Paint paint;
	String[] strings;

	public SPGameLoad(Context context, AttributeSet attrs) {
		super(context, attrs);

		strings = context.getResources().getStringArray(R.array.load_);
		mSurfaceHolder = this.getHolder();
		mSurfaceHolder.addCallback(this);

		paint = new Paint();
		paint.setColor(0xffffffff);
		paint.setTextSize(25);
	}

	public void run() {
		while (IsRun) {
			synchronized (mSurfaceHolder) {
				Canvas c = mSurfaceHolder.lockCanvas();
				// lockCanvas can return null while the surface is not ready, so that frame is
				// skipped.
				if (c != null) {
					drawing(c);
					mSurfaceHolder.unlockCanvasAndPost(c);
				}
			}
		}
		strings=null;
		mSurfaceHolder = null;
	}

	/**
	 * Each string stays for speed frames. With speed 5, counter 0–4 shows strings[0] and 5–9 shows
	 * strings[1]. Once counter/speed passes the last index, counter goes back to 0.
	 */
	public void drawing(Canvas c) {
		c.drawColor(0xff000000);
		c.drawText(strings[counter / speed], x + 20, y + 20, paint);
		counter++;
		if (counter / speed > strings.length - 1)
			counter = 0;
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		w = width;
		h = height;
	}

	public void surfaceCreated(SurfaceHolder holder) {
		IsRun = true;
		counter = 0;
		// The last thread let go of the holder and the strings when the surface went away.
		mSurfaceHolder = holder;
		strings = getResources().getStringArray(R.array.load_);
		new Thread(this).start();
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		IsRun = false;
	}
}
