/*
 * Runs a full-screen note-chart editor for one level of a project: a MyCanvas, chosen by
 * NoteEdit.VERSION_2, is drawn under an overlay inflated from R.layout.edit_ui, and the overlay's
 * play, pause and settings buttons, tool radio group, two seek bars, two pop-up grids and arrow
 * buttons all act on that canvas. The selected tool lives in mc.mode, and the listeners and the
 * mHL handler read it to decide which panel to show or hide. Edits set isModify, which enables the
 * save button and makes leaving ask first. onCreate must build the canvas before loadFile runs,
 * because loadFile calls mc.setMusic and its result is handed to mc.setNoteV. saveFile writes
 * notes in the same six-int layout that loadFile reads.
 */
package com.brinelin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.dorverel.music_eng.Pref;
import com.dorverel.music_eng.R;
import com.dorverel.music_eng.midlet;
import com.ui.SPCheckButton;
import com.ui.SPTools;
import com.ui.myDialog;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

/**
 * Activity that owns the editing session; all state below is per instance and is set up in
 * onCreate.
 */
public class EditActivity extends Activity{	
	
	/**
	 * Canvas that draws and plays the notes; its mode, isPlaying, selectedNote and noteV fields
	 * are read and changed directly by the listeners in this class.
	 */
	MyCanvas mc;
	
	/**
	 * popupView is overlay child 4, a three-item grid for the selected note; popupView1 is child
	 * 9, the three-item TeXiao grid; mHL messages 1 and 100 position and show them.
	 */
	GridView popupView ;
	GridView popupView1 ;
	
	/**
	 * Tool buttons taken by index from the radio group: modify is child 0, del 1, TeXiao 2,
	 * modifySpeed 3, time 4; each one's drawable row in onCreate's temp table uses that same
	 * index.
	 */
	RadioButton modify;
	RadioButton modifySpeed;
	RadioButton del;
	RadioButton TeXiao;
	RadioButton time;
	
	/**
	 * speedBar is overlay child 3 and forwards every progress change to mc.modifySpeed; seekBar is
	 * child 6 and forwards only changes made by the user to mc.modifySeek.
	 */
	SeekBar speedBar;
	SeekBar seekBar;
	
	ImageButton btn_play;
	ImageButton btn_pause;
	ImageButton btn_setting;
	
	ViewGroup settingView;
	ViewGroup uiView;
	
	/**
	 * Dialog is the delete confirmation and mySaveDialog the save summary; each is built on first
	 * use and then reused, so mySaveDialog's text is composed only once.
	 */
	myDialog Dialog;
	myDialog mySaveDialog;
	
	/**
	 * Created on the first settings press and shown again on later presses, always with
	 * settingView as its content.
	 */
	AlertDialog settingDialog;
	Button btn_save;
	
	/**
	 * Unsaved-changes flag: set by note edits from the grids and arrow buttons, cleared only when
	 * saveFile returns true; it gates the save button and the exit confirmations.
	 */
	boolean isModify;
	
	RadioGroup modifyView;
	
	/**
	 * projectName and level come from the launching intent and name the .c and .sav files;
	 * musicType and peopleName are filled by loadFile from the .c file.
	 */
	String projectName;
	int level;
	int musicType;
	/**
	 * Chooses what the Back key does: 0 or 1 returns a result to the caller, 2 reopens
	 * AddLevelActivity.
	 */
	int TYPE;
	String peopleName = "";
	
