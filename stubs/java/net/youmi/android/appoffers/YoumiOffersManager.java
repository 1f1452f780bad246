package net.youmi.android.appoffers;

import android.content.Context;

/**
 * Stand-in for the offer wall library. It opens no offer wall and earns no points; it only counts
 * the calls of showOffers, so that a test can see the wall was asked for.
 */
public class YoumiOffersManager {
	/** How many times showOffers was called (for tests). */
	public static int showOffersCalls;

	public static void init(Context context, String appId, String appSecret) {
	}

	public static void showOffers(Context context, int type) {
		showOffersCalls++;
	}
}
