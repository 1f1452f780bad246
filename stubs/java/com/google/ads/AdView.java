package com.google.ads;

import android.app.Activity;
import android.view.View;

/**
 * Stand-in for the ad library's banner view. Shows no ads: a blank View that measures itself to
 * the banner's size. As with the library, a new view has no layout params until it is added.
 */
public class AdView extends View {
	private final int width, height;

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		float density = activity.getResources().getDisplayMetrics().density;
		width = Math.round(adSize.width * density);
		height = Math.round(adSize.height * density);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	/** No ad is ever fetched. */
	public void loadAd(AdRequest request) {
	}

	public void destroy() {
	}
}
