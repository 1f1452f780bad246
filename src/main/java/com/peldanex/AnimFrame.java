/*
 * Steps the sprite through FrameData. Frametime is an absolute MyCanvas.curMediaTime deadline for
 * the next frame change, and the frame list loops until the cycle or animation ends.
 */
package com.peldanex;

import com.game.angle.AngleRotatingSprite;
import com.game.rpg90.MyCanvas;

/* 帧动画 */
public class AnimFrame extends Anim {
			// 计时
			public long Frametime;

			int index = 0;

			// 每项为 {帧号(从1开始), 该帧时长}
			public int FrameData[][] = { new int[] { 1, 0 } };

			int mFrameIndex;

			public AnimFrame(AngleRotatingSprite sprite, int type) {
				super(sprite, type);
			}

			@Override
			public void init(long startOffset) {
				// 切换到下一帧并累加该帧的时长
				if (index >= FrameData.length) {
					// Wrapping to the first entry makes the frame list loop within a long cycle.
					index = 0;
				}
				sprite.setFrame(FrameData[index][0] - 1);

				Frametime += FrameData[index][1];
				index++;
			}

			@Override
			public boolean reset(long offset) {
				boolean r = false;
				if (super.reset(offset)) {
					r = true;
				} else {
					index = 0;
					recTime = duration + offset;
					// On activation Frametime holds startTime + startOffset from reActivate(); on
					// later cycles it holds the pending deadline. The non-positive offset moves it
					// earlier, and init(0) shows the first frame and adds that frame's duration.
					Frametime = offset + Frametime;
					init(0);
					Dir = 0;
				}
				return r;
			}

			@Override
			protected void step() {
				// Advances at most one frame per call, even if several deadlines have passed.
				if (MyCanvas.curMediaTime >= Frametime) {
					init(0);
				}
				
			}

			@Override
			protected void reset_Dir() {

			}

			@Override
			protected void OverResetcopy() {
				if(IsOverReset == 1){
					mFrameIndex  = sprite.roFrame;		
				}
			}

			@Override
			public void OverReset() {
				// Only mode 1 is restored; Frametime is cleared before the next activation.
				if(IsOverReset == 1){
					if(mFrameIndex >= 0){
						sprite.setFrame(mFrameIndex);	
					}
				}
				this.Frametime = 0;
				IsActivated = false;
			}

			@Override
			public void reActivate() {
				super.reActivate();

				Frametime = startTime + startOffset;
			}

}
