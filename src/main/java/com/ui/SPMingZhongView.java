/*
 * Draws five slots 62 pixels apart, starting 15 pixels left of the edge: icon0 for the first NUM
 * and icon1 for the rest. The ImageView's own image is not drawn, since super.onDraw is not
 * called.
 */
package com.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SPMingZhongView extends ImageView {

	public Bitmap icon0,icon1;
	public int NUM=4;
	public SPMingZhongView(Context _con, AttributeSet attrs) {
		super(_con, attrs);
	}

	public SPMingZhongView setWanChengDu(int wanChengDu){
		// A value of 80 gives 4 filled slots; invalidate makes the row repaint.
		NUM=wanChengDu/20;
		invalidate(); 
		return this;
	}
	@Override
	public void onDraw(Canvas canvas) {
		for(int i=0;i<5;i++){
			if(i<NUM){
				canvas.drawBitmap(icon0,62*i-15,0,null);
			}else{
				canvas.drawBitmap(icon1,62*i-15,0,null);
			}
		}
	}
	
}
