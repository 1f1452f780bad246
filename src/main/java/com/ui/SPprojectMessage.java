/*
 * Holds one song project's data as plain public fields. The constructor sets only the source type,
 * From; everything else starts at its default. musicListActivity copies these fields into the JSON
 * passed to the game screen.
 */
package com.ui;

import android.graphics.Bitmap;

public class SPprojectMessage {
	public int From = 0;  
	public int HighScore = 0; 
	public int songID = 0; 
	public int NeedDownCoins = 0; 
	public boolean IsJson = false; 
	public boolean IsIcon = false;
	public boolean IsLoadMap = false;
	public Bitmap icon = null;
	
	/** 索引*/
	public int index;
	
	public String iconPath = "";
	public String peopleName = "";
	public String projectName;
	public String songName = "";
	/** 歌曲 路径 */
	public String songPath;   
	public String themePath = "";
	public int vOffset;
	public int musicType = 0;
	public String totalTime = "";
	public String ParentPath = "";
	
	/**
	 * One flag per entry, all true by default.
	 */
	public boolean IsHaveDIF[] = {true,true,true};
	
	public SPprojectMessage(int TYPE){
		songID = 0;
		this.NeedDownCoins = 0;
		this.IsJson = false;
		this.IsIcon = false;
		From = TYPE;
	}
	/**
	 * Returns what follows the last '/', e.g. "a/b/song.mp3" gives "song.mp3". With no '/', the
	 * whole path comes back. songPath must be set before calling.
	 */
	public String getSongName(){
		return songPath.substring(songPath.lastIndexOf("/")+1);
	}

	/**
	 * Joins SPTools.LoaclPath, the project name, a slash and the file name from getSongName.
	 */
	public String getLocSongPath() {
		return SPTools.LoaclPath+
				projectName+"/"+
				getSongName();
	}
	public int DianJiCounter = 0;
}
