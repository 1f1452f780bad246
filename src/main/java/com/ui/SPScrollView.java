/*
 * Moves a registered image with the vertical scroll so it stays fixed relative to the scrolled
 * content.
 */
package com.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

public class SPScrollView extends ScrollView{

	ImageView touming;
	public SPScrollView(Context context, AttributeSet attr) {
		super(context,attr);
	}
	public void setTouming(ImageView i){
		touming=i;
	}
	@Override
	protected void onScrollChanged(int x,int y,int oldx,int oldy){
		RelativeLayout.LayoutParams rl=(RelativeLayout.LayoutParams) touming.getLayoutParams();
		// Top margin is 63 minus the scroll offset, so scrolling to 100 gives -37.
		rl.topMargin=y*-1+26+37;
		touming.setLayoutParams(rl);
	}

}
