/*
 * Fades the sprite's mAlpha from fromAlpha to toAlpha each cycle. The rate lives in the x parts of
 * speed and acc and is integrated through Acc.Motion every frame.
 */
package com.peldanex;

import com.game.angle.AngleRotatingSprite;
import com.game.angle.AngleVector;

//透明度渐变
public class AnimAlpha extends Anim {
			
			public float fromAlpha = 0.0f;
			public float toAlpha = 0.0f;
			AngleVector acc = new AngleVector();
			AngleVector speed = new AngleVector();
			AngleVector offset = new AngleVector();
			
			float mAlpha;
			
			public AnimAlpha(AngleRotatingSprite sprite,int type){
				super(sprite,type);
			}

			@Override
			public void init(long duration) {
				
				// Rates are per second because duration is in milliseconds. Example: 0→1 over 2000
				// ms gives speed 0.5 when uniform. Accelerating gives speed 0.125 and acc 0.375,
				// which also reaches 1 at 2 s (0.25 + 0.75).
				if (AccType == AccType_YunSu) {
					acc.mX = 0;
					speed.mX = (toAlpha - fromAlpha) / (duration / 1000f);
				} else if (AccType == AccType_YunJiaSu) {
					speed.mX = (toAlpha - fromAlpha) / (duration / 1000f) / 4;
					acc.mX = (toAlpha - fromAlpha) / (duration / 1000f * (duration / 1000f)) * 1.5f;
					
				}
				else if (AccType == Acctype_YunJianSu){
					speed.mX = (toAlpha - fromAlpha) / (duration / 1000f) * 4;
					acc.mX = (toAlpha - fromAlpha) / (duration / 1000f * (duration / 1000f)) * -6;
				}	
			}

			@Override
			public boolean reset(long offset) {
				boolean r = true;

				if(!super.reset(offset)){
					sprite.mAlpha = fromAlpha;
					
					// In FanXiang mode the forward leg gets half the cycle so that reset_Dir() can
					// return in the other half.
					recTime = duration + offset;
					
					if(repeatType == repeatType_DanCheng){
						init(recTime);
					}else if(repeatType == repeatType_FanXiang){
						init(recTime / 2);
					}
					Dir = 0;
					
					r = false;
				}
				return r;
			}

			@Override
			protected void step() {
				Acc.Motion(offset,acc,speed);
				sprite.mAlpha += offset.mX;
			}

			@Override
			protected void reset_Dir() {
					// Re-solves the rates for the remaining time, about half a cycle, then negates
					// them so alpha travels back toward fromAlpha.
					init(recTime);
					speed.mul(-1);
					acc.mul(-1);;
					Dir = 1;
			}

			@Override
			protected void OverResetcopy() {
				// Runs inside reActivate() before reset(0) writes fromAlpha, so mode 1 restores
				// the alpha the sprite had before the animation.
				if(IsOverReset == 1){
					mAlpha = sprite.mAlpha;
				}else if(IsOverReset == 2)
				{
					mAlpha = fromAlpha;
				}
			}

			@Override
			public void OverReset() {
				if(IsOverReset == 1 || IsOverReset == 2)
				{
					sprite.mAlpha = mAlpha;
				}
				IsActivated = false;
			}

}
