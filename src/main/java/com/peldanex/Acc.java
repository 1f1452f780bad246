package com.peldanex;

import com.game.angle.AngleVector;
import com.game.rpg90.MyCanvas;

//函数：移动，速度
public class Acc {
			/*
			 * 注释：加速运动，
			 * > 公式 S = Vo*t + (at^2)/2
			 */
			public static void Motion(AngleVector offsetAV,AngleVector acc,AngleVector speed){
				// Displacement for one frame: s = v*t + a*t*t/2 with t = MyCanvas.step, written
				// into offsetAV.
				offsetAV.mX = speed.mX*MyCanvas.step  + (acc.mX*MyCanvas.step * MyCanvas.step)/2;
				offsetAV.mY = speed.mY*MyCanvas.step  + (acc.mY*MyCanvas.step * MyCanvas.step)/2;		
				// Speed is advanced only after the offset is computed, so this frame's
				// displacement uses the speed from the start of the frame.
				speed.mX = speed.mX + acc.mX *MyCanvas.step ;
				speed.mY = speed.mY + acc.mY *MyCanvas.step ;
			}
			
			/*
			 * 注释：加速运动的位移，
			 * > 公式 S = Vo*t + (at^2)/2
			 */
			public static float getOffset(float acc, float speed){
				return speed*MyCanvas.step  + (acc*MyCanvas.step * MyCanvas.step)/2;
			}
			
			/**
			 * Returns only the speed gained in one step (a*t); callers add it to their stored
			 * speed.
			 */
			public static float getNowSpeed(float acc){
				return acc*MyCanvas.step;
			}
			
			
	/*
	 * 以T为周期上下振动
	 * zhenfu:振幅
	 * T :周期
	 * t :当前时间
	 */		
	public static float getZhenZi(int zhenfu, int T, int t) {
				// The +PI/2 phase gives 0 at t = 0 and -zhenfu at t = T/4, so the swing starts
				// from the middle going negative.
				return (float)(zhenfu * Math.cos(2.0 * Math.PI /T *t + Math.PI / 2));
			}
}
