/*
 * Drives the note editor's project screens through Host and checks both what the lists show and
 * what ends up on external storage. Each case starts NoteEdit fresh, lays files under external
 * storage, clicks through file lists and dialogs, and then reads the project's .c file back with
 * DataInputStream. Rows are found by their shown text: rows turns each adapter item into a string,
 * click and longClick look a row up by that text and then let the looper settle, and list finds
 * the first AbsListView in the topmost window, so dialog menus are reached the same way as the
 * activity's list.
 */
package com.brinelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.dorverel.music_eng.Host;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The editor's file screens from its start: new project, open, rename, delete, "up". */
@RunWith(RobolectricTestRunner.class)
public class EditorProjectTest {
	Host host;

	@Before
	public void setUp() {
		// These paths are static and outlive a single case, so they are cleared before each start.
		NoteEdit.sdPath = null;
		NoteEdit.savePath = null;
		// 8000 is the duration in ms that every MediaPlayer reports in these cases.
		host = new Host(8000);
		host.start(NoteEdit.class, new Intent(RuntimeEnvironment.getApplication(), NoteEdit.class));
	}

	/**
	 * Writes a file of the given number of zero bytes under external storage and creates its
	 * folders first; for example, file("Music/a.ogg", 1) makes a one-byte file.
	 */
	static File file(String path, int bytes) throws IOException {
		File f = new File(Host.sd(), path);
		f.getParentFile().mkdirs();
		new FileOutputStream(f).write(new byte[bytes]);
		return f;
	}

	List<String> rows(AbsListView lv) {
		List<String> l = new ArrayList<>();
		for (int i = 0; i < lv.getCount(); i++) {
			Object o = lv.getItemAtPosition(i);
			// The file browser's rows are IconifiedText and are compared by their text; other
			// items, such as menu strings, are compared by toString.
			l.add(o instanceof IconifiedText ? ((IconifiedText) o).getText() : o.toString());
		}
		return l;
	}

	void click(AbsListView lv, String row) {
		// The index is also used as the child index, so the row must be on screen with the list
		// scrolled to its top.
		int i = rows(lv).indexOf(row);
		lv.performItemClick(lv.getChildAt(i), i, i);
		host.settle(200);
	}

