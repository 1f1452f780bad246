/*
 * A custom View that draws a line of text and an optional bitmap. The text color and size come
 * from the userMessage styleable attributes.
 */
package com.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dorverel.music_eng.R;
import com.dorverel.music_eng.gameBitmap;

public class SPuserMessage extends View{
	String text = "hello";
	Paint p = new Paint();
	Canvas canvas;
	Bitmap bm;
	Context context;
	public SPuserMessage(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.userMessage);
		// The defaults are -1 (white) and 36.
		int textcolor = a.getColor(R.styleable.userMessage_textColor, -1);
		float textSize = a.getDimension(R.styleable.userMessage_a, 36);
		p.setTextSize(textSize);
		p.setColor(textcolor);
		a.recycle();
	}

	@Override
	public void onDraw(Canvas canvas) {	
		super.onDraw(canvas);
		// Text is drawn with its baseline at (10, 110). The bitmap is drawn afterwards with its
		// top-left at (40, 100), so it covers any text where the two overlap.
		canvas.drawText(text, 10, 110, p);
		if(bm!=null)
			canvas.drawBitmap(bm, 40,100,null);
	}
	
	public void setTextSize(int textSize){
		p.setTextSize(textSize);
	}
	/**
	 * -1 means "no bitmap" and leaves any earlier bitmap in place. Other values are passed to
	 * gameBitmap.loadBitmap, and the result shows on the next draw.
	 */
	public void setBmImage(int size){
		if(size!=-1){
			bm=gameBitmap.loadBitmap(context, size);
		}
	}
	
}
