/*
 * An image button that overlays up to five copies of icon0 as a meter, drawn at slightly shifted
 * spots while pressed.
 */
package com.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class SPImageButton extends ImageButton {

	public Bitmap icon0,icon1;
	public int baifen = 5;

	public SPImageButton(Context _con, AttributeSet attrs) {
		super(_con, attrs);
	}

	public SPImageButton setWanChengDu(int num) {
		// Integer division by 20: num 60 gives 3 icons, 100 gives 5, and anything under 20 gives
		// none.
		this.baifen = num / 20;
		return this;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(isPressed()){
			for (int j = 0; j < 5; j++) {
				if (j < baifen) {
					canvas.drawBitmap(icon0, 37 + 18 * j, 42, null);
				} 
			}
		}else{
			for (int i = 0; i < 5; i++) {
				if (i < baifen) {
					canvas.drawBitmap(icon0, 38 + 17 * i, 41, null);
				} 
			}
		}
	}

}
