/*
 * Runs one session of a three-track tap-rhythm game on an OpenGL surface: it loads UI sprites and
 * animations from asset description files, loads the song, moves notes in and out of play, judges
 * them, keeps score, and draws each frame. The game loop's step() first does the deferred loading
 * (InitTheme, InitMoRen, Init) while paused, then runs a three-second countdown started by Play().
 * After that it advances a music clock based on wall time. Each frame, noteLoop() brings due notes
 * into aliveNoteV, and each live Note's Step() result drives scoring, combo, accuracy and the
 * 1x–16x multiplier handled by setStage().
 */
package com.game.rpg90;

import android.util.Log;

import com.peldanex.Effect;
import com.peldanex.Hash;
import com.peldanex.ReadEffectTxt;
import com.dorverel.music_eng.R;
import com.dorverel.music_eng.SoundClass;
import com.dorverel.music_eng.Zhen;
import com.game.angle.AngleSprite;
import com.game.angle.AngleSpriteLayout;
import com.game.angle.AngleUI;
import com.game.angle.AngleVector;
import com.ui.SPTools;
import com.ui.SPprojectMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

public class MyCanvas extends AngleUI {
	MusicTap MTactivity;
	/**
	 * Effect id of the note hit on each of the three tracks during the current frame; step() sets
	 * it on hits and zeroes every entry at the end of the frame.
	 */
	public int[] QiuID=new int[3];
	public int TiaoJianID=0;
	/**得分倍数*/
	static int XiShuOfScore=1;
	public static int trackColorType=0;
	public static int trackZType=0;
	
	/**
	 * Values for trackColorType (single colour or per-track colours), which choose the note frames
	 * in noteLoop() and setStage().
	 */
	public static final int track_danSe=1;
	public static final int track_duoSe=2;
	public static final int track_chuizhi=1;
	public static final int track_qingxie=2;
	public static AngleVector[] pointO;
	public static AngleVector[] pointS;
	
	AngleSprite sprite_ui;//界面背景框
	AngleSprite sprite_progressBall;//球
	AngleSprite obj_acc;//敲击特效
	AngleSprite obj_beilevel;//显示现在是多少关决赛
	AngleSprite jd_suiping_10;//多少半血给出警示
	AngleSprite sprite_Count_Down;//倒计时
	
	public static final int jd_1x=1;
	public static final int jd_2x=2;
	public static final int jd_4x=4;
	public static final int jd_8x=8;
	public static final int jd_16x=16;
	
	public int[] AdditionalData;//附加数据
	/**
	 * Per-track key arrays. Hits reset a track's isClicked entry to -1, and any entry still not -1
	 * after judging costs combo and score.
	 */
	public static int[] Qjiasu=null;
	public static int[][] Qid=null;
	public static int[] Qtime=null;
	static int[] isPressed={-1,-1,-1};
	static int[] isClicked={-1,-1,-1};
	/**
	 * One-frame key feedback per track for notes with effID 11; step() fills it from hit results
	 * and hold ticks, and resets all entries to -1 after themeLayout.run().
	 */
	public static int[] e_keyDown={-1,-1,-1};
	/**显示能量槽能量  1普通  2打16得  4打4得  8打2得 16打1得*/
	public static int jieduan=jd_1x;
	
	/**
	 * When 1 or 2, noteLoop() adds notes without recolouring them, and setStage() leaves live note
	 * frames alone.
	 */
	public static int QQiuid=0;
	/**按键增速的一系列数据指针*/
	static int curIndexOfSpeed;
	/**本帧经过的秒数*/
	public static float step;
	public static AngleVector PointXY;
	static Number Score;
	static Number precision;
	static Number LianJiShu;
	
	/**
	 * Milliseconds left before the clock is resynchronised once with the media player; gameGo()
	 * sets it to 500.
	 */
	int checkTime;
	/**播放音乐要用到的变量*/
	SoundClass Sound;
	/**主游戏控制所用变量*/
	boolean IsLoadTexture;
	/**振动*/
	Zhen zhenDong;
	boolean isCountDown;//是否开始倒计时
	/**
	 * Wall-clock time when Play() started the countdown; step() divides the time elapsed since
	 * then into whole seconds.
	 */
	long RecCountDownTime;
	long curTime;
	/**
	 * Wall-clock time that corresponds to media position 0, so curMediaTime = now - startTime.
	 */
	long startTime;
	boolean isLoading=false;
	/**
	 * With isPause true and isPlaying true, the next step() clears isPause; with both false,
	 * step() only does loading or the countdown.
	 */
	boolean isPause=true;
	boolean isPlaying=false;
	/**流速*/
	float speedOri;
	/**
	 * Acceleration rows: column 3 is the media time at which a row becomes current. Only the row
	 * index is advanced here.
	 */
	static float[][] acc;
	float TotalLength;
	public static int clipH=0;
	/**流速*/
	static int[][] speed;
	/**
	 * Look-ahead window in milliseconds: a note enters play once its MediaTime is less than this
	 * far ahead of the clock. It ramps toward newpreTime using the current speed row.
	 */
	static int preTime;
	int newpreTime;
	int saveMediaTime;
	/**
	 * Current music time in milliseconds, taken from the wall clock each frame; the previous
	 * frame's value is kept in saveMediaTime.
	 */
	public static int curMediaTime;
	
	/**
	 * Index of the next note in notes that has not yet been added to aliveNoteV; notes must be in
	 * ascending MediaTime order because only this entry is checked.
	 */
	int curNoteIndex;
	int TotalTime;
	
