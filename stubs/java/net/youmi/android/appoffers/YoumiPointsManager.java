package net.youmi.android.appoffers;

import android.content.Context;

/**
 * Stand-in for the offer wall library's points account. It answers no points: only a test's own
 * call of setPointsForTest puts points there.
 */
public class YoumiPointsManager {
	private static int points;

	/** For tests only: the points the offer wall would hold. */
	public static void setPointsForTest(int value) {
		points = value;
	}

	public static int queryPoints(Context context) {
		return points;
	}

	/** The callers spend exactly what they queried and read no result. */
	public static void spendPoints(Context context, int amount) {
		points -= amount;
	}
}
