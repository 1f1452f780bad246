/*
 * Wraps Robolectric so that code can drive the app the way a device would. The constructor mounts
 * external storage and fixes the media duration. start builds an activity through its full
 * lifecycle and pushes it onto stack. settle idles the main looper over and over and calls follow,
 * which turns activities the app started into new stack entries, records callers of
 * startActivityForResult in requests, and pops finished activities, delivering their results and
 * resuming the one below. window, find, click and back act on whatever is on top, with a showing
 * dialog taking precedence over the activity; screen and shot render that same view as text or as
 * a PNG.
 */
package com.dorverel.music_eng;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The Android host for tests and for the start runner: Robolectric with external storage mounted,
 * media durations given (Robolectric decodes no audio), and a small activity stack that starts
 * the activities the app asks for and drops the finished ones, as the system would.
 */
public class Host {
	/**
	 * Controllers in start order; the last one is the top activity, and only activities on this
	 * list are moved through their lifecycle by follow.
	 */
	public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	/** The activities started for a result: who asked, with which request code. */
	final Map<Activity, Object[]> requests = new HashMap<>();

	public Host(int mediaMs) {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Every data source gets the same mediaMs duration; the second argument, 0, is its
		// preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(mediaMs, 0));
	}

	public static File sd() {
		return Environment.getExternalStorageDirectory();
	}

	/** Copies a folder's contents onto external storage. */
	public static void lay(File from) throws IOException {
		Path base = from.toPath();
		try (var walk = Files.walk(base)) {
			// Files.walk yields the base folder first, then each parent before its children, so
			// folders exist before their files are copied into them.
			for (Path p : (Iterable<Path>) walk::iterator) {
				File to = new File(sd(), base.relativize(p).toString());
				if (Files.isDirectory(p)) {
					to.mkdirs();
				} else {
					Files.copy(p, to.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
	}

	public <T extends Activity> T start(Class<T> cls, Intent intent) {
		// setup runs create, start and resume and makes the window visible, so the view tree
		// exists before its surfaces are created.
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
		stack.add(c);
		surfaces(c.get().getWindow().getDecorView());
		settle(200);
		return c.get();
	}

	/** Creates the surfaces of the SurfaceViews on screen, as the system does once they are laid out. */
	static void surfaces(View v) {
		if (v instanceof SurfaceView) {
			for (SurfaceHolder.Callback cb : shadowOf((SurfaceView) v).getFakeSurfaceHolder().getCallbacks()) {
				cb.surfaceCreated(((SurfaceView) v).getHolder());
			}
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			surfaces(((ViewGroup) v).getChildAt(i));
		}
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	/** Runs the main looper for about ms of wall time, following started and finished activities. */
	public void settle(long ms) {
		// The do-while runs at least once, so settle(0) still runs one round plus the final idle.
		// settle(200) runs about 20 rounds with 10 ms sleeps between them.
		long end = System.currentTimeMillis() + ms;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			follow();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// An interrupt returns at once and skips the final idle.
				return;
			}
		} while (System.currentTimeMillis() < end);
		// The last idle and follow handle work posted during the final sleep before settle
		// returns.
		shadowOf(Looper.getMainLooper()).idle();
		follow();
	}

	private void follow() {
		// Each call takes a single started intent, so each round starts at most one activity; any
		// further ones wait for the next round.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Intents without a component, such as ACTION_VIEW, are only printed and never started.
		if (next != null && next.getComponent() != null) {
			try {
				@SuppressWarnings("unchecked")
				Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
				Activity below = top();
				if (below != null) {
					// The old top is paused and stopped before the new one is built, as on a
					// device.
					stack.get(stack.size() - 1).pause().stop();
				}
				// The request is recorded on the caller's shadow. Plain startActivity goes through
				// startActivityForResult with code -1, so only codes of zero or more are kept.
				ShadowActivity.IntentForResult asked = below == null ? null : shadowOf(below).getNextStartedActivityForResult();
				stack.add(Robolectric.buildActivity(cls, next).setup());
				if (asked != null && asked.requestCode >= 0) {
					requests.put(top(), new Object[] { below, asked.requestCode });
				}
				surfaces(top().getWindow().getDecorView());
			} catch (ClassNotFoundException e) {
				throw new RuntimeException(e);
			}
		} else if (next != null) {
			System.out.println("[intent] " + next);
		}
		// The loop walks down from the top so that removing an entry does not shift the indexes
		// still to be visited.
		for (int i = stack.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> c = stack.get(i);
			// The isDestroyed check keeps an activity that has already been torn down from being
			// destroyed a second time.
			if (c.get().isFinishing() && !c.get().isDestroyed()) {
				boolean wasTop = i == stack.size() - 1;
				stack.remove(i);
				c.pause().stop().destroy();
				Object[] asked = requests.remove(c.get());
				if (asked != null) {
					// The caller gets its own request code, together with the result code and
					// intent that the finished activity set.
					shadowOf((Activity) asked[0]).callOnActivityResult((Integer) asked[1], shadowOf(c.get()).getResultCode(),
							shadowOf(c.get()).getResultIntent());
				}
				// Only when the removed activity was on top is the new top restarted and resumed;
				// finishing one lower down leaves the top alone.
				if (wasTop && !stack.isEmpty()) {
					stack.get(stack.size() - 1).restart().start().resume();
				}
			}
		}
	}

	/** The window on top: the last shown dialog that is still showing, else the top activity. */
	public View window() {
		// getShownDialogs keeps dismissed dialogs as well, so the search runs from the newest back
		// to the first one still showing.
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).isShowing()) {
				return shown.get(i).getWindow().getDecorView();
			}
		}
		return top().getWindow().getDecorView();
	}

