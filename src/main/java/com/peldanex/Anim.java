/*
 * Base class for timed sprite animations. Each run() call advances time by one MyCanvas.step
 * (seconds) and does nothing until startTime + startOffset is reached. On the first active call it
 * places the sprite, saves the value to restore later and starts the first cycle. After that it
 * counts the cycle's remaining milliseconds down. Subclasses supply init() for a cycle's rates,
 * step() for the per-frame change, reset()/reset_Dir() for restarts and the halfway reversal, and
 * OverResetcopy()/OverReset() for saving and restoring the final value.
 */
package com.peldanex;

import com.game.angle.AngleRotatingSprite;
import com.game.rpg90.MyCanvas;
import com.game.rpg90.Tools;
import com.ui.SPTools;

public abstract class Anim {
	
	/**
	 * Ease types used by init(): constant rate, accelerating and decelerating. Each is solved so
	 * the value moves by to − from over the cycle length.
	 */
	public final static int Acctype_YunJianSu = 3;
	public final static int AccType_YunJiaSu = 2;
	public final static int AccType_YunSu = 1;
	
	public final static int T_MOVE = 1;
	public final static int T_SCALE = 2;
	public final static int T_ROTATE = 3;
	public final static int T_ALPHA = 4;
	public final static int T_COLOR = 5;
	public final static int T_Frame = 6;
	
	/**
	 * Chooses how reActivate() places the sprite; posType_none matches no branch, so the position
	 * is left unchanged.
	 */
	public final static int posType_WindowsLeftpoint = 1;
	public final static int posType_WindowsLeftRect = 2;
	public final static int posType_SceneLeftPoint = 3;
	public final static int posType_SceneLeftRect = 4;
	public final static int posType_WindowsCentre = 10;
	public final static int posType_WindowsDown = 11;
	public final static int posType_GuiDaoTop = 12;
	public final static int posType_SceneLeft = 13;
	public final static int posType_none = -1;
	
	
	/**
	 * DanCheng plays from→to over the whole cycle. FanXiang covers from→to in the first half of
	 * the cycle and returns in the second half.
	 */
	public final static int repeatType_DanCheng = 1;
	public final static int repeatType_FanXiang = 2;
	
	public final static int StartType_TIME = 1;
	public final static int StartType_ChuPengID = 2;
	public final static int StartType_JieDuan_ChuFa = 3;
	public final static int StartType_GameTiaoJian = 4;
	public final static int StartType_JieDuan_ZiDongJiHuo = 5;
	//运动起始时间
	public int startTime = 0;
	//延长时间：单位毫秒
	public int Delay_removed = 0;
	//临时使用的延长时间
	public int TempDelay_removed = 0;
	//方向 0正向 1反向
	public int Dir = 0;
	//id
	public int ID = 0;
	//是否处于结束后的延迟中，构造后为 false
	protected boolean IsDelay = true;
	//动画类型
	public int Type;
	//起始类型：1时间 2触碰ID 3阶段触发 4游戏条件 5阶段自动激活
	int startType;
	//开始偏移
	public int startOffset;
	//持续时间：单位毫秒
	public int duration;
	//重复次数
	int repeat;
	//重复类型
	int repeatType;
	//结束时间
	int endTime;
	//加速类型
	int AccType;
	//出现位置、类型
	int posType;
	//位置 值
	float[] posData;

	//恢复后 0:不恢复 1恢复到current 2恢复到from
	int IsOverReset;
	
	public AngleRotatingSprite sprite;
	
	/**
	 * Milliseconds left in the current cycle. It can go below zero by up to one frame, and that
	 * overshoot is passed to reset() as the next cycle's offset.
	 */
	public long recTime;
	/**
	 * Number of cycles started since activation; run() ends the animation once it exceeds repeat.
	 */
	int recRepeatNum;
	protected boolean IsActivated;
	
	public float startData[];
	
	/**
	 * The defaults give a single uniform cycle lasting Integer.MAX_VALUE ms, with no end time
	 * because endTime -1 disables that check.
	 */
	public Anim(AngleRotatingSprite sprite,int type){
		this.Type = type;
		startType = StartType_TIME;
		startTime = 0;
		startOffset = 0;
		duration = Integer.MAX_VALUE;
		repeat = 1;
		repeatType = repeatType_DanCheng;
		endTime = -1;
		AccType = AccType_YunSu;
		posType = posType_none;
		posData = null;
		IsOverReset = 0;
		this.sprite = sprite;
		Dir = 0;
		IsActivated = false;
		Delay_removed=0;
		IsDelay = false;
	}