	/**
	 * Level whose .sav file is loaded; -1 means use level. Saving always writes to level, so
	 * readLv 2 with level 3 reads name2.sav and writes name3.sav.
	 */
	int readLv;
	
	
	/**
	 * Builds the canvas, the overlay and every listener, then loads the project. Views are looked
	 * up by child index, so the steps that fetch them must run before anything can fire a
	 * listener.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, because Android rejects window
		// features once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
								WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		Intent intent = getIntent();
		// Missing extras fall back to type 0, level 0 and readLv -1; a missing ProjectName leaves
		// projectName null, and the file paths then contain the text "null".
		TYPE = intent.getIntExtra("type", 0);
		projectName = intent.getStringExtra("ProjectName");
		level = intent.getIntExtra("Level", 0);
		readLv = intent.getIntExtra("readLv", -1);
		
		// A NoteEdit.VERSION_2 of 8 or more selects HightMyCanvas, anything lower selects
		// LowMyCanvas; both are used only through the MyCanvas type.
		if(NoteEdit.VERSION_2 >= 8)
			mc = new HightMyCanvas(this);
		else
			mc = new LowMyCanvas(this);
		mc.Init();
		
		FrameLayout main = new FrameLayout(this);
		setContentView(main);

		
		// Inflated with no parent and read by position: 1 play, 2 tool group, 3 speed bar, 4 note
		// grid, 5 arrow bar, 6 seek bar, 7 pause, 8 settings, 9 TeXiao grid. Reordering the layout
		// breaks the casts below.
		uiView = (ViewGroup)View.inflate(this, R.layout.edit_ui, null);
		
		
		btn_setting = (ImageButton)uiView.getChildAt(8);
		
		
		btn_play = (ImageButton)uiView.getChildAt(1);
		btn_pause = (ImageButton)uiView.getChildAt(7);

		// One click listener serves play, pause and settings and tells them apart by view
		// identity.
		View.OnClickListener btnL = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Pause acts only while playing: it stops the canvas, brings the tool group back
				// and reopens the panel of the current mode, then swaps pause for play and shows
				// settings.
				if( v == btn_pause )
				{
					if( mc.isPlaying )
					{
						mc.Pause();
						modifyView.setVisibility(View.VISIBLE);
						
						// speed mode
						if( mc.MODSPEED == mc.mode )
						{
							
							// The bar is only re-shown and animated when it is currently hidden,
							// so the animation does not restart on a bar that is already up.
							if( speedBar.getVisibility() == View.INVISIBLE )
							{
								speedBar.setVisibility(View.VISIBLE);
										
								Animation anim = AnimationUtils.loadAnimation(EditActivity.this, R.anim.seek_appear);
								speedBar.startAnimation(anim);
								speedBar.setLayoutParams(speedBar.getLayoutParams());	
							}
													
						}
						// adjust mode
						else if(mc.MOD == mc.mode)
						{
							
							// Reassigning each button's own layout params requests a new layout
							// pass for it; the bar's layout animation is set back on it the same
							// way.
							DirBar.setVisibility(View.VISIBLE);

							btn_Up.setLayoutParams(btn_Up.getLayoutParams());
							btn_Down.setLayoutParams(btn_Down.getLayoutParams());
							btn_Left.setLayoutParams(btn_Left.getLayoutParams());
							btn_Right.setLayoutParams(btn_Right.getLayoutParams());
							
							DirBar.setLayoutAnimation(DirBar.getLayoutAnimation());
						}
						
						// seek mode
						else if(mc.TIME == mc.mode)
						{
							if( seekBar.getVisibility() == View.INVISIBLE )
							{
								seekBar.setVisibility( View.VISIBLE );
										// The bar is moved to the canvas's current position before
										// it appears, so it matches what is shown.
										seekBar.setProgress(mc.getSeek());
								Animation anim = AnimationUtils.loadAnimation(EditActivity.this, R.anim.seek_appear);
								seekBar.startAnimation(anim);
								seekBar.setLayoutParams(seekBar.getLayoutParams());	
							}
						}
						
						btn_setting.setVisibility(View.VISIBLE);
						btn_pause.setVisibility(View.INVISIBLE);								
						btn_play.setVisibility(View.VISIBLE);
					}
				}
				else if( v == btn_play )
				{								
					// Play acts only while stopped: it hides the tool group and the one panel that
					// belongs to the current mode, hides settings, swaps play for pause and starts
					// the canvas.
					if( !mc.isPlaying )
					{
						modifyView.setVisibility(View.INVISIBLE);
						
						if( mc.MOD == mc.mode )
							DirBar.setVisibility(View.INVISIBLE);
						else if( mc.MODSPEED == mc.mode )
							speedBar.setVisibility(View.INVISIBLE);
						else if( mc.CHANGE == mc.mode )
							popupView.setVisibility(View.INVISIBLE);
						else if( mc.TEXIAO == mc.mode )
							popupView1.setVisibility(View.INVISIBLE);
						else if( mc.TIME == mc.mode )
							seekBar.setVisibility(View.INVISIBLE);
						
						btn_setting.setVisibility(View.INVISIBLE);
						btn_play.setVisibility(View.INVISIBLE);
						btn_pause.setVisibility(View.VISIBLE);	
						System.gc();
						mc.Play();
						
					}
				}
				else if( v == btn_setting )
				{						
					// The settings view is inflated once. sid1 rows are title, save, help and back
					// labels, and columns are indexed by SPTools.languageV, so languageV 1 labels
					// the save button with sid1[1][1].
					if(settingView == null)
					{
						int sid1[][] = {
								{R.string.al_zhendongkaiqi_0,R.string.al_zhendongkaiqi_1,R.string.al_zhendongkaiqi_2},
								{R.string.al_baocunyinyue_0,R.string.al_baocunyinyue_1,R.string.al_baocunyinyue_2},
								{R.string.al_caozuozhinan_0, R.string.al_caozuozhinan_1, R.string.al_caozuozhinan_2},
								{R.string.al_fanhuishouye_0, R.string.al_fanhuishouye_1, R.string.al_fanhuishouye_2},
								};

					
						settingView = (ViewGroup)View.inflate(EditActivity.this, R.layout.setting, null);
						
						btn_save = (Button)settingView.findViewById(R.id.edit_save);
				
						btn_save.setText( sid1[1][SPTools.languageV] );
						
						TextView tvTile = (TextView)settingView.findViewById(R.id.textView1);
				
						tvTile.setText( sid1[0][SPTools.languageV] );
												
						// Save is enabled only when there are unsaved edits; the same check is
						// applied again on every show below.
						if( isModify )
							btn_save.setEnabled(true);
						else
							btn_save.setEnabled(false);
						
						SPCheckButton btn_tremble = (SPCheckButton)settingView.findViewById(R.id.edit_tremble);
						
						// The check button starts from the canvas's zhenDong.isOn; each toggle
						// updates it, calls playVibrate and stores the new value through
						// Pref.saveZD.
						btn_tremble.setChecked(mc.zhenDong.isOn);
						btn_tremble.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							
							@Override
							public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

								mc.zhenDong.isOn = isChecked;
								mc.zhenDong.playVibrate();
								Pref.saveZD(EditActivity.this, mc.zhenDong.isOn);
							}
						});

						// Handles the save, help and back buttons of the settings view by view id.
						final View.OnClickListener l = new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								if( v.getId()==R.id.edit_save )
								{
									// The save summary dialog is built once; later presses only
									// show it again.
									if( mySaveDialog == null )
									{
									
										// Save confirmation: does nothing without an SD card;
										// otherwise it targets projectName/projectName+level.sav
										// and asks before overwriting an existing file.
										DialogInterface.OnClickListener savel = new DialogInterface.OnClickListener() {
											
											@Override
											public void onClick(DialogInterface dialog, int which) {
												dialog.cancel();
												
												if( NoteEdit.HaveSDCard(EditActivity.this) )
												{
													File file = new File(NoteEdit.savePath+"/"+projectName+"/"+projectName+level+".sav");
													if( file.exists() )
													{
														int[] sid = {R.string.save_replace_0,R.string.save_replace_1, R.string.save_replace_2};
														new myDialog(EditActivity.this, R.style.dialog).creat(true)
														.setMessage(sid[SPTools.languageV])
														.addButtonDialog(myDialog.but_Left, 
																		   (new int[]{R.string.tips_0x00a4_0, R.string.tips_0x00a4_1, R.string.tips_0x00a4_2})[SPTools.languageV],
																		   new DialogInterface.OnClickListener() {															
																			@Override
																			public void onClick(DialogInterface dialog, int which) {
																				// A successful write clears isModify, and the save
																				// button is then disabled to match.
																				if( saveFile(mc.noteV,file) )
																					isModify = false;
																				btn_save.setEnabled(isModify);
																			}
																		})
														.addButtonDialog(myDialog.but_Right, 
																		(new int[]{R.string.tips_0x00a2_0,R.string.tips_0x00a2_1,R.string.tips_0x00a2_2})[SPTools.languageV],
																		new DialogInterface.OnClickListener() {						
																			@Override
																			public void onClick(DialogInterface dialog, int which) {
																				// Declining the overwrite returns to the save
																				// summary dialog.
																				mySaveDialog.showMyAlertDialog();
																			}
																		})		
														.showMyAlertDialog();
												
													}
													else
													{
														if( saveFile(mc.noteV,file) )
															isModify = false;
														btn_save.setEnabled(isModify);
													}
												}
											}
										};
										
										mySaveDialog = new myDialog(EditActivity.this, R.style.dialog).creat(true);
											
										// The left save button is added only for languageV 0, 1 or
										// 2.
										if( SPTools.languageV == 0 )
											mySaveDialog.addButtonDialog(myDialog.but_Left, R.string.edit_exit_save_0, savel );
										else if( SPTools.languageV == 1 )
											mySaveDialog.addButtonDialog(myDialog.but_Left, R.string.edit_exit_save_1, savel );
										else if( SPTools.languageV == 2 )
											mySaveDialog.addButtonDialog(myDialog.but_Left, R.string.edit_exit_save_2, savel );	
										
											mySaveDialog.addButtonDialog(myDialog.but_Right, 
																				(new int[]{R.string.tips_0x00a2_0,R.string.tips_0x00a2_1,R.string.tips_0x00a2_2})[SPTools.languageV], 
																				null );
											TextView tv = new TextView(EditActivity.this);
											int[][] sid1 = {
												{R.string.p_projectname_0,R.string.p_projectname_1,R.string.p_projectname_2},
												{R.string.p_songname_0,R.string.p_songname_1,R.string.p_songname_2},
												{R.string.p_songtype_0,R.string.p_songtype_1,R.string.p_songtype_2},
												{R.string.p_nandu_0,R.string.p_nandu_1,R.string.p_nandu_2},
												{R.array.levels_0, R.array.levels_1, R.array.levels_2},
												{R.array.musictype_0, R.array.musictype_1, R.array.musictype_2}
											};
											
											// Summary lines are project name, song name from
											// peopleName, music type from the musictype array at
											// musicType, and difficulty from the levels array at
											// level; level 1 shows the second levels entry.
											String str = getResources().getString(sid1[0][SPTools.languageV])+ "\t" + projectName + "\n" +
													getResources().getString(sid1[1][SPTools.languageV])+"\t"+ peopleName + "\n" +
													getResources().getString(sid1[2][SPTools.languageV]) +
												 	getResources().getStringArray(sid1[5][SPTools.languageV])[musicType]+ "\n" +
													getResources().getString(sid1[3][SPTools.languageV])+ "\t"+
													getResources().getStringArray(sid1[4][SPTools.languageV])[level];
											tv.setText(str);
											
											tv.setPadding(10, 10, 10, 10);
											tv.setTextSize(20.0f);
											
											mySaveDialog.setView(tv);
									}
									
									mySaveDialog.showMyAlertDialog();
								}
								else if( v.getId() == R.id.edit_help )
								{
									// Builds one help row per title. Each row takes an icon from
									// tipsIcon by the same index, so the title array may hold at
									// most seven entries.
									String[] key2 = getResources().getStringArray( (new int[]{R.array.edit_help_tile_0, R.array.edit_help_tile_1,R.array.edit_help_tile_2})[SPTools.languageV] );

									int tipsIcon[] = {R.drawable.y021,R.drawable.y021,R.drawable.y021,R.drawable.y021,R.drawable.y021,R.drawable.y021,R.drawable.y021};
									
									// The adapter keys map in order to help_title and help_icon,
									// so key[0] carries the title text and key[1] the icon.
									String[] key = getResources().getStringArray(R.array.list_adapter_key);
									
									ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String,Object>>();
									for (int i = 0; i < key2.length; i++) {
										HashMap<String, Object> map = new HashMap<String, Object>();
										map.put(key[0], key2[i]);
										map.put(key[1], tipsIcon[i]);
										data.add(map);
									}
									
									SimpleAdapter adapter = new SimpleAdapter(EditActivity.this, data,R.layout.help_item_01,key,new int[]{R.id.help_title,R.id.help_icon} );
									
									ListView lv = new ListView(EditActivity.this);
									lv.setCacheColorHint(0);
									lv.setSelector(R.color.none);
									lv.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_INSET );
									lv.setAdapter(adapter);
									lv.setSelector(R.drawable.listview_selector);
									
									new myDialog(EditActivity.this, R.style.dialog).creat(true)
											.setIconBackgroundResource(R.drawable.y006)
											.setTitleText(getResources().getString((new int[]{R.string.al_caozuozhinan_0, R.string.al_caozuozhinan_1, R.string.al_caozuozhinan_2 })[SPTools.languageV]))
											.setView(lv)
											.showMyAlertDialog();
									
									// Tapping a help row opens ShiPinActivity with the row
									// position as "videoID".
									lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

										@Override
										public void onItemClick(AdapterView<?> parent,
												View view, int position, long id) {
												if( position>= 0 && position < parent.getCount() )
												{
													Intent intent = new Intent(EditActivity.this, ShiPinActivity.class);
													intent.putExtra("videoID", position);
													startActivity( intent );
												}
										}
										
										
									});
									
								}
								else if( v.getId() == R.id.edit_back )
								{
									// Without unsaved edits, Back goes straight to midlet; with
									// edits, a confirmation dialog does the same thing only when
									// its left button is pressed.
									if( !isModify )
									{
										settingDialog.cancel();
										Intent intent = new Intent(EditActivity.this, midlet.class);
										// FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an
										// existing midlet in the task instead of stacking a new
										// one on top.
										intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(intent);
									}
									else
									{											
										int[] sid = {R.string.tips_0x00a6_0, R.string.tips_0x00a6_1, R.string.tips_0x00a6_2 };
										new myDialog(EditActivity.this, R.style.dialog).creat(true)
										.setMessage( (new int[]{R.string.edit_exit_title_0, R.string.edit_exit_title_1,R.string.edit_exit_title_2})[SPTools.languageV] )
										.addButtonDialog(myDialog.but_Left, 
														(new int[]{R.string.tips_0x00a5_0, R.string.tips_0x00a5_1, R.string.tips_0x00a5_2})[SPTools.languageV], 
														new DialogInterface.OnClickListener() {															
															@Override
															public void onClick(DialogInterface dialog, int which) {
																settingDialog.cancel();
																Intent intent = new Intent(EditActivity.this, midlet.class);
																intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
																startActivity(intent);
															}
														})
										.addButtonDialog(myDialog.but_Right, sid[SPTools.languageV], null)		
										.showMyAlertDialog();
									}
								}
							}
						};
								
						btn_save.setOnClickListener(l);
						
						Button but0 = (Button)settingView.findViewById(R.id.edit_help);
						Button but1 = (Button)settingView.findViewById(R.id.edit_back);
						
						but0.setText( sid1[2][SPTools.languageV] );
						but1.setText( sid1[3][SPTools.languageV] );
						
						but0.setOnClickListener(l);
						but1.setOnClickListener(l);
						
					}
					
					// show() runs before setContentView so that the AlertDialog finishes its own
					// setup first and settingView then replaces its default layout.
					if( settingDialog == null )
						settingDialog = new AlertDialog.Builder(EditActivity.this).create();						
				
					settingDialog.show();
					settingDialog.setContentView(settingView);
					
					// Re-syncs the save button on every open, because isModify may have changed
					// since the view was built.
					btn_save.setEnabled(isModify);
				}
			}
		};
		
		btn_play.setOnClickListener(btnL);
		btn_pause.setOnClickListener(btnL);
		btn_setting.setOnClickListener(btnL);
		
		modifyView = (RadioGroup)uiView.getChildAt(2);
		
		// Modes: NONE means no tool, MODSPEED speed, CHANGE delete, MOD arrow adjust, TEXIAO effect
		// and TIME seek, as set by the radio listener below.
		mc.mode = mc.NONE;
		
		// Button drawables: row i belongs to tool child i and the column is the language, so with
		// languageV 2 modify gets edit_btn_radio0_2.
		int[][] temp = new int[5][];
		temp[0] = new int[]{R.drawable.edit_btn_radio0_0,R.drawable.edit_btn_radio0_1,R.drawable.edit_btn_radio0_2};
		temp[1] = new int[]{R.drawable.edit_btn_radio1_0,R.drawable.edit_btn_radio1_1,R.drawable.edit_btn_radio1_2};
		temp[2] = new int[]{R.drawable.edit_btn_radio2_0,R.drawable.edit_btn_radio2_1,R.drawable.edit_btn_radio2_2};
		temp[3] = new int[]{R.drawable.edit_btn_radio3_0,R.drawable.edit_btn_radio3_1,R.drawable.edit_btn_radio3_2};
		temp[4] = new int[]{R.drawable.edit_btn_radio4_0,R.drawable.edit_btn_radio4_1,R.drawable.edit_btn_radio4_2};
		
		modify = (RadioButton)modifyView.getChildAt(0);
		modify.setButtonDrawable(temp[0][SPTools.languageV]);
		
		modifySpeed = (RadioButton)modifyView.getChildAt(3);
		modifySpeed.setButtonDrawable(temp[3][SPTools.languageV]);
		
		del = (RadioButton)modifyView.getChildAt(1);
		del.setButtonDrawable(temp[1][SPTools.languageV]);
		
		TeXiao  = (RadioButton)modifyView.getChildAt(2);
		TeXiao.setButtonDrawable(temp[2][SPTools.languageV]);
		
		time  = (RadioButton)modifyView.getChildAt(4);
		time.setButtonDrawable(temp[4][SPTools.languageV]);
		
		// Checking a tool sets mc.mode and opens its panel where it has one (speed bar, arrow bar,
		// seek bar); del and TeXiao open nothing here, since their grids are shown by mHL.
		// Unchecking hides that tool's panel.
		CompoundButton.OnCheckedChangeListener ccL = new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if( isChecked )
				{

						if( buttonView == modifySpeed )
						{
							mc.mode = mc.MODSPEED;
	
							if( speedBar.getVisibility() == View.INVISIBLE )
							{
								speedBar.setVisibility(View.VISIBLE);
										
								Animation anim = AnimationUtils.loadAnimation(EditActivity.this, R.anim.seek_appear);
								speedBar.startAnimation(anim);
								speedBar.setLayoutParams(speedBar.getLayoutParams());
													
							}
							
						}
						else if( buttonView == del )
						{
							mc.mode = mc.CHANGE;
						}
						else if( buttonView == modify )
						{
							mc.mode = mc.MOD;
							
							DirBar.setVisibility(View.VISIBLE);
							
							btn_Up.setLayoutParams(btn_Up.getLayoutParams());
							btn_Down.setLayoutParams(btn_Down.getLayoutParams());
							btn_Left.setLayoutParams(btn_Left.getLayoutParams());
							btn_Right.setLayoutParams(btn_Right.getLayoutParams());
							DirBar.setLayoutAnimation(DirBar.getLayoutAnimation());
						}
						else if( buttonView == TeXiao )
						{
							mc.mode = mc.TEXIAO;
						}
						else if( buttonView == time )
						{
							if( seekBar.getVisibility() == View.INVISIBLE )
							{
								seekBar.setVisibility( View.VISIBLE );
										seekBar.setProgress(mc.getSeek());
								Animation anim = AnimationUtils.loadAnimation(EditActivity.this, R.anim.seek_appear);
								seekBar.startAnimation(anim);
								seekBar.setLayoutParams(seekBar.getLayoutParams());	
							}
							mc.mode = mc.TIME;
						}
				}
				else
				{
						if( buttonView == modifySpeed )
						{
							// Unchecking a tool hides the panel that belongs to it.
							if( speedBar.getVisibility() == View.VISIBLE )
								speedBar.setVisibility(View.INVISIBLE);
						}
						else if( buttonView == del )
							popupView.setVisibility(View.INVISIBLE);
						else if( buttonView == modify )
							DirBar.setVisibility(View.INVISIBLE);
						else if( buttonView == TeXiao )
							popupView1.setVisibility(View.INVISIBLE);
						else if( buttonView == time )
						{
							if( seekBar.getVisibility() == View.VISIBLE )
								seekBar.setVisibility(View.INVISIBLE);
						}
				}
			}
		};
		
		modifySpeed.setOnCheckedChangeListener(ccL);
		del.setOnCheckedChangeListener(ccL);
		modify.setOnCheckedChangeListener(ccL);
		TeXiao.setOnCheckedChangeListener(ccL);
		time.setOnCheckedChangeListener(ccL);
		
		// The starting value of 50 is set before the listener is attached, so it is not passed to
		// mc.modifySpeed.
		speedBar = (SeekBar)uiView.getChildAt(3);
		
		speedBar.setProgress(50);
		speedBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				mc.modifySpeed(progress);
			}
		});

		
		
		seekBar = (SeekBar)uiView.getChildAt(6);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {		
								
				// Skipping programmatic changes keeps setProgress(mc.getSeek()), used by mHL and
				// when the bar appears, from seeking the canvas again.
				if(fromUser)
					mc.modifySeek(progress);
			}
		});
		
		
		// Names for the note grid come from the array for the current language. The loop is
		// bounded by the three images, so each name array needs at least three entries.
		int sid[] = new int[3];
		sid[0] = R.array.item_name_0_0;
		sid[1] = R.array.item_name_0_1;
		sid[2] = R.array.item_name_0_2;
		
		String[] Item_name = getResources().getStringArray(sid[SPTools.languageV]);
		
		int Item_image[] = {R.drawable.edit_pop_item, R.drawable.edit_pop_item3, R.drawable.edit_pop_item_del};

		String[] key = getResources().getStringArray(R.array.list_adapter_key);
		
		ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String,Object>>();
		for (int i = 0; i < Item_image.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put(key[0], Item_image[i]);
			map.put(key[1], Item_name[i]);
			data.add(map);
		}
		// key[0] is bound to item_image and key[1] to item_text, matching how each map was filled.
		SimpleAdapter popAdapter = new SimpleAdapter(this, data, R.layout.item, key, new int[]{R.id.item_image,R.id.item_text});

		popupView = (GridView)uiView.getChildAt(4);
		
	
		popupView.setAdapter(popAdapter);
		
		// Positions 0 and 1 apply mc.modSelectedNote at once; position 2 goes through a
		// confirmation first.
		popupView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
				// the third item deletes the note and asks for confirmation first
				if( position == 2 )
				{
					// The confirmation is created and shown through the builder chain on the first
					// delete, and only shown again after that.
					if( Dialog == null )
					{
						DialogInterface.OnClickListener okl = new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								popupView.setVisibility(View.INVISIBLE);
								// Confirmation hides the grid, applies action 2 to the selected
								// note and marks the level as changed.
								mc.modSelectedNote(2);
								isModify = true;
							}
						};
						
						Dialog = new myDialog(EditActivity.this, R.style.dialog).creat(true);
						// Languages 0 and 2 get their own strings; any other value uses the _1
						// set.
						if( SPTools.languageV == 0 )
							Dialog.setMessage(R.string.del_0_0);
						else if( SPTools.languageV == 2 )
							Dialog.setMessage(R.string.del_0_2);
						else
							Dialog.setMessage(R.string.del_0_1);
						
						if( SPTools.languageV == 0 )
						{
							Dialog.addButtonDialog(myDialog.but_Left, R.string.tips_0x00a5_0, okl)
									.addButtonDialog(myDialog.but_Right, R.string.tips_0x00a6_0, null)
																		.showMyAlertDialog();
						}
						else if( SPTools.languageV == 2 )
						{
							Dialog.addButtonDialog(myDialog.but_Left, R.string.tips_0x00a5_2, okl)
							.addButtonDialog(myDialog.but_Right, R.string.tips_0x00a6_2, null)
																.showMyAlertDialog();
						}
						else
						{
							Dialog.addButtonDialog(myDialog.but_Left, R.string.tips_0x00a5_1, okl)
							.addButtonDialog(myDialog.but_Right, R.string.tips_0x00a6_1, null)
																.showMyAlertDialog();
						}
					}
					else
						Dialog.showMyAlertDialog();
				}
				else
				{
					popupView.setVisibility(View.INVISIBLE);
					mc.modSelectedNote(position);
					isModify = true;
				}
			}
		});
		

		
		int sid2[] = new int[3];
		sid2[0] = R.array.item_name_1_0;
		sid2[1] = R.array.item_name_1_1;
		sid2[2] = R.array.item_name_1_2;
		
		// Same adapter setup as the note grid, with the TeXiao names and images.
		String[] Item_name1 = getResources().getStringArray(sid2[SPTools.languageV]);
		int Item_image1[] = {R.drawable.edit_texiaoa, R.drawable.edit_texiaob, R.drawable.edit_pop_item_del};
		String[] key1 = getResources().getStringArray(R.array.list_adapter_key);
		
		ArrayList<HashMap<String, Object>> data1 = new ArrayList<HashMap<String,Object>>();
		for (int i = 0; i < Item_image1.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put(key1[0], Item_image1[i]);
			map.put(key1[1], Item_name1[i]);
			data1.add(map);
		}
		SimpleAdapter popAdapter1 = new SimpleAdapter(this, data1, R.layout.item, key1, new int[]{R.id.item_image,R.id.item_text});

		popupView1 = (GridView)uiView.getChildAt(9);
		
	
		popupView1.setAdapter(popAdapter1);
		
		popupView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// the last item removes the effect, the others select effect pos + 1
				if( pos == 2 )
				{
					pos = 0;
					mc.ChangeTeXiao(pos);
				}
				else
				{
					pos = pos+1;
					mc.ChangeTeXiao(pos);
				}
				// Whatever is picked, the grid closes and the level counts as changed.
				popupView1.setVisibility(View.INVISIBLE);
				isModify = true;
			}
		});
		
		// Arrow bar is overlay child 5, holding up, down, left and right in that order.
		DirBar = (ViewGroup)uiView.getChildAt(5);
		
		btn_Up = (ImageButton)DirBar.getChildAt(0);
		btn_Down = (ImageButton)DirBar.getChildAt(1);
		btn_Left = (ImageButton)DirBar.getChildAt(2);
		btn_Right = (ImageButton)DirBar.getChildAt(3);

		// Does nothing without a selected note; otherwise any touch marks the level as changed. On
		// press, up and down shift the note's time by -1 and +1 and arm the hold state, while left
		// and right move it one track. Returning false leaves the event to the button itself.
		View.OnTouchListener tL = new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(mc.selectedNote != null)
				{
					isModify = true;
					switch(event.getAction())
					{
						case MotionEvent.ACTION_DOWN:{
							
							if( v == btn_Up )
							{
								// Besides the time change, pressing up or down sets
								// LongClickedCount to 10 and raises its flag; releasing clears
								// both flags.
								mc.selectedNote.modifyMediaTime(-1.0f);
								LongClickedCount = 10;
								btn_up_DownKey = true;
							}
							else if( v == btn_Down )
							{
								mc.selectedNote.modifyMediaTime(1.0f);
								LongClickedCount = 10;
							btn_Down_DownKey = true;
							}
							else if( v == btn_Left )
							{
								mc.selectedNote.changeTrack(-1);
							}
							else if( v == btn_Right )
							{
								mc.selectedNote.changeTrack(1);
							}
						}break;
						
						case MotionEvent.ACTION_UP:{
							btn_up_DownKey = false;
							btn_Down_DownKey = false;
						}break;
					}
					
				}
				return false;
			}
		};
		
		btn_Up.setOnTouchListener(tL);
		btn_Down.setOnTouchListener(tL);
		btn_Left.setOnTouchListener(tL);
		btn_Right.setOnTouchListener(tL);
		
		// FrameLayout draws its children in the order added, so the overlay sits on top of the
		// canvas.
		main.addView(mc);
		main.addView(uiView);	
		
		// loadFile returns null when the .sav file does not exist, and that null is what the
		// canvas receives.
		mc.setNoteV( loadFile() );		
	}
	

	/**
	 * While the canvas is attached, leaving the screen pauses it and puts the UI into the same
	 * stopped state as the pause button, without checking isPlaying.
	 */
	@Override
	public void onPause() {
		
		if( mc != null && mc.getParent() != null )
		{
			mc.Pause();
			modifyView.setVisibility(View.VISIBLE);
			
			// speed mode
			if( mc.MODSPEED == mc.mode )
			{
				
				if( speedBar.getVisibility() == View.INVISIBLE )
				{
					speedBar.setVisibility(View.VISIBLE);
							
					Animation anim = AnimationUtils.loadAnimation(EditActivity.this, R.anim.seek_appear);
					speedBar.startAnimation(anim);
					speedBar.setLayoutParams(speedBar.getLayoutParams());	
				}
										
			}
			// adjust mode
			else if(mc.MOD == mc.mode)
			{
				
				DirBar.setVisibility(View.VISIBLE);

				btn_Up.setLayoutParams(btn_Up.getLayoutParams());
				btn_Down.setLayoutParams(btn_Down.getLayoutParams());
				btn_Left.setLayoutParams(btn_Left.getLayoutParams());
				btn_Right.setLayoutParams(btn_Right.getLayoutParams());
				
				DirBar.setLayoutAnimation(DirBar.getLayoutAnimation());
			}
			
			// seek mode
			else if(mc.TIME == mc.mode)
			{
				if( seekBar.getVisibility() == View.INVISIBLE )
				{
					seekBar.setVisibility( View.VISIBLE );
							seekBar.setProgress(mc.getSeek());
					Animation anim = AnimationUtils.loadAnimation(EditActivity.this, R.anim.seek_appear);
					seekBar.startAnimation(anim);
					seekBar.setLayoutParams(seekBar.getLayoutParams());	
				}
			}
			
			btn_setting.setVisibility(View.VISIBLE);
			btn_pause.setVisibility(View.INVISIBLE);								
			btn_play.setVisibility(View.VISIBLE);
		}
		
		super.onPause();
	}


