/*
 * Draws an integer as a row of digit frames, laid out around posX. setNum stores the digits least
 * significant first. Draw walks them back from the most significant digit and uses frame 10 for a
 * minus sign.
 */
package com.game.rpg90;

import com.game.angle.AngleSprite;
import com.game.angle.AngleSpriteLayout;

import javax.microedition.khronos.opengles.GL10;

public class Number extends AngleSprite {
	int posX;
	int digitWidth;// 数字的宽度
	int num[] = new int[10];
	int digitCount;
	int zhi;
	
	public Number(int mX,int mY,AngleSpriteLayout ASL) {
		super(ASL);
		posX = mX;
		mPosition.mY = mY;
		digitWidth =ASL.roWidth;
	}
	public void setNum(int mNum){
		zhi=mNum;
		if(mNum<0)mNum=-mNum;
		digitCount=0;
		// For 0 the loop stores no digit, so Draw shows nothing.
		while(mNum!=0){
			num[digitCount++]=mNum%10;
			mNum/=10;
		}
	}
	
	public void Draw(GL10 gl) {
		if(zhi<0) {
			// With digitWidth 20 and posX 100, -42 draws the sign at 70 and the digits at 90 and
			// 110. 42 draws its digits at 80 and 100.
			mPosition.mX = posX - digitWidth *(digitCount+1)/ 2;
			setFrame(10);
			super.draw(gl);
		}else {
			mPosition.mX = posX - digitWidth *digitCount / 2-digitWidth;
		}
		for (int i = digitCount-1; i >=0; i--) {
			mPosition.mX += digitWidth;
			setFrame(num[i]);
			super.draw(gl);			
		}
		
	}

  	
}