	public static int disappearType;
	/**
	 * Notes currently in play, with the newest inserted at index 0.
	 */
	Vector<Note> aliveNoteV;
	Note[] notes;
	/**
	 * Run of consecutive hits on effID 3 notes. Reaching 15 sets TiaoJianID to 4 and restarts the
	 * count; any other hit or a miss resets it.
	 */
	int curNote_16;
	
	int zuidalianjieshu;
	int notOkCount;
	int okCount;
	int GuiDaoType;
	int TouchPointerId;
	int playerTime;
	int vSizeOfCanvas;
	ThemeLayout themeLayout;
	List<Effect> spriteList;
	/**游戏中的特效**/
	Vector<Effect> effectV;
	/**
	 * Four multiplier-change animations used in rotation, indexed by proIndex.
	 */
	ClickEffect[] spritePro;
	int proIndex;
	//十六进度条 动画
	ClickEffect jd_16x_sprite_suoxiao;
	ClickEffect jd_16x_sprite_fangda;
	ClickEffect jd_16x_lan_suoxiao;
	ClickEffect jd_16x_lan_fangda;
	//miss OK特效
	ClickEffect[] spriteText;
	/**
	 * Next slot of the ten MISS text effects; addMiss() wraps it back to 0.
	 */
	int textIndex;
	//quan特效动画
	ClickEffect[] spriteClickEffect;
	//按键增速的一系列数据
	static int curIndexOfAcc;
	
	/**
	 * Texture loading is flagged for the first draw() call; the sprites themselves are built later
	 * in step()'s loading branch.
	 */
	public MyCanvas(MusicTap activity){
		super(activity);
		MTactivity=activity;
		IsLoadTexture=true;
	}
	
	
    /**释放所有occupy的资源*/
	public void release() {
		if(Sound!=null)this.Sound.Release();
	}
	/**
	 * Calls clear() on the four 16x animations without null checks, so clear() must only run after
	 * InitMoRen() has created them. Sound is released before it is dropped.
	 */
	public void clear() {
		this.pointO=null;
		this.pointS=null;
		this.obj_acc=null;
		this.obj_beilevel=null;
		this.sprite_ui=null;
		this.sprite_progressBall=null;
		this.PointXY=null;
		
		this.speed=null;
		this.acc=null;
		if(effectV!=null){
			effectV.clear();
			effectV=null;
		}
		
		int i;
		if(spriteClickEffect!=null){
			for(i=0;i<spriteClickEffect.length;i++){
				spriteClickEffect[i].clear();
				spriteClickEffect[i]=null;
			}
			spriteClickEffect=null;
		}
		if(spritePro!=null){
			for(i=0;i<spritePro.length;i++){
				spritePro[i].clear();
				spritePro[i]=null;
			}
			spritePro=null;
		}
		jd_16x_sprite_suoxiao.clear();
		jd_16x_sprite_suoxiao=null;
		
		jd_16x_sprite_fangda.clear();
		jd_16x_sprite_fangda=null;
		
		jd_16x_lan_suoxiao.clear();
		jd_16x_lan_suoxiao=null;
		
		jd_16x_lan_fangda.clear();
		jd_16x_lan_fangda=null;
		this.jd_suiping_10=null;
		
		if(spriteText!=null){
			for(i=0;i<spriteText.length;i++){
				spriteText[i].clear();
				spriteText[i]=null;
			}
			spriteText=null;
		}
		this.precision=null;
		this.LianJiShu=null;
		this.Score=null;
		
		if(Sound!=null){
			Sound.Release();
			Sound=null;
		}
		this.zhenDong=null;
		if(aliveNoteV!=null){
			aliveNoteV.clear();
			aliveNoteV=null;
		}
		if(notes!=null){
			notes=null;
		}
		if(themeLayout!=null){
			themeLayout.clear();
			themeLayout=null;
		}
	}
	
