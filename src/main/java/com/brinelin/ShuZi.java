package com.brinelin;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Paints a whole number of seconds with digit bitmaps: digits[0..9] are the numerals, digits[10]
 * the unit sign drawn at x after them, so the number ends at x and is centred on y.
 */
public class ShuZi {
	Bitmap[] shuZi;

	public ShuZi(Bitmap[] digits) {
		shuZi = digits;
	}

	public void Paint(Canvas c, int value, int x, float y) {
		String s = String.valueOf(value);
		int w = shuZi[0].getWidth();
		float top = y - shuZi[0].getHeight() / 2;
		for (int i = 0; i < s.length(); i++) {
			// Digits are drawn right to left so the last one ends at x. For 125, width 10 and x
			// 100, they land at 70, 80 and 90. value must be non-negative, because '-' is not a
			// digit index.
			c.drawBitmap(shuZi[s.charAt(i) - '0'], x - (s.length() - i) * w, top, null);
		}
		c.drawBitmap(shuZi[10], x, top, null);
	}
}
