/*
 * Runs midlet against the game server that StandInServer starts once for the class, and judges
 * what the app sent by counting the lines the server printed. start waits until the count of lines
 * containing "CMD":40969 rises one above its value before the start, so every case acts after the
 * app's check has ended. The server and its printed lines are shared by all cases, so each case
 * reads counts before acting and compares differences, never totals.
 */
package com.dorverel.music_eng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.store.D;
import com.ui.SPTools;

import java.io.File;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** midlet's version check and the user's record, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {
	/**
	 * A single server process for the whole class, started in up and stopped in down.
	 */
	static StandInServer server;
	Application app = RuntimeEnvironment.getApplication();
	/**
	 * JUnit makes a new instance for each case, so each case gets its own Host.
	 */
	Host host = new Host(5000);

	@BeforeClass
	public static void up() throws Exception {
		server = new StandInServer();
	}

	@AfterClass
	public static void down() throws Exception {
		server.stop();
	}

	/** Starts the game and waits until its version check has ended (its last frame is 0xA009). */
	midlet start() throws Exception {
		// Taken before the start, so lines printed for earlier cases are not counted.
		int n = server.count("\"CMD\":40969");
		midlet m = host.start(midlet.class, new Intent(app, midlet.class));
		if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
			// Any dialog showing right after the start is treated as the language chooser and
			// skipped with button3.
			ShadowDialog.getLatestDialog().findViewById(R.id.button3).performClick(); // language chooser: skip
			host.settle(100);
		}
		server.await("\"CMD\":40969", n + 1);
		// The extra settle lets a dialog posted after the last exchange show before the case looks
		// for it.
		host.settle(300);
		return m;
	}

	static String message(Dialog d) {
		return ((TextView) d.findViewById(R.id.msg_txt)).getText().toString();
	}

	@Test
	public void newSongsPromptOnFirstStartOnly() throws Exception {
		start();
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(prompt.isShowing());
		assertEquals(SPTools.getARS(R.array.b_yinyue), message(prompt));
		prompt.dismiss();
		host.top().finish();
		host.settle(100);
		start();
		// The dismissed prompt is still the latest dialog, so the second start showed none.
		assertEquals(prompt, ShadowDialog.getLatestDialog());
	}

	@Test
	public void backOnTheLanguageChooserChecksOnce() throws Exception {
		int checks = server.count("\"CMD\":40961"), ends = server.count("\"CMD\":40969");
		host.start(midlet.class, new Intent(app, midlet.class));
		// Back closes the language chooser. settle(1000) then leaves time for a second check line
		// to appear, which the assertion rules out.
		host.back();
		server.await("\"CMD\":40969", ends + 1);
		host.settle(1000);
		assertEquals(checks + 1, server.count("\"CMD\":40961"));
	}

	@Test
	public void updatePromptOpensTheUrl() throws Exception {
		File props = new File(server.dir, "server.properties");
		String was = new String(Files.readAllBytes(props.toPath()), "utf-8");
		// The properties are swapped before the start and restored in finally, even when start
		// fails, because later cases read the same folder.
		Files.write(props.toPath(), "Code=2\nUrl=http://game-server.example/new.apk\n".getBytes("utf-8"));
		try {
			start();
		} finally {
			Files.write(props.toPath(), was.getBytes("utf-8"));
		}
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertEquals(SPTools.getARS(R.array.b_gx), message(prompt));
		prompt.findViewById(R.id.button1).performClick();
		// The idle runs the work posted by the click before the started intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent view = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://game-server.example/new.apk", view.getDataString());
	}

	@Test
	public void savedPlayCountsAreUploadedAndCleared() throws Exception {
		Pref.saveString(app, "savePlayCount", "{\"101\":2}");
		start();
		// The saved JSON goes out escaped as the MSG string, and exactly once; afterwards the key
		// reads back as null.
		assertEquals(1, server.count("RECV {\"CMD\":40967,\"MSG\":\"{\\\"101\\\":2}\"}"));
		assertNull(Pref.loadString(app, "savePlayCount"));
	}

	@Test
	public void userCoinsAndIdAreKeptAcrossStarts() throws Exception {
		User user = new User(app);
		assertEquals(0, user.Coins);
		// The two calls, with 30 and then 10, leave Coins at 20.
		user.CoinsJia(30);
		user.CoinsJian(10);
		assertEquals(20, user.Coins);
		int asked = server.count("\"CMD\":40968");
		user.InitUserId();
		int id = D.User.UserMsg.getInt(D.User.ID);
		assertTrue(id > 0);

		user = new User(app);
		user.InitUserId();
		assertEquals(20, user.Coins);
		assertEquals(id, D.User.UserMsg.getInt(D.User.ID));
		// A fresh User reads 20 back and keeps the same id, and the count rose by only one across
		// both InitUserId calls, so the second call did not ask the server.
		assertEquals(asked + 1, server.count("\"CMD\":40968"));
	}
}