	/**初始化默认数据*/
	/**
	 * 进入界面加载的数据
	 */
	public void InitMoRen(){
		// Every layout below uses the same load mode. Each asset file has a head entry that holds
		// the bitmap data and, for most files, a fujia_data array of positions.
		int loadMode=1;
		ReadEffectTxt Ret=new ReadEffectTxt(MTactivity);
		Ret.clear();
		Ret.loadAssets("ui/ui/jz.txt");
		Hash hs=Ret.getChild(R.string.ha_head);
		int[] tempData=hs.readInt1Array(R.string.hd_fujia_data);
		obj_acc=new AngleSprite(tempData[0],tempData[1],getAngleSpriteLayout(Ret.getChild(R.string.ha_head),loadMode,null));
		hs.clear();
		
		Ret.clear();
		Ret.loadAssets("ui/ui/uidi_"+SPTools.languageV+".txt");
		sprite_ui=new AngleSprite(getAngleSpriteLayout(Ret.getChild(R.string.ha_head),loadMode,null));
		
		//进度球
		Ret.clear();
		Ret.loadAssets("ui/ui/jindu.txt");
		hs=Ret.getChild(R.string.ha_head);
		sprite_progressBall=new AngleSprite(getAngleSpriteLayout(hs,loadMode,null));
		// For the progress ball, entry 0 is the fixed y, entry 1 the starting x and entry 2 the
		// travel width used by draw().
		AdditionalData=hs.readInt1Array(R.string.hd_fujia_data);
		sprite_progressBall.mPosition.mY=AdditionalData[0];
		hs.clear();
		
		Ret.clear();
		Ret.loadAssets("ui/ui/jd.txt");
		hs=Ret.getChild(R.string.ha_head);
		tempData=hs.readInt1Array(R.string.hd_fujia_data);
		obj_beilevel=new AngleSprite(tempData[0],tempData[1],getAngleSpriteLayout(Ret.getChild(R.string.ha_head),loadMode,null));
		hs.clear();
		
		Ret.clear();
		Ret.loadAssets("ui/ui/scorenum.txt");
		hs=Ret.getChild(R.string.ha_head);
		tempData=hs.readInt1Array(R.string.hd_fujia_data);
		Score=new Number(tempData[0],tempData[1],getAngleSpriteLayout(Ret.getChild(R.string.ha_head),loadMode,null));
		hs.clear();
		
		Ret.clear();
		Ret.loadAssets("ui/ui/ljnum.txt");
		hs=Ret.getChild(R.string.ha_head);
		tempData=hs.readInt1Array(R.string.hd_fujia_data);
		// One file places two counters: combo at entries 0 and 1, accuracy at entries 2 and 3.
		// Each gets its own layout built from the same head.
		LianJiShu=new Number(tempData[0],tempData[1],getAngleSpriteLayout(hs,loadMode,null));
		precision=new Number(tempData[2],tempData[3],getAngleSpriteLayout(hs,loadMode,null));
		hs.clear();
		
		Ret.clear();
		Ret.loadAssets("ui/ui/daojishi.txt");
		sprite_Count_Down=new AngleSprite(SPTools.SW/2, SPTools.SH/2, 
				getAngleSpriteLayout(Ret.getChild(R.string.ha_head),loadMode,null));
		
		
		//特效初始化
		effectV=new Vector<Effect>(20);
		//连击条
		Ret.clear();
		Ret.loadAssets("ui/ui/pro.txt");
		Hash h_hs=Ret.getChild(R.string.ha_head);
		int[] op;
		AngleSpriteLayout layout=getAngleSpriteLayout(h_hs,loadMode,null);
		op=h_hs.readInt1Array(R.string.re_jieduan);
		// Four multiplier animations share one layout and one re_jieduan table, and each gets the
		// file's Ret.getSize()-1 animations with indices starting at 0.
		spritePro=new ClickEffect[4];
		for(int i=0;i<spritePro.length;i++){
			spritePro[i]=new ClickEffect(layout,op,ClickEffect.BeiShu);
			for(int j=0;j<Ret.getSize()-1;j++){
				spritePro[i].addAnim(Ret.getChild(R.string.ha_anim,j), j);
			}
		}
		
		Ret.clear();
		Ret.loadAssets("ui/ui/jd_16x_0.txt");
		h_hs=Ret.getChild(R.string.ha_head);
		op=h_hs.readInt1Array(R.string.re_jieduan);
		layout=getAngleSpriteLayout(h_hs,loadMode,null);
		jd_16x_sprite_suoxiao=new ClickEffect(layout,op,ClickEffect._16x);
		for(int j=0;j<Ret.getSize()-1;j++){
			jd_16x_sprite_suoxiao.addAnim(Ret.getChild(R.string.ha_anim,j), j);
		}
		
		Ret.clear();
		Ret.loadAssets("ui/ui/jd_16x_1.txt");
		h_hs=Ret.getChild(R.string.ha_head);
		op=h_hs.readInt1Array(R.string.re_jieduan);
		layout=getAngleSpriteLayout(h_hs,loadMode,null);
		jd_16x_sprite_fangda=new ClickEffect(layout,op,ClickEffect._16x);
		
		for(int j=0;j<Ret.getSize()-1;j++){
			jd_16x_sprite_fangda.addAnim(Ret.getChild(R.string.ha_anim,j), j);
		}
		
		Ret.clear();
		Ret.loadAssets("ui/ui/jd_16x_lan_0.txt");
		h_hs=Ret.getChild(R.string.ha_head);
		op=h_hs.readInt1Array(R.string.re_jieduan);
		layout=getAngleSpriteLayout(h_hs,loadMode,null);
		jd_16x_lan_suoxiao=new ClickEffect(layout,op,ClickEffect._16x);
		for(int j=0;j<Ret.getSize()-1;j++){
			jd_16x_lan_suoxiao.addAnim(Ret.getChild(R.string.ha_anim,j), j);
		}
		Ret.clear();
		h_hs.clear();
		Ret.loadAssets("ui/ui/jd_16x_lan_1.txt");
		h_hs=Ret.getChild(R.string.ha_head);
		op=h_hs.readInt1Array(R.string.re_jieduan);
		layout=getAngleSpriteLayout(h_hs,loadMode,null);
		jd_16x_lan_fangda=new ClickEffect(layout,op,ClickEffect._16x);
		for(int j=0;j<Ret.getSize()-1;j++){
			jd_16x_lan_fangda.addAnim(Ret.getChild(R.string.ha_anim,j), j);
		}
		Ret.clear();
		Ret.loadAssets("ui/ui/suiping.txt");
		jd_suiping_10=new AngleSprite(SPTools.SW/2,SPTools.SH/2,getAngleSpriteLayout(Ret.getChild(R.string.ha_head),loadMode,null));
		
		Ret.clear();
		//初始化特效字
		spriteText=new ClickEffect[10];
		// Ten MISS text effects are built so several can be on screen at once; addMiss() cycles
		// through them.
		Ret.loadAssets("ui/ui/text.txt");
		h_hs=Ret.getChild(R.string.ha_head);
		layout=getAngleSpriteLayout(h_hs,loadMode,null);
		op=h_hs.readInt1Array(R.string.re_jieduan);
		for(int i=0;i<spriteText.length;i++){
			spriteText[i]=new ClickEffect(layout,op,ClickEffect.MISS);
			for(int j=0;j<Ret.getSize()-1;j++){
				spriteText[i].addAnim(Ret.getChild(R.string.ha_anim,j), j);
			}
		}
			
		Ret.clear();
		System.gc();
		
	}
	/**
	 * Creates the effect list that the first draw() call paints and the theme layout that draws
	 * the tracks; the musicType argument is not read here.
	 */
	public void InitTheme(int musicType){
		//获取不同主题的全局数据
		spriteList=new ArrayList<Effect>();
		themeLayout=new ThemeLayout(this);
	}
	/**
	 * 设置将画音符
	 * @param ns
	 */
	public void setNoteV(Note[] ns){
		// Replaces the note array; curNoteIndex is reset separately in Init().
		if(ns!=null&&notes!=null)notes=null;
		notes=ns;
	}
	/**
	 * 清空现在的音符 初始化新音符
	 * @param TYPE
	 */
	public void Init(int TYPE){
		//把按键，按触发动画等数据初始化
		for(int i=0;i<this.spriteClickEffect.length;i++){
			// The loop bound is spriteClickEffect.length, so that array must already be set and
			// hold no more than the three entries of these key arrays.
			isPressed[i]=-1;
			isClicked[i]=-1;
			e_keyDown[i]=-1;
		}
		//以下数据清空
		if(aliveNoteV==null)aliveNoteV=new Vector<Note>(20);
		else aliveNoteV.removeAllElements();
		
		// The clock starts at 500 ms rather than 0.
		saveMediaTime=500;
	    curMediaTime=500;
		curNoteIndex=0;
		// The vibrator is created only on the first Init and reused afterwards.
		if(this.zhenDong==null)zhenDong=new Zhen(mActivity, 241);
		
		/** MUSIC*/
		this.LoadMusic(MTactivity.SPMM);
		// The speed and acceleration pointers restart at row 0. In setMusic(), newpreTime was set
		// equal to preTime, so there is no ramp at the start.
		curIndexOfAcc=0;
		curIndexOfSpeed=0;
		
		zuidalianjieshu=0;
		notOkCount=0;
		okCount=0;
		this.LianJiShu.setNum(0);
		this.Score.setNum(0);
		//额外
		this.precision.setNum(0);
		this.XiShuOfScore=1;
		this.QiuID=new int[3];
		
		// Stage checks resume at the first interval and start from a fresh window. With t_MZ at
		// 100, the low-accuracy warning is hidden.
		reCount=1;
		t_OkCount=0;
		t_NotCount=0;
		isCountDown=false;
		if(obj_beilevel!=null){
			this.obj_beilevel.setFrame(0);
		}
		if(obj_acc!=null){
			this.obj_acc.setFrame(0);
		}
		jieduan=jd_1x;
		t_MZ=100;
	}
	