	void longClick(AbsListView lv, String row) {
		int i = rows(lv).indexOf(row);
		// The listener is called directly instead of a touch, and settle then gives the context
		// menu dialog time to show.
		lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getChildAt(i), i, i);
		host.settle(200);
	}

	/** The list of the window on top (a dialog's, else the activity's). */
	AbsListView list() {
		return find(host.window());
	}

	/**
	 * Depth-first search that returns the first AbsListView it meets, or null when the tree holds
	 * none.
	 */
	static AbsListView find(View v) {
		if (v instanceof AbsListView) {
			return (AbsListView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			AbsListView l = find(((ViewGroup) v).getChildAt(i));
			if (l != null) {
				return l;
			}
		}
		return null;
	}

	@Test
	public void newProjectFromASongWritesItsInfo() throws IOException {
		File song = file("Music/Blue Sky.mp3", 1536);
		file("Music/notes.txt", 10);
		new File(Host.sd(), "Music/Live").mkdirs();
		host.click("btn_one_new");
		// The activity opened by the new-project button is on top of the host's stack.
		ListView lv = ((TwoActivity) host.top()).lv;
		click(lv, "Music");
		// The up entry comes first, then the folder, then the song; notes.txt does not appear.
		assertEquals("[Up one level, Live, Blue Sky.mp3]", rows(lv).toString());
		// 1536 bytes divided by 1024 gives 1.5, shown with two decimals as "1.50 KB".
		assertEquals("1.50 KB", ((IconifiedText) lv.getItemAtPosition(2)).mInfo);
		click(lv, "Blue Sky.mp3");
		// The song name is filled in from the file name without its extension.
		assertEquals("Blue Sky", ((EditText) host.find("e_songname")).getText().toString());
		((EditText) host.find("e_peoplename")).setText("Ann");
		host.click("e_button");
		// After saving, the top window lists the three difficulties.
		assertEquals("[Easy, Hard, Expert]", rows(list()).toString());
		// The project file is at NoteEdit/<song name>/<song name>.c. It holds, in order, the song
		// path, the people name, two ints and two UTF strings.
		DataInputStream in = new DataInputStream(new FileInputStream(new File(Host.sd(), "NoteEdit/Blue Sky/Blue Sky.c")));
		assertEquals(song.getAbsolutePath(), in.readUTF());
		assertEquals("Ann", in.readUTF());
		assertEquals(0, in.readInt());
		assertEquals(180, in.readInt());// 空的偏移存为180
		assertEquals("", in.readUTF());
		assertEquals("", in.readUTF());
		in.close();
	}

	@Test
	public void anEmptyNameReplacesNoProjectAndALoneMinusOffsetIsStoredAs180() throws IOException {
		file("NoteEdit/P/P.c", 1);
		file("Music/a.ogg", 1);
		host.click("btn_one_new");
		ListView lv = ((TwoActivity) host.top()).lv;
		click(lv, "Music");
		click(lv, "a.ogg");
		((EditText) host.find("e_songname")).setText("");
		host.click("e_button");
		// The empty name may or may not bring up a confirmation dialog; if it does, its positive
		// button is pressed.
		if (host.window() != host.top().getWindow().getDecorView()) {
			host.click("button1");// 确认替换
		}
		// P.c still being there shows that the empty name replaced nothing.
		assertTrue(new File(Host.sd(), "NoteEdit/P/P.c").exists());
		((EditText) host.find("e_songname")).setText("Q");
		((EditText) host.find("e_offset")).setText("-");
		host.click("e_button");
		DataInputStream in = new DataInputStream(new FileInputStream(new File(Host.sd(), "NoteEdit/Q/Q.c")));
		// These three reads skip to the offset int.
		in.readUTF();
		in.readUTF();
		in.readInt();
		assertEquals(180, in.readInt());
		in.close();
	}

	@Test
	public void openModeRenamesAndDeletesAProject() throws IOException {
		// The project file is written by hand, with the same field order the editor writes.
		DataOutputStream out = new DataOutputStream(new FileOutputStream(file("NoteEdit/P/P.c", 0)));
		out.writeUTF("/x.mp3");
		out.writeUTF("Ann");
		out.writeInt(1);
		out.writeInt(0);
		out.writeUTF("");
		out.writeUTF("");
		out.close();
		// A .sav file beside the project has to follow it through the rename.
		file("NoteEdit/P/P0.sav", 4);
		new File(Host.sd(), "NoteEdit/DOWNMUSIC/song").mkdirs();
		host.click("btn_one_load");
		ListView lv = ((TwoActivity) host.top()).lv;
		// The DOWNMUSIC folder under NoteEdit is not listed as a project.
		assertEquals("[P]", rows(lv).toString());
		longClick(lv, "P");
		click(list(), "Edit info");
		((EditText) host.find("e_songname")).setText("");
		host.click("e_button");
		// An empty name in edit mode leaves the project where it was.
		assertTrue(new File(Host.sd(), "NoteEdit/P/P.c").exists());
		((EditText) host.find("e_songname")).setText("Q");
		((EditText) host.find("e_peoplename")).setText("Bo");
		host.click("e_button");
		assertEquals("[Q]", rows(lv).toString());
		// The rename moves the whole folder, including P0.sav, which becomes Q0.sav.
		assertFalse(new File(Host.sd(), "NoteEdit/P").exists());
		assertTrue(new File(Host.sd(), "NoteEdit/Q/Q0.sav").exists());
		DataInputStream in = new DataInputStream(new FileInputStream(new File(Host.sd(), "NoteEdit/Q/Q.c")));
		assertEquals("/x.mp3", in.readUTF());
		assertEquals("Bo", in.readUTF());
		// Only the people name was edited; the first int keeps its value of 1.
		assertEquals(1, in.readInt());
		in.close();
		click(lv, "Q");
		assertEquals("[Easy]", rows(list()).toString());
		// Finishing the difficulty screen returns to the project list, which is still held as lv.
		host.top().finish();
		host.settle(200);
		longClick(lv, "Q");
		click(list(), "Delete");
		// button1 confirms the delete dialog.
		host.click("button1");
		assertEquals("[]", rows(lv).toString());
		assertFalse(new File(Host.sd(), "NoteEdit/Q").exists());
	}

	@Test
	public void upEntryWorksInEnglish() throws IOException {
		// no language saved yet: the editor starts in English
		file("Music/a.ogg", 1);
		host.click("btn_one_new");
		ListView lv = ((TwoActivity) host.top()).lv;
		click(lv, "Music");
		// The up entry goes back from Music to the folder that lists Music.
		click(lv, "Up one level");
		assertTrue(rows(lv).contains("Music"));
	}
}
