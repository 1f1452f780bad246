/*
 * Static helpers return a random value from xiao to da inclusive by taking nextInt() modulo the
 * span and negating a negative remainder; the float version steps by 1/10000.
 */
package com.game.rpg90;

import java.util.Random;

public class Tools
{
	static int randomInt;
	static Random random = new Random();

	public final static int GetRandom(int xiao, int da)
	{
		randomInt = random.nextInt() % (da - xiao + 1);
		return randomInt >= 0 ? (randomInt + xiao) : (-randomInt + xiao);
	}
	
	public final static float GetRandom(float xiao, float da)
	{
		randomInt = random.nextInt() % ((int)(da*10000)- (int)(xiao*10000) + 1);
		return randomInt >= 0 ? (randomInt / 10000.f + xiao) : (-randomInt / 10000.f + xiao);
	}
}
