/*
 * Builds the game settings panel from the sp_gameset_ layout and binds each control to a static
 * field in SPTools. Changes are written back through Pref as they happen. The controls are a
 * four-step speed radio group, a language spinner that also swaps the panel's localized images, a
 * vibration toggle, an effects toggle and a button that opens an editor's store page. Each control
 * gets its initial value before its listener is attached, so building the panel does not save
 * anything or fire feedback.
 */
package com.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.dorverel.music_eng.Pref;
import com.dorverel.music_eng.R;
import com.dorverel.music_eng.Zhen;

/**
 * 游戏设置 UI 
 * */
public class SPgameSet {
	public Zhen zhend;
	public RelativeLayout rlv;
	private Context mid;
	/**
	 * Rows are indexed by SPTools.languageV and must cover every spinner position. In each row,
	 * column 0 is the effects toggle image, column 1 the vibration toggle image and column 2 the
	 * imageView2 picture.
	 */
	private int languageImages[][] = {{R.drawable.ui_g001_0, R.drawable.ui_g002_0, R.drawable.ui_g003_0},
							{R.drawable.ui_g001_1, R.drawable.ui_g002_1, R.drawable.ui_g003_1},
							{R.drawable.ui_g001_2, R.drawable.ui_g002_2, R.drawable.ui_g003_2}};
	
	/**
	 * Sends an ACTION_VIEW intent for a fixed store URL, so the system picks whichever app handles
	 * that link.
	 */
	OnClickListener downEditorListener = new OnClickListener() {	
		@Override
		public void onClick(View v) {
			mid.startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id=com.dorverel.edit")));
		}
	};
	
	public SPgameSet(Context mid, LayoutInflater linf) {
		zhend = new Zhen(mid, 240);
		this.mid = mid;
		rlv = (RelativeLayout) linf.inflate(R.layout.sp_gameset_, null);
		
		SPCheckButton zhendong = (SPCheckButton) rlv.findViewById(R.id.iw_zhendong);
		SPCheckButton texiao = (SPCheckButton) rlv.findViewById(R.id.iw_texiao);

		RadioGroup _rg = (RadioGroup) rlv.findViewById(R.id.radioGroup1);
		System.out.println("spto="+SPTools.GameSpeed);
		// Array order is the speed order: index i stands for GameSpeed (i+1)*15, so the four
		// buttons mean 15, 30, 45 and 60.
		final RadioButton _rgb[] = {
				(RadioButton)_rg.findViewById(R.id.radioButton2), 
				(RadioButton)_rg.findViewById(R.id.radio1),
				(RadioButton)_rg.findViewById(R.id.radio2),
				(RadioButton)_rg.findViewById(R.id.radioButton1)};
		// Clamping to 60 keeps the derived index at 3 or below, inside the four-button array.
		if(SPTools.GameSpeed>60){
			SPTools.GameSpeed=60;
		}
		// Integer division maps a speed to a button, e.g. 45/15-1 = 2. A speed that is not a
		// multiple of 15 falls to the lower step, e.g. 50 gives 3-1 = 2.
		int id = ((int)SPTools.GameSpeed/15)-1;
		System.out.println("id="+id);
		// The initial check happens before the change listener exists, so it neither saves nor
		// logs.
		_rgb[id].setChecked(true);
		_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Matches the checked view id back to its array position and stores the speed for
				// that step, e.g. the third button gives 3*15 = 45.
				for (int ii = 0; ii < _rgb.length; ii++) {
					if(checkedId==_rgb[ii].getId()){
						SPTools.GameSpeed = (ii+1)*15;
						Pref.saveFloat(mid, "_game_speed", SPTools.GameSpeed);
						System.out.println("spTools.gamesprrd ="+SPTools.GameSpeed);
						break;
					}
				}
			}
		});
		
		final Spinner spinner = (Spinner) rlv.findViewById(R.id.spinner1);
		final Button but_DownEditor = (Button) rlv.findViewById(R.id.button1);
		but_DownEditor.setText(SPTools.getARS(R.array.downEditor));
		but_DownEditor.setOnClickListener(downEditorListener);
		
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				mid, R.array.languageVersion, R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		

		// The selection is set before the listener is attached, yet the spinner can still report
		// it later as a first callback.
		spinner.setSelection(SPTools.languageV);
		
		final ImageView im = (ImageView) rlv.findViewById(R.id.imageView2);
		im.setImageResource(languageImages[SPTools.languageV][2]);
		texiao.setImageR(languageImages[SPTools.languageV][0]);
		zhendong.setImageR(languageImages[SPTools.languageV][1]);
		
		spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			// Counts callbacks so the first one can be skipped.
			int count = 0;
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Only the first callback is skipped, whichever item it reports. Every later
				// callback applies position as the new language row.
				if(count++ != 0){
					SPTools.languageV = position;
					im.setImageResource(languageImages[SPTools.languageV][2]);
					texiao.setImageR(languageImages[SPTools.languageV][0]);
					zhendong.setImageR(languageImages[SPTools.languageV][1]);
					but_DownEditor.setText(SPTools.getARS(R.array.downEditor));
				}
				// Runs on every callback, the skipped first one included, so the current language
				// index is saved even when nothing changed.
				Pref.saveLanguageVersion(SPTools.languageV);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});
		
		// Both toggles get their stored states before their listeners are set, so restoring them
		// triggers no save and no vibration.
		zhendong.setChecked(SPTools.IsZhenDong);
		 texiao.setChecked(SPTools.IsTeXiao);		
		
		zhendong.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SPTools.IsZhenDong = isChecked;
				Pref.saveBoolean(mid, "_zhen_dong", SPTools.IsZhenDong);
				// Turning vibration on plays one vibration right away as feedback. Turning it off
				// does nothing beyond saving.
				if(SPTools.IsZhenDong){
					zhend.playVibrate();
				}
			}
		});
		
		texiao.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SPTools.IsTeXiao = isChecked;
				Pref.saveBoolean(mid, "_texiao", SPTools.IsTeXiao);
			}
		});
	}
}
