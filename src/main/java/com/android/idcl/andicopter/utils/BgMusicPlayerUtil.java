/*
 * Keeps one shared MediaPlayer for looping background music at half volume. A static flag makes
 * playMusic do nothing while music is marked as playing, and stopMusic clears it so the next call
 * starts again.
 */
package com.android.idcl.andicopter.utils;

import android.media.MediaPlayer;

import java.io.IOException;

public class BgMusicPlayerUtil {
	
	private static MediaPlayer mediaPlayer;
	private static boolean isPlaying = false;
	
	public static void playMusic(){
		
		try {
			if(mediaPlayer == null){
				mediaPlayer = new MediaPlayer();
			}
			
			if(isPlaying){
				// Already music is playing
				return;
			}
			
			mediaPlayer.reset();
			
			mediaPlayer.setVolume(0.5f, 0.5f);
			
				mediaPlayer.prepare();
			
				mediaPlayer.start();
			
			mediaPlayer.setLooping(true);
			
			isPlaying = true;
			
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			isPlaying = false;
		} catch (SecurityException e) {
			e.printStackTrace();
			isPlaying = false;
		} catch (IllegalStateException e) {
			e.printStackTrace();
			isPlaying = false;
		} catch (IOException e) {
			e.printStackTrace();
			isPlaying = false;
		}


	}
	
	public static void stopMusic(){
		if(mediaPlayer != null){
			mediaPlayer.reset();
		}
		
		isPlaying = false;
	}
}
