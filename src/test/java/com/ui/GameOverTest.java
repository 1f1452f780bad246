/*
 * Checks the game-over card, which is started with an intent holding the score, accuracy, best
 * combo, best score and a `jsonMsg` that carries the song's coins. `menu` first starts `midlet`
 * with no active network and language version 1. Each test then starts the card through `Host` and
 * reads its views by resource name. Coins are checked twice: as shown on the card and as saved in
 * a fresh `User`. Restart and Back are traced through the next started activity, and the
 * free-coins button through the offer-wall call count and the points queried afterwards.
 */
package com.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.dorverel.music_eng.Host;
import com.dorverel.music_eng.Pref;
import com.dorverel.music_eng.User;
import com.dorverel.music_eng.midlet;
import com.game.angle.AngleSurfaceView;
import com.game.rpg90.MusicTap;

import net.youmi.android.appoffers.YoumiOffersManager;
import net.youmi.android.appoffers.YoumiPointsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The game-over card: the result, the coins reward of a paid song, Restart and Back. */
@RunWith(RobolectricTestRunner.class)
public class GameOverTest {
	Host host;
	Application app = RuntimeEnvironment.getApplication();

	@Before
	public void menu() {
		host = new Host(1000);
		// With no active network reported, no step in these tests depends on a live connection.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Pref.loadLanguageVersion(app);
		Pref.saveLanguageVersion(1);
		host.start(midlet.class, null);
		SPTools.gameDifficulty = 0;
	}

	/**
	 * The score (4321) and best score (5000) are fixed. Only the coins inside `jsonMsg` and the
	 * accuracy and combo vary from test to test.
	 */
	Intent result(int coins, int accuracy, int combo) {
		return new Intent(app, gameOverActivity.class).putExtra("score", 4321).putExtra("mingzhonglv", accuracy)
				.putExtra("zuidalianji", combo).putExtra("zuigaofen", 5000)
				.putExtra("jsonMsg", "{\"type\":3,\"coins\":" + coins + "}");
	}

	String text(String id) {
		return ((TextView) host.find(id)).getText().toString();
	}

	@Test
	public void cardAndRewardOfAPaidSong() {
		host.start(gameOverActivity.class, result(100, 100, 150));
		assertEquals("4321", text("gott_00"));
		assertEquals("5000", text("gott_01"));
		assertEquals("100%", text("gott_03"));
		assertEquals(Color.RED, ((TextView) host.find("gott_02")).getCurrentTextColor());
		// 100 coins at 100%: 60% / 3 = 20, plus 20% for the combo = 40, less a third = 27
		assertEquals("27", text("textView6"));
		assertEquals(27, new User(app).Coins);

		// A second game worth 0 coins shows a reward of 0, while `gott_011` keeps the 27 already
		// saved.
		host.start(gameOverActivity.class, result(0, 100, 150));
		assertEquals("0", text("textView6"));
		assertEquals("27", text("gott_011"));
		assertEquals(27, new User(app).Coins);
	}

	@Test
	public void restartWaitsForTheEngineThenBackGoesToTheList() throws Exception {
		gameOverActivity over = host.start(gameOverActivity.class, result(0, 50, 3));
		// While `AngleSurfaceView.mContext` is set, Restart starts nothing. After it is cleared,
		// the loop polls for up to 50 rounds of 20 ms until `MusicTap` starts.
		AngleSurfaceView.mContext = app;
		host.find("gott_04").performClick();
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).peekNextStartedActivity());
		AngleSurfaceView.mContext = null;
		Intent next = null;
		for (int i = 0; i < 50 && next == null; i++) {
			Thread.sleep(20);
			next = shadowOf(app).getNextStartedActivity();
		}
		assertEquals(MusicTap.class.getName(), next.getComponent().getClassName());
		// The card's `jsonMsg` is passed on unchanged as the game's `json` extra.
		assertEquals("{\"type\":3,\"coins\":0}", next.getStringExtra("json"));

		over = host.start(gameOverActivity.class, result(0, 50, 3));
		// A null `KeyEvent` is enough for the back key to open `musicListActivity`.
		over.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		assertEquals(musicListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void freeCoinsAsksTheOfferWallAndItsPointsBecomeCoinsOnReturn() {
		host.start(gameOverActivity.class, result(0, 50, 3));
		int calls = YoumiOffersManager.showOffersCalls;
		host.find("gott_005").performClick();
		assertEquals(calls + 1, YoumiOffersManager.showOffersCalls);
		YoumiPointsManager.setPointsForTest(15);
		// Cycling the lifecycle makes the card read the points. All 15 become saved coins, and the
		// points left afterwards are 0.
		host.stack.get(host.stack.size() - 1).pause().stop().restart().start().resume();
		assertEquals("15", text("gott_011"));
		assertEquals(15, new User(app).Coins);
		assertEquals(0, YoumiPointsManager.queryPoints(app));
	}
}
