package com.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.dorverel.music_eng.Host;
import com.dorverel.music_eng.Pref;
import com.dorverel.music_eng.R;
import com.dorverel.music_eng.Zhen;
import com.dorverel.music_eng.midlet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The game's settings screen, opened from the home menu of midlet. */
@RunWith(RobolectricTestRunner.class)
public class SPgameSetTest {
	Host host;

	@Before
	public void setUp() {
		host = new Host(8000);
		Pref.loadLanguageVersion(RuntimeEnvironment.getApplication());
		Pref.saveLanguageVersion(1); // no language chooser
	}

	midlet start() {
		midlet m = host.start(midlet.class, new Intent(RuntimeEnvironment.getApplication(), midlet.class));
		host.settle(300);
		return m;
	}

	/** Settings from the menu; its view is built on a worker thread. */
	View settings(midlet m) {
		m.findViewById(R.id.btn_4_set).performClick();
		for (int i = 0; i < 200 && m.findViewById(R.id.radioGroup1) == null; i++) {
			host.settle(50);
		}
		host.settle(300);
		return m.findViewById(R.id.radioGroup1).getRootView();
	}

	@Test
	public void changesAreSavedAndReadBackOnANewStart() {
		View s = settings(start());
		assertTrue(((RadioButton) s.findViewById(R.id.radio1)).isChecked()); // unset speed: 30
		s.findViewById(R.id.radioButton1).performClick();
		s.findViewById(R.id.iw_texiao).performClick();
		((Spinner) s.findViewById(R.id.spinner1)).setSelection(2);
		host.settle(300);
		assertEquals("下載譜面編輯器", ((Button) s.findViewById(R.id.button1)).getText().toString());
		s.findViewById(R.id.button1).performClick();
		assertEquals(Intent.ACTION_VIEW, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());

		host.top().finish();
		host.settle(100);
		midlet m = start();
		assertEquals(60f, SPTools.GameSpeed, 0);
		assertEquals(2, SPTools.languageV);
		assertFalse(SPTools.IsTeXiao);
		assertTrue(SPTools.IsZhenDong);
		s = settings(m);
		assertTrue(((RadioButton) s.findViewById(R.id.radioButton1)).isChecked());
		assertFalse(((CheckBox) s.findViewById(R.id.iw_texiao)).isChecked());
		assertTrue(((CheckBox) s.findViewById(R.id.iw_zhendong)).isChecked());
		assertEquals(2, ((Spinner) s.findViewById(R.id.spinner1)).getSelectedItemPosition());
	}

	@Test
	public void vibrationSwitchRulesZhen() {
		Vibrator v = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
		midlet m = start();
		settings(m).findViewById(R.id.iw_zhendong).performClick(); // off
		new Zhen(m, 241).playVibrate(); // what the game does on a miss
		assertFalse(shadowOf(v).isVibrating());

		m.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		host.settle(300);
		settings(m).findViewById(R.id.iw_zhendong).performClick(); // on again, on a screen opened while off
		assertTrue(shadowOf(v).isVibrating());
		assertEquals(240, shadowOf(v).getMilliseconds());
	}
}
