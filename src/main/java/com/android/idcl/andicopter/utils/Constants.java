package com.android.idcl.andicopter.utils;

public class Constants {

	private static final int MAX_FPS = 60;
	/**
	 * Integer division: 1000 / 60 gives 16 ms, not 16.67.
	 */
	public static final int FRAME_PERIOD = 1000 / MAX_FPS;
	
	public final static String RES_PREFIX 			= "android.resource://com.selrovel.andicopter/";
	
	public static final int MESSAGE_ALERT = 100;
	
	/**
	 * These are the seconds needed to cross the screen. They are not final, so changing them at
	 * runtime changes scroll and climb speed.
	 */
	public static int TIME_TO_TRAVEL_COMPLETE_WIDTH = 5;
	public static int TIME_TO_TRAVEL_COMPLETE_WIDTH_HARD = 4;
	public static int TIME_TO_TRAVEL_COMPLETE_HEIGHT = 4;
	public static int TIME_TO_TRAVEL_COMPLETE_HEIGHT_HARD = 3;
	
	public static int SCORE_REFRESH_TIME = 30;

	/**
	 * Both stay 0 until set elsewhere, and until then both speed getters return 0.
	 */
	public static int WIDTH =0;
	public static int HEIGHT =0;

	public static float getPixelRefreshValue(){
		// Pixels per frame. The float cast avoids integer division. For example, WIDTH 1080 on
		// easy gives 1080 / 5 / 60 = 3.6. Any type other than EASY uses the hard time.
		return (float) WIDTH/((Utils.getDifficultyType() == GAME_TYPE_EASY ) ? TIME_TO_TRAVEL_COMPLETE_WIDTH : TIME_TO_TRAVEL_COMPLETE_WIDTH_HARD)/MAX_FPS;
	}
	
	public static float getCopterSmallPixelRefreshValue(){
		// The result is truncated to int before widening. For example, HEIGHT 800 on easy gives
		// 800 / 4 / 60 = 3.33, returned as 3.0.
		return (int)((float) HEIGHT/((Utils.getDifficultyType() == GAME_TYPE_EASY ) ? TIME_TO_TRAVEL_COMPLETE_HEIGHT : TIME_TO_TRAVEL_COMPLETE_HEIGHT_HARD)/MAX_FPS);
	}
	
	/*
	 * Frame skipping: the most frames whose output may be skipped in a row.
	 */

	public static final int MAX_FRAME_SKIPS = 5;
	public static final String NOTICE = "Notice";
	public static final String POPUP_EXIT_NOTICE = "Are you sure you want to exit?";
	public static final String POPUP_INSTALL_TTS_DATA = "To speak the text, TTS DATA need to be installed. Do you want to install it?";

	public static final String SK_YES = "YES";
	public static final String SK_NO = "NO";
	public static final String SK_OK = "OK";

	public static final int GAME_TYPE_EASY = 0;
	public static final int GAME_TYPE_HARD = 1;

	public static final int BUTTON_NEGATIVE = 0;
	public static final int BUTTON_POSITIVE = 1;

	public static final int successful = 200;// SUCCESS! Standard status code
												// representing successful
												// server response.
	public static final int serverError = 500;// INTERNAL SERVER ERROR! The
												// server ate an exception
												// trying to fulfill the
												// request.
	public static final int serviceUnavailable = 503;// SERVICE UNAVAILABLE! The
														// server (because of a
														// temporary overloading
														// or maintenance) can
														// not handle the
														// request.

	// Notifications through Handler
	public static final int NOTIFICATOIN_POPUP = 1001;
	public static final int NOTIFICATOIN_POPUP_INSTALL_TTS_DATA = 1002;
	public static final int NOTIFICATOIN_POPUP_CONFIRM_EXIT = 1003;
	public static final int NOTIFICATOIN_GAME_END = 1004;
	public static final int NOTIFICATOIN_CHANGE_OBSTACLE = 1005;

}
