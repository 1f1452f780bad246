/*
 * Robolectric tests that drive the note editor through Host. setUp writes a project P on the
 * host's SD folder, with a .c header in the layout loadSDMusic reads. level writes chart files as
 * one count followed by six ints per note. The tests cover recording notes by tapping during
 * playback and checking the saved level; selecting, changing, moving and deleting a note in each
 * edit mode; deleting a level by long press; and playing a help video. When an editor was opened,
 * tearDown calls the canvas's Destroy and waits 100 ms.
 */
package com.brinelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.VideoView;

import com.dorverel.music_eng.Host;
import com.dorverel.music_eng.R;
import com.ui.SPTools;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowVideoView;

/** Levels and chart editing of a project "P" with an 8 s song, from the editor's start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorChartTest {
	Host host;
	EditActivity ea;

	@Before
	public void setUp() throws IOException {
		// Static fields keep their values between tests in one JVM, so they are cleared first.
		NoteEdit.sdPath = null;
		NoteEdit.savePath = null;
		host = new Host(8000);
		host.start(NoteEdit.class, new Intent(RuntimeEnvironment.getApplication(), NoteEdit.class));
		File song = new File(Host.sd(), "song.mp3");
		new FileOutputStream(song).write(new byte[100]);
		// The header fields in write order are: song path, person "Ann", music type 0, offset 180,
		// empty icon path, empty theme path.
		DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(mkdirs(), "P.c")));
		out.writeUTF(song.getPath());
		out.writeUTF("Ann");
		out.writeInt(0);
		out.writeInt(180);
		out.writeUTF("");
		out.writeUTF("");
		out.close();
	}

	@After
	public void tearDown() throws InterruptedException {
		if (ea != null) {
			ea.mc.Destroy();
			Thread.sleep(100);
		}
	}

	static File mkdirs() {
		File p = new File(Host.sd(), "NoteEdit/P");
		p.mkdirs();
		return p;
	}

	/** Writes level lv with notes {track, ms}. */
	static void level(int lv, int[][] notes) throws IOException {
		// Level lv goes to P plus lv plus ".sav", so level 0 becomes NoteEdit/P/P0.sav. The file
		// starts with the note count.
		DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(mkdirs(), "P" + lv + ".sav")));
		out.writeInt(notes.length);
		for (int[] n : notes) {
			// Each note is track, time in ms and four zeros. The first test reads the third and
			// fourth values back as end time and other.
			for (int v : new int[] { n[0], n[1], 0, 0, 0, 0 }) {
				out.writeInt(v);
			}
		}
		out.close();
	}

	/** Opens level 0 in the editor; the host creates its surface, which starts the canvas loop. */
	void edit() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class);
		i.putExtra("type", 1);
		i.putExtra("ProjectName", "P");
		ea = host.start(EditActivity.class, i);
		ea.mc.surfaceCreated(ea.mc.getHolder());
		host.settle(100);
	}

	void touch(int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		ea.mc.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
		host.settle(120);
	}

	void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	@Test
	public void tapsWhilePlayingMakeALevelThatIsSaved() throws IOException {
		edit();
		ea.btn_play.performClick();
		host.settle(200);
		// The expected tracks 0, 2 and 1 come from x 50, 270 and 160 under the lane rule
		// touchX*3/SW capped at 2. With SW 320, for example, 270*3/320 gives 2.
		tap(50, 300);
		tap(270, 300);
		touch(MotionEvent.ACTION_DOWN, 160, 300);
		// The first finger has pointer id 0, so its note is newNote[0]. The loop waits up to 50
		// times 50 ms for other to reach -1, the hold state that the lift then turns into 1.
		for (int i = 0; i < 50 && ea.mc.newNote[0].other != -1; i++) {
			host.settle(50);// 按住直到变为长音
		}
		touch(MotionEvent.ACTION_UP, 160, 300);
		ea.btn_pause.performClick();
		ea.btn_setting.performClick();
		host.click("edit_save");
		host.click("button1");
		DataInputStream in = new DataInputStream(new FileInputStream(new File(mkdirs(), "P0.sav")));
		// Three notes are saved and read back in increasing time order.
		assertEquals(3, in.readInt());
		int last = -1;
		for (int track : new int[] { 0, 2, 1 }) {
			assertEquals(track, in.readInt());
			int t = in.readInt(), end = in.readInt(), other = in.readInt();
			assertTrue(t > last);
			// Only the held note on lane 1 is saved with other 1 and an end after its start. The
			// two taps keep other 0.
			assertEquals(track == 1 ? 1 : 0, other);
			assertTrue(track != 1 || end > t);
			last = t;
			in.readInt();
			in.readInt();
		}
		in.close();
		// Saving also writes time.t, the file from which loadSDMusic reads total time and counts.
		assertTrue(new File(mkdirs(), "time.t").exists());
	}

	@Test
	public void aSelectedNoteIsChangedMovedAndDeleted() throws IOException {
		level(0, new int[][] { { 1, 2000 }, { 0, 1500 } });
		edit();
		Note n = ea.mc.noteV.elementAt(0), other = ea.mc.noteV.elementAt(1);
		// StartY is in the same units as TotalLength, so TotalLength * 2000 / TotalTime is the
		// scroll position of 2000 ms. That position sits at the judge line OY.
		MyCanvas.StartY = MyCanvas.TotalLength * 2000 / MyCanvas.TotalTime;// 2 s at the judge line
		float y = MyCanvas.OY;
		// Marking the other note selected first lets the test check that selecting n clears the
		// other note's SelectedIndex.
		other.SelectedIndex = 1;
		ea.mc.selectedNote = other;
		ea.del.performClick();
		// x 160 is lane 1 at 2000 ms, so the tap hits n and not the lane 0 note at 1500 ms.
		tap(160, y);
		assertEquals(n, ea.mc.selectedNote);
		assertEquals(0, other.SelectedIndex);
		assertEquals(View.VISIBLE, ea.popupView.getVisibility());
		ea.popupView.performItemClick(null, 1, 1);
		assertEquals(1, n.type);
		ea.TeXiao.performClick();
		tap(160, y);
		assertEquals(View.VISIBLE, ea.popupView1.getVisibility());
		ea.popupView1.performItemClick(null, 1, 1);
		assertEquals(2, n.effID);
		ea.modify.performClick();
		tap(160, y);
		// The tap selects n in modify mode. This new down lands on n again, so the move drags the
		// note instead of scrolling.
		touch(MotionEvent.ACTION_DOWN, 160, y);
		touch(MotionEvent.ACTION_MOVE, 160, y - 30);// 拖动音符
		touch(MotionEvent.ACTION_UP, 160, y - 30);
		// Dragging up 30 pixels moves n later by 30 * TotalTime / TotalLength ms, with a tolerance
		// of 2 ms.
		assertEquals(2000 + 30 * MyCanvas.TotalTime / MyCanvas.TotalLength, n.MediaTime, 2);
		// The chart did not scroll, because the drag moved the note.
		assertEquals(MyCanvas.TotalLength * 2000 / MyCanvas.TotalTime, MyCanvas.StartY, 0.01);
		// One down on the right button moves n one lane right, from 1 to 2.
		ea.btn_Right.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertEquals(2, n.trackID);
		ea.del.performClick();
		// n is now on lane 2 at y - 30, so x 270 and the shifted y hit it.
		tap(270, y - 30);
		// Popup item 2 followed by the dialog's button1 confirms the delete.
		ea.popupView.performItemClick(null, 2, 2);
		host.click("button1");
		assertFalse(ea.mc.noteV.contains(n));
		assertTrue(ea.isModify);
		SPTools.deleterDir(mkdirs());// 项目文件夹已不在：保存失败
		ea.btn_setting.performClick();
		host.click("edit_save");
		host.click("button1");
		// The failed save leaves isModify true.
		assertTrue(ea.isModify);
	}

	@Test
	public void aLongPressDeletesALevelWithoutOpeningIt() throws IOException {
		level(0, new int[0][]);
		level(1, new int[0][]);
		Intent i = new Intent(RuntimeEnvironment.getApplication(), AddLevelActivity.class);
		i.putExtra("NewOrOpen", "P");
		AddLevelActivity a = host.start(AddLevelActivity.class, i);
		ListView lv = (ListView) EditorProjectTest.find(a.main);
		View row = lv.getChildAt(0);
		long t = SystemClock.uptimeMillis();
		float x = row.getWidth() / 2, y = row.getTop() + row.getHeight() / 2;
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Idling the main looper for twice the long-press timeout makes the list register a long
		// press rather than a tap.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() * 2));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		host.settle(200);
		// The long press stays on the level screen instead of opening the editor.
		assertEquals(a, host.top());
		host.click("button1");
		assertFalse(new File(mkdirs(), "P0.sav").exists());
		lv = (ListView) EditorProjectTest.find(a.main);
		// With P0.sav gone, only one entry, Hard, is left.
		assertEquals("Hard", lv.getItemAtPosition(0));
		assertEquals(1, lv.getCount());
	}

	@Test
	public void helpListPlaysAVideoThatEndsItsScreen() {
		edit();
		ea.btn_setting.performClick();
		host.click("edit_help");
		ListView lv = (ListView) EditorProjectTest.find(host.window());
		// The help list has six entries, and item 3 plays the raw resource a4.
		assertEquals(6, lv.getCount());
		lv.performItemClick(null, 3, 3);
		host.settle(200);
		ShadowVideoView v = shadowOf((VideoView) host.top().findViewById(R.id.videoView));
		assertEquals("android.resource://com.dorverel.music_eng/" + R.raw.a4, v.getVideoURIString());
		assertEquals(ShadowVideoView.START, v.getCurrentVideoState());
		VideoView vv = (VideoView) host.top().findViewById(R.id.videoView);
		vv.seekTo(1200);
		// Pausing and resuming the top activity keeps the video started at its 1200 ms position.
		host.stack.get(host.stack.size() - 1).pause().resume();// 被遮住后回来
		assertEquals(ShadowVideoView.START, v.getCurrentVideoState());
		assertEquals(1200, vv.getCurrentPosition());
		// Firing the completion listener by hand closes the video screen and returns to the
		// editor.
		v.getOnCompletionListener().onCompletion(null);
		host.settle(200);
		assertEquals(ea, host.top());
	}
}
