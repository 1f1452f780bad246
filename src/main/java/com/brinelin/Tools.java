/*
 * Static helpers for a bounded random number, bitmap loading from raw resources or assets,
 * emptying a Vector and a segment crossing test.
 */
package com.brinelin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

public class Tools {
	static final Tools self = new Tools();

	static Random ran1 = new Random();

	static int NO = -1;

	static int DIR_UP = 20;

	static int DIR_DOWN = -20;

	static int DIR_LEFT = 0;

	static int DIR_RIGHT = 1;

	private Tools() {
	}

	// 随机函数
	public final static int GetRandom(int _Xiao, int _Da) {
		// The remainder lies between -(range - 1) and range - 1 and negatives are flipped, so 3 to
		// 7 with nextInt -12 gives 2, returning 5.
		int _temp = ran1.nextInt() % (_Da - _Xiao + 1);
		if (_temp >= 0)
			return _temp + _Xiao;
		else
			return -_temp + _Xiao;
	}

	static Bitmap loadPNG(Context _context, int ID) {
		InputStream is = _context.getResources().openRawResource(ID);
		Bitmap _Batmap = BitmapFactory.decodeStream(is, null, new Options());
		try { is.close(); } catch (IOException e) { }
		return _Batmap;
	}
	static Bitmap loadPNG(Context _context, String ID) {
		Bitmap tmpBatmap = null;
		try {
			InputStream is = _context.getAssets().open(ID);
			tmpBatmap = BitmapFactory.decodeStream(is, null, new Options());
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return tmpBatmap;
	}
	static void ReleaseV(Vector<?> v) {
		if (v != null)
			v.removeAllElements();
	}

	/**
	 * Line is {x0, y0, x1, y1} and Coll is {left, right, y}. It needs y0 <= y <= y1 and y0 != y1,
	 * and returns the interpolated {x, y} when x falls in left to right, else null. For example,
	 * Line {0,0,10,20} with Coll {2,8,10} gives {5,10}.
	 */
	static float[] CollLineSeg(float[] Line, int[] Coll) {
		float[] tempCo = null;
		if ((Coll != null) && ((Coll[2] >= Line[1]) && (Coll[2] <= Line[3]))
				&& (Line[1] != Line[3])) {
			float tempX = (Coll[2] - Line[1]) * (Line[2] - Line[0])
					/ (Line[3] - Line[1]) + Line[0];
			if (tempX >= Coll[0] && tempX <= Coll[1]) {
				tempCo = new float[2];
				tempCo[0] = tempX;
				tempCo[1] = Coll[2];
			}
		}
		return tempCo;
	}
}
