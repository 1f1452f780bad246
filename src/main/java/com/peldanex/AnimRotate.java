/*
 * Turns the sprite's mRotation from fromDegrees to toDegrees each cycle, with speed in degrees per
 * second and acceleration chosen by AccType, integrated one MyCanvas.step at a time.
 */
package com.peldanex;

import com.game.angle.AngleRotatingSprite;

/* 旋转 */
public class AnimRotate extends Anim {
			float fromDegrees = 0.0f;
			float toDegrees = 0.0f;
			float mRotate;
			
			float acc;
			float speed;
			
			public AnimRotate(AngleRotatingSprite sprite, int type) {
				super(sprite, type);
			}

			@Override
			public void init(long duration) {
				if (AccType == AccType_YunSu) {
					acc = 0;
					speed = (toDegrees - fromDegrees) / (duration / 1000f);
				} else if (AccType == AccType_YunJiaSu) {
					// The accelerating type starts at a quarter of the linear rate and adds a
					// constant acceleration of 1.5·Δ/T² (T in seconds).
					speed = (toDegrees - fromDegrees) / (duration / 1000f) / 4;
					acc = (toDegrees - fromDegrees) / (duration / 1000f * (duration / 1000f))
							* 1.5f;
					
				}
				else if (AccType == Acctype_YunJianSu){
					// Example: 90° over 1000 ms starts at 360°/s with acc −540°/s², giving 360 −
					// 270 = 90 at 1 s.
					speed = (toDegrees - fromDegrees) / (duration / 1000f) * 4;
					acc = (toDegrees - fromDegrees) / (duration / 1000f * (duration / 1000f)) * -6;
				}
			}

			@Override
			public boolean reset(long offset) {
				boolean r = true;

				if(!super.reset(offset)){
					sprite.mRotation = fromDegrees;
					recTime = duration + offset;
					
					if (repeatType == repeatType_DanCheng) {
						// 正常模式
						init(recTime);
					} else if (repeatType == repeatType_FanXiang) {
						// 往返模式
						init(recTime / 2);
					}
					Dir = 0;
					r = false;
				}
				return r;
			}

			@Override
			protected void step() {
				// Order matters here: the displacement needs the speed from the start of the
				// frame.
				sprite.mRotation += Acc.getOffset(acc, speed);
				speed += Acc.getNowSpeed(acc);		
			}

			@Override
			protected void reset_Dir() {
				// With about half a cycle left, the re-solved and negated rates carry the angle
				// back toward fromDegrees.
				init(recTime);
				acc *= -1;
				speed *= -1;
				Dir = 1;
			}

			@Override
			protected void OverResetcopy() {
				// Mode 1 keeps the angle from before reset(0) applies fromDegrees.
				if(IsOverReset == 1){
					mRotate = sprite.mRotation;
				}else if(IsOverReset == 2){
					mRotate = fromDegrees;
				}		
			}

			@Override
			public void OverReset() {
				if(IsOverReset == 1 || IsOverReset == 2){
					sprite.mRotation = mRotate;
				}
				IsActivated = false;
				
			}
}
