/*
 * Drives the Store as a user reaches it: the home activity `midlet` starts, its `btn_3_edit`
 * button opens the Store, and `Host.settle` lets queued work run between steps. The helpers build
 * on each other: `list` polls the `ViewFlipper` for a filled song list, `tapRow` clicks a row and
 * returns the newest dialog, and `download` confirms that dialog and polls until the download
 * ends. The tests cover a free download that then starts the game, a priced song before and after
 * gaining coins, a categories reply without a list, and having no server at all.
 */
package com.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.dorverel.music_eng.Host;
import com.dorverel.music_eng.R;
import com.dorverel.music_eng.StandInServer;
import com.dorverel.music_eng.midlet;
import com.game.rpg90.MusicTap;
import com.ui.SPTools;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import net.youmi.android.appoffers.YoumiPointsManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The Store as the home menu opens it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {
	Application app = RuntimeEnvironment.getApplication();
	Host host = new Host(5000);
	StandInServer server;

	@After
	public void down() throws Exception {
		// Only the tests that create a `StandInServer` set this field; the others leave it null,
		// so it is stopped only when it exists.
		if (server != null) {
			server.stop();
		}
	}

	Store openStore() {
		midlet m = host.start(midlet.class, new Intent(app, midlet.class));
		m.findViewById(R.id.btn_3_edit).performClick();
		host.settle(300);
		// The cast throws `ClassCastException` if the click left some other activity on top.
		return (Store) host.top();
	}

	/** Settles until the tab's list has rows. */
	ListView list(Store s) throws Exception {
		// Gives up after 100 rounds of `settle(100)` with an `AssertionError`. A list counts only
		// when the flipper holds exactly one child and that list has at least one row.
		for (int i = 0; i < 100; i++) {
			ViewFlipper vf = (ViewFlipper) s.findViewById(R.id.viewFlipper1);
			if (vf.getChildCount() == 1 && ((ListView) vf.getChildAt(0)).getCount() > 0) {
				return (ListView) vf.getChildAt(0);
			}
			host.settle(100);
		}
		throw new AssertionError("no song list");
	}

	Dialog tapRow(ListView lv, int row) {
		// The row index serves as both position and id.
		lv.performItemClick(lv.getChildAt(row), row, row);
		host.settle(100);
		return ShadowDialog.getLatestDialog();
	}

	/** Taps the row, confirms the download, and settles until the download dialog is done. */
	Dialog download(ListView lv, int row) throws Exception {
		// Polls `textView2` of the newest dialog. A null value means that dialog has no such view,
		// which is how the need-coins dialog is told apart. After 100 rounds the newest dialog is
		// returned without failing, so callers must check its text.
		tapRow(lv, row).findViewById(R.id.button1).performClick();
		host.settle(200);
		for (int i = 0; i < 100; i++) {
			String status = text(ShadowDialog.getLatestDialog(), R.id.textView2);
			if (status == null || status.equals(SPTools.getARS(R.array.s_0x0f))) {
				break; // the need-coins dialog, or the download is done
			}
			host.settle(100);
		}
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Returns null rather than throwing when the dialog lacks the view, which `download` relies
	 * on.
	 */
	static String text(Dialog d, int id) {
		TextView t = (TextView) d.findViewById(id);
		return t == null ? null : t.getText().toString();
	}

	static String coins(Store s) {
		return ((TextView) s.findViewById(R.id.tv_coin_total)).getText().toString();
	}

	@Test
	public void listsDownloadsAndPlaysTheFreeSong() throws Exception {
		server = new StandInServer();
		Store s = openStore();
		ListView lv = list(s);
		RadioGroup tabs = (RadioGroup) s.findViewById(R.id.main_radio);
		// The two tabs come from the categories the server sends.
		assertEquals(2, tabs.getChildCount());
		assertEquals("Pop", ((TextView) tabs.getChildAt(0)).getText().toString());
		View row = lv.getChildAt(0);
		assertEquals("Free Song", ((TextView) row.findViewById(R.id.textView1)).getText().toString());
		assertEquals("12", ((TextView) row.findViewById(R.id.textView4)).getText().toString());

		Dialog d = download(lv, 0);
		assertEquals(SPTools.getARS(R.array.s_0x0f), text(d, R.id.textView2));
		File song = new File(SPTools.getDownLoadMusicPath(), "Free Song");
		assertTrue(new File(song, "info.in").isFile());
		assertTrue(new File(song, "free.wav").isFile());
		// Counts received frames that match this JSON exactly, so the song with Id 101 was
		// requested once.
		assertEquals(1, server.count("RECV {\"CMD\":40966,\"Id\":101}"));
		assertEquals("0", coins(s));
		d.findViewById(R.id.button4).performClick();

		// the downloaded song: its difficulty buttons (0.sav..2.sav) start the game on it
		d = tapRow(lv, 0);
		for (int id : new int[] { R.id.button1, R.id.button2, R.id.button3 }) {
			assertTrue(d.findViewById(id).isEnabled());
		}
		// `button2` is the middle of the three buttons, which sets `gameDifficulty` to 1, as
		// checked below.
		d.findViewById(R.id.button2).performClick();
		Intent game = shadowOf(app).getNextStartedActivity();
		assertEquals(MusicTap.class.getName(), game.getComponent().getClassName());
		JSONObject json = new JSONObject(game.getStringExtra("json"));
		assertEquals("Free Song", json.getString("songName"));
		assertEquals(SPTools.FROM_DOWN, json.getInt("type"));
		assertEquals(1, SPTools.gameDifficulty);
	}

	@Test
	public void pricedSongNeedsCoinsThenTakesThem() throws Exception {
		server = new StandInServer();
		Store s = openStore();
		list(s);
		((RadioGroup) s.findViewById(R.id.main_radio)).getChildAt(1).performClick();
		ListView lv = list(s);
		File song = new File(SPTools.getDownLoadMusicPath(), "Gold Song");

		Dialog d = download(lv, 0);
		assertEquals(SPTools.getARS(R.array.b_downneedcoins), text(d, R.id.msg_txt));
		assertFalse(song.exists());
		// No request path containing `/song/2/` was sent while coins were short.
		assertEquals(0, server.count("/song/2/"));
		assertEquals("0", coins(s));

		YoumiPointsManager.setPointsForTest(60); // points from the offer wall, back in the Store
		// Cycling the top activity through pause, stop, restart, start and resume makes the Store
		// read points on its return, so the total shows 60.
		host.stack.get(host.stack.size() - 1).pause().stop().restart().start().resume();
		assertEquals("60", coins(s));
		d = download(lv, 0);
		assertEquals(SPTools.getARS(R.array.s_0x0f), text(d, R.id.textView2));
		assertTrue(new File(song, "info.in").isFile());
		assertTrue(new File(SPTools.getDownLoadThemePath(), "5/info.txt").isFile()); // its theme
		// 60 coins less the song's price leave 10, so the download took 50.
		assertEquals("10", coins(s));
		assertEquals(10, SPTools.user.Coins);
	}

	@Test
	public void categoriesReplyWithoutListShowsTheDataError() throws Exception {
		// Listens on loopback port 9000 in place of `StandInServer`.
		ServerSocket ss = new ServerSocket(9000, 50, InetAddress.getLoopbackAddress());
		new Thread(() -> { // answers every frame with the categories' command alone
			for (;;) {
				try {
					Socket c = ss.accept();
					new Thread(() -> {
						try (c) {
							DataInputStream in = new DataInputStream(c.getInputStream());
							DataOutputStream out = new DataOutputStream(c.getOutputStream());
							for (;;) {
								// Each frame is an int length followed by that many bytes. The
								// reply's 13 is the byte length of `{"CMD":40963}`.
								in.readFully(new byte[in.readInt()]);
								out.writeInt(13);
								out.writeBytes("{\"CMD\":40963}");
							}
						} catch (IOException e) {
						}
					}).start();
				} catch (IOException e) {
					// Closing `ss` in the `finally` block makes `accept` throw, which ends this
					// thread.
					return;
				}
			}
		}).start();
		try {
			openStore();
			host.settle(1000);
			assertEquals(SPTools.getARS(R.array.s_0x06), text(ShadowDialog.getLatestDialog(), R.id.msg_txt));
		} finally {
			ss.close();
		}
	}

	@Test
	public void noServerShowsTheConnectionErrorWithBackAndRetry() {
		// No server is created here, so nothing answers the Store's connection.
		Store s = openStore();
		host.settle(500);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertEquals(SPTools.getARS(R.array.s_0x01), text(d, R.id.msg_txt));
		assertTrue(d.findViewById(R.id.msg_txt).isShown());
		Button back = (Button) d.findViewById(R.id.button3);
		assertEquals(SPTools.getARS(R.array.b_goback), back.getText().toString());
		assertEquals(SPTools.getARS(R.array.b_flush), ((Button) d.findViewById(R.id.button2)).getText().toString());
		// `button3` is Back, and it finishes the Store. `button2` is the retry button, checked
		// only by its label.
		back.performClick();
		host.settle(100);
		assertTrue(s.isFinishing());
	}
}
