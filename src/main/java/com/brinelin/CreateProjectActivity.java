/*
 * Collects details for a chosen song, writes them into a new project folder, then offers a level
 * dialog that opens EditActivity. The song path and file name arrive as extras, and the name
 * without its extension prefills the project name. The create button checks for a non-empty name
 * and an SD card and asks before replacing an existing folder. createProject then empties the
 * folder, writes a ".c" info file and shows the level choice. Form fields are taken by child
 * position from the inflated layout, so that layout's child order is a precondition.
 */
package com.brinelin;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorverel.music_eng.R;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.ui.SPTools;
import com.ui.myDialog;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CreateProjectActivity extends Activity {

	String projectName;
	String songName;
	String songPath;

	EditText et_projectName;
	EditText et_peopleName;
	Spinner s_musicType;
	EditText et_offset;

	String themePath;
	String iconPath;

	public AdView admobView1;

	@Override
	public void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		Intent intent = getIntent();
		songPath = intent.getStringExtra("SongPath");
		songName = intent.getStringExtra("SongName");
		// SongName must contain a dot, since lastIndexOf returns -1 otherwise; "track.mp3" becomes
		// "track".
		songName = songName.substring(0, songName.lastIndexOf("."));

		ViewGroup main = (ViewGroup) View.inflate(this, R.layout.songinfo, null);
		main.setBackgroundResource(R.drawable.ui_background);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		main.setLayoutParams(llp);

		RelativeLayout main2 = new RelativeLayout(this);
		main2.addView(main, llp);

		// --------AD管理-------
		admobView1 = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
		/*
		 * Publisher ID
		 */
		admobView1.loadAd(new AdRequest());
		RelativeLayout.LayoutParams adlp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		adlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		main2.addView(admobView1, adlp);

		setContentView(main2);

		// The songinfo layout must keep EditTexts at children 1, 3 and 7, a Spinner at 5 and a
		// Button at 8, or these casts fail.
		et_projectName = (EditText) main.getChildAt(1);
		et_projectName.setText(songName);

		et_peopleName = (EditText) main.getChildAt(3);
		s_musicType = (Spinner) main.getChildAt(5);
		et_offset = (EditText) main.getChildAt(7);

		ArrayAdapter<CharSequence> adapter = ArrayAdapter
				.createFromResource(
						this,
						new int[] { R.array.musictype_0, R.array.musictype_1,
								R.array.musictype_2 }[SPTools.languageV],
						R.layout.simple_spinner_item);

		adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
		// The spinner's selected position, not its text, is what createProject stores.
		s_musicType.setAdapter(adapter);

		Button btn_Create = (Button) main.getChildAt(8);
		if (SPTools.languageV == 0) {
			btn_Create.setText(R.string.btnText_create_0);
		} else if (SPTools.languageV == 1) {
			btn_Create.setText(R.string.btnText_create_1);
		} else if (SPTools.languageV == 2) {
			btn_Create.setText(R.string.btnText_create_2);
		}

		btn_Create.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 创建的按钮
				projectName = et_projectName.getText().toString();
				// An empty name would name the save folder itself, which createProject empties.
				if (projectName.length() > 0 && NoteEdit.HaveSDCard(CreateProjectActivity.this)) {
					final File file = new File(NoteEdit.savePath + "/"
							+ projectName);
					// An existing folder needs confirmation; only the left button goes on to
					// createProject.
					if (file.exists()) {
						myDialog myTemp = new myDialog(
								CreateProjectActivity.this, R.style.dialog)
								.creat(true);
						myTemp.setMessage(
								new int[] { R.string.save_pro_replace_0,
										R.string.save_pro_replace_1,
										R.string.save_pro_replace_2 }[SPTools.languageV])
								.addButtonDialog(
										myDialog.but_Left,
										getResources()
												.getString(
														new int[] {
																R.string.tips_0x00a4_0,
																R.string.tips_0x00a4_1,
																R.string.tips_0x00a4_2 }[SPTools.languageV]),
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												createProject(file);
											}
										})
								.addButtonDialog(
										myDialog.but_Right,
										getResources()
												.getString(
														new int[] {
																R.string.tips_0x00a2_0,
																R.string.tips_0x00a2_1,
																R.string.tips_0x00a2_2 }[SPTools.languageV]),
										null).showMyAlertDialog();
					} else {
						createProject(file);
					}
				}
			}
		});
	}

	/**
	 * Returns false when there is no SD card or writing the info file fails, and true otherwise;
	 * the level dialog is shown only on success.
	 */
	public boolean createProject(File fileP) {
		boolean success = true;
		if (NoteEdit.HaveSDCard(this)) {
			if (!fileP.exists()) {
				fileP.mkdir();
			}

			// The folder is emptied even when it already existed, so replacing a project discards
			// its saved levels.
			SPTools.deleterDirAll(fileP);// 删除内部所有文件.

			File file;
			// 创建文件
			file = new File(NoteEdit.savePath + "/" + projectName + "/"
					+ projectName + ".c");
			try {
				file.createNewFile();
				FileOutputStream fs = new FileOutputStream(file);
				DataOutputStream das = new DataOutputStream(fs);

				// Field order is song path, people name, music type index, offset, icon path,
				// theme path; a reader must use the same order and the matching readUTF/readInt
				// calls.
				das.writeUTF(songPath);// 存储路径
				das.writeUTF(et_peopleName.getText().toString());
				das.writeInt(s_musicType.getSelectedItemPosition());

				String temp = et_offset.getText().toString();
				// An empty offset, or one that is not an integer (a lone "-"), is stored as 180.
				if(!temp.matches("[-+]?\\d{1,9}")){
					temp="180";
				}
				das.writeInt(Integer.parseInt(temp));

				// writeUTF does not accept null, so unset paths are stored as empty strings.
				if (iconPath == null) {
					iconPath = "";
				}
				if (themePath == null) {
					themePath = "";
				}

				das.writeUTF(iconPath);
				das.writeUTF(themePath);
				das.flush();
				das.close();
				fs.close();
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}

			final myDialog myLvl = new myDialog(this, R.style.dialog).creat(true);
			final ListView tempLV = new ListView(this);
			
			final List<String> data = new ArrayList<String>();
			
			// A new project has no levels yet, so all three level names are offered.
			final String[] temp2 = getResources().getStringArray(new int[]{R.array.levels_0,R.array.levels_1,R.array.levels_2}[SPTools.languageV]);
			data.add(temp2[0]);
			data.add(temp2[1]);
			data.add(temp2[2]);
			
			final ArrayAdapter<String> adapter = new ArrayAdapter<String>(
					this, android.R.layout.simple_list_item_1, data);
			tempLV.setAdapter(adapter);
			tempLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					CharSequence str = ((TextView) view).getText();
					myLvl.dismiss();
					Intent intent = new Intent(CreateProjectActivity.this,
							EditActivity.class);

					intent.putExtra("type", 2);
					intent.putExtra("ProjectName", projectName);
					// The tapped text is matched back to its index, which is sent as "Level" with
					// type 2.
					for (int i = 0; i < data.size(); i++) {
						if (str.equals(data.get(i))) {
							intent.putExtra("Level", i);
							break;
						}
					}
					startActivity(intent);
				}
			});

			if(SPTools.languageV ==0){
				myLvl.setTitleText(R.string.btnText_add_0);
			}else if(SPTools.languageV ==1){
				myLvl.setTitleText(R.string.btnText_add_1);
			}else if(SPTools.languageV ==2){
				myLvl.setTitleText(R.string.btnText_add_2);
			}
			
			myLvl.setView(tempLV);
			myLvl.showMyAlertDialog();

		} else {
			success = false;
		}
		return success;
	}

	@Override
	public void onDestroy() {
		// The ad view is destroyed before the activity finishes its own teardown.
		admobView1.destroy();
		super.onDestroy();
	}
}
