package com.game.rpg90;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorverel.music_eng.Host;
import com.dorverel.music_eng.Pref;
import com.dorverel.music_eng.User;
import com.dorverel.music_eng.midlet;
import com.ui.SPTools;
import com.ui.gameOverActivity;
import com.ui.musicListActivity;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The game screen through MusicTap's own start-up, frame loop and handler, on the built-in song demo. */
@RunWith(RobolectricTestRunner.class)
public class MusicTapTest {
	static final long SLOW = 60000;// room for a slow machine
	Context app;
	Host host;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		SPTools.SW = 320;
		SPTools.SH = 480;
		SPTools.languageV = 1;
		SPTools.gameDifficulty = 0;
		midlet.con = app;
		SPTools.user = new User(app);
	}

	/** The extras the music list sends for the built-in song demo (music/demo, 6 taps at 1500..4000 ms). */
	static String demo() throws Exception {
		return new JSONObject().put("type", 1).put("peopleName", "Singer").put("musicType", 0)
				.put("songPath", "music/demo/demo.wav").put("iconPath", "").put("themePath", "NULL")
				.put("vOffset", 180).put("songName", "Demo Tone").put("totalTime", "0:05").put("ParentName", "demo")
				.put("songID", 0).put("ParentNamePath", "music/demo").put("dianjishu", 0).put("coins", 0).toString();
	}

	MusicTap play(String json, int mediaMs) {
		host = new Host(mediaMs);
		// started without running the looper further: the loading screen is still up on return
		ActivityController<MusicTap> c = Robolectric.buildActivity(MusicTap.class,
				new Intent(app, MusicTap.class).putExtra("json", json)).setup();
		host.stack.add(c);
		// the host's first touch of a view is slow: a throwaway one now lets a tap land on time
		FrameLayout f = new FrameLayout(app);
		f.addView(new View(app));
		f.layout(0, 0, 10, 10);
		f.getChildAt(0).layout(0, 0, 10, 10);
		touch(f, 5, 5);
		return c.get();
	}

	/** Runs the app until the song clock of a playing game reaches ms. */
	void until(MusicTap tap, int ms) {
		long end = System.currentTimeMillis() + SLOW;
		while (tap.mc == null || !tap.mc.isPlaying || MyCanvas.curMediaTime < ms) {
			assertTrue("song clock stuck at " + MyCanvas.curMediaTime, System.currentTimeMillis() < end);
			host.settle(0);
		}
	}

	Activity next(Class<? extends Activity> cls, Activity old) {
		long end = System.currentTimeMillis() + SLOW;
		while (!cls.isInstance(host.top()) || host.top() == old) {
			assertTrue("no " + cls.getSimpleName() + " on top", System.currentTimeMillis() < end);
			host.settle(50);
		}
		return host.top();
	}

	void touch(float x, float y) {
		touch(host.window(), x, y);
	}

	static void touch(View v, float x, float y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void builtInSongLoadsAndPlaysToGameOver() throws Exception {
		MusicTap tap = play(demo(), 5000);
		assertEquals("Demo Tone", ((TextView) host.find("textView1")).getText().toString());
		assertEquals("Singer   0:05", ((TextView) host.find("textView2")).getText().toString());
		assertEquals(app.getResources().getStringArray(com.dorverel.music_eng.R.array.musictype_1)[0],
				((TextView) host.find("textView3")).getText().toString());
		// no tap at all: six misses, each vibrating
		Intent over = next(gameOverActivity.class, null).getIntent();
		assertEquals(-300, over.getIntExtra("score", 1));
		assertEquals(0, over.getIntExtra("mingzhonglv", 1));
		assertEquals(0, over.getIntExtra("zuidalianji", 1));
		assertEquals(0, over.getIntExtra("zuigaofen", 1));
		assertEquals(1, new JSONObject(over.getStringExtra("jsonMsg")).getInt("dianjishu"));
		assertEquals(241, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		assertTrue(tap.isDestroyed());
	}

	@Test
	public void tapsInTheWindowsScoreAndAMissBreaksNoCombo() throws Exception {
		MusicTap tap = play(demo(), 5000);
		int[][] notes = { { 0, 1500 }, { 1, 2000 }, { 2, 2500 }, { 1, 3000 }, { 0, 3500 } };// the sixth, lane 2 at 4000, is left
		for (int[] n : notes) {
			until(tap, n[1] - 20);
			touch(53 + 107 * n[0], 400);
		}
		Intent over = next(gameOverActivity.class, null).getIntent();
		int score = over.getIntExtra("score", 0);
		// a hit gives at least 20 (bad), the miss takes 50 after the multiplier fell back to 1
		assertTrue("score " + score, score >= 5 * 20 - 50);
		assertEquals(5 * 100 / 6, over.getIntExtra("mingzhonglv", 0));
		assertEquals(5, over.getIntExtra("zuidalianji", 0));
		assertEquals(score, Pref.loadSroce(app, "demo", "_score"));
	}

	@Test
	public void upperHalfPausesContinueCountsDownRestartPlaysAgainBackLeaves() throws Exception {
		MusicTap tap = play(demo(), 5000);
		until(tap, 800);
		touch(160, 100);
		host.settle(300);
		int paused = MyCanvas.curMediaTime;
		assertTrue(host.screen(), host.screen().contains("Continue") && host.screen().contains("Restart") && host.screen().contains("Back"));
		host.settle(300);
		assertEquals(paused, MyCanvas.curMediaTime);
		host.click("game_continue");
		assertTrue(tap.mc.isCountDown);
		until(tap, paused + 200);
		host.back();// Back pauses too
		assertTrue(host.screen().contains("Restart"));
		host.click("game_restart");
		MusicTap again = (MusicTap) next(MusicTap.class, tap);
		assertNotSame(tap, again);
		assertFalse(again.getIntent().getBooleanExtra("index", true));
		assertEquals(1, new JSONObject(again.getIntent().getStringExtra("json")).getInt("dianjishu"));
		until(again, 500);
		// a restart does not count as another play
		assertEquals(1, Pref.loadSroce(app, "demo", "jishuqi"));
		touch(160, 100);
		host.settle(300);
		host.click("game_back");
		next(musicListActivity.class, null);
		assertTrue(again.isDestroyed());
	}

	@Test
	public void editorSongKeepsTheHigherBestScoreInTimeT() throws Exception {
		File dir = new File(Host.sd(), "NoteEdit/mine");
		dir.mkdirs();
		new FileOutputStream(new File(dir, "mine.wav")).close();
		try (DataOutputStream sav = new DataOutputStream(new FileOutputStream(new File(dir, "mine0.sav")))) {
			sav.writeInt(1);
			for (int v : new int[] { 1, 1200, 1200, 0, 0, 0 }) {
				sav.writeInt(v);
			}
		}
		writeTimeT(dir, 3, 500);
		String json = new JSONObject(demo()).put("type", 2).put("songPath", new File(dir, "mine.wav").getPath())
				.put("themePath", "").put("ParentName", "mine").put("ParentNamePath", dir.getPath())
				.put("dianjishu", 3).toString();
		play(json, 2000);
		Intent over = next(gameOverActivity.class, null).getIntent();
		assertEquals(-50, over.getIntExtra("score", 0));
		assertEquals(500, over.getIntExtra("zuigaofen", 0));
		try (DataInputStream t = new DataInputStream(new FileInputStream(new File(dir, "time.t")))) {
			assertEquals("0:05", t.readUTF());
			assertEquals(4, t.readInt());
			assertEquals(500, t.readInt());
		}
	}

	static void writeTimeT(File dir, int plays, int best) throws IOException {
		try (DataOutputStream t = new DataOutputStream(new FileOutputStream(new File(dir, "time.t")))) {
			t.writeUTF("0:05");
			t.writeInt(plays);
			t.writeInt(best);
		}
	}
}