	/**音乐初始化时load音乐*/
	public void LoadMusic(SPprojectMessage spmm){
		
		// Asset songs load directly. SD or downloaded songs try songPath first, then the file name
		// under ParentPath. If neither exists, message 21 tells the activity not to start. Any
		// other From value loads nothing.
		if(spmm.From==SPTools.FROM_ASSETS){
			setMusic(spmm.songPath, spmm.From);
		}else if(spmm.From==SPTools.FROM_SD||spmm.From==SPTools.FROM_DOWN){
			File tf=new File(spmm.songPath);
			if(tf.exists())setMusic(spmm.songPath, spmm.From);
			else if((tf=new File(spmm.ParentPath,spmm.getSongName())).exists())setMusic(tf.getPath(), spmm.From);
			else{
				Log.v("M", "error : 音乐不存在");
				MTactivity.mHL.sendEmptyMessage(21);//没有音乐，不开始游戏
			}
		}
	}
	
    /**
     * Sound must already exist; the loading branch of step() creates it before Init() calls
     * LoadMusic(). TotalTime is the player's duration in milliseconds and marks the end of the
     * song.
     */
    public void setMusic(String SongName ,int TYPE)  {
    //设置并载入音乐文件//
    	Sound.setMusic(this.mActivity, SongName, TYPE);
    	TotalTime = Sound.player.getDuration();//得到音乐总时长
    	newpreTime=preTime;
	    
    }
	int touchX;
	float touchY;
	/**
	 * Runs once per frame. When playing, it advances the clock, speed and acceleration rows,
	 * judges notes, updates the stage and runs animations. When paused, it does the deferred
	 * loading and the countdown.
	 */
	@Override
	public void step() {
		if(!isPause){
			/******音乐时间获取*******/
			curTime=System.currentTimeMillis();
			// The clock comes from the wall clock, not the player, so it keeps running smoothly
			// between player position reads.
			saveMediaTime=curMediaTime;
			curMediaTime= (int) (curTime-startTime);
			//======================change speed  =============================
			tempInt=curIndexOfSpeed+1;
			// At most one speed row is advanced per frame. Columns: [0] target look-ahead (times
			// speedOri), [1] change per frame, [2] start time.
			if(tempInt<speed.length&&curMediaTime>=speed[tempInt][2]){
				curIndexOfSpeed=tempInt;
				this.newpreTime=(int) (speed[curIndexOfSpeed][0]*speedOri);
			}
			//======================变化preTime 	=============================
			if(preTime!=newpreTime){
				// preTime moves one step per frame and is clamped at the target; for example, 1000
				// toward 800 at rate 50 with speedOri 1 gives 950, 900, 850, 800.
				if(preTime>newpreTime){
					preTime=(int) (preTime-speed[curIndexOfSpeed][1]*speedOri);
					if(preTime<newpreTime)preTime=newpreTime;
				}else{
					preTime=(int) (preTime+speed[curIndexOfSpeed][1]*speedOri);
					if(preTime>newpreTime)preTime=newpreTime;
				}
			}
			//=======================change acc=================================
			tempInt=curIndexOfAcc+1;
			// At most one acceleration row is advanced per frame; the step field below holds the
			// frame length in seconds, for example 16 ms gives 0.016.
			if(tempInt<acc.length&&curMediaTime>=acc[tempInt][3]){
				curIndexOfAcc=tempInt;
			}
			//=======================step    	=============================
			step=(curMediaTime-saveMediaTime)/1000f;
			//==============================check music=========================
			if(checkTime>0){
				// After the countdown of about 500 ms of media time runs out, the clock is
				// re-anchored to the player position once, correcting drift from the start of
				// playback.
				checkTime-=curMediaTime-saveMediaTime;
				if(checkTime<=0){
					curMediaTime=Sound.player.getCurrentPosition();
					startTime=System.currentTimeMillis()-curMediaTime;
				}
			}
			
			/******如果音乐结束了********/
			if(curMediaTime>=TotalTime){
				// The clock is clamped to the end, play stops, and message 30 tells the activity
				// the song is over.
				curMediaTime=TotalTime;
				isPause=true;
				isPlaying=false;
				MTactivity.mHL.sendEmptyMessage(30);
				
			 }else {
		//音符总和循环
				noteLoop();
					//音符轨迹循环
	    		int i;
				// The loop runs backwards so that removeElementAt(i) does not skip the next note.
				for(i=aliveNoteV.size()-1;i>=0;i--){
					tempNOfCanvas=aliveNoteV.elementAt(i);
					
					// Step() results: 1, 2 and 3 are hits worth 100, 50 and 20 times the
					// multiplier; 4 is a miss; -1 removes the note; 10 is a sustained tick worth 1
					// times the multiplier. 0 means nothing happened.
					tempInt=tempNOfCanvas.Step();
					if(tempInt!=0){
						if(tempInt==1||tempInt==2||tempInt==3){
							if(tempNOfCanvas.effID==3){
								curNote_16++;
								if(curNote_16>=15){
									TiaoJianID=4;
									curNote_16=0;
								}
							}else{
								curNote_16=0;
							}
							if(jieduan==jd_16x){
								jd_16x_sprite_suoxiao.ActivateAnim(-1, -1);
								jd_16x_sprite_fangda.ActivateAnim(-1, -1);
								jd_16x_lan_suoxiao.ActivateAnim(-1, -1);
								jd_16x_lan_fangda.ActivateAnim(-1, -1);
							}
						}else if(tempInt==4){
							curNote_16=0;
						}
					}
					// Notes with effID 11 report their hit grade through e_keyDown.
					if(tempInt==1||tempInt==2||tempInt==3){
						if(tempNOfCanvas.effID==11)
							e_keyDown[tempNOfCanvas.trackID]=tempInt;
					}
					if(tempInt!=0){
						if(tempInt==1){
							spriteClickEffect[tempNOfCanvas.trackID].ActivateAnim(0,tempNOfCanvas.trackID);
							this.QiuID[tempNOfCanvas.trackID]=tempNOfCanvas.effID;
							this.isClicked[tempNOfCanvas.trackID]=-1;
							this.obj_acc.setFrame(3);
							Score.setNum(Score.zhi+XiShuOfScore*100);
							//增加轨迹执照精确率
							okCount++;
							t_OkCount++;
							// Accuracy is an integer percentage over the whole song; for example,
							// 7 hits and 3 misses gives 70.
							precision.setNum(okCount*100/(okCount+notOkCount));
							LianJiShu.setNum(LianJiShu.zhi+1);
							// A note whose other field is 1 stays in play after a hit, and only
							// its -1 result removes it.
							if(tempNOfCanvas.other!=1)aliveNoteV.removeElementAt(i);
						}else if(tempInt==2){
							spriteClickEffect[tempNOfCanvas.trackID].ActivateAnim(1,tempNOfCanvas.trackID);
							this.isClicked[tempNOfCanvas.trackID]=-1;
							this.obj_acc.setFrame(2);
							this.QiuID[tempNOfCanvas.trackID]=tempNOfCanvas.effID;
							Score.setNum(Score.zhi+XiShuOfScore*50);
							okCount++;
							t_OkCount++;
							precision.setNum(okCount*100/(okCount+notOkCount));
							LianJiShu.setNum(LianJiShu.zhi+1);
							if(tempNOfCanvas.other!=1)aliveNoteV.removeElementAt(i);
						}else if(tempInt==3){
							spriteClickEffect[tempNOfCanvas.trackID].ActivateAnim(2,tempNOfCanvas.trackID);
							this.QiuID[tempNOfCanvas.trackID]=tempNOfCanvas.effID;
							this.isClicked[tempNOfCanvas.trackID]=-1;
							
							this.obj_acc.setFrame(1);
							Score.setNum(Score.zhi+XiShuOfScore*20);
							okCount++;
							t_OkCount++;
							precision.setNum(okCount*100/(okCount+notOkCount));
							LianJiShu.setNum(LianJiShu.zhi+1);
							if(tempNOfCanvas.other!=1)aliveNoteV.removeElementAt(i);
						}else if(tempInt==4){
							// A miss drops the multiplier to 1x, resets the combo after recording
							// it as the best so far if it is higher, shows a MISS effect on the
							// note's track and vibrates.
							setStage(jd_1x);
							this.obj_acc.setFrame(0);
							addMiss(tempNOfCanvas.trackID);
							notOkCount++;
							t_NotCount++;
							precision.setNum(okCount*100/(okCount+notOkCount));
							//增加最大连击数
							if(zuidalianjieshu<LianJiShu.zhi){
								zuidalianjieshu=LianJiShu.zhi;
							}
							LianJiShu.setNum(0);
							// A miss costs 50 times the multiplier, but the multiplier is first
							// reset to 1 by setStage(jd_1x), so a miss here always costs 50.
							Score.setNum(Score.zhi-XiShuOfScore*50);
							zhenDong.playVibrate();
						}else if(tempInt==-1){
							aliveNoteV.removeElementAt(i);
						}else{//系统自带临时效果
							if(tempInt==10){
								// A tick replays the track's first click animation only when none
								// is running, so the animation is not restarted every frame.
								if(spriteClickEffect[tempNOfCanvas.trackID].AliveAnimList.size()==0){
									spriteClickEffect[tempNOfCanvas.trackID].ActivateAnim(0,tempNOfCanvas.trackID);
								}
								if(tempNOfCanvas.effID==11){
									if(e_keyDown[tempNOfCanvas.trackID]==-1)
										e_keyDown[tempNOfCanvas.trackID]=2;
								}
								if(jd_16x_sprite_suoxiao.AliveAnimList.size()==0
										&&jieduan==jd_16x){
									jd_16x_sprite_suoxiao.ActivateAnim(-1, -1);
									jd_16x_sprite_fangda.ActivateAnim(-1, -1);
									jd_16x_lan_suoxiao.ActivateAnim(-1, -1);
									jd_16x_lan_fangda.ActivateAnim(-1, -1);
									
								}
								Score.setNum(Score.zhi+XiShuOfScore*1);
							}
						}
					}
				}
	    		// Stage checks happen at each tenth of songs up to 60 s (a 50 s song checks at
	    		// 5000, 10000 ms and so on) and every 6000 ms for longer songs. At most one check
	    		// happens per frame.
	    		if(TotalTime<=60000){
					if(curMediaTime>=(TotalTime*((float)reCount/10))){
						if(t_OkCount+t_NotCount>0){
							// Window accuracy above 70 doubles the multiplier; for example, 8 hits
							// and 2 misses gives 80, which raises 2x to 4x. At 16x, doubling asks
							// for 32, which setStage() ignores. A window with no judged notes
							// changes nothing, but the check still moves on.
							t_MZ=t_OkCount*100/(t_OkCount+t_NotCount);
							//升级和未升级的处理
							if(t_MZ>70)setStage(XiShuOfScore*2);
							else setStage(jd_1x);
							t_OkCount=0;
							t_NotCount=0;
						}
						reCount++;
					}
				}else{
					if(curMediaTime>=reCount*60*100){
						if(t_OkCount+t_NotCount>0){
							t_MZ=t_OkCount*100/(t_OkCount+t_NotCount);
							if(t_MZ>70)setStage(XiShuOfScore*2);
							else setStage(jd_1x);
							t_OkCount=0;
							t_NotCount=0;
						}
						reCount++;
					}
				}
				// All per-track and 16x animations advance every frame, even when they are not
				// drawn.
				for(i=0;i<spriteClickEffect.length;i++)
					spriteClickEffect[i].run();
				jd_16x_sprite_suoxiao.run();
				jd_16x_sprite_fangda.run();
				jd_16x_lan_suoxiao.run();
				jd_16x_lan_fangda.run();
				// Any isClicked entry not cleared by a hit this frame costs the combo and the
				// multiplier. setStage() resets the multiplier to 1 before the subtraction, so the
				// score loses 50.
				for(i=0;i<isClicked.length;i++){
					if(isClicked[i]!=-1){
						isClicked[i]=-1;
						this.obj_acc.setFrame(0);
						//增加最大连击数
						if(zuidalianjieshu<LianJiShu.zhi){
							zuidalianjieshu=LianJiShu.zhi;
						}
						setStage(jd_1x);
						LianJiShu.setNum(0);
						Score.setNum(Score.zhi-XiShuOfScore*50);
					}
				}
				//theme run
				themeLayout.run();
				// The one-frame signals are cleared only after themeLayout.run(), so the theme
				// sees this frame's values.
				for(i=0;i<e_keyDown.length;i++){
					e_keyDown[i]=-1;
				}
				for(i=this.QiuID.length-1;i>=0;i--)
					this.QiuID[i]=0;
				
			}
		}else{
			// The frame after gameGo() sets isPlaying, the game leaves pause; the clock starts on
			// the following step.
			if(isPlaying){
				isPause=false;
			}else{
				if(isLoading){
					// Loading is done here on the game loop: sound, theme, UI sprites, then
					// per-song state. Init() also loads the music, so Sound has to be created
					// first.
					Sound=new SoundClass(mActivity);
					InitTheme(MTactivity.SPMM.musicType);
					InitMoRen();
					Init(MTactivity.SPMM.From);
					themeLayout.run();
					MTactivity.mHL.sendEmptyMessage(MusicTap.Load_StartAA);//通知主程序
					isLoading=false;
				}
				if(isCountDown){
					// Whole seconds since Play(): 0, 1 and 2 show countdown frames 3, 2 and 1, and
					// from 3 seconds on the music starts.
					tempInt=(int) ((System.currentTimeMillis()-RecCountDownTime)/1000);
					if(tempInt<3){
						sprite_Count_Down.setFrame(3-tempInt);
					}else{
						gameGo();
					}
					
				}
			}
		}
	}
	int tempInt;
	Note tempNOfCanvas;
	/**音符总和循环*/
	private void noteLoop() {
		// At most one note enters play per frame and is inserted at index 0. Notes enter in array
		// order, so the array must be sorted by MediaTime.
		if(QQiuid==1||QQiuid==2){
			if(curNoteIndex<notes.length&&notes[curNoteIndex].MediaTime-curMediaTime<preTime){
				aliveNoteV.insertElementAt(notes[curNoteIndex],0);
				curNoteIndex++;
			}
		}else{
			//主播放区域
			if(curNoteIndex<notes.length&&notes[curNoteIndex].MediaTime-curMediaTime<preTime){
				// Normal notes (type 0) get frame 0 or trackID with single or per-track colours,
				// shifted to 1 or trackID+3 at 16x. Special effID 3 notes get 2 or 6. Type 1 notes
				// always get the special frame, and other types keep their frame.
				aliveNoteV.insertElementAt(notes[curNoteIndex],0);
				if(notes[curNoteIndex].type==0){
					//设置普通音符的颜色
					if(jieduan==jd_16x){
						if(trackColorType==track_danSe){
							if(notes[curNoteIndex].effID==3){
								notes[curNoteIndex].setFrame(2);//special
							}else{
								notes[curNoteIndex].setFrame(1);//组合球
							}
						}else if(trackColorType==track_duoSe){
							if(notes[curNoteIndex].effID==3){
								notes[curNoteIndex].setFrame(6);//special
							}else{
								notes[curNoteIndex].setFrame(notes[curNoteIndex].trackID+3);//组合球
							}
						}
					}else{
						if(trackColorType==track_danSe){
							if(notes[curNoteIndex].effID==3){
								notes[curNoteIndex].setFrame(2);//special
							}else{
								notes[curNoteIndex].setFrame(0);//组合球
							}
						}else if(trackColorType==track_duoSe){
							if(notes[curNoteIndex].effID==3){
								notes[curNoteIndex].setFrame(6);//special
							}else{
								notes[curNoteIndex].setFrame(notes[curNoteIndex].trackID);//组合球
							}
						}
					}
				}else if(notes[curNoteIndex].type==1){
					if(trackColorType==track_danSe){
						notes[curNoteIndex].setFrame(2);//special
					}else if(trackColorType==track_duoSe){
						notes[curNoteIndex].setFrame(6);//special
					}
				}
				curNoteIndex++;
			}
		}
	}
	/**
	 * Uses the ten text effects in rotation, so an eleventh miss in a row re-activates the oldest
	 * slot.
	 */
	private void addMiss(int trackID){
		spriteText[textIndex].ActivateAnim(-1, trackID);
		effectV.insertElementAt(spriteText[textIndex],0);
		textIndex++;
		if(textIndex>=spriteText.length)textIndex=0;
	}
	
