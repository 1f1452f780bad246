/*
 * Lays out an external-storage tree before `musicListActivity` starts. It holds an editor project
 * in `NoteEdit/myproj`, a downloaded song in `DOWNMUSIC/Sunrise` with its theme in `DOWNTHEME/7`,
 * and a `broken` folder with no `info.in`. `lay` then waits for the list to load, and `row` and
 * `flat` turn a group index into the child's `SPprojectMessage` or into the flat position that
 * clicks use. The tests check the listed sources and the level that starts, deletion by long
 * press, and that destroying the activity during loading leaves the list unbuilt.
 */
package com.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.game.rpg90.MusicTap;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The local music list: a built-in song, an editor project and a download laid on storage. */
@RunWith(RobolectricTestRunner.class)
public class MusicListTest {
	File note;
	musicListActivity act;
	ExpandableListView list;

	/**
	 * Strings are written with `writeUTF`. Any other value is cast to `Integer` and written with
	 * `writeInt`, so other types throw `ClassCastException`. Parent directories are created first.
	 */
	static void write(File f, Object... v) throws IOException {
		f.getParentFile().mkdirs();
		DataOutputStream d = new DataOutputStream(new FileOutputStream(f));
		for (Object o : v) {
			if (o instanceof String) d.writeUTF((String) o); else d.writeInt((Integer) o);
		}
		d.close();
	}

	@Before
	public void lay() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SPTools.languageV = SPTools.ENGLISH;
		note = new File(Environment.getExternalStorageDirectory(), "NoteEdit");
		File p = new File(note, "myproj");
		write(new File(p, "myproj.c"), "/sdcard/a.wav", "Ed", 2, 180, "", "");
		// Saves exist only for levels 0 and 2, so the dialog later enables `btn_0` and disables
		// `btn_1`.
		write(new File(p, "myproj0.sav"), 0);
		write(new File(p, "myproj2.sav"), 0);
		// The 3 reappears as `dianjishu` in the game's JSON. For `Sunrise`, the 2400 at the same
		// place becomes its `HighScore`.
		write(new File(p, "time.t"), "0:05", 3, 1200);
		File d = new File(note, "DOWNMUSIC/Sunrise");
		write(new File(d, "info.in"), "{\"Url\":\"http://h/s.wav\",\"vOffset\":180,\"Singer\":\"Dl\",\"Type\":1,"
				+ "\"Theme\":\"7\",\"Time\":\"0:05\",\"Name\":\"Sunrise\",\"Icon\":0,\"Id\":12,\"Coins\":30}");
		write(new File(d, "time.t"), "0:05", 5, 2400);
		write(new File(d, "0.sav"), 0);
		write(new File(note, "DOWNTHEME/7/info.txt"), 0);
		new File(note, "DOWNMUSIC/broken").mkdirs(); // no info.in: not a song
		act = Robolectric.buildActivity(musicListActivity.class).setup().get();
		// The list is built off the main thread. This polls for up to 2000 rounds of 10 ms, idling
		// the main looper each time, until the list layout has a parent.
		for (int i = 0; i < 2000 && (act.spLocalMusicList == null || act.spLocalMusicList.linLayout == null
				|| act.spLocalMusicList.linLayout.getParent() == null); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		list = act.spLocalMusicList.explist;
	}

	SPprojectMessage row(int g) {
		return (SPprojectMessage) list.getExpandableListAdapter().getChild(g, 0);
	}

	/**
	 * Clicks take flat positions, which count group header rows too, so the first child of group g
	 * must be converted.
	 */
	int flat(int g) {
		return list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, 0));
	}

	@Test
	public void listsAllSourcesAndStartsTheChosenLevel() throws Exception {
		ExpandableListAdapter a = list.getExpandableListAdapter();
		// The `broken` folder adds no group. The three groups come in the order assets, download,
		// editor project.
		assertEquals(3, a.getGroupCount());
		String[] name = { "Demo Tone", "Sunrise", "myproj" };
		int[] from = { SPTools.FROM_ASSETS, SPTools.FROM_DOWN, SPTools.FROM_SD };
		for (int g = 0; g < 3; g++) {
			assertEquals(1, a.getChildrenCount(g));
			assertEquals(name[g], row(g).songName);
			assertEquals(from[g], row(g).From);
		}
		assertEquals("music/demo/demo.wav", row(0).songPath);
		assertEquals(2400, row(1).HighScore);

		list.performItemClick(null, flat(2), list.getItemIdAtPosition(flat(2)));
		AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dlg.findViewById(com.dorverel.music_eng.R.id.btn_0).isEnabled());
		assertFalse(dlg.findViewById(com.dorverel.music_eng.R.id.btn_1).isEnabled());
		dlg.findViewById(com.dorverel.music_eng.R.id.btn_2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(act).getNextStartedActivity();
		assertEquals(MusicTap.class.getName(), next.getComponent().getClassName());
		JSONObject json = new JSONObject(next.getStringExtra("json"));
		assertEquals(2, json.getInt("type"));
		assertEquals("myproj", json.getString("ParentName"));
		assertEquals(new File(note, "myproj").getPath(), json.getString("ParentNamePath"));
		assertEquals(3, json.getInt("dianjishu"));
		assertEquals(2, SPTools.gameDifficulty);
		assertTrue(act.isFinishing());
	}

	@Test
	public void longPressDeletesStoredSongsButNotBuiltIn() {
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		// A long press on the built-in song opens no dialog, so the latest dialog stays the same
		// object.
		list.getOnItemLongClickListener().onItemLongClick(list, null, flat(0), list.getItemIdAtPosition(flat(0)));
		assertSame(before, ShadowAlertDialog.getLatestAlertDialog());

		// Deleting group 2 before group 1 keeps `flat(1)` pointing at `Sunrise` while the list
		// shrinks.
		for (int g = 2; g > 0; g--) {
			list.getOnItemLongClickListener().onItemLongClick(list, null, flat(g), list.getItemIdAtPosition(flat(g)));
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(new File(note, "myproj").exists());
		assertFalse(new File(note, "DOWNMUSIC/Sunrise").exists());
		// Deleting the download also removes its theme folder.
		assertFalse(new File(note, "DOWNTHEME/7").exists());
		assertEquals(1, list.getExpandableListAdapter().getGroupCount());
		assertEquals(SPTools.FROM_ASSETS, row(0).From);
		// Two rows remain: the built-in group's header and its one child.
		assertEquals(2, list.getCount());
	}

	@Test
	public void leavingWhileTheListLoadsDropsIt() throws Exception {
		// Destroys the activity before loading can finish. The loop then waits until message 1 is
		// queued on the handler, and idling delivers it after destroy, so `explist` is never set.
		ActivityController<musicListActivity> c = Robolectric.buildActivity(musicListActivity.class).setup();
		c.pause().stop().destroy();
		for (int i = 0; i < 2000 && !c.get().handler.hasMessages(1); i++) {
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(c.get().spLocalMusicList.explist);
	}
}
