/*
 * Tweens the sprite's red, green and blue channels from the from values to the to values each
 * cycle. Each channel has its own speed and acceleration, advanced with Acc.getOffset and
 * Acc.getNowSpeed. The defaults of 1→1 hold every channel at 1.
 */
package com.peldanex;

import com.game.angle.AngleRotatingSprite;

/** 颜色渐变 */
public class AnimColor extends Anim {
			// 颜色 from 到 to
			float offsetRed;
			float speedRed;
			float accRed;

			float offsetGreen;
			float speedGreen;
			float accGreen;

			float offsetBlue;
			float speedBlue;
			float accBlue;
			public float fromRed = 1;
			public float toRed = 1;

			public float fromGreen = 1;
			public float toGreen = 1;

			public float fromBlue = 1;
			public float toBlue = 1;
			
			float mColor[];

			public AnimColor(AngleRotatingSprite sprite,int type) {
				super(sprite,type);
			}

			/*
			 * 每个阶段运动时 初始化 注释：加速类型， o AccType_YunSu:匀速运动 o AccType_YunJiaSu:
			 * 匀加速运动 o Acctype_YunJianSu:匀减速运动
			 */
			@Override
			public void init(long duration) {
				if (AccType == AccType_YunSu) {
					speedRed = (toRed - fromRed) / (duration / 1000f);
					speedBlue = (toBlue - fromBlue) / (duration / 1000f);
					speedGreen = (toGreen - fromGreen) / (duration / 1000f);

					accRed = 0;
					accGreen = 0;
					accBlue = 0;
				} else if (AccType == AccType_YunJiaSu) {
					// The accelerating type starts at a quarter of the linear rate and adds a
					// constant acceleration of 1.5·Δ/T² (T in seconds).
					speedRed = (toRed - fromRed) / (duration / 1000f) / 4;
					accRed = (toRed - fromRed) / (duration / 1000f * (duration / 1000f))
							* 1.5f;

					speedGreen = (toGreen - fromGreen) / (duration / 1000f) / 4;
					accGreen = (toGreen - fromGreen) / (duration / 1000f * (duration / 1000f))
							* 1.5f;

					speedBlue = (toBlue - fromBlue) / (duration / 1000f) / 4;
					accBlue = (toBlue - fromBlue) / (duration / 1000f * (duration / 1000f))
							* 1.5f;
				} else if (AccType == Acctype_YunJianSu) {
					// The decelerating type starts at 4·Δ/T with acceleration −6·Δ/T². It lands on
					// Δ at T (4Δ − 3Δ), but on the way it peaks at 4/3·Δ at two thirds of T.
					speedRed = (toRed - fromRed) / (duration / 1000f) * 4;
					accRed = (toRed - fromRed) / (duration / 1000f * (duration / 1000f))
							* -6;

					speedGreen = (toGreen - fromGreen) / (duration / 1000f) * 4;
					accGreen = (toGreen - fromGreen) / (duration / 1000f * (duration / 1000f))
							* -6;

					speedBlue = (toBlue - fromBlue) / (duration / 1000f) * 4;
					accBlue = (toBlue - fromBlue) / (duration / 1000f * (duration / 1000f))
							* -6;
				}
				offsetRed = offsetBlue = offsetGreen = 0;
			}

			// 重新变化
			@Override
			public boolean reset(long offset) {
				boolean r = true;

				if(!super.reset(offset)){
					// 在初始化时【from】不设置的话
					if (fromRed != -1) {
						sprite.mRed = fromRed;
					}

					if (fromGreen != -1) {
						sprite.mGreen = fromGreen;
					}

					if (fromBlue != -1) {
						sprite.mBlue = fromBlue;
					}
					
					// The offset is zero on activation and non-positive on later cycles, so
					// recTime can start slightly below duration.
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
			protected void reset_Dir() {
				// recTime is about half the cycle here. Negating every rate after re-solving sends
				// each channel back toward its from value.
				init(recTime);
				accRed *= -1;
				speedRed *= -1;
				accBlue *= -1;
				speedBlue *= -1;
				accGreen *= -1;
				speedGreen *= -1;
				Dir = 1;
			}

			@Override
			protected void step() {
				// The displacement must use each channel's speed from the start of the frame,
				// which is why the speed updates come after it.
				this.sprite.mRed += Acc.getOffset(accRed, speedRed);
				this.sprite.mGreen += Acc.getOffset(accGreen, speedGreen);
				this.sprite.mBlue += Acc.getOffset(accBlue, speedBlue);

				speedRed += Acc.getNowSpeed(accRed);
				speedGreen += Acc.getNowSpeed(accGreen);
				speedBlue += Acc.getNowSpeed(accBlue);
			}

			@Override
			protected void OverResetcopy() {
				if(this.IsOverReset == 1){
					// Stored in the order red, blue, green, and OverReset() reads it back in the
					// same order. Mode 1 captures the colour from before reset(0) applies the from
					// values.
					mColor = new float[]{sprite.mRed,sprite.mBlue,sprite.mGreen};
				}else if(IsOverReset == 2){
					mColor = new float[]{fromRed,fromBlue,fromGreen};
				}
					
			}

			@Override
			public void OverReset() {
				// Skipped for other nonzero IsOverReset values, for which mColor is never filled.
				if(this.IsOverReset == 1 || IsOverReset == 2){
					sprite.mRed = mColor[0];
					sprite.mBlue = mColor[1];
					sprite.mGreen = mColor[2];
				}	
				IsActivated = false;
			}

}
