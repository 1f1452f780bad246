/*
 * Moves a sprite up one unit (type 0) or left two units (type 1) on each Draw call, then fades it
 * once curMediaTime is more than 500 past time; Draw returns false when it has faded out.
 */
package com.game.rpg90;

import com.game.angle.AngleSprite;
import com.game.angle.AngleSpriteLayout;

import javax.microedition.khronos.opengles.GL10;

public class TextFeed extends AngleSprite
{
	int type = 0;
	int time = 0;
	public TextFeed(AngleSpriteLayout	l)
	{
		super(l);
	}
	public boolean Draw(GL10 g)
	{
		if(type==0)
		{
			mPosition.mY-=1;
			if(MyCanvas.curMediaTime-time>500)
			{
			// The fade rate scales with MyCanvas.step, and alpha is set back to 1 before Draw
			// returns false, so the sprite is not drawn on that call.
			mAlpha-=2*MyCanvas.step;
			if(mAlpha<=0)
			{
				mAlpha = 1;
				return false;
			}
			}
		}
		else if(type==1)
		{
			mPosition.mX-=2;
			if(MyCanvas.curMediaTime-time>500)
			{
			mAlpha-=2*MyCanvas.step;
			if(mAlpha<=0)
			{
				mAlpha = 1;
				return false;
			}
			}
		}
		super.draw(g);
		return true;
	}
}
