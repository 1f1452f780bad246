/*
 * A check box that paints one extra bitmap over its normal drawing, at (5, 60). The bitmap comes
 * from the "tips" image attribute in the layout constructor, or later from setImageR. onDraw adds
 * it only while it is set.
 */
package com.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.dorverel.music_eng.R;
import com.dorverel.music_eng.gameBitmap;

public class SPCheckButton extends CheckBox {

	public Bitmap icon0;
	
	public SPCheckButton(Context _con, AttributeSet attrs) {
		super(_con, attrs);
		TypedArray a = _con.obtainStyledAttributes(attrs,
				R.styleable.SPImageButto);
		// A zero result means no image was given, so icon0 stays null.
		int imageid = a.getResourceId(R.styleable.SPImageButto_tips, 0);
		if (imageid != 0) {
			this.icon0 = gameBitmap.loadBitmap(_con, imageid);
		}
		a.recycle();
	}
	
	public void setImageR(int id){
		this.icon0 = gameBitmap.loadBitmap(getContext(), id);
	}

	/**
	 * Ignores num and only returns this, so calls can still be chained.
	 */
	public SPCheckButton setWanChengDu(int num) {
		return this;
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(icon0!=null){
			canvas.drawBitmap(icon0, 5, 60, null);
		}
	}
}