	/**
	 * Returns true while waiting, running or in the post-end delay, and false on the call where
	 * the animation finishes. A later call past the start time activates it again from the
	 * beginning.
	 */
	public boolean run(){
		boolean re = true;
		if(startTime + startOffset <= MyCanvas.curMediaTime){
			// IsActivated marks the first active frame; it places the sprite and starts the first
			// cycle only once per activation.
			if(!IsActivated){
				IsActivated = true;
				TempDelay_removed = Math.abs(Delay_removed);
				IsDelay = false;
				this.reActivate();
				reset(0);
			}
			// Ends when a set endTime has passed, or when reset() has pushed recRepeatNum past
			// repeat. With repeat 1, activation makes the count 1 and the next cycle's reset()
			// makes it 2.
			if((endTime <= MyCanvas.curMediaTime && endTime != -1) || recRepeatNum > repeat){
				// Keeps the animation alive for Delay_removed ms after its end. Example: 500 ms at
				// step 0.02 takes 20 per call, so IsDelay is true for 24 calls and the animation
				// finishes on the 25th.
				TempDelay_removed  -= 1000*MyCanvas.step;
				if(TempDelay_removed > 0)
					IsDelay = true;
				else
				{
					// Only the ChuPengID start type clears IsDelay here; other types keep the
					// value set in the delay branch.
					if(this.startType == StartType_ChuPengID)
						IsDelay = false;
					TempDelay_removed = Math.abs(Delay_removed);
					
					
					// Clearing IsActivated lets the next run() after the start time activate the
					// animation again from the start.
					if(IsActivated)
						IsActivated = false;
					if(IsOverReset != 0)
						OverReset();
					re = false;
				}
			}else{
				// When recTime crosses zero, its negative remainder shortens the next cycle
				// through recTime = duration + offset, so cycles don't drift. Example: duration
				// 1000 with a 30 ms overshoot gives 970.
				recTime -= 1000*MyCanvas.step;
				if(recTime<=0){
					reset(recTime);
				}else if(recTime <= duration/2){
					// In FanXiang mode this reverses once, at the halfway point of the cycle; Dir
					// stays 1 until the next reset() clears it.
					resetDir();
				}
				step();	
			}
			
		}		
		return re;
	}
	
	protected abstract void step();
	
	public abstract void init(long startOffset);
	
	/**
	 * Counts a new cycle and returns true when the repeat count was already used up. Subclasses
	 * restart their value only when this returns false.
	 */
	public boolean reset(long offset){
		boolean r = false;
			
		if(recRepeatNum >= repeat){
			recRepeatNum++;
			r = true;
		}else{
			recRepeatNum++;
		}
		return r;
	}
	
	protected abstract void reset_Dir();
	
	public void resetDir(){
		if(Dir == 0){
			if(repeatType == repeatType_FanXiang){
				reset_Dir();
			}
		}
	}

	/**
	 * 开始重置参数
	 *
	 */
	protected void reActivate() {
		// Point types read posData as {x, y}. Rect types pass {posData[0], posData[1]} for x and
		// {posData[2], posData[3]} for y to Tools.GetRandom. Scene types add SPTools.ChaW and
		// ChaH.
		if(this.posType == posType_WindowsLeftpoint){
			sprite.mPosition.mX =  posData[0];
			sprite.mPosition.mY =  posData[1];
		}else if(this.posType ==posType_SceneLeftPoint){
			sprite.mPosition.mX =  posData[0] +SPTools.ChaW;
			sprite.mPosition.mY =  posData[1]+ SPTools.ChaH;
		}else if(this.posType ==posType_WindowsLeftRect){
			sprite.mPosition.mX =  Tools.GetRandom(posData[0], posData[1]);
			sprite.mPosition.mY =  Tools.GetRandom(posData[2], posData[3]);
		}else if(this.posType ==posType_SceneLeftRect){
			sprite.mPosition.mX =  Tools.GetRandom(posData[0], posData[1]) +SPTools.ChaW;
			sprite.mPosition.mY =  Tools.GetRandom(posData[2], posData[3])+ SPTools.ChaH;
		}else if(this.posType ==posType_WindowsCentre){
			// Centres the sprite using its roLayout size, with CHA taken off SH, then applies
			// posData as an optional offset.
			sprite.mPosition.mX =  (SPTools.SW - sprite.roLayout.roWidth)/2;
			sprite.mPosition.mY =  (SPTools.SH - SPTools.CHA - sprite.roLayout.roHeight)/2 ;
			if(this.posData != null){
				sprite.mPosition.mX += posData[0];
				sprite.mPosition.mY += posData[1];
			}
				
		}else if(this.posType ==posType_WindowsDown){
			if(this.posData != null){
				// When posData is null or {0, 0}, the sprite's bottom edge sits at SH − CHA. Any
				// other pair uses posData[1] as a y offset from that line, without subtracting the
				// sprite height.
				if(posData[0] ==0 && posData[1] ==0){
					sprite.mPosition.mX =  posData[0];
					sprite.mPosition.mY =  SPTools.SH - SPTools.CHA - sprite.roLayout.roHeight;
				}else{
					sprite.mPosition.mX =  posData[0];
					sprite.mPosition.mY =  SPTools.SH - SPTools.CHA + posData[1];
				}
			}else{
				sprite.mPosition.mX =  0;
				sprite.mPosition.mY =  SPTools.SH - SPTools.CHA - sprite.roLayout.roHeight;
			}
		
		}else if(this.posType==posType_GuiDaoTop){
			// Placed relative to MyCanvas.PointXY; the position is left untouched when posData is
			// null.
			if(this.posData != null){
				sprite.mPosition.mX = posData[0] + MyCanvas.PointXY.mX;
				sprite.mPosition.mY = posData[1] + MyCanvas.PointXY.mY;
			}
		}else if(this.posType == posType_SceneLeft){
			if(this.posData != null){
				sprite.mPosition.mX = posData[0] +SPTools.ChaW;
				sprite.mPosition.mY = posData[1] +SPTools.ChaH;
			}else{
				sprite.mPosition.mX = SPTools.ChaW;
				sprite.mPosition.mY = SPTools.ChaH;
			}
		}
		// Runs before run() calls reset(0), so the snapshot is taken before the from value is
		// written into the sprite.
		recRepeatNum = 0;
		OverResetcopy();
	}
	
	/**
	 * Saves the value that OverReset() restores, selected by IsOverReset.
	 */
	protected abstract void OverResetcopy();
	
	public abstract void OverReset();
}
