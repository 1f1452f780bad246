/*
 * Drives MusicTap through Host on the demo song and on editor projects written to storage, then
 * checks what reaches gameOverActivity and Pref and what the static state in MyCanvas and SPTools
 * holds. setUp sets the screen size, language, difficulty and user statics before each play. play
 * builds the activity with a JSON extra, pushes it onto the host's stack and returns while the
 * loading screen is still up. until and next call settle until the song clock or the top activity
 * reaches a target, failing after SLOW ms. Taps pick a lane by x: with a 320-wide screen, x = 53 +
 * 107 * lane gives 53, 160 and 267 for lanes 0 to 2, at y 400.
 */
package com.game.rpg90;

import static org.junit.Assert.assertArrayEquals;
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
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;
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
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The game screen through MusicTap's own start-up, frame loop and handler, on the built-in song demo. */
@RunWith(RobolectricTestRunner.class)
public class MusicTapTest {
	/**
	 * Time limit, in ms, for each waiting loop.
	 */
	static final long SLOW = 60000;// room for a slow machine
	Context app;
	Host host;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// A 320x480 screen, language 1 and difficulty 0; midlet.con and SPTools.user come from the
		// application, since midlet itself is never started here.
		SPTools.SW = 320;
		SPTools.SH = 480;
		SPTools.languageV = 1;
		SPTools.gameDifficulty = 0;
		midlet.con = app;
		SPTools.user = new User(app);
	}

	/** The extras the music list sends for the built-in song demo (music/demo, 6 taps at 1500..4000 ms). */
	static String demo() throws Exception {
		// Matches the demo folder under music in the assets; dianjishu starts at 0 and the tests
		// read how it has changed.
		return new JSONObject().put("type", 1).put("peopleName", "Singer").put("musicType", 0)
				.put("songPath", "music/demo/demo.wav").put("iconPath", "").put("themePath", "NULL")
				.put("vOffset", 180).put("songName", "Demo Tone").put("totalTime", "0:05").put("ParentName", "demo")
				.put("songID", 0).put("ParentNamePath", "music/demo").put("dianjishu", 0).put("coins", 0).toString();
	}

	MusicTap play(String json, int mediaMs) {
		// A new Host for each play, so the song file reports mediaMs as its duration.
		host = new Host(mediaMs);
		// started without running the looper further: the loading screen is still up on return
		ActivityController<MusicTap> c = Robolectric.buildActivity(MusicTap.class,
				new Intent(app, MusicTap.class).putExtra("json", json)).setup();
		// Pushed by hand, so that Host.top, window and follow see this activity.
		host.stack.add(c);
		// the host's first touch of a view is slow: a throwaway one now lets a tap land on time
		FrameLayout f = new FrameLayout(app);
		f.addView(new View(app));
		f.layout(0, 0, 10, 10);
		f.getChildAt(0).layout(0, 0, 10, 10);
		// The throwaway frame is laid out but not attached to any window.
		touch(f, 5, 5);
		return c.get();
	}

	/** Runs the app until the song clock of a playing game reaches ms. */
	void until(MusicTap tap, int ms) {
		long end = System.currentTimeMillis() + SLOW;
		// Loops while tap.mc is null or not playing, or while the clock is behind ms; settle(0)
		// runs a single looper round per pass.
		while (tap.mc == null || !tap.mc.isPlaying || MyCanvas.curMediaTime < ms) {
			assertTrue("song clock stuck at " + MyCanvas.curMediaTime, System.currentTimeMillis() < end);
			host.settle(0);
		}
	}

	Activity next(Class<? extends Activity> cls, Activity old) {
		long end = System.currentTimeMillis() + SLOW;
		// With old null, any instance of cls passes; passing the previous MusicTap waits for a new
		// instance to reach the top.
		while (!cls.isInstance(host.top()) || host.top() == old) {
			assertTrue("no " + cls.getSimpleName() + " on top", System.currentTimeMillis() < end);
			host.settle(50);
		}
		return host.top();
	}

	/** Leaves a game still playing, so its frames stop before the next case. */
	void end(MusicTap tap) {
		tap.finish();
		host.settle(100);
	}

	void touch(float x, float y) {
		touch(host.window(), x, y);
	}

	static void touch(View v, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// Down and up share one timestamp, making a tap of zero length.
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
		// Six misses at -50 each give -300.
		assertEquals(-300, over.getIntExtra("score", 1));
		assertEquals(0, over.getIntExtra("mingzhonglv", 1));
		assertEquals(0, over.getIntExtra("zuidalianji", 1));
		assertEquals(0, over.getIntExtra("zuigaofen", 1));
		// dianjishu was 0 in the extras and comes back as 1 after one play.
		assertEquals(1, new JSONObject(over.getStringExtra("jsonMsg")).getInt("dianjishu"));
		assertEquals(241, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		assertTrue(tap.isDestroyed());
	}

	@Test
	public void tapsInTheWindowsScoreAndAMissBreaksNoCombo() throws Exception {
		MusicTap tap = play(demo(), 5000);
		int[][] notes = { { 0, 1500 }, { 1, 2000 }, { 2, 2500 }, { 1, 3000 }, { 0, 3500 } };// the sixth, lane 2 at 4000, is left
		for (int[] n : notes) {
			// Each tap lands 20 ms before its note's time.
			until(tap, n[1] - 20);
			touch(53 + 107 * n[0], 400);
		}
		Intent over = next(gameOverActivity.class, null).getIntent();
		int score = over.getIntExtra("score", 0);
		// a hit gives at least 20 (bad), the miss takes 50 after the multiplier fell back to 1
		assertTrue("score " + score, score >= 5 * 20 - 50);
		// 5 of 6 notes: 500 / 6 is 83 in integer division.
		assertEquals(5 * 100 / 6, over.getIntExtra("mingzhonglv", 0));
		assertEquals(5, over.getIntExtra("zuidalianji", 0));
		assertEquals(score, Pref.loadSroce(app, "demo", "_score"));
	}

	/** A touch with fingers ids in lanes 0 and 2 at the bottom. */
	static MotionEvent fingers(int action, int... ids) {
		PointerProperties[] p = new PointerProperties[ids.length];
		PointerCoords[] c = new PointerCoords[ids.length];
		for (int i = 0; i < ids.length; i++) {
			p[i] = new PointerProperties();
			p[i].id = ids[i];
			c[i] = new PointerCoords();
			// Id 0 lands at x 53 (lane 0) and id 1 at x 267 (lane 2).
			c[i].x = 53 + 214 * ids[i];
			c[i].y = 400;
		}
		long t = SystemClock.uptimeMillis();
		// One pointer per id, with pressure and size 1 and no meta state, flags or edge.
		return MotionEvent.obtain(t, t, action, ids.length, p, c, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void twoFingersLiftedInTurnFreeBothLanes() throws Exception {
		MusicTap tap = play(demo(), 5000);
		until(tap, 300);
		View w = host.window();
		w.dispatchTouchEvent(fingers(MotionEvent.ACTION_DOWN, 0));
		// The pointer index 1, shifted into the action, means the second finger goes down.
		w.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 0, 1));
		// Each lane holds the id of the pointer pressing it, or -1 when it is free.
		assertArrayEquals(new int[] { 0, -1, 1 }, MyCanvas.isPressed);
		// With no index bits, the pointer at index 0 lifts.
		w.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_UP, 0, 1));// the first finger lifts
		w.dispatchTouchEvent(fingers(MotionEvent.ACTION_UP, 1));
		assertArrayEquals(new int[] { -1, -1, -1 }, MyCanvas.isPressed);
		end(tap);
	}

	@Test
	public void upperHalfPausesContinueCountsDownRestartPlaysAgainBackLeaves() throws Exception {
		MusicTap tap = play(demo(), 5000);
		until(tap, 800);
		// A touch in the upper half opens the pause menu.
		touch(160, 100);
		host.settle(300);
		int paused = MyCanvas.curMediaTime;
		assertTrue(host.screen(), host.screen().contains("Continue") && host.screen().contains("Restart") && host.screen().contains("Back"));
		host.settle(300);
		// The clock did not move during the 300 ms spent paused.
		assertEquals(paused, MyCanvas.curMediaTime);
		host.click("game_continue");
		assertTrue(tap.mc.isCountDown);
		until(tap, paused + 200);
		host.back();// Back pauses too
		assertTrue(host.screen().contains("Restart"));
		host.click("game_restart");
		MusicTap again = (MusicTap) next(MusicTap.class, tap);
		assertNotSame(tap, again);
		// The restarted intent carries index as false.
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
		// The .sav format is a count followed by six ints per note, here a single note in lane 1
		// with its time, 1200, written twice.
		try (DataOutputStream sav = new DataOutputStream(new FileOutputStream(new File(dir, "mine0.sav")))) {
			sav.writeInt(1);
			for (int v : new int[] { 1, 1200, 1200, 0, 0, 0 }) {
				sav.writeInt(v);
			}
		}
		// time.t starts with 3 plays and 500.
		writeTimeT(dir, 3, 500);
		String json = new JSONObject(demo()).put("type", 2).put("songPath", new File(dir, "mine.wav").getPath())
				.put("themePath", "").put("ParentName", "mine").put("ParentNamePath", dir.getPath())
				.put("dianjishu", 3).toString();
		play(json, 2000);
		Intent over = next(gameOverActivity.class, null).getIntent();
		// The single note is left untapped, so the run scores -50.
		assertEquals(-50, over.getIntExtra("score", 0));
		// zuigaofen keeps the 500 from time.t, because this run's -50 is lower.
		assertEquals(500, over.getIntExtra("zuigaofen", 0));
		try (DataInputStream t = new DataInputStream(new FileInputStream(new File(dir, "time.t")))) {
			assertEquals("0:05", t.readUTF());
			// The play count in time.t goes from 3 to 4, and 500 stays.
			assertEquals(4, t.readInt());
			assertEquals(500, t.readInt());
		}
	}

	/** Extras for the editor project NoteEdit/name (an empty song file) whose Easy chart holds taps (lane, ms, effID). */
	static String project(String name, String theme, int... n) throws Exception {
		File dir = new File(Host.sd(), "NoteEdit/" + name);
		dir.mkdirs();
		new FileOutputStream(new File(dir, name + ".wav")).close();
		try (DataOutputStream sav = new DataOutputStream(new FileOutputStream(new File(dir, name + "0.sav")))) {
			// n is read in triples (lane, ms, effID), so the count is n.length / 3; for example,
			// the x16 project has 15 values and 5 notes.
			sav.writeInt(n.length / 3);
			for (int i = 0; i < n.length; i += 3) {
				for (int v : new int[] { n[i], n[i + 1], n[i + 1], 0, 0, n[i + 2] }) {
					sav.writeInt(v);
				}
			}
		}
		return new JSONObject(demo()).put("type", 2).put("songPath", new File(dir, name + ".wav").getPath())
				.put("themePath", theme).put("ParentName", name).put("ParentNamePath", dir.getPath()).toString();
	}

	@Test
	public void missingSongFileLeavesForTheList() throws Exception {
		String json = project("gone", "");
		// The song file is removed after the project is written, so only the song is missing when
		// the game starts.
		new File(Host.sd(), "NoteEdit/gone/gone.wav").delete();
		MusicTap tap = play(json, 2000);
		Activity list = next(musicListActivity.class, null);
		assertTrue(tap.isDestroyed());
		// The list is on top, the game has been destroyed, and the latest toast shows the string
		// resource file_0x00b0_1.
		assertEquals(app.getString(com.dorverel.music_eng.R.string.file_0x00b0_1), ShadowToast.getTextOfLatestToast());
		// the list loads on a worker thread: its rows come before the next case
		for (long end = System.currentTimeMillis() + SLOW; list.findViewById(com.dorverel.music_eng.R.id.music_list_expand) == null;) {
			assertTrue(System.currentTimeMillis() < end);
			host.settle(50);
		}
	}

	@Test
	public void specialNoteKeepsItsFrameAt16x() throws Exception {
		// a downloaded theme without ball colours: notes take the track's frames (special: 2)
		File theme = new File(Host.sd(), "NoteEdit/DOWNTHEME/plain");
		theme.mkdirs();
		for (String f : new String[] { "ball.png", "ball.txt", "click.png", "click.txt", "info.txt", "tail.png", "tail.txt" }) {
			byte[] b = app.getAssets().open("theme0/" + f).readAllBytes();
			if (f.equals("ball.txt")) {
				// ball.txt is read as UTF-16BE, its qiudata= lines are dropped, and it is written
				// back in the same encoding.
				b = new String(b, "UTF-16BE").replaceAll("qiudata=.*\n", "").getBytes("UTF-16BE");
			}
			Files.write(new File(theme, f).toPath(), b);
		}
		// a hit in each of four tenths of the song doubles the multiplier up to 16x at 2500
		MusicTap tap = play(project("x16", "plain", 0, 700, 0, 0, 1200, 0, 0, 1700, 0, 0, 2200, 0, 2, 2900, 3), 5000);
		// Taps lane 0 at 700, 1200, 1700 and 2200, 20 ms early each time.
		for (int ms = 700; ms < 2500; ms += 500) {
			until(tap, ms - 20);
			touch(53, 400);
		}
		until(tap, 2550);
		// Four doublings from 1 make 16.
		assertEquals(16, MyCanvas.jieduan);
		// notes[4] is the fifth note written, the one in lane 2 with effID 3.
		assertEquals(2, tap.mc.notes[4].roFrame);
		end(tap);
	}

	static void writeTimeT(File dir, int plays, int best) throws IOException {
		// Field order is the time string, the play count, then the int that is read back as
		// zuigaofen, the same order the test reads back.
		try (DataOutputStream t = new DataOutputStream(new FileOutputStream(new File(dir, "time.t")))) {
			t.writeUTF("0:05");
			t.writeInt(plays);
			t.writeInt(best);
		}
	}
}
