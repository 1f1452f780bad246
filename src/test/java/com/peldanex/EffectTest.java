package com.peldanex;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.game.angle.AngleRotatingSprite;
import com.game.angle.AngleSpriteLayout;
import com.game.angle.AngleSurfaceView;
import com.game.angle.AngleVector;
import com.game.rpg90.MyCanvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The game screen's effects: sprite animations and the snow emitters of a theme. */
@RunWith(RobolectricTestRunner.class)
public class EffectTest {
	Context context = RuntimeEnvironment.getApplication();
	/**
	 * One 10 by 10 layout serves every sprite and emitter in these tests.
	 */
	AngleSpriteLayout layout = new AngleSpriteLayout(new AngleSurfaceView(context), 10, 10, "p.png", 1, 0, 0, 0, 0, 0, 0);

	/** Over one cycle the accelerating profile ends on its target, as the other profiles do. */
	@Test
	public void acceleratingAnimationsReachTheirTarget() {
		AngleRotatingSprite sprite = new AngleRotatingSprite(layout);
		AnimAlpha alpha = new AnimAlpha(sprite, Anim.T_ALPHA);
		alpha.toAlpha = 1;
		AnimRotate rotate = new AnimRotate(sprite, Anim.T_ROTATE);
		rotate.toDegrees = 360;
		AnimScale scale = new AnimScale(sprite, Anim.T_SCALE);
		scale.fromXScale = scale.fromYScale = 1;
		scale.toXScale = scale.toYScale = 3;
		AnimColor color = new AnimColor(sprite, Anim.T_COLOR);
		color.toRed = 0;
		// Alpha starts at 0, so reaching 1 can only come from the animation.
		sprite.mAlpha = 0;
		// 100 steps of 0.01 add up to 1.0, the same 1000 given to init, just as the snow test
		// pairs a step of 0.1 with 100 ms ticks.
		MyCanvas.step = 0.01f;
		for (Anim anim : new Anim[] { alpha, rotate, scale, color }) {
			anim.AccType = Anim.AccType_YunJiaSu;
			anim.init(1000);
			for (int i = 0; i < 100; i++) {
				anim.step();
			}
		}
		// The tolerances allow for small float error after 100 steps: 1 degree for rotation, 0.01
		// for the rest.
		assertEquals(1, sprite.mAlpha, 0.01);
		assertEquals(360, sprite.mRotation, 1);
		// Only X is checked because X and Y scale are given the same values.
		assertEquals(3, sprite.mScale.mX, 0.01);
		assertEquals(0, sprite.mRed, 0.01);
	}

	/**
	 * A particle starts at its click point, fades by its own rate, dies at its own death alpha and
	 * goes back to the pool; the emitter waits its interval; a death rect away from the origin keeps
	 * a particle inside it alive.
	 */
	@Test
	public void snowParticlesFadeDieAndKeepTheirRect() {
		EffectSnow snow = new EffectSnow(layout);
		// Emitter 0 dies by its alpha, 0.5. Emitter 1 dies outside the rect 20,30,100,100, which
		// holds its start point (30,40).
		snow.addEmitter(emitter("2", "0.5,0.5"), 0);
		snow.addEmitter(emitter("3", "20,30,100,100"), 1);
		EffectSnow.Emitter fading = snow.mEmitter.elementAt(0);
		EffectSnow.Emitter boxed = snow.mEmitter.elementAt(1);
		// This particle is taken from the pool before any run, so the first emission hands out
		// this same object and its fields can be watched.
		EffectSnow.Emitter.Lz particle = fading.lzPool[0].firstElement();
		// The particle starts at the second point, (30,40).
		MyCanvas.pointO = new AngleVector[] { new AngleVector(10, 20), new AngleVector(30, 40) };
		MyCanvas.step = 0.1f;
		for (MyCanvas.curMediaTime = 0; MyCanvas.curMediaTime < 2000; MyCanvas.curMediaTime += 100) {
			snow.run();
			if (MyCanvas.curMediaTime == 1000) {
				// The first emission fires at 1000 and fades the particle once in the same run: 1
				// + (-1 × 0.1) = 0.9.
				assertEquals(40, particle.mPosition.mY, 0);
				assertEquals(0.9f, particle.mAlpha, 0.001);
			} else if (MyCanvas.curMediaTime == 1200) {
				// One particle is out of the pool.
				assertEquals(10, fading.lzPool[0].size());
			}
		}
		// The alpha drops 0.1 each tick from 0.9 and reaches the death alpha 0.5 by 1400, so the
		// particle is back. The next emission would come at 2000, which the loop never reaches.
		assertEquals(11, fading.lzPool[0].size());
		// The boxed particle stays out because (30,40) is inside its rect, even though its alpha
		// has faded too.
		assertEquals(10, boxed.lzPool[0].size());
	}

	/**
	 * Min and max are equal, so each particle starts at alpha 1 and fades by exactly one step per
	 * tick.
	 */
	private Hash emitter(String deadType, String deadData) {
		Hash lz = new Hash(context);
		lz.put("lz_alphaMin", "1");
		lz.put("lz_alphaMax", "1");
		lz.put("lz_alphaDecayMin", "-1");
		lz.put("lz_alphaDecayMax", "-1");
		lz.put("lz_deadType", deadType);
		lz.put("lz_deadData", deadData);
		Hash ex = new Hash(context);
		ex.put("ex_PosType", "5");
		ex.put("ex_PosData", "1,0");
		ex.put("ex_DisOfExit", "1000");
		ex.put("ex_dieData", "-1");
		ex.put("ex_num", "1");
		ex.put("ex_fsNum", "1");
		ex.put("ex_countOfLzNum", "1");
		ex.put("lzType0", lz);
		return ex;
	}
}