	@Override
	public void onDestroy() {

		if( mc != null )
			mc.Destroy();
		super.onDestroy();
	}

	
	/**
	 * Back is handled as described below; the volume keys change mc.Sound by one step up or down
	 * and return true so the system volume does not change; every other key uses the default
	 * handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		 switch(keyCode)
	     {
			// With the settings dialog open, the default handling closes it.
			// Unmodified work leaves directly. Modified work asks for confirmation first.
			case KeyEvent.KEYCODE_BACK:{
				if( settingDialog != null && settingDialog.isShowing() )
					return super.onKeyDown(keyCode, msg);
				else if( !isModify )
				{
					// With TYPE 0 or 1 the activity returns RESULT_CANCELED to its caller. With TYPE
					// 2 it reopens AddLevelActivity for this project instead.
					if( TYPE == 0 || TYPE == 1 )
					{
						Intent intent = new Intent();
						setResult(RESULT_CANCELED, intent);
						return super.onKeyDown(keyCode, msg);
					}
					else if( TYPE == 2 )
					{
						// Unmodified TYPE 2 reopens AddLevelActivity with type 1 and closes this
						// editor; for any TYPE other than 0, 1 or 2 Back does nothing and the key
						// is still consumed.
						Intent intent = new Intent(EditActivity.this, AddLevelActivity.class);
						intent.putExtra("type", 1);
						intent.putExtra("NewOrOpen", projectName);
						startActivity(intent);
						finish();
					}
				}
				else
				{
					
					int[] sid = {R.string.tips_0x00a1_0, R.string.tips_0x00a1_1, R.string.tips_0x00a1_2};
					new myDialog(EditActivity.this, R.style.dialog).creat(true)
					.setMessage((new int[]{R.string.edit_exit_title_0, R.string.edit_exit_title_1, R.string.edit_exit_title_2})[SPTools.languageV])
					.addButtonDialog(myDialog.but_Left, sid[SPTools.languageV], new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// After confirmation, TYPE 2 opens AddLevelActivity without a
									// type extra; every TYPE then finishes, with no result set.
									if( TYPE == 2 )
									{
										Intent intent = new Intent(EditActivity.this, AddLevelActivity.class);
										intent.putExtra("NewOrOpen", projectName);
										startActivity(intent);
									}
									
									finish();
								}
					})
					.addButtonDialog(myDialog.but_Right, (new int[]{R.string.tips_0x00a2_0, R.string.tips_0x00a2_1, R.string.tips_0x00a2_2})[SPTools.languageV], null)		
					.showMyAlertDialog();
				}
				
			}break;
			
	    	 case KeyEvent.KEYCODE_VOLUME_UP :{
	    		 if( mc != null )
	    			 mc.Sound.setDecibel(1);
	     	}break;
	    
	    	 case KeyEvent.KEYCODE_VOLUME_DOWN :{
	    		 if( mc != null )
	    			 mc.Sound.setDecibel(-1);
	     	}break;
	    	   
	     	default: return super.onKeyDown(keyCode, msg); 
	    }
        return true;
	};	
	
	 /** Returns whether the notes were written; a failed write leaves the level unsaved. */
	 public boolean saveFile(  Vector<Note>   noteV, File file ) {
		 
		// Without an SD card nothing is written and the method returns false.
		if( NoteEdit.HaveSDCard(EditActivity.this) )
		{
			// time.t is created only if it is missing. It holds the total time as "m:ss" followed
			// by two zero ints; a TotalTime of 125000 gives getFM 2 and 5, written as "2:05". A
			// failure here is only logged, and saving continues.
			File time = new File(NoteEdit.savePath+"/"+projectName+"/"+"time"+".t");
			if( !time.exists() )
			{
				try {					
					
					time.createNewFile();
					
					FileOutputStream fos = new FileOutputStream(time);
					DataOutputStream dos = new DataOutputStream(fos);
					
					int[] tempData = getFM(MyCanvas.TotalTime);
					if( tempData[1] < 10 )
						dos.writeUTF(tempData[0]+":0"+tempData[1]);
					else
						dos.writeUTF(tempData[0]+":"+tempData[1]);
					dos.writeInt(0);
					dos.writeInt(0);
		
					dos.flush();
					dos.close();
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			

			
			// Any old .sav file is deleted before writing, so the new file is built from scratch.
			if( file.exists() )
				file.delete();
			
				// sort the notes by media time before writing
				for ( int i = 0; i < noteV.size(); i++) {
					// Bubble sort in place on the caller's vector, which is mc.noteV, so the
					// canvas list ends up sorted too. Only strictly greater times are swapped, so
					// equal times keep their order; times 30,10,20 become 10,20,30.
					for (int j = 0; j < noteV.size() - i - 1; j++) {
							Note temp1 = noteV.elementAt(j);
							Note temp2 = noteV.elementAt(j+1);
							if( temp1.MediaTime > temp2.MediaTime )
							{
								noteV.setElementAt(temp2,j);
								noteV.setElementAt(temp1, j+1);
							}
					}
			}
				// Layout: note count, then six ints per note in the order trackID, MediaTime,
				// endMediaTime, other, type, effID, which loadFile reads back in the same order.
				// Two notes take 4 + 2*24 = 52 bytes.
				try {
								
							file.createNewFile();
							
							FileOutputStream fos = new FileOutputStream(file);
							DataOutputStream dos = new DataOutputStream(fos);
							
							dos.writeInt(noteV.size());
							for (int i = 0; i < noteV.size(); i++) {
								Note tempN = noteV.elementAt(i);
								dos.writeInt(tempN.trackID);
								dos.writeInt(tempN.MediaTime);
								dos.writeInt(tempN.endMediaTime);
								dos.writeInt(tempN.other);
								dos.writeInt(tempN.type);
								dos.writeInt(tempN.effID);
							}
							dos.flush();
							dos.close();
							fos.close();
							return true;
					
				} catch (IOException e) {
					// On an IOException the stack trace is logged and the method falls through to
					// return false.
					e.printStackTrace();
				}		
		}		
		return false;
	}

	 
	 /**
	  * Reads the project's .c file for the song, song name and music type, then the .sav file for
	  * readLv; returns the notes with screen positions set, or null when the .sav file is missing.
	  */
	 public Vector<Note> loadFile()
	 {
			 // The .c file holds a UTF song path, a UTF song name and an int music type, read in
			 // that order.
			 File file_dotC = new File(NoteEdit.savePath+"/"+projectName+"/"+projectName+".c");
			 
			 if( file_dotC.exists() )
			 {
				 try {
					
					FileInputStream fis = new FileInputStream(file_dotC);
					DataInputStream dis = new DataInputStream(fis);
					
					String songPath = dis.readUTF();
					File file = new File(songPath);
					
					if( file.exists() )
					{
						mc.setMusic( songPath );
					}
					else
					{
						// fall back to a song file stored next to the project file
						File file1 = new File(file_dotC.getParentFile(), songPath.substring(songPath.lastIndexOf("/")+1) );
						
						if( file1.exists() )
						{
							mc.setMusic( file1.toString() );
						}
						else
						{
							if( SPTools.languageV == 0 )
								Toast.makeText(EditActivity.this, R.string.file_0x00b0_0, 2000).show();
							else if( SPTools.languageV == 2 )
								Toast.makeText(EditActivity.this, R.string.file_0x00b0_2, 2000).show();
							else
								Toast.makeText(EditActivity.this, R.string.file_0x00b0_1, 2000).show();
						}
					}
					peopleName = dis.readUTF();
					musicType = dis.readInt();
					
					dis.close();
					fis.close();
			
					} catch (IOException e) {
						e.printStackTrace();
					}
		
			 }
			 
			 // -1 means no level was asked for, so the level being edited is loaded.
			 if(readLv==-1)
				 readLv = level;
			 
			 
			 File file_sav = new File(NoteEdit.savePath+"/"+projectName+"/"+projectName+readLv+".sav");
			 
			 Vector<Note> vector = null;
			 if( file_sav.exists() )
			 {
				 vector = new Vector<Note>();
				 
				 try {
					
						FileInputStream fis = new FileInputStream(file_sav);
						DataInputStream dis = new DataInputStream(fis);
						
						// Each Note is added to the vector before its fields are read; the count
						// read first decides how many are read.
						int num = dis.readInt();
					
						for (int i = 0; i < num; i++) {
							Note tempN = new Note();
							vector.addElement(tempN);
							tempN.trackID = dis.readInt();
							tempN.MediaTime = dis.readInt();
							tempN.endMediaTime = dis.readInt();
							tempN.other = dis.readInt();
							tempN.type = dis.readInt();
							tempN.effID = dis.readInt();
		
							// x puts the note on its track; y turns time into a distance above OY
							// scaled by TotalLength/TotalTime and centres the note by half its
							// height. With TotalLength 1000, TotalTime 100000 and MediaTime 25000,
							// y is OY - 250 - noteH/2. trackID and type must fit pointO and noteH.
							tempN.x = MyCanvas.pointO[tempN.trackID]+4;
							tempN.y = -(MyCanvas.TotalLength*tempN.MediaTime/MyCanvas.TotalTime) + MyCanvas.OY-MyCanvas.noteH[tempN.type]/2;
							tempN.endy = -(MyCanvas.TotalLength*tempN.endMediaTime/MyCanvas.TotalTime) + MyCanvas.OY-MyCanvas.noteH[tempN.type]/2;
						}
						
						dis.close();
						fis.close();
						
						return vector;
				 } catch (IOException e) {
					e.printStackTrace();
				}
			 }
			 
			return vector;
	 }

	/**
	 * Turns milliseconds into whole minutes and leftover seconds; 125000 becomes {2, 5}.
	 */
	private int[] getFM( long MediaTime )
	{
		long lTime = MediaTime/1000;

		int[] data = new int[2];
		data[0] = (int)lTime/60;
		data[1] = (int)lTime%60;
		
		return data;
	}
	
	
	
	 
	/**
	 * Handler created with the activity, so its messages run on the thread that built it. what 0
	 * restores the stopped UI, 1 and 100 place and show the note and TeXiao grids, 2 and 101 hide
	 * them, 3 syncs the seek bar, and 10 destroys the canvas. Messages 1 and 100 need
	 * mc.selectedNote to be set.
	 */
	Handler mHL = new Handler( )
	{
		@Override
		public void handleMessage(Message m)
		{
			if( m.what == 0 )
			{
				Button bnt = new Button(EditActivity.this);
				bnt.setFocusable(false);
				
				// Message 0 mirrors the pause button: it reopens the tool group and the panel of
				// the current mode and shows play and settings.
				modifyView.setVisibility(View.VISIBLE);
				// speed mode
				if( mc.MODSPEED == mc.mode )
				{
					
					if( speedBar.getVisibility() == View.INVISIBLE )
					{
						speedBar.setVisibility(View.VISIBLE);
								
						Animation anim = AnimationUtils.loadAnimation(EditActivity.this, R.anim.seek_appear);
						speedBar.startAnimation(anim);
						speedBar.setLayoutParams(speedBar.getLayoutParams());	
					}
											
				}
				// adjust mode
				else if(mc.MOD == mc.mode)
				{
					
					DirBar.setVisibility(View.VISIBLE);

					btn_Up.setLayoutParams(btn_Up.getLayoutParams());
					btn_Down.setLayoutParams(btn_Down.getLayoutParams());
					btn_Left.setLayoutParams(btn_Left.getLayoutParams());
					btn_Right.setLayoutParams(btn_Right.getLayoutParams());
					
					DirBar.setLayoutAnimation(DirBar.getLayoutAnimation());
				}
				
				// seek mode
				else if(mc.TIME == mc.mode)
				{
					if( seekBar.getVisibility() == View.INVISIBLE )
					{
						seekBar.setVisibility( View.VISIBLE );
								seekBar.setProgress(mc.getSeek());
						Animation anim = AnimationUtils.loadAnimation(EditActivity.this, R.anim.seek_appear);
						seekBar.startAnimation(anim);
						seekBar.setLayoutParams(seekBar.getLayoutParams());	
					}
				}
				
				btn_pause.setVisibility(View.INVISIBLE);								
				btn_play.setVisibility(View.VISIBLE);
				btn_setting.setVisibility(View.VISIBLE);
			}
			else if( m.what == 1 )
			{	

				// Horizontal place follows the track: 0 sits just right of the tool group, 1 is
				// centred, 2 sits left of the right edge minus the tool group's width. With SW 800
				// and a 300-pixel grid, track 1 gives 250. Other track values keep the previous
				// margin.
				RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) popupView.getLayoutParams();
				if(  mc.selectedNote.trackID == 0 )
					param.leftMargin = modifyView.getWidth();
				else if(  mc.selectedNote.trackID == 1 )
					param.leftMargin = (SPTools.SW-param.width)/2;
				else if( mc.selectedNote.trackID == 2 )
					param.leftMargin = SPTools.SW-param.width-modifyView.getWidth();
										
				// Uses endy instead of y when other is 1 and SelectedIndex is 2. If the note is
				// within the grid height plus 30 of the top, the grid goes below it, at least 30
				// down; otherwise it goes above it. For a 200-pixel grid, a note at 150 puts it
				// below, and a note at 500 puts it at 300.
				if(  mc.selectedNote.other == 1 && mc.selectedNote.SelectedIndex == 2 )
				{
					if( MyCanvas.StartY+mc.selectedNote.endy < popupView.getHeight() + 30 )
					{
						param.topMargin = (int) (MyCanvas.StartY+mc.selectedNote.endy + MyCanvas.noteH[mc.selectedNote.type]);
						
						if( param.topMargin < 30 )
							param.topMargin = 30;
					}
					else
						param.topMargin = (int) (MyCanvas.StartY+mc.selectedNote.endy-popupView.getHeight());
				}
				else
				{
					if( MyCanvas.StartY+mc.selectedNote.y < popupView.getHeight() + 30 )
					{
						param.topMargin = (int) (MyCanvas.StartY+mc.selectedNote.y + MyCanvas.noteH[mc.selectedNote.type]);
						
						if( param.topMargin < 30 )
							param.topMargin = 30;
					}
					else
						param.topMargin = (int) (MyCanvas.StartY+mc.selectedNote.y-popupView.getHeight());			
				}
				popupView.setLayoutParams( param );
				
				
				// Visibility is set only if the grid is not already shown, while its position is
				// updated every time.
				if( !popupView.isShown() )
				{
					popupView.setVisibility(View.VISIBLE);
				}
			}
			else if( m.what == 2 )
			{
				popupView.setVisibility(View.INVISIBLE);
			}
			else if( m.what == 3 )
			{
				seekBar.setProgress(mc.getSeek());
			}
			else if( m.what == 10 )
			{
				if( mc != null )
					mc.Destroy();
			}
			else if( m.what == 100 )
			{	

				// Same placement rules as message 1, applied to the TeXiao grid.
				RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) popupView1.getLayoutParams();
				if(  mc.selectedNote.trackID == 0 )
					param.leftMargin = modifyView.getWidth();
				else if(  mc.selectedNote.trackID == 1 )
					param.leftMargin = (SPTools.SW-param.width)/2;
				else if( mc.selectedNote.trackID == 2 )
					param.leftMargin = SPTools.SW-param.width-modifyView.getWidth();
										
				if(  mc.selectedNote.other == 1 && mc.selectedNote.SelectedIndex == 2 )
				{
					if( MyCanvas.StartY+mc.selectedNote.endy < popupView1.getHeight() + 30 )
					{
						param.topMargin = (int) (MyCanvas.StartY+mc.selectedNote.endy + MyCanvas.noteH[mc.selectedNote.type]);
						
						if( param.topMargin < 30 )
							param.topMargin = 30;
					}
					else
						param.topMargin = (int) (MyCanvas.StartY+mc.selectedNote.endy-popupView1.getHeight());
				}
				else
				{
					if( MyCanvas.StartY+mc.selectedNote.y < popupView1.getHeight() + 30 )
					{
						param.topMargin = (int) (MyCanvas.StartY+mc.selectedNote.y + MyCanvas.noteH[mc.selectedNote.type]);
						
						if( param.topMargin < 30 )
							param.topMargin = 30;
					}
					else
						param.topMargin = (int) (MyCanvas.StartY+mc.selectedNote.y-popupView1.getHeight());			
				}
				popupView1.setLayoutParams( param );
				
				
				if( !popupView1.isShown() )
				{
					popupView1.setVisibility(View.VISIBLE);
				}
			}
			else if( m.what == 101 )
			{
				popupView1.setVisibility(View.INVISIBLE);
			}
		}
	};
	
	 /**
	  * Arrow buttons and their bar, looked up in onCreate and reused by the pause, mode and mHL
	  * code to re-show them.
	  */
	 ImageButton btn_Up;
	 ImageButton btn_Down;
	 ImageButton btn_Left;
	 ImageButton btn_Right;
	 ViewGroup DirBar;
	
	/**
	 * Hold state from the arrow touch listener: the count is set to 10 on a press, and each flag
	 * stays true from its button's press until any release.
	 */
	int LongClickedCount;
	boolean btn_up_DownKey = false;
	boolean btn_Down_DownKey = false;

}
