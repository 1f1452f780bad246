/*
 * Moves a sprite along a straight line as an Anim. reset fills in unset endpoints from the sprite
 * and calls init, which turns distance and duration into a starting speed and acceleration. Each
 * step adds the displacement from Acc.Motion to the sprite's position. reset_Dir reverses the
 * motion, and OverReset restores the position that OverResetcopy saved.
 */
package com.peldanex;

import com.game.angle.AngleRotatingSprite;
import com.game.angle.AngleVector;

public class AnimTrans extends Anim {
	/**
	 * Integer.MIN_VALUE marks a coordinate as unset; reset then takes the start from the sprite
	 * and treats the target as relative.
	 */
	public float fromX = Integer.MIN_VALUE;
	public float fromY = Integer.MIN_VALUE;
	public float toX = Integer.MIN_VALUE;
	public float toY = Integer.MIN_VALUE;
	private AngleVector acc = new AngleVector();
	private AngleVector speed = new AngleVector();
	private AngleVector offset = new AngleVector();
	AngleVector mVector;
	public AnimTrans(AngleRotatingSprite sprite, int type) {
		super(sprite, type);
	}
	@Override
	public void init(long Duration) {
		// Duration is in milliseconds; each branch picks speed and acc so that speed*T + acc*T²/2
		// equals the distance over T seconds, e.g. 0 to 100 in 2000 ms gives speed 50 uniform,
		// speed 25 and acc 50 accelerating, speed 100 and acc -50 decelerating.
		if (AccType == AccType_YunSu) {// 匀速
			
			speed.mX = (toX - fromX) / (Duration / 1000.0f);
			speed.mY = (toY - fromY) / (Duration / 1000.0f);
			acc.mX = acc.mY = 0;
		} else if (AccType == AccType_YunJiaSu) {// 加速
			
			speed.mX = (toX - fromX) / (Duration / 1000.0f * 2);
			speed.mY = (toY - fromY) / (Duration / 1000.0f * 2);
			acc.mX = (toX - fromX) / (Duration / 1000.0f * Duration / 1000.0f);
			acc.mY = (toY - fromY) / (Duration / 1000.0f * Duration / 1000.0f);
		} else if (AccType == Acctype_YunJianSu) {// 减速
			acc.mX = -2
					* (toX - fromX)
					/ ((Duration / 1000.0f) * (Duration / 1000.0f));
			acc.mY = -2
					* (toY - fromY)
					/ ((Duration / 1000.0f) * (Duration / 1000.0f));
			speed.mX = 2 * (toX - fromX) / (Duration / 1000.0f);
			speed.mY = 2 * (toY - fromY) / (Duration / 1000.0f);
			
		}
		offset.mX = offset.mY = 0;
	}

	@Override
	public boolean reset(long offset) {
		if (!super.reset(offset)) {
			// With no start but a target, the target is an offset: a sprite at x=40 with toX=10
			// moves from 40 to 50.
			if (fromX == Integer.MIN_VALUE && toX != Integer.MIN_VALUE) {
				fromX = sprite.mPosition.mX;
				toX = sprite.mPosition.mX + toX;
			}
			if (fromY == Integer.MIN_VALUE && toY != Integer.MIN_VALUE) {
				fromY = sprite.mPosition.mY;
				toY = sprite.mPosition.mY + toY;
			}
			if (fromX != Integer.MIN_VALUE) {
				sprite.mPosition.mX = fromX;
			}
			if (fromY != Integer.MIN_VALUE) {
				sprite.mPosition.mY = fromY;
			}

			// recTime is passed to init as a duration, so the motion timing includes the offset
			// given here.
			recTime = duration + offset;
			// A back-and-forth run splits the time into two equal legs.
			if (repeatType == repeatType_DanCheng)
				init(recTime);
			else if (repeatType == repeatType_FanXiang)// 两次motion time一样
				init(recTime / 2);
			Dir = 0;
			return false;
		}
		return true;
	}
	@Override
	protected void step() {
		Acc.Motion(offset, acc, speed);
		sprite.mPosition.add(offset);
	}

	@Override
	protected void reset_Dir() {
		init(recTime);
		// Negating both vectors after init replays the same path backwards from the far end.
		speed.mul(-1);
		acc.mul(-1);
		Dir = 1;
	}

	@Override
	protected void OverResetcopy() {
		if(IsOverReset==1){
			if(mVector==null){
				mVector = new AngleVector();
			}
			mVector.mX = sprite.mPosition.mX;
			mVector.mY = sprite.mPosition.mY;
		}else if(IsOverReset==2){
			if(mVector==null){
				mVector = new AngleVector();
			}
			mVector.mX = fromX;
			mVector.mY = fromY;
		}
	}

	@Override
	public void OverReset() {
		if(IsOverReset==1||IsOverReset==2){
			if(mVector!=null){
				sprite.mPosition.mX = mVector.mX;
				sprite.mPosition.mY = mVector.mY;
			}
		}
		IsActivated = false;
	}
}
