/*
 * Lets the user pick an audio file to start a new project, or open, rename or delete a saved
 * project folder; which mode runs depends on the "NewOrOpen" string-resource ID passed in the
 * starting Intent. onCreate builds the layout and posts message 2 to the handler, which adds the
 * title and ListView and calls browseTo on NoteEdit.sdPath or NoteEdit.savePath. browseTo
 * validates the folder, and ListDir refills directoryEntries, sorts it and installs the click
 * listeners that navigate, start another activity, or open the rename and delete dialogs. The
 * fields currentDirectory, clickedFile, lv and type are shared by all of these paths, and
 * clickedFile must be set before message 0 or a delete runs.
 */
package com.brinelin;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dorverel.music_eng.R;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.ui.SPTools;
import com.ui.myDialog;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Browses audio files for a new project or saved projects to open, rename or delete.
 */
public class TwoActivity extends Activity {
	RelativeLayout  mainViewGroup;
	ListView lv;
	String songName;
	int type;
	File clickedFile=null;
	public int xuanze=100,shanchu=101;
	ImageView  chenceng;
	/**
	 * Dispatches by message code: 0 shows the rename and edit dialog for clickedFile, 1 rebuilds
	 * mainViewGroup and relists clickedFile's parent, and 2 builds the initial list for the
	 * current mode.
	 */
	Handler  handler=new Handler(){
		public void handleMessage(Message m){
			// Message 0 is posted from the first row of the long-press menu, so clickedFile is the
			// project folder that was long-pressed.
			if(m.what==0){
				try {
					
				LinearLayout  linear=(LinearLayout)View.inflate(TwoActivity.this, R.layout.songinfo, null);
				final myDialog mydialog = new myDialog(TwoActivity.this, R.style.dialog)
				.creat(false)
				.setView(linear)
				.showMyAlertDialog();
				
				linear.setMinimumWidth(240);
				linear.setAnimation(AnimationUtils.loadAnimation(TwoActivity.this, R.anim.alphain));
				 // The info file sits inside the project folder and is named after it, e.g. folder
				 // "song" holds "song.c". The layout read here is a UTF string, the name string,
				 // the type int and the offset int; the save path below also copies two trailing
				 // UTF strings.
				 File  tempF=new File(clickedFile, clickedFile.getName()+".c");
				 FileInputStream fis;
				fis = new FileInputStream(tempF);
				DataInputStream dis = new DataInputStream(fis);
				
				// This first string is not shown but is copied through unchanged when the file is
				// rewritten.
				dis.readUTF();
				final String peopleNameC=dis.readUTF();
			
 				
				final int  songTypeC=dis.readInt();
				final  int offset=dis.readInt();
				
				dis.close();
				fis.close();
				
				final  EditText  et0=(EditText)linear.findViewById(R.id.e_songname);
				final EditText et1=(EditText)linear.findViewById(R.id.e_peoplename);
				final Spinner  sp0=(Spinner)linear.findViewById(R.id.e_musictype);
				final Button   bt0=(Button)linear.findViewById(R.id.e_button);
				final EditText et2=(EditText)linear.findViewById(R.id.e_offset);
				
				 et2.setText(String.valueOf(offset));
			
				 et0.setText(clickedFile.getName());
				 et1.setText(peopleNameC);
				
				 // SPTools.languageV indexes this array, so it must be 0, 1 or 2 for the lookup to
				 // succeed.
				 int[] arr={R.array.musictype_0,R.array.musictype_1,R.array.musictype_2};
					
				 ArrayAdapter<CharSequence> adapter = ArrayAdapter
					.createFromResource(TwoActivity.this,
							arr[SPTools.languageV],
							R.layout.simple_spinner_item);
			adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
			sp0.setAdapter(adapter);
				 
			  // The stored type int is used directly as the spinner position, so it must lie
			  // within the chosen type array.
			  sp0.setSelection(songTypeC);
			  
			  // Language 0 and 1 get their own label; any other value falls back to the _2 string.
			  if(SPTools.languageV==0){
				  bt0.setText(R.string.edit_exit_save_0);
			  }
			  else if(SPTools.languageV==1){
				  bt0.setText(R.string.edit_exit_save_1);
			  }
			  else{
				  bt0.setText(R.string.edit_exit_save_2);
			  }
			  bt0.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					try{
					String	 newName=et0.getText().toString();
					String newPeop=et1.getText().toString();
					String newOff=et2.getText().toString();
					 int newSongID=sp0.getSelectedItemPosition();
					 // An empty name would rename the project's files to their bare suffixes; nothing is saved.
					 if(newName.length()==0) return;
					 // Renames only when the name changed. Files inside the folder are renamed
					 // first, while clickedFile still points at the old folder path; renaming the
					 // folder first would leave these paths pointing nowhere. E.g. "song" to
					 // "tune": song/song0.sav becomes song/tune0.sav, likewise 1.sav and 2.sav,
					 // then song/song.c becomes song/tune.c, and finally the folder becomes tune.
					 if(!newName.equals(clickedFile.getName())){
						 File  file=new File(clickedFile,clickedFile.getName()+"0.sav");
						 if(file.isFile()&&file.exists()){
							 
							
							 File  newFile=new File(clickedFile,newName+"0.sav");
							 
							 file.renameTo(newFile);
						 }
						 
						 
						   file=new File(clickedFile,clickedFile.getName()+"1.sav");
						 if(file.isFile()&&file.exists()){
							 
							
							 File  newFile=new File(clickedFile,newName+"1.sav");
							 
							 file.renameTo(newFile);
						 }
						 
						
                         file=new File(clickedFile,clickedFile.getName()+"2.sav");
						 if(file.isFile()&&file.exists()){
							
							 
							 File  newFile=new File(clickedFile,newName+"2.sav");
							 
							 file.renameTo(newFile);
						 }
						 
						 
						    // Unlike the .sav slots, the .c file is renamed without an existence
						    // check.
						    file=new File(clickedFile,clickedFile.getName()+".c");
						
							 File  newFile=new File(clickedFile,newName+".c");
							 file.renameTo(newFile);
						
						 
						 clickedFile.renameTo(new File(clickedFile.getParentFile(),newName));
						
						 // Repoints clickedFile at the renamed folder so the info rewrite and the
						 // refresh below use the new path.
						 clickedFile=new File(clickedFile.getParentFile(),newName);
					 }
				
					 
					 if(newPeop.equals(peopleNameC)&&songTypeC==newSongID&&newOff.equals(offset)){
					 }
					 else{
						 // Rewrites the info file through a sibling "<name>-.c" file: each field
						 // is read from the old file and either copied or replaced. The reads and
						 // writes must follow the stored layout exactly: UTF, name UTF, type int,
						 // offset int, UTF, UTF.
						 File newFile=new File(clickedFile,newName+"-.c");
					
						 File  file=new File(clickedFile,newName+".c");
						 FileInputStream   fis = new FileInputStream(file);
						 DataInputStream dis = new DataInputStream(fis);
						 
						
						 FileOutputStream fos  = new FileOutputStream(newFile);
					     DataOutputStream dos = new DataOutputStream(fos);
					     
					     
					     dos.writeUTF(dis.readUTF());
					    dis.readUTF();
					    dos.writeUTF(newPeop);
					    
					    dis.readInt();
					    dos.writeInt(newSongID);
					    
					    dis.readInt();
					    // An empty offset field is saved as 180. Non-numeric text makes parseInt
					    // throw NumberFormatException; the catch below logs it and the dialog
					    // stays open.
					    if(TextUtils.isEmpty(newOff)){
					    	newOff="180";
					    }
					    
					    dos.writeInt(Integer.parseInt(newOff));
					    
					    dos.writeUTF(dis.readUTF());
					    dos.writeUTF(dis.readUTF());
					    
					    
					    
					    dis.close();
						fis.close();
						dos.flush();
						dos.close();
						fos.close();
						
						 // The original is removed first so the temporary file can take its name.
						 file.delete();
						 
						 newFile.renameTo(file);
						 
						 
					 }
					 
					 mydialog.dismiss();
					
					 // Relists the folder that holds the project, so the new name appears in the
					 // list.
					 browseTo(clickedFile.getParentFile());
					 
					
				  }
					catch (Exception e) {
						Log.v("M", "e 1");
					}
				
				}
			});
				
				
				
				} catch (FileNotFoundException e) {
					Log.v("M", "e 2");
					
				} catch (IOException e) {
					Log.v("M", "e 3");
				
				}
				
				
				
			
			}
			else if(m.what==1){
				// chenceng is added before lv, so it sits beneath the list.
				mainViewGroup.removeAllViews();
				mainViewGroup.addView(chenceng);
				mainViewGroup.addView(lv);
				
				lv.startAnimation(AnimationUtils.loadAnimation(TwoActivity.this, R.anim.alphain));
				
				browseTo(clickedFile.getParentFile());
		}
			
		
			else if(m.what==2){
				
				TextView tv_title=new TextView(TwoActivity.this);
				// type is a string resource ID, so setText(int) shows that string as the title.
				tv_title.setText(type);
			
				mainViewGroup.addView(tv_title);
			    tv_title.startAnimation(AnimationUtils.loadAnimation(TwoActivity.this, R.anim.neworopen));
				
				
				
				
				
				lv= new ListView(TwoActivity.this);
				lv.setSelector(R.drawable.edit_listview_selector);
				
				
				// Each mode is recognised by any of its three per-language string IDs.
				if(type==R.string.sd_new_0||type==R.string.sd_new_1||type==R.string.sd_new_2){
					  RelativeLayout.LayoutParams   lp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					  // The 40-pixel top margin keeps the list below the title view, which has no
					  // layout rules of its own.
					  lp.topMargin=40;
					   mainViewGroup.addView(lv,lp);
					 
					   browseTo(NoteEdit.sdPath);
				}
				else if(type==R.string.sd_open_0||type==R.string.sd_open_1||type==R.string.sd_open_2){
					  RelativeLayout.LayoutParams   lp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					  lp.topMargin=40;
					   mainViewGroup.addView(lv,lp);
					 ImageButton  imageButton=new ImageButton(TwoActivity.this);
					 
					 imageButton.setBackgroundResource(R.color.none);
					 imageButton.setImageResource(R.drawable.ic_menu_help);
					 
					 // addView gives the button RelativeLayout params, so the rules are added to
					 // those params afterwards to pin it to the bottom-right corner.
					 mainViewGroup.addView(imageButton);
					 
					 RelativeLayout.LayoutParams rlp=(RelativeLayout.LayoutParams)imageButton.getLayoutParams();
					 rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					 rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					 imageButton.setOnClickListener(new View.OnClickListener() {
						
						public void onClick(View v) {
							
							// The help text is chosen by language: 0 and 2 get their own string,
							// and any other value gets the _1 string.
							if(SPTools.languageV==0){
								new myDialog(TwoActivity.this, R.style.dialog)
								.creat(true)
								.setMessage(R.string.tips_0x00a7_0)
								.showMyAlertDialog();
							}
							else if(SPTools.languageV==2){
								new myDialog(TwoActivity.this, R.style.dialog)
								.creat(true)
								.setMessage(R.string.tips_0x00a7_2)
								.showMyAlertDialog();
							}
							else{
								new myDialog(TwoActivity.this, R.style.dialog)
								.creat(true)
								.setMessage(R.string.tips_0x00a7_1)
								.showMyAlertDialog();	
						
						}
							
						}
					});
					  browseTo(NoteEdit.savePath);
				}
    
		}}
		
		
       
	};
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , 
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		 // The caller is expected to pass one of the six sd_new or sd_open string IDs; both the
		 // handler and ListDir branch on this value.
		 type=getIntent().getIntExtra("NewOrOpen", 0);
		 
		 RelativeLayout t=(RelativeLayout) View.inflate(TwoActivity.this, R.layout.main0, null);
		 t.setBackgroundResource(R.drawable.ui_background);
		 setContentView(t);
		 mainViewGroup= (RelativeLayout) t.findViewById(R.id.relativeLayout1);
		RelativeLayout OtherViewGroup = (RelativeLayout) t.findViewById(R.id.relativeLayout2);		
		
				admobView1 = new AdView(this, AdSize.BANNER,  "YOUR_ADMOB_PUBLISHER_ID");
				admobView1.loadAd(new AdRequest());
				
				OtherViewGroup.addView(admobView1);
				
				RelativeLayout.LayoutParams rlp=(RelativeLayout.LayoutParams) mainViewGroup.getLayoutParams();
	              rlp.height=SPTools.SH-50;
	              mainViewGroup.setLayoutParams(rlp);
		
		// chenceng fills the parent with the _hei colour background and is added first, so later
		// views are drawn over it.
		chenceng=new ImageView(this);
		RelativeLayout.LayoutParams   lp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		chenceng.setLayoutParams(lp);
		chenceng.setBackgroundResource(R.color._hei);  
		mainViewGroup.addView(chenceng);
		// The list is built later, when the main thread's message loop delivers message 2.
		handler.sendEmptyMessage(2);
	}
	public  AdView admobView1 ;
	/**
	 * Starts at the filesystem root but is replaced by the first successful browseTo before any
	 * listing.
	 */
	private File currentDirectory = new File("/");
	/**
	 * ListDir clears and refills this one list instance; the adapter receives it once, and
	 * afterwards is only notified of changes.
	 */
	private List<IconifiedText> directoryEntries = new ArrayList<IconifiedText>();

	
	/**
	 * Acts only on directories; files are ignored silently. listFiles returns null when the
	 * directory cannot be read, and then a toast in the current language is shown and
	 * currentDirectory is left unchanged.
	 */
	private void browseTo(final File file){
		if (file.isDirectory()){
			
			File[] fileList=file.listFiles();
			if(fileList!=null){
                currentDirectory = file;
				ListDir(fileList);
			}
			else{
				if(SPTools.languageV==0){
					Toast.makeText(TwoActivity.this, R.string.this_0x00aa_0, Toast.LENGTH_SHORT).show();
				}
				else if(SPTools.languageV==2){
					Toast.makeText(TwoActivity.this, R.string.this_0x00aa_2, Toast.LENGTH_SHORT).show();
				}
				else{
				Toast.makeText(TwoActivity.this, R.string.this_0x00aa_1, Toast.LENGTH_SHORT).show();}
			}                      
		}
		  
	}     
     
	

	
	
	/**
	 * Each entry's text is the path relative to currentDirectory, cut after the folder path and
	 * its separator. E.g. "/sdcard/music/a.mp3" under "/sdcard/music" gives "a.mp3". The click
	 * handlers rebuild the File from currentDirectory plus this text.
	 */
	private void ListDir(File[] files) {
		directoryEntries.clear();

		if(type==R.string.sd_new_0||type==R.string.sd_new_1||type==R.string.sd_new_2){
			// Are we at the root folder?
			if (!currentDirectory.equals(NoteEdit.sdPath)){
				if(SPTools.languageV==0){
				directoryEntries.add(new IconifiedText(getString(R.string.up_one_level_0),getResources().getDrawable(R.drawable.edit_uponelevel),null,0));
				}
				else if(SPTools.languageV==1){
					directoryEntries.add(new IconifiedText(getString(R.string.up_one_level_1),getResources().getDrawable(R.drawable.edit_uponelevel),null,0));
				}
				else{
				directoryEntries.add(new IconifiedText(getString(R.string.up_one_level_2),getResources().getDrawable(R.drawable.edit_uponelevel),null,0));
			}}

			
			
			for (int i = 0; i < files.length; i++)
			{
				File file = files[i];
				if (file.isDirectory() ){
					
					
					directoryEntries.add(new IconifiedText(file.getAbsolutePath().
							 substring(currentDirectory.getAbsolutePath().length() + 1),
							getResources().getDrawable(R.drawable.edit_folder),null,1));
					
				}
				else if (checkEndsWithInStringArray(file.getName(),  getResources()
						.getStringArray(R.array.fileEndingAudio))) {

					directoryEntries.add(new IconifiedText(file.getAbsolutePath().
							 substring(currentDirectory.getAbsolutePath().length() + 1),
							getResources().getDrawable(R.drawable.edit_audio),formatSize(file.length()),2));
				}
				
			}
		}
		else if(type==R.string.sd_open_0||type==R.string.sd_open_1||type==R.string.sd_open_2){
			// Are we at the root folder?
        	
			if (!currentDirectory.equals(NoteEdit.savePath)){
				if(SPTools.languageV==0){
				directoryEntries.add(new IconifiedText(getString(R.string.up_one_level_0),getResources().getDrawable(R.drawable.edit_uponelevel),null,0));
				}
				else if(SPTools.languageV==1){
					directoryEntries.add(new IconifiedText(getString(R.string.up_one_level_1),getResources().getDrawable(R.drawable.edit_uponelevel),null,0));
				}
				else{
				directoryEntries.add(new IconifiedText(getString(R.string.up_one_level_2),getResources().getDrawable(R.drawable.edit_uponelevel),null,0));
			}}

           
			
			for (int i = 0; i < files.length; i++)
			{
				File file = files[i];
				// Open mode lists only folders, each one a project, and skips the DOWNTHEME and
				// DOWNMUSIC folders.
				if (file.isDirectory() && !file.getName().equals("DOWNTHEME") && !file.getName().equals("DOWNMUSIC")){
						directoryEntries.add(new IconifiedText(file.getAbsolutePath().
								 substring(currentDirectory.getAbsolutePath().length() + 1),
							getResources().getDrawable(R.drawable.edit_project),null,1));
						
				}
			}
			
			
		}
	
			// Collections.sort is stable, so the second sort decides the final order and entries
			// it treats as equal keep the order given by the first sort.
			IconifiedText.compareType = 0;
			Collections.sort(directoryEntries);
			IconifiedText.compareType = 1;
			Collections.sort(directoryEntries);

		IconifiedTextListAdapter itla;
		// The adapter is created only on the first listing; later calls reuse it and only notify
		// it, because directoryEntries is the same list.
		if (lv.getAdapter() == null) {
			itla = new IconifiedTextListAdapter(this);
			lv.setCacheColorHint(0);
			itla.setListItems(directoryEntries);
		    lv.setAdapter(itla);
		} else {
			itla = (IconifiedTextListAdapter) lv.getAdapter();
		}
		
		itla.notifyDataSetChanged();
		
		
		// Long press on a project offers rename or delete
		
		if(type==R.string.sd_open_0||type==R.string.sd_open_1||type==R.string.sd_open_2){
			// The listener is reinstalled on every listing, replacing the previous one.
			lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				
				public boolean onItemLongClick(AdapterView<?> parent, View view,
						int position1, long id) {
						final String selectedFileString = directoryEntries.get(position1).getText();
					
					      // Stores the pressed project so that message 0 and the delete button can
					      // read it later.
					      clickedFile = new File(currentDirectory, selectedFileString);
					    
					    	final  myDialog  dialog=new myDialog(TwoActivity.this, R.style.dialog).creat(true);
					    	
					    	ListView  tempLV=new  ListView(TwoActivity.this);
					    	final List<String>  data=new ArrayList<String>();
					    	
					    	
					    	if(SPTools.languageV==0){
					    		data.add(getResources().getString(R.string.reb_genggai_0)); 
					    		data.add(getResources().getString(R.string.delete_0));        
					    	}
					    	else if(SPTools.languageV==2){
					    		data.add(getResources().getString(R.string.reb_genggai_2)); 
					    		data.add(getResources().getString(R.string.delete_2));  
					    	}
					    	else{
					    		data.add(getResources().getString(R.string.reb_genggai_1)); 
					    		data.add(getResources().getString(R.string.delete_1));  
					    	}
					    	
					    	
					    	

					    	tempLV.setSelector(R.drawable.edit_listview_selector);
					    	tempLV.setCacheColorHint(getResources().getColor(R.color.none));
					    
					    	
					    	tempLV.setAdapter(new   ArrayAdapter<String>(TwoActivity.this, android.R.layout.simple_list_item_1, data));
                           
					    	tempLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								
									
									// Row 0 posts message 0 to open the rename dialog; row 1 asks
									// for confirmation before deleting.
									if(position==0){
										handler.sendEmptyMessage(0);
									}
									else if(position==1){
										 // Rows hold the message, the right-button label and the
										 // left-button label; columns are indexed by languageV.
										 int[][] sid={{R.string.edit_delete_file_0,R.string.edit_delete_file_1,R.string.edit_delete_file_2},
												    	{R.string.tips_0x00a6_0,R.string.tips_0x00a6_1,R.string.tips_0x00a6_2},
												    	{R.string.tips_0x00a5_0,R.string.tips_0x00a5_1,R.string.tips_0x00a5_2}};
										 new myDialog(TwoActivity.this, R.style.dialog).creat(true)
										 .setTitleText(clickedFile.getName())
										 .setMessage(sid[0][SPTools.languageV])
										 .addButtonDialog(myDialog.but_Right, sid[1][SPTools.languageV], null)
										 .addButtonDialog(myDialog.but_Left, sid[2][SPTools.languageV], new   DialogInterface.OnClickListener() {
											
											public void onClick(DialogInterface dialog, int which) {
											     // Rebuilt from the captured name because any list
											     // tap reassigns clickedFile while the confirmation
											     // is open.
											     clickedFile = new File(currentDirectory, selectedFileString);
											     SPTools.deleterDir(clickedFile);
											     
												browseTo(clickedFile.getParentFile());  
											}
										}).showMyAlertDialog();
									
									}
									
									// The menu closes for either choice; the follow-up dialog is
									// shown separately.
									dialog.dismiss();
									
								}
							});
					    	
					    	ViewGroup.LayoutParams  vl=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					    	dialog.setView(tempLV, vl);
					    	dialog.setTitle(clickedFile.getName());
					    	dialog.showMyAlertDialog();
					
					return true;
				}
			});
		
		}
		
		
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String selectedFileString = directoryEntries.get(position).getText();
				// The up entry is recognised by comparing its text with the up label for the
				// current language.
				if (selectedFileString.equals(getString (new int[]{R.string.up_one_level_0,R.string.up_one_level_1,R.string.up_one_level_2}[SPTools.languageV]))) {
					upOneLevel();
				} else {
					    clickedFile = new File(currentDirectory, selectedFileString);
					  
					
					// The else below belongs to the inner if, so an entry that no longer exists is
					// ignored.
					if (clickedFile.exists())
					if (clickedFile.isDirectory()) 
					{
						if(type==R.string.sd_new_0||type==R.string.sd_new_1||type==R.string.sd_new_2){
						browseTo(clickedFile);
						}
						else if(type==R.string.sd_open_0||type==R.string.sd_open_1||type==R.string.sd_open_2){
						
							// In open mode a tapped project folder starts AddLevelActivity with
							// type 0 and the folder's relative name, not its full path.
							Intent  i=new Intent(TwoActivity.this, AddLevelActivity.class);
							i.putExtra("type", 0);
							i.putExtra("NewOrOpen", selectedFileString);
							startActivity(i);
							
						}
					}
					
					else
					{
						// Reached for the audio files listed in new mode. REORDER_TO_FRONT brings
						// an existing CreateProjectActivity forward instead of stacking another
						// one.
						Intent  i=new Intent(TwoActivity.this, CreateProjectActivity.class);
						i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						i.putExtra("SongPath", clickedFile.getAbsolutePath());
						i.putExtra("SongName", selectedFileString);
						startActivity(i);
						
						
					}

			}}
		});
	}

	

	/**
	 * getParent is null only at the filesystem root, where nothing happens.
	 */
	private void upOneLevel() {
		if (currentDirectory.getParent() != null) {
			browseTo(currentDirectory.getParentFile());
		}}
	
	
	/**
	 * Uses 1024-based units with two decimals, e.g. 500 gives "500 B", 1536 gives "1.50 KB" and
	 * 5242880 gives "5.00 MB". String.format follows the default locale, so the decimal separator
	 * may be a comma.
	 */
	private String formatSize(long size) {
		long SIZE_KB = 1024L;
		long SIZE_MB = SIZE_KB * 1024L;
		long SIZE_GB = SIZE_MB * 1024L;

		if (size < SIZE_KB)
			return String.format("%d B", (int) size);
		if (size < SIZE_MB)
			return String.format("%.2f KB", (float) size / SIZE_KB);
		if (size < SIZE_GB)
			return String.format("%.2f MB", (float) size / SIZE_MB);
		return String.format("%.2f GB", (float) size / SIZE_GB);
	}

	/**
	 * The match is case-sensitive, so "A.MP3" does not match ".mp3"; an empty endings array
	 * returns false.
	 */
	private boolean checkEndsWithInStringArray(String checkItsEnd,
			String[] fileEndings) {
		for (int i = 0; i < fileEndings.length; i++) {
			if (checkItsEnd.endsWith(fileEndings[i]))
				return true;
		}
		return false;
	}
	

	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onDestroy() {
		System.gc();
		// The banner is destroyed before the activity finishes its own teardown.
		admobView1.destroy();
		super.onDestroy();
	}

}
