/*
 * Plays one song through a MediaPlayer that setMusic creates and prepares, and changes the music
 * stream volume through AudioManager. setMusic must run first, because the playMusic calls use
 * player without a null check. pauseMusic and Release both check for null. Release also clears the
 * field, so a second Release call does nothing.
 */
package com.dorverel.music_eng;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * 音乐播放
 * */
public class SoundClass {
	public MediaPlayer player;
	private AudioManager audio;

	public SoundClass(Context con) {
		audio = (AudioManager) con.getSystemService(Context.AUDIO_SERVICE);
	}

	/** type 1: assets 下的路径; 2, 3: 文件路径. 返回时已 prepare, 可以取 getDuration */
	public void setMusic(Context con, String path, int type) {
		player = new MediaPlayer();
		try {
			if (type == 1) {
				AssetFileDescriptor afd = con.getAssets().openFd(path);
				player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
				afd.close();
			} else {
				player.setDataSource(path);
			}
			player.prepare();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void playMusic() {
		player.start();
	}

	/** 从 ms 处开始播放 */
	public void playMusic(int ms) {
		// Seeking before start makes playback begin at ms rather than at the old position.
		player.seekTo(ms);
		player.start();
	}

	public void pauseMusic() {
		if (player != null && player.isPlaying()) {
			player.pause();
		}
	}

	public void Release() {
		if (player != null) {
			player.release();
			player = null;
		}
	}

	/** 音量键: 1 加大, -1 减小 */
	public void setDecibel(int d) {
		// Any positive d raises the volume and any other value lowers it, and the system volume UI
		// is shown.
		audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
				d > 0 ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER,
				AudioManager.FLAG_SHOW_UI);
	}
}