	/**
	 * 设置现在是第几关  * @param xs 倍数
	 */
	private void setStage(int xs){
		// Only multipliers up to 16 are accepted; larger values leave the stage unchanged.
		if(xs>jd_16x){
			return;
		}
		// Dropping to 1x from 16x undoes the frame shift on live normal notes (special notes keep
		// their frame), subtracting the 3 that the 16x path added for multicolour tracks.
		if(xs==jd_1x){
			// Already at 1x, nothing is redrawn, so repeated misses do not trigger the level
			// animation again.
			if(XiShuOfScore==1)
				return;
			else if(XiShuOfScore>1){
				obj_beilevel.setFrame(0);
				if(this.QQiuid==0&&jieduan==jd_16x){
					for(int i=aliveNoteV.size()-1;i>=0;i--){
						if(aliveNoteV.elementAt(i).type!=1&&aliveNoteV.elementAt(i).effID!=3){
							if(trackColorType==track_danSe){
								aliveNoteV.elementAt(i).setFrame(0);
							}else if(trackColorType==track_duoSe){
								aliveNoteV.elementAt(i).setFrame(aliveNoteV.elementAt(i).roFrame-3);
							}
						}
					}
				}
			}
		}else{
			// Each raised stage sets TiaoJianID, the level badge frame and the multiplier
			// animation frame: 2x→1/1/0, 4x→2/2/1, 8x→3/3/2, 16x→4/4/3.
			if(xs==jd_2x){
				TiaoJianID=1;
				obj_beilevel.setFrame(1);
				this.spritePro[proIndex].setFrame(0);
			}else if(xs==jd_4x){
				TiaoJianID=2;
				obj_beilevel.setFrame(2);
				this.spritePro[proIndex].setFrame(1);
			}else if(xs==jd_8x){
				TiaoJianID=3;
				obj_beilevel.setFrame(3);
				this.spritePro[proIndex].setFrame(2);
			}else if(xs==jd_16x){
				TiaoJianID=4;
				obj_beilevel.setFrame(4);
				this.spritePro[proIndex].setFrame(3);
				// Entering 16x recolours the normal notes already in play to match what noteLoop()
				// gives notes added at 16x.
				if(this.QQiuid==0){
					for(int i=aliveNoteV.size()-1;i>=0;i--){
						if(aliveNoteV.elementAt(i).type!=1&&aliveNoteV.elementAt(i).effID!=3){
							if(trackColorType==track_danSe){
								aliveNoteV.elementAt(i).setFrame(1);
							}else if(trackColorType==track_duoSe){
								aliveNoteV.elementAt(i).setFrame(aliveNoteV.elementAt(i).roFrame+3);
							}
						}
					}
				}
			}
			// The multiplier animation starts and is pushed to the front of the effect list, and
			// the next of the four slots is chosen.
			spritePro[proIndex].ActivateAnim(0, -1);
			effectV.insertElementAt(spritePro[proIndex],0);
			proIndex++;
			if(proIndex>=spritePro.length)proIndex=0;
		}
		// The score multiplier and the display stage are always set together.
		XiShuOfScore=xs;
		jieduan=xs;
	}

