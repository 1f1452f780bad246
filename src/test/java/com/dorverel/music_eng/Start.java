/*
 * Reads system properties (qualifiers, media.ms, sd, activity, wait, steps), starts the chosen
 * activity through Host and runs a comma-separated list of steps. After the start and after each
 * step it prints Host.screen and saves a numbered PNG. A step is a word followed by
 * colon-separated arguments: for example, "click:btn_one_new" clicks by id, "text:Music" taps the
 * first visible view showing that text, and "type:e_songname:Q" fills a field. Every step acts on
 * the same Host, and restart finishes every activity before starting the first one again.
 */
package com.dorverel.music_eng;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts a program of this app in Robolectric (the Android host), as a user would, and prints what
 * the screen shows after each step, with a screenshot in target/screen-N.png. Not a test: run it
 * with `mvn -q test -Dtest=Start` (see the README for the properties and steps).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	Host host;
	int shots;

	@Test
	public void run() throws Exception {
		// Qualifiers such as a locale or a screen size are applied before any activity is built,
		// so its resources resolve with them.
		String qualifiers = System.getProperty("qualifiers", "");
		if (!qualifiers.isEmpty()) {
			RuntimeEnvironment.setQualifiers(qualifiers);
		}
		host = new Host(Integer.getInteger("media.ms", 8000));
		String sd = System.getProperty("sd", "");
		if (!sd.isEmpty()) {
			// The folder is copied before the start, so the app finds its files on its first read.
			Host.lay(new File(sd));
		}
		System.out.println("external storage: " + Host.sd());
		String activity = System.getProperty("activity", "com.dorverel.music_eng.midlet");
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(activity);
		host.start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
		host.settle(Long.getLong("wait", 1500));
		show("start");
		// An empty steps property splits into a single empty string, which is skipped, leaving
		// only the start screen.
		for (String step : System.getProperty("steps", "").split(",")) {
			if (!step.isEmpty()) {
				step(step.trim(), cls);
				show(step);
			}
		}
	}

	void step(String step, Class<? extends Activity> cls) {
		// Arguments are split on ':', so ids, texts and typed values cannot contain a colon.
		String[] a = step.split(":");
		switch (a[0]) {
		case "wait":
			host.settle(Long.parseLong(a[1]));
			break;
		case "click":
			host.click(a[1]);
			break;
		case "back":
			host.back();
			break;
		case "text":
		case "hold":
			// Searches only the top window; "hold" long-presses where "text" taps.
			click(host.window(), a[1], a[0].equals("hold"));
			host.settle(300);
			break;
		case "type":
			((TextView) host.find(a[1])).setText(a.length > 2 ? a[2] : "");
			break;
		case "down":
		case "move":
		case "up": {
			long t = SystemClock.uptimeMillis();
			// Each of down, move and up sends one event at window coordinates x, y, so a drag is
			// written as down, one or more moves, then up.
			int act = a[0].equals("down") ? MotionEvent.ACTION_DOWN : a[0].equals("move") ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
			host.window().dispatchTouchEvent(MotionEvent.obtain(t, t, act, Float.parseFloat(a[1]), Float.parseFloat(a[2]), 0));
			host.settle(100);
			break;
		}
		case "item":
		case "long": {
			AbsListView lv = (AbsListView) host.find(a[1]);
			int pos = Integer.parseInt(a[2]);
			if (lv instanceof ExpandableListView && a.length > 3) {
				// For an ExpandableListView, "item:id:group:child" is turned into the flat row
				// position.
				pos = ((ExpandableListView) lv).getFlatListPosition(ExpandableListView.getPackedPositionForChild(pos, Integer.parseInt(a[3])));
			}
			// getChildAt counts from the first visible row, so pos has to be on screen; otherwise
			// row is null.
			View row = lv.getChildAt(pos - lv.getFirstVisiblePosition());
			long id = lv.getItemIdAtPosition(pos);
			if (a[0].equals("item")) {
				lv.performItemClick(row, pos, id);
			} else {
				AdapterView.OnItemLongClickListener l = lv.getOnItemLongClickListener();
				// A list without a long-click listener ignores "long".
				if (l != null) {
					l.onItemLongClick(lv, row, pos, id);
				}
			}
			host.settle(300);
			break;
		}
		case "select":
			((AdapterView<?>) host.find(a[1])).setSelection(Integer.parseInt(a[2]));
			host.settle(300);
			break;
		case "touch": {
			View v = host.window();
			float x = Float.parseFloat(a[1]), y = Float.parseFloat(a[2]);
			long t = SystemClock.uptimeMillis();
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
			host.settle(100);
			break;
		}
		case "restart":
			// Each finish is popped by follow during settle; the loop ends once the stack is
			// empty, and then the class is started fresh.
			while (!host.stack.isEmpty()) {
				host.top().finish();
				host.settle(50);
			}
			host.start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
			host.settle(1500);
			break;
		default:
			throw new IllegalArgumentException("unknown step " + step);
		}
	}

	/**
	 * Depth-first over visible views only; it returns true at the first TextView whose text is
	 * exactly text, and false if there is none.
	 */
	static boolean click(View v, String text, boolean hold) {
		if (v.getVisibility() != View.VISIBLE) {
			return false;
		}
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
			View c = v;
			// a list row: the list takes the tap (or the long press; a press it leaves unhandled
			// ends in a tap when the finger lifts, as on a device)
			while (c.getParent() instanceof View && !(c.getParent() instanceof AdapterView)) {
				c = (View) c.getParent();
			}
			// c is now the row view directly under the AdapterView, and its position comes from
			// getPositionForView.
			if (c.getParent() instanceof AdapterView) {
				AdapterView<?> lv = (AdapterView<?>) c.getParent();
				int pos = lv.getPositionForView(c);
				AdapterView.OnItemLongClickListener l = lv.getOnItemLongClickListener();
				// A tap, a missing long-click listener or a listener that returns false all fall
				// through to an item click.
				if (!hold || l == null || !l.onItemLongClick(lv, c, pos, lv.getItemIdAtPosition(pos))) {
					lv.performItemClick(c, pos, lv.getItemIdAtPosition(pos));
				}
				return true;
			}
			c = v;
			// Outside lists, the tap goes to the nearest clickable ancestor, or to the root when
			// none is clickable.
			while (!c.isClickable() && c.getParent() instanceof View) {
				c = (View) c.getParent();
			}
			c.performClick();
			return true;
		}
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				if (click(g.getChildAt(i), text, hold)) {
					return true;
				}
			}
		}
		return false;
	}

	void show(String step) throws Exception {
		// shots keeps counting across steps, so screen-0.png is the start screen.
		File png = new File("target/screen-" + (shots++) + ".png");
		System.out.println("---- after " + step + " (" + png + ")");
		// After a step that closed every activity, only a note is printed and no screenshot is
		// taken.
		if (host.stack.isEmpty()) {
			System.out.println("(no activity left: the program ended)");
			return;
		}
		System.out.print(host.screen());
		host.shot(png);
	}
}
