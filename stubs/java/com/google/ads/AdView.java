package com.google.ads;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Stand-in for the ad library's banner view. Shows no ads: a blank View of the banner's size that
 * carries RelativeLayout.LayoutParams from the start, as the callers expect.
 */
public class AdView extends View {

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		float density = activity.getResources().getDisplayMetrics().density;
		setLayoutParams(new RelativeLayout.LayoutParams(Math.round(adSize.width * density),
				Math.round(adSize.height * density)));
	}

	/** No ad is ever fetched. */
	public void loadAd(AdRequest request) {
	}

	public void destroy() {
	}
}