	public View find(String idName) {
		// Ids are looked up by name in the com.dorverel.music_eng resources, and only in window(),
		// so a view that sits under a showing dialog is not found.
		int id = top().getResources().getIdentifier(idName, "id", "com.dorverel.music_eng");
		View v = window().findViewById(id);
		if (v == null) {
			throw new IllegalStateException("no view " + idName + " on screen");
		}
		return v;
	}

	public void click(String idName) {
		find(idName).performClick();
		settle(200);
	}

	public void back() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).isShowing()) {
				// Back goes to the newest showing dialog as a down and up pair; only when no
				// dialog is showing does it reach the top activity.
				shown.get(i).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				shown.get(i).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
				settle(200);
				return;
			}
		}
		top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		settle(200);
	}

	/** The texts, buttons and images visible on the top activity and its showing dialogs. */
	public String screen() {
		StringBuilder sb = new StringBuilder();
		sb.append("== ").append(top().getClass().getName()).append('\n');
		dump(top().getWindow().getDecorView(), sb, 1);
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing()) {
				sb.append("== dialog\n");
				dump(d.getWindow().getDecorView(), sb, 1);
			}
		}
		return sb.toString();
	}

	private void dump(View v, StringBuilder sb, int depth) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// Only ids in the app's own resource space, with top byte 0x7f, are printed by name.
		String id = v.getId() > 0 && (v.getId() >>> 24) == 0x7f ? v.getResources().getResourceEntryName(v.getId()) : null;
		String line = null;
		// A TextView is listed when it has text. A CompoundButton with an id is listed even when
		// its text is empty, so its checked state still shows.
		if (v instanceof TextView && (((TextView) v).getText().length() > 0 || v instanceof android.widget.CompoundButton && id != null)) {
			line = v.getClass().getSimpleName() + (id != null ? " " + id : "") + ": " + ((TextView) v).getText()
					+ (v.isEnabled() ? "" : " (disabled)");
		} else if (v instanceof ImageView && id != null) {
			line = v.getClass().getSimpleName() + " " + id + (v.isEnabled() ? "" : " (disabled)");
		} else if (v instanceof AbsListView) {
			line = v.getClass().getSimpleName() + (id != null ? " " + id : "") + ": " + ((AbsListView) v).getCount() + " rows";
		}
		if (line != null && v instanceof android.widget.Checkable && ((android.widget.Checkable) v).isChecked()) {
			line += " (checked)";
		}
		if (line != null) {
			sb.append("  ".repeat(depth)).append(line).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				dump(((ViewGroup) v).getChildAt(i), sb, depth + 1);
			}
		}
	}

	/** Draws the top activity and its showing dialogs (centred) into a PNG. */
	public void shot(File png) throws IOException {
		View root = top().getWindow().getDecorView();
		// A view that has not been laid out yet has a size of 0, and createBitmap rejects 0, so
		// each side is at least 1.
		int w = Math.max(1, root.getWidth()), h = Math.max(1, root.getHeight());
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bmp);
		root.draw(c);
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			View dv = d.getWindow().getDecorView();
			if (d.isShowing() && dv.getWidth() > 0) {
				c.save();
				// For example, a 200x100 dialog over a 320x480 root is drawn at (60, 190).
				c.translate((w - dv.getWidth()) / 2f, (h - dv.getHeight()) / 2f);
				dv.draw(c);
				c.restore();
			}
		}
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