	/**
	 * Reads the bitmap name and at least ten integers from the head entry. Entries 0–7 go to the
	 * layout constructor and entries 8 and 9 are the pivot. A non-null parentPath is put in front
	 * of the name.
	 */
	private AngleSpriteLayout getAngleSpriteLayout(Hash hs,int loadMode,String parentPath){
		String map=hs.readString(R.string.hd_bitmapname);
		int[] data=hs.readInt1Array(R.string.hd_bitmapdata);
		if(parentPath!=null){
			map=parentPath+map;
		}
		AngleSpriteLayout angleSpriteLayout=new AngleSpriteLayout(MTactivity.mGLSurfaceView,data[0],data[1],map,
				loadMode,data[2],data[3],data[4],data[5],data[6],data[7]);
		angleSpriteLayout.setPivot(data[8],data[9]);
		return angleSpriteLayout;
	}

	int action;
	final int EXIT=1;
	final int DESTROY=2;
	final int yuliu=500;
	public int reCount=0;
	public int t_MZ=0;
	public int t_OkCount=0;
	public int t_NotCount=0;
	/**
	 * The first call only loads textures and draws spriteList. After that, the tracks, effects,
	 * UI, counters, 16x animations, the warning and the countdown are drawn in that order, with
	 * later items on top.
	 */
	@Override
	public void draw(GL10 gl) {
	
		if(IsLoadTexture){
			this.MTactivity.mGLSurfaceView.mTextureEngine.loadTextures(gl);
			IsLoadTexture=false;
			for(int i=spriteList.size()-1;i>=0;i--){
				spriteList.get(i).drawSprite(gl);
			}
		}else{
			int i;
			//绘制轨道
			themeLayout.draw(gl);
			//清空特效中的废效果
			for(i=effectV.size()-1;i>=0;i--){
				// Finished effects are dropped and live ones advance before drawing, so an effect
				// draws only while it has live animations.
				if(effectV.elementAt(i).AliveAnimList.size()==0){
					effectV.removeElementAt(i);
				}else{
					effectV.elementAt(i).run();
				}
			}
			//特效绘制
			for(i=effectV.size()-1;i>=0;i--){
				// Drawing from the last index to 0 paints effects inserted most recently (at index
				// 0) last, so they appear on top.
				effectV.elementAt(i).draw(gl);
			}
			
			//UI界面
			sprite_ui.draw(gl);
			
			obj_acc.draw(gl);
			// The ball moves linearly across the track in integer pixels; for example, start 100,
			// width 600 at 30000 of 60000 ms gives x = 400. The TotalTime check avoids dividing by
			// zero before a song is loaded.
			if(TotalTime>0)sprite_progressBall.mPosition.mX=AdditionalData[1]+curMediaTime*AdditionalData[2]/TotalTime;
			sprite_progressBall.draw(gl);
			obj_beilevel.draw(gl);
			LianJiShu.Draw(gl);
			Score.Draw(gl);
			precision.Draw(gl);
			if(this.jieduan==jd_16x){
				jd_16x_sprite_suoxiao.draw(gl);
				jd_16x_sprite_fangda.draw(gl);
				jd_16x_lan_suoxiao.draw(gl);
				jd_16x_lan_fangda.draw(gl);
			}
			// The warning sprite shows while the last window's accuracy is 60 or below.
			if(t_MZ<=60){
				jd_suiping_10.draw(gl);
			}
			
			//画开始指令动画
			
			if(isCountDown){
				sprite_Count_Down.draw(gl);
			}
		}
		
		
	}
	public void Exit() {
		action=EXIT;
	}	
	/**
	 * Starts the countdown; step() calls gameGo() three seconds later.
	 */
	public void Play(){
		isCountDown=true;
		RecCountDownTime=System.currentTimeMillis();
		System.gc();
	}
	public void gameGo(){
		isCountDown=false;
		Sound.playMusic();
		// Anchors startTime to the player position, so time spent paused or in the countdown never
		// counts toward the clock.
		curMediaTime=Sound.player.getCurrentPosition();
		startTime=System.currentTimeMillis()-curMediaTime;
		checkTime=500;
		isPlaying=true;
	}
	/**
	 * Pausing clears isPlaying as well, so step() stays idle until Play() runs the countdown again
	 * and gameGo() re-anchors the clock.
	 */
	public void Pause(){
		isPlaying=false;
		isPause=true;
		isCountDown=false;
		Sound.pauseMusic();
	}
	/**
	 * Releases the music before handing deactivation to AngleUI.
	 */
	@Override
	public void onDeactivate(){
		action=DESTROY;
		release();
		super.onDeactivate();
	}
	
}
