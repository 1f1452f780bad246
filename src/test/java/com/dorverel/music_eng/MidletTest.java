/*
 * Starts midlet through Host with no active network and checks the first-start language dialog and
 * the Help and About dialogs reached from the home menu. Both cases go through the language
 * setting kept by Pref and read back through SPTools, so they rely on that setting surviving a
 * second start within the same case.
 */
package com.dorverel.music_eng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.ui.SPTools;

/** The game's start: the home menu, the first-start language chooser, Help and About. */
@RunWith(RobolectricTestRunner.class)
public class MidletTest {
	Host host;

	@Before
	public void offline() {
		host = new Host(1000);
		Context app = RuntimeEnvironment.getApplication();
		// A null active network means the app sees no connection.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	@Test
	public void firstStartAsksTheLanguageOnce() {
		host.start(midlet.class, null);
		Dialog chooser = ShadowDialog.getLatestDialog();
		assertTrue(chooser.isShowing());
		((Spinner) host.find("spinner1")).setSelection(0);
		host.settle(200);
		assertFalse(chooser.isShowing());
		assertEquals(0, Pref.loadLanguageVersion(host.top()));

		host.top().finish();
		host.settle(100);
		host.start(midlet.class, null);
		// The latest dialog is still the first chooser, so the second start showed no new dialog
		// and used the saved language.
		assertEquals(chooser, ShadowDialog.getLatestDialog());
		assertEquals(0, SPTools.languageV);
	}

	@Test
	public void helpAndAboutReturnToTheMenu() {
		Pref.loadLanguageVersion(RuntimeEnvironment.getApplication());
		// Language 1 is saved before the start, so the menu buttons work straight away and the
		// texts read "Help".
		Pref.saveLanguageVersion(1);
		midlet m = host.start(midlet.class, null);
		host.click("btn_2_music");
		Dialog help = ShadowDialog.getLatestDialog();
		assertEquals("Help", ((TextView) host.find("title_txt")).getText().toString());
		// The Help dialog's list, the first child of relativeLayout4, has six rows.
		assertEquals(6, ((ListView) ((android.view.ViewGroup) host.find("relativeLayout4")).getChildAt(0)).getCount());
		host.back();
		assertFalse(help.isShowing());

		host.click("btn_5_stroe");
		assertEquals(m.getString(R.string.about_msg_1), ((TextView) host.find("msg_txt")).getText().toString());
		host.back();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// With no dialog left, back on the menu finishes midlet.
		host.back();
		assertTrue(m.isFinishing());
	}
}
