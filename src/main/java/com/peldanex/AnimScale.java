/*
 * Scales the sprite's mScale vector from (fromXScale, fromYScale) to (toXScale, toYScale) each
 * cycle. init() solves the x and y rates together, and step() adds the Acc.Motion displacement
 * with mScale.add. The from and to fields start at -1, and reset() writes the from values into the
 * sprite as they stand.
 */
package com.peldanex;

import com.game.angle.AngleRotatingSprite;
import com.game.angle.AngleVector;

/* 缩放 */
public class AnimScale extends Anim {
	// 缩放 from 到 to
	public float fromXScale = -1;
	public float toXScale = -1;
	public float fromYScale = -1;
	public float toYScale = -1;

	private AngleVector acc = new AngleVector();
	private AngleVector speed = new AngleVector();
	private AngleVector offset = new AngleVector();

	AngleVector mVector;
	
	public AnimScale(AngleRotatingSprite sprite, int type) {
		super(sprite,type);
	}

	/** 阶段开始初始化 */
	@Override
	public void init(long duration) {
		// Example: x going 1→2 over 500 ms gives speed.mX 2 per second. At step 0.02 each frame
		// adds 0.04, reaching 2 after 25 frames.
		if (AccType == AccType_YunSu) {
			speed.mX = (toXScale - fromXScale) / (duration / 1000f);
			speed.mY = (toYScale - fromYScale) / (duration / 1000f);

			acc.mY = acc.mX = 0;
		} else if (AccType == AccType_YunJiaSu) {
			// The accelerating type starts at a quarter of the linear rate and adds a constant
			// acceleration of 1.5·Δ/T² (T in seconds).
			speed.mX = (toXScale - fromXScale) / (duration / 1000f) / 4;
			speed.mY = (toYScale - fromYScale) / (duration / 1000f) / 4;
			acc.mX = (toXScale - fromXScale) / (duration / 1000f * (duration / 1000f))
					* 1.5f;
			acc.mY = (toYScale - fromYScale) / (duration / 1000f * (duration / 1000f))
					* 1.5f;
		} else if (AccType == Acctype_YunJianSu) {
			speed.mX = (toXScale - fromXScale) / (duration / 1000f) * 4;
			speed.mY = (toYScale - fromYScale) / (duration / 1000f) * 4;
			acc.mX = (toXScale - fromXScale) / (duration / 1000f * (duration / 1000f))
					* -6;
			acc.mY = (toYScale - fromYScale) / (duration / 1000f * (duration / 1000f))
					* -6;
		}
		offset.mX = offset.mY = 0;
	}

	@Override
	public boolean reset(long offset) {
		boolean r = true;

		if(!super.reset(offset)){
			sprite.mScale.mX = fromXScale;
			sprite.mScale.mY = fromYScale;
			
			// The offset is zero on activation and non-positive afterwards, taken from the
			// previous cycle's overshoot.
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
	};

	@Override
	protected void reset_Dir() {
		// Negating speed and acc as whole vectors reverses both axes together for the second half.
		init(recTime);
		speed.mul(-1);
		acc.mul(-1);;
		Dir = 1;
	}

	@Override
	protected void step() {
		// Motion writes this frame's displacement into offset and advances speed in place.
		Acc.Motion(offset,acc,speed);
		this.sprite.mScale.add(offset);
	}

	@Override
	protected void OverResetcopy() {
		if(this.IsOverReset == 1){
			// mVector is allocated once and reused across activations. Mode 1 captures the scale
			// from before reset(0) applies the from values.
			if(this.mVector == null)
				this.mVector = new AngleVector();
			mVector.mX =  this.sprite.mScale.mX;
			mVector.mY = this.sprite.mScale.mY;
		}else if(this.IsOverReset == 2){
			if(this.mVector == null)
				this.mVector = new AngleVector();
			mVector.mX =  this.fromXScale;
			mVector.mY =  this.fromYScale;
		}
			
	}

	@Override
	public void OverReset() {
		if(this.IsOverReset == 1 || IsOverReset == 2){
			// mVector is still null if OverResetcopy() never stored a value, for example when
			// IsOverReset was 0 at activation.
			if(this.mVector != null){
				this.sprite.mScale.mX = mVector.mX;
				this.sprite.mScale.mY = mVector.mY;
			}
		}
		IsActivated = false;
	}

}
