/*
 * Holds a sprite's animations and decides when each starts, runs and stops. addAnim turns config
 * entries into AnimTrans, AnimScale, AnimRotate, AnimAlpha, AnimColor or AnimFrame objects waiting
 * in DeadAnimList. run starts time- and MyCanvas.jieduan-driven ones, and ActivateAnim starts
 * StartType_ChuPengID and StartType_JieDuan_ChuFa ones; both move them into AliveAnimList, where
 * run advances each until it finishes. draw paints the sprite only while a started animation is
 * alive. All these methods share the three lists, which clear sets to null.
 */
package com.peldanex;

import com.dorverel.music_eng.R;
import com.game.angle.AngleRotatingSprite;
import com.game.angle.AngleSpriteLayout;
import com.game.rpg90.MyCanvas;
import com.ui.SPTools;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class Effect extends AngleRotatingSprite {

	/**
	 * Scratch reference reassigned before each use in the list loops.
	 */
	protected Anim tempAnim;
	/**
	 * The lists partition the animations: Dead waits for a trigger, Alive is running, and remove
	 * collects finished time-started ones, which run never scans again.
	 */
	public ArrayList<Anim> DeadAnimList;
	public ArrayList<Anim> AliveAnimList;
	public ArrayList<Anim> removeAnimList;
	
	/**
	 * MyCanvas.jieduan values in which draw may paint; null allows all of them.
	 */
	public int[] EffPaintID;
	
	public String name;
	
	boolean IsActivateAnim = false;

	int tempInt;
	/**
	 * Empties the lists and sets them and the scratch reference to null.
	 */
	public void clear() {
		if (DeadAnimList != null) {
			DeadAnimList.clear();
			DeadAnimList = null;
		}
		if (AliveAnimList != null) {
			AliveAnimList.clear();
			AliveAnimList = null;
		}
		if (removeAnimList != null) {
			removeAnimList.clear();
			removeAnimList = null;
		}
		if (tempAnim != null) {
			tempAnim = null;
		}
	}
	
	public Effect(AngleSpriteLayout layout, int[] paintId) {
		super(layout);
		EffPaintID = paintId;
		DeadAnimList = new ArrayList<Anim>();
		AliveAnimList = new ArrayList<Anim>();
		removeAnimList = new ArrayList<Anim>();
	}

	/**
	 * Builds one animation from the keyed config in h and queues it in DeadAnimList; entries
	 * lacking an_type or an_starttype are ignored, as are those with an_effect=1 while
	 * SPTools.IsTeXiao is false.
	 */
	public void addAnim(Hash h, int id) {
		Anim mAnim = null;
		tempInt = 0;
		if(h.containsKey(R.string.an_effect)){
			tempInt = h.readInt(R.string.an_effect);
		}
		if(tempInt==1&&!SPTools.IsTeXiao){
			
		}else if (h.containsKey(R.string.an_type) && h.containsKey(R.string.an_starttype)) {
			int type = h.readInt(R.string.an_type);

			// Each type reads only the keys it knows; absent keys leave the subclass defaults.
			if (type == Anim.T_MOVE) {
				mAnim = new AnimTrans(this, Anim.T_MOVE);
				if(h.containsKey(R.string.an_m_fromX)){
					((AnimTrans) mAnim).fromX = h
							.readFloat(R.string.an_m_fromX);
				}
				if(h.containsKey(R.string.an_m_toX)){
					((AnimTrans) mAnim).toX = h.readFloat(R.string.an_m_toX);
				}
				if(h.containsKey(R.string.an_m_fromY)){
					((AnimTrans) mAnim).fromY = h
							.readFloat(R.string.an_m_fromY);
				}
				if(h.containsKey(R.string.an_m_toY)){
					((AnimTrans) mAnim).toY = h.readFloat(R.string.an_m_toY);
				}
			} else if (type == Anim.T_SCALE) {
				mAnim = new AnimScale(this, Anim.T_SCALE);
				if(h.containsKey(R.string.an_s_fromX)){
					((AnimScale) mAnim).fromXScale = h
							.readFloat(R.string.an_s_fromX);
				}
				if(h.containsKey(R.string.an_s_toX)){
					((AnimScale) mAnim).toXScale = h
							.readFloat(R.string.an_s_toX);
				}
				if(h.containsKey(R.string.an_s_fromY)){
					((AnimScale) mAnim).fromYScale = h
							.readFloat(R.string.an_s_fromY);
				}
				if(h.containsKey(R.string.an_s_toY)){
					((AnimScale) mAnim).toYScale = h
							.readFloat(R.string.an_s_toY);
				}
			} else if (type == Anim.T_ROTATE) {
				mAnim = new AnimRotate(this, Anim.T_ROTATE);
				if(h.containsKey(R.string.an_r_from)){
					((AnimRotate) mAnim).fromDegrees = h
							.readFloat(R.string.an_r_from);
				}
				if(h.containsKey(R.string.an_r_to)){
					((AnimRotate) mAnim).toDegrees = h
							.readFloat(R.string.an_r_to);
				}
			} else if (type == Anim.T_ALPHA) {
				mAnim = new AnimAlpha(this, Anim.T_ALPHA);
				if(h.containsKey(R.string.an_a_from)){
					((AnimAlpha) mAnim).fromAlpha = h
							.readFloat(R.string.an_a_from);
				}
				if(h.containsKey(R.string.an_a_to)){
					((AnimAlpha) mAnim).toAlpha = h
							.readFloat(R.string.an_a_to);
				}
			}else if(type==Anim.T_COLOR){
				mAnim = new AnimColor(this, Anim.T_COLOR);
				if(h.containsKey(R.string.an_c_fromRed)){
					((AnimColor) mAnim).fromRed = h
							.readFloat(R.string.an_c_fromRed);
				}
				if(h.containsKey(R.string.an_c_toRed)){
					((AnimColor) mAnim).toRed = h
							.readFloat(R.string.an_c_toRed);
				}
				if(h.containsKey(R.string.an_c_fromGreen)){
					((AnimColor) mAnim).fromGreen = h
							.readFloat(R.string.an_c_fromGreen);
				}
				if(h.containsKey(R.string.an_c_toGreen)){
					((AnimColor) mAnim).toGreen = h
							.readFloat(R.string.an_c_toGreen);
				}
				if(h.containsKey(R.string.an_c_fromBlue)){
					((AnimColor) mAnim).fromBlue = h
							.readFloat(R.string.an_c_fromBlue);
				}
				if(h.containsKey(R.string.an_c_toBlue)){
					((AnimColor) mAnim).toBlue = h
							.readFloat(R.string.an_c_toBlue);
				}
			}
			else if(type==Anim.T_Frame){
				mAnim = new AnimFrame(this, Anim.T_Frame);
				if(h.containsKey(R.string.an_f_data))
					((AnimFrame) mAnim).FrameData = h
					.readInt2Array(R.string.an_f_data);
			}
			
			mAnim.ID = id;
			
			if (h.containsKey(R.string.an_starttype))
				mAnim.startType = h.readInt(R.string.an_starttype);
			if (h.containsKey(R.string.an_starttime))
				mAnim.startTime = h.readInt(R.string.an_starttime);
			if (h.containsKey(R.string.an_startoffset))
				mAnim.startOffset = h.readInt(R.string.an_startoffset);
			if (h.containsKey(R.string.an_fujiadata))
				mAnim.startData = h.readFloat1Array(R.string.an_fujiadata);

			if (h.containsKey(R.string.an_isoverreset))
				mAnim.IsOverReset = h.readInt(R.string.an_isoverreset);
			
			if (h.containsKey(R.string.an_duration))
				mAnim.duration = h.readInt(R.string.an_duration);

			if (h.containsKey(R.string.an_repeat))
				mAnim.repeat = h.readInt(R.string.an_repeat);
			// A repeat of -1 becomes Integer.MAX_VALUE, making the loop count effectively
			// unbounded.
			if (mAnim.repeat == -1)
				mAnim.repeat = Integer.MAX_VALUE;

			if (h.containsKey(R.string.an_endtime))
				mAnim.endTime = h.readInt(R.string.an_endtime);

			if (h.containsKey(R.string.an_acctype))
				mAnim.AccType = h.readInt(R.string.an_acctype);

			if (h.containsKey(R.string.an_movetype))
				mAnim.repeatType = h.readInt(R.string.an_movetype);
			 
			//是否延迟移除
			if (h.containsKey(R.string.an_delay_removed))
				mAnim.Delay_removed = h.readInt(R.string.an_delay_removed);
			//相对坐标
			if (h.containsKey(R.string.an_posittype)) {
				mAnim.posType = h.readInt(R.string.an_posittype);
				// Any position type other than posType_none needs posData, which falls back to
				// four zeros when not configured.
				if (mAnim.posType!=Anim.posType_none) {
					if (h.containsKey(R.string.an_positdata)) {
						mAnim.posData = h
								.readFloat1Array(R.string.an_positdata);
					} else {
						mAnim.posData = new float[] { 0, 0, 0, 0 };
					}
				}
			}

			DeadAnimList.add(mAnim);
		}
	}

	/**
	 * Moves each Dead animation whose start type equals key and whose startData contains value
	 * into AliveAnimList, stamping startTime with the current media time, and returns whether any
	 * moved. Walking the list from the end keeps the indices still to be visited valid after a
	 * removal.
	 */
	public boolean ActivateAnim(int key, int value) {
		// 先检测Dead队列是否工作
		IsActivateAnim = false;
		for (int i = DeadAnimList.size() - 1; i >= 0; i--) {
			tempAnim = DeadAnimList.get(i);
			switch (key) {
			case Anim.StartType_ChuPengID:
				if (tempAnim.startType == Anim.StartType_ChuPengID) {
					for (int j = 0; j < tempAnim.startData.length; j++) {
						if (tempAnim.startData[j] == value) {
							tempAnim.startTime = MyCanvas.curMediaTime;
							AliveAnimList.add(DeadAnimList.remove(i));
							IsActivateAnim = true;
						}
					}
				}
				break;
			case Anim.StartType_JieDuan_ChuFa:
				if (tempAnim.startType == Anim.StartType_JieDuan_ChuFa) {
					for (int j = 0; j < tempAnim.startData.length; j++) {
						if (tempAnim.startData[j] == value) {
							tempAnim.startTime = MyCanvas.curMediaTime;
							AliveAnimList.add(DeadAnimList.remove(i));
							IsActivateAnim = true;
						}
					}
				}
				break;
			}

		}
		return IsActivateAnim;
	}

	public void run() {
		// First promotes Dead animations whose start condition holds, then advances each Alive
		// one.
		for (int i = DeadAnimList.size() - 1; i >= 0; i--) {
			tempAnim = DeadAnimList.get(i);
			// 直接运行的抛入AliveAnimList队列
			if (tempAnim.startType == Anim.StartType_TIME) {// 通过startTime直接开启运行
				// An endTime of -1 means no closing time; e.g. startTime 500 and endTime 2000
				// start the animation only while curMediaTime is within 500..2000.
				if (tempAnim.startTime <= MyCanvas.curMediaTime
						&& (tempAnim.endTime == -1 || tempAnim.endTime >= MyCanvas.curMediaTime)) {
					AliveAnimList.add(DeadAnimList.remove(i));
				}
			} else if (tempAnim.startType == Anim.StartType_JieDuan_ZiDongJiHuo) {// 当前阶段匹配时开启运行
				// These animations start at the moment MyCanvas.jieduan matches one of their
				// startData values.
				for (int j = 0; j < tempAnim.startData.length; j++) {
					if (MyCanvas.jieduan == tempAnim.startData[j]) {
						tempAnim.startTime = MyCanvas.curMediaTime;
						AliveAnimList.add(DeadAnimList.remove(i));
					}
				}
			}
		}

		for (int i = AliveAnimList.size() - 1; i >= 0; i--) {
			tempAnim = AliveAnimList.get(i);
			// A false result from Anim.run ends the animation: time-started ones are retired to
			// removeAnimList, all others return to Dead so a later trigger can start them again,
			// and OverReset then restores any saved position and deactivates it.
			if (!tempAnim.run()) {
				// 判别是否直接移除
				if (tempAnim.startType == Anim.StartType_TIME) {
					removeAnimList.add(AliveAnimList.remove(i));
				} else {
					DeadAnimList.add(AliveAnimList.remove(i));
				}
				// 重新置为原始位置
				tempAnim.OverReset();
			}
		}
	}

	float tempy;

	
	/**
	 * Draws with the Y position forced to -1000 and restores it afterwards, so mPosition is
	 * unchanged by the call.
	 */
	public void drawSprite(GL10 gl){
		tempy = mPosition.mY;
		mPosition.mY = -1000;
		super.draw(gl);
		mPosition.mY = tempy;
	}
	
	boolean TempDraw = false;
	@Override
	public void draw(GL10 gl) {
		if (AliveAnimList.size() > 0){
			TempDraw = false;
			if(EffPaintID!=null){
				for(int i = 0; i<EffPaintID.length; i++){
					if(EffPaintID[i]==MyCanvas.jieduan){
						TempDraw = true;
						break;
					}
				}
			}else{
				TempDraw = true;
			}
			if(TempDraw){
				TempDraw = false;
				for (int i = AliveAnimList.size() - 1; i >= 0; i--) {
					tempAnim = AliveAnimList.get(i);
					if(tempAnim.startTime+tempAnim.startOffset<=MyCanvas.curMediaTime){
						// Together the two branches accept any started animation except one that
						// has IsDelay set and a negative Delay_removed.
						if(tempAnim.Delay_removed==0||!tempAnim.IsDelay){
							TempDraw = true;
							break;
						}else if(tempAnim.Delay_removed>0){
							TempDraw = true;
							break;
						}
					}
				}
				if(TempDraw){
					super.draw(gl);
				}
			}
		}
	}

	/**
	 * Setting startTime to twice the current media time pushes every alive animation's start into
	 * the future, so the start check in draw fails for them while curMediaTime is positive and
	 * startOffset is non-negative.
	 */
	public void clearAliveAim() {
		for (int i = AliveAnimList.size() - 1; i >= 0; i--) {
			AliveAnimList.get(i).startTime = MyCanvas.curMediaTime * 2;
		}
	}
}
