/*
 * Plays one looping helicopter sound at a time through a single shared MediaPlayer.
 * setSoundAndPlay filters requests, noting the last helicopter_down time and dropping repeats,
 * then playSound loads the chosen raw resource on an AsyncTask and starts it once prepared. stop
 * clears the current sound and resets the player; the background load, the prepared callback and
 * stop all lock the class, so they take turns on the player.
 */
package com.android.idcl.andicopter.utils;

import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;

import com.selrovel.andicopter.AndiCopterActivity;
import com.selrovel.andicopter.R;

public class CopterSoundPlayerUtil {
	private static MediaPlayer mediaPlayer;
	/**
	 * -1 means no sound is loaded; it is set back on stop or on a failed load.
	 */
	private static int copter_sound = -1;
	/**
	 * Time of the last helicopter_down request, used to hold back helicopter_fly for 400 ms after
	 * it.
	 */
	private static long timestamp = System.currentTimeMillis();
	public static void setSoundAndPlay(int sound){

		if(sound == R.raw.helicopter_down ){
			timestamp = System.currentTimeMillis();
		}
		
		
		// The same sound is not reloaded while the player exists.
		if(mediaPlayer != null && sound == copter_sound){

			return;

		}
		long elapsed = System.currentTimeMillis() - timestamp;
		// Example: down at 1000 ms and fly at 1300 gives elapsed 300, so fly is dropped; fly at
		// 1500 plays. An elapsed of 0 is let through.
		if(sound == R.raw.helicopter_fly && 400 > elapsed && elapsed != 0){

			return;

		}

		copter_sound = sound;
		playSound();

	}

	public static void playSound(){

		if(mediaPlayer == null){
			mediaPlayer = new MediaPlayer(); 
		}

		AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>(){

			@Override
			protected Boolean doInBackground(Void... params) {
				// Holding the class lock, as stop() and onPrepared do, keeps the main thread off the
				// player while it loads.
				synchronized(CopterSoundPlayerUtil.class){
					try{
						mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

							@Override
							public void onPrepared(MediaPlayer player) {
								synchronized(CopterSoundPlayerUtil.class){
									// Playback starts only when Utils.getMusicStatus() returns 1;
									// otherwise stop() resets the player.
									if(Utils.getMusicStatus() == 1){
										mediaPlayer.start(); 
									}else{
										stop();
									}
								}

							}
						});

						AssetFileDescriptor afd = AndiCopterActivity.getInstance().getApplicationContext().getResources().openRawResourceFd(copter_sound);
						if (afd == null){ 
							copter_sound = -1;
							return false; 
						}

						// reset() returns a player that already held a sound to the idle state,
						// which setDataSource needs.
						mediaPlayer.reset();
						mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
						afd.close();
					
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
							mediaPlayer.setAudioAttributes(
					                new AudioAttributes.Builder()
					                    .setUsage(AudioAttributes.USAGE_GAME)
					                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
					                    .build());
						}else{
							mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
						}
					
						mediaPlayer.setVolume(1f, 1f);

						mediaPlayer.setLooping(true);
						mediaPlayer.prepare();

					}catch(Exception exception) {
						exception.printStackTrace();
						// A failed load is forgotten, so the next request for this sound loads it again.
						copter_sound = -1;
						return false;
					}

					return true;

				}
			}
			
		};
		
		task.execute();

	}

	public static synchronized void stop(){
		copter_sound = -1;
		if(mediaPlayer != null){
			mediaPlayer.reset();
		}
	}
}
