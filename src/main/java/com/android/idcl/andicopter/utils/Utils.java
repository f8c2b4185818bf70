/*
 * Static helpers for the game: they format the current date and time, split dd-MM-yyyy strings,
 * check the screen and network, open store, share and feedback intents, and persist scores and
 * settings in the default SharedPreferences. The score methods map each obstacle constant to its
 * own three keys (easy high, hard high, current), so setScore, getHighScore, getCurrentScore and
 * resetCurrentScore must keep the same mapping. Every preference method reaches storage through
 * AndiCopterActivity.getInstance(), so each depends on that call returning an activity. Movement
 * tuning values combine the tablet check, the stored difficulty and Constants.WIDTH, and one of
 * them is cached in a static field.
 */
package com.android.idcl.andicopter.utils;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.selrovel.andicopter.AndiCopterActivity;
import com.selrovel.andicopter.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Random;

public class Utils {

	/**
	 * Preference keys under which values are stored. Renaming a value means data saved under the
	 * old key is no longer read, and reads fall back to their defaults.
	 */
	static String PREF_NAME_HIGH_SCORE = "high_score";
	static String PREF_NAME_HARD_HIGH_SCORE = "hard_high_score";
	static String PREF_NAME_CURRENT_SCORE = "current_score";

	static String PREF_NAME_HIGH_SCORE_BALLOON = "high_score_balloon";
	static String PREF_NAME_HARD_HIGH_SCORE_BALLOON = "hard_high_score_balloon";
	static String PREF_NAME_CURRENT_SCORE_BALLOON = "current_score_balloon";

	static String PREF_NAME_HIGH_SCORE_BUBBLES = "high_score_bubbles";
	static String PREF_NAME_HARD_HIGH_SCORE_BUBBLES = "hard_high_score_bubbles";
	static String PREF_NAME_CURRENT_SCORE_BUBBLES = "current_score_bubbles";

	static String PREF_NAME_HIGH_SCORE_ASTEROID = "high_score_asteroid";
	static String PREF_NAME_HARD_HIGH_SCORE_ASTEROID = "hard_high_score_asteroid";
	static String PREF_NAME_CURRENT_SCORE_ASTEROID = "current_score_asteroid";

	static String PREF_NAME_HIGH_SCORE_VIRUS = "high_score_virus";
	static String PREF_NAME_HARD_HIGH_SCORE_VIRUS = "hard_high_score_virus";
	static String PREF_NAME_CURRENT_SCORE_VIRUS = "current_score_virus";

	/**
	 * Settings keys. Obstacle and difficulty read back as 0 when unset, while music and speak
	 * default to 1.
	 */
	static String PREF_NAME_OBSTACLE_TYPE = "obstacle_type";
	static String PREF_NAME_DIFFICULTY_TYPE = "difficulty_type";
	static String PREF_NAME_MUSIC = "music_status";
	static String PREF_NAME_SPEAK = "speak_status";

	public static String getCurrentDate() {
		Calendar c = Calendar.getInstance();
		// SimpleDateFormat uses the device's default locale and time zone, and this produces the
		// same text as getCurrentTimeDDMMYYYY.
		SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
		return df.format(c.getTime());
	}

	public static String getCurrentTime() {
		Calendar c = Calendar.getInstance();
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int min = c.get(Calendar.MINUTE);
		int sec = c.get(Calendar.SECOND);
		// Each field is zero-padded to two digits, so hour 9, minute 5 and second 30 give
		// "09:05:30", on a 24-hour clock.
		return padWithZeros(String.valueOf(hour), 2) + ":" + padWithZeros(String.valueOf(min), 2) + ":" + padWithZeros(String.valueOf(sec), 2);
	}

	// dd-MM-yyyy
	public static String getCurrentTimeDDMMYYYY() {
		Calendar c = Calendar.getInstance();
		return formatDate(c);
	}

	private static String formatDate(Calendar c) {
		SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
		return df.format(c.getTime());
	}


	/**
	 * Prepends enough zeros to reach length when the gap is 1 to 4. A string already at or over
	 * length, or more than 4 short, is returned unchanged.
	 */
	private static String padWithZeros(String value, int length) {
		if (value.length() < length) {
			int diff = length - value.length();
			switch (diff) {
			case 1:
				value = "0" + value;
				break;
			case 2:
				value = "00" + value;
				break;
			case 3:
				value = "000" + value;
				break;
			case 4:
				value = "0000" + value;
				break;
			}
		}
		return value;
	}

	/**
	 * Expects dd-MM-yyyy text and returns everything before the first hyphen. Null or empty input
	 * yields "". Input without a hyphen makes indexOf return -1, and substring then throws.
	 */
	public static String getDay(String date) {
		if (date == null || date.length() == 0) {
			return "";
		}
		return date.substring(0, date.indexOf('-'));
	}

	public static String getMonth(String date) {
		if (date == null || date.length() == 0) {
			return "";
		}
		// Takes the text between the first and last hyphen, so "a-bb-c" gives "bb". This needs at
		// least two hyphens, because with only one the start index passes the end index and
		// substring throws.
		return date.substring(date.indexOf('-') + 1, date.lastIndexOf('-'));
	}

	public static String getYear(String date) {
		if (date == null || date.length() == 0) {
			return "";
		}
		// Returns everything after the last hyphen. With no hyphen, lastIndexOf gives -1 and the
		// whole string comes back.
		return date.substring(date.lastIndexOf('-') + 1);
	}

	public static String getFileSystemPath() {
		// Builds the path from the package name under the app's data directory. It only builds
		// text and creates no directory.
		return "/data/data/" + AndiCopterActivity.getInstance().getPackageName() + "/" + "FocusTrainingAcademy" + "/";
	}

	public static String replaceSpaceByUnderscore(String str) {
		// Only the literal space character is replaced, and the result is uppercased in the
		// default locale, so "high score" becomes "HIGH_SCORE".
		return str.replaceAll(" ", "_").toUpperCase();
	}

	public static boolean isTablet(Context context) {
		// Both large and extra-large screens count as tablets. Smaller size classes return false.
		boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
		boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
		return (xlarge || large);
	}

	/**
	 * Returns true if any network reported with the type name WIFI or MOBILE (case-insensitive) is
	 * connected. A null ConnectivityManager, or no such network, yields false.
	 */
	public static boolean checkInternetConenction(Context applicationContext) {
		ConnectivityManager conMgr = (ConnectivityManager) applicationContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (conMgr != null) {
			NetworkInfo[] netInfo = conMgr.getAllNetworkInfo();
			boolean wifiConnected = false, mobileConnected = false;
			for (NetworkInfo networkInfo : netInfo) {
				if (networkInfo.getTypeName().equalsIgnoreCase("WIFI"))
					if (networkInfo.isConnected())
						wifiConnected = true;
				if (networkInfo.getTypeName().equalsIgnoreCase("MOBILE"))
					if (networkInfo.isConnected())
						mobileConnected = true;
			}
			if (wifiConnected || mobileConnected) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Stores both values as given and does not compare highScore with the stored record, so the
	 * caller decides whether it is a new best. GAME_TYPE_EASY selects the plain high-score key and
	 * any other difficulty the hard one, while the current score key is shared by both
	 * difficulties. An obstacle matching none of the five constants writes nothing, though commit
	 * still runs.
	 */
	public static void setScore(int highScore, int currentScore, int obstacle, int difficultyType) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AndiCopterActivity.getInstance().getApplicationContext());
		SharedPreferences.Editor editor = sp.edit();
		if (obstacle == Const.OBSTUCLE_WALL) {
			if (difficultyType == Constants.GAME_TYPE_EASY) {
				editor.putInt(PREF_NAME_HIGH_SCORE, highScore);
			} else {
				editor.putInt(PREF_NAME_HARD_HIGH_SCORE, highScore);
			}
			editor.putInt(PREF_NAME_CURRENT_SCORE, currentScore);
		} else if (obstacle == Const.OBSTUCLE_BALLOON) {
			if (difficultyType == Constants.GAME_TYPE_EASY) {
				editor.putInt(PREF_NAME_HIGH_SCORE_BALLOON, highScore);
			} else {
				editor.putInt(PREF_NAME_HARD_HIGH_SCORE_BALLOON, highScore);
			}
			editor.putInt(PREF_NAME_CURRENT_SCORE_BALLOON, currentScore);
		} else if (obstacle == Const.OBSTUCLE_BUBBLES) {
			if (difficultyType == Constants.GAME_TYPE_EASY) {
				editor.putInt(PREF_NAME_HIGH_SCORE_BUBBLES, highScore);
			} else {
				editor.putInt(PREF_NAME_HARD_HIGH_SCORE_BUBBLES, highScore);
			}
			editor.putInt(PREF_NAME_CURRENT_SCORE_BUBBLES, currentScore);
		} else if (obstacle == Const.OBSTUCLE_ASTEROID) {
			if (difficultyType == Constants.GAME_TYPE_EASY) {
				editor.putInt(PREF_NAME_HIGH_SCORE_ASTEROID, highScore);
			} else {
				editor.putInt(PREF_NAME_HARD_HIGH_SCORE_ASTEROID, highScore);
			}
			editor.putInt(PREF_NAME_CURRENT_SCORE_ASTEROID, currentScore);
		} else if (obstacle == Const.OBSTUCLE_VIRUS) {
			if (difficultyType == Constants.GAME_TYPE_EASY) {
				editor.putInt(PREF_NAME_HIGH_SCORE_VIRUS, highScore);
			} else {
				editor.putInt(PREF_NAME_HARD_HIGH_SCORE_VIRUS, highScore);
			}
			editor.putInt(PREF_NAME_CURRENT_SCORE_VIRUS, currentScore);
		}
		// commit writes synchronously, and its boolean result is not checked.
		editor.commit();
	}

	/**
	 * Zeros only the current score of the given obstacle and leaves both high scores untouched. An
	 * unrecognised obstacle changes nothing.
	 */
	public static void resetCurrentScore(int obstacle) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AndiCopterActivity.getInstance().getApplicationContext());
		SharedPreferences.Editor editor = sp.edit();
		if (obstacle == Const.OBSTUCLE_WALL) {
			editor.putInt(PREF_NAME_CURRENT_SCORE, 0);
		} else if (obstacle == Const.OBSTUCLE_BALLOON) {
			editor.putInt(PREF_NAME_CURRENT_SCORE_BALLOON, 0);
		} else if (obstacle == Const.OBSTUCLE_BUBBLES) {
			editor.putInt(PREF_NAME_CURRENT_SCORE_BUBBLES, 0);
		} else if (obstacle == Const.OBSTUCLE_ASTEROID) {
			editor.putInt(PREF_NAME_CURRENT_SCORE_ASTEROID, 0);
		} else if (obstacle == Const.OBSTUCLE_VIRUS) {
			editor.putInt(PREF_NAME_CURRENT_SCORE_VIRUS, 0);
		}
		editor.commit();
	}

	/**
	 * Reads a missing key as 0. As in setScore, any non-easy difficulty reads the hard key. An
	 * unrecognised obstacle falls through to the wall's easy high score.
	 */
	public static int getHighScore(int obstacle, int difficultyType) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AndiCopterActivity.getInstance().getApplicationContext());
		if (obstacle == Const.OBSTUCLE_WALL) {
			if (difficultyType == Constants.GAME_TYPE_EASY) {
				return sp.getInt(PREF_NAME_HIGH_SCORE, 0);
			}
			return sp.getInt(PREF_NAME_HARD_HIGH_SCORE, 0);
		} else if (obstacle == Const.OBSTUCLE_BALLOON) {
			if (difficultyType == Constants.GAME_TYPE_EASY) {
				return sp.getInt(PREF_NAME_HIGH_SCORE_BALLOON, 0);
			}
			return sp.getInt(PREF_NAME_HARD_HIGH_SCORE_BALLOON, 0);
		} else if (obstacle == Const.OBSTUCLE_BUBBLES) {
			if (difficultyType == Constants.GAME_TYPE_EASY) {
				return sp.getInt(PREF_NAME_HIGH_SCORE_BUBBLES, 0);
			}
			return sp.getInt(PREF_NAME_HARD_HIGH_SCORE_BUBBLES, 0);
		} else if (obstacle == Const.OBSTUCLE_ASTEROID) {
			if (difficultyType == Constants.GAME_TYPE_EASY) {
				return sp.getInt(PREF_NAME_HIGH_SCORE_ASTEROID, 0);
			}
			return sp.getInt(PREF_NAME_HARD_HIGH_SCORE_ASTEROID, 0);
		} else if (obstacle == Const.OBSTUCLE_VIRUS) {
			if (difficultyType == Constants.GAME_TYPE_EASY) {
				return sp.getInt(PREF_NAME_HIGH_SCORE_VIRUS, 0);
			}
			return sp.getInt(PREF_NAME_HARD_HIGH_SCORE_VIRUS, 0);
		}
		// Fallback shared with the wall obstacle, so an unknown obstacle reports that value.
		return sp.getInt(PREF_NAME_HIGH_SCORE, 0);
	}

	public static int getCurrentScore(int obstacle) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AndiCopterActivity.getInstance().getApplicationContext());
		if (obstacle == Const.OBSTUCLE_WALL) {
			return sp.getInt(PREF_NAME_CURRENT_SCORE, 0);
		} else if (obstacle == Const.OBSTUCLE_BALLOON) {
			return sp.getInt(PREF_NAME_CURRENT_SCORE_BALLOON, 0);
		} else if (obstacle == Const.OBSTUCLE_BUBBLES) {
			return sp.getInt(PREF_NAME_CURRENT_SCORE_BUBBLES, 0);
		} else if (obstacle == Const.OBSTUCLE_ASTEROID) {
			return sp.getInt(PREF_NAME_CURRENT_SCORE_ASTEROID, 0);
		} else if (obstacle == Const.OBSTUCLE_VIRUS) {
			return sp.getInt(PREF_NAME_CURRENT_SCORE_VIRUS, 0);
		}
		// An unknown obstacle reports the wall's current score.
		return sp.getInt(PREF_NAME_CURRENT_SCORE, 0);
	}

	public static void setObstacleType(int obstacleType) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AndiCopterActivity.getInstance().getApplicationContext());
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(PREF_NAME_OBSTACLE_TYPE, obstacleType);
		editor.commit();
	}

	public static int getObstacleType() {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AndiCopterActivity.getInstance().getApplicationContext());
		// Defaults to 0 when nothing has been stored yet.
		return sp.getInt(PREF_NAME_OBSTACLE_TYPE, 0);
	}

	public static void setDifficultyType(int difficultyType) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AndiCopterActivity.getInstance().getApplicationContext());
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(PREF_NAME_DIFFICULTY_TYPE, difficultyType);
		editor.commit();
	}

	public static int getDifficultyType() {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AndiCopterActivity.getInstance().getApplicationContext());
		return sp.getInt(PREF_NAME_DIFFICULTY_TYPE, 0);
	}

	/**
	 * The special pid, matched case-insensitively, opens a publisher search; any other pid is
	 * treated as a package id for an app details page. The market: URI is tried first, and if no
	 * activity handles it the ActivityNotFoundException switches to the web URL. That second
	 * startActivity has no catch of its own.
	 */
	public static void gotToPlayStore(Context context, String pid) {
		if ("idclsolutions".equalsIgnoreCase(pid)) {
			try {
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:EXAMPLE GAMES")));
			} catch (ActivityNotFoundException anfe) {
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=pub:EXAMPLE GAMES")));
			}
		} else {
			try {
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pid)));
			} catch (ActivityNotFoundException anfe) {
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + pid)));
			}
		}
	}

	public static void showDisclaimer(final Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(R.drawable.icon);
		builder.setTitle("Disclaimer...");
		builder.setMessage(R.string.disclaimer);
		// The listener does nothing, because an AlertDialog button already dismisses the dialog
		// when tapped.
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		// Lets the back key or an outside tap close the dialog as well.
		builder.setCancelable(true);
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Stored as an int, and getSpeakStatus returns 1 until something else is saved.
	 */
	public static void setSpeakStatus(int status) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AndiCopterActivity.getInstance().getApplicationContext());
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(PREF_NAME_SPEAK, status);
		editor.commit();
	}

	public static int getSpeakStatus() {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AndiCopterActivity.getInstance().getApplicationContext());
		return sp.getInt(PREF_NAME_SPEAK, 1);
	}

	/**
	 * Same storage pattern as the speak status, with 1 as the default read by getMusicStatus.
	 */
	public static void setMusicStatus(int status) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AndiCopterActivity.getInstance().getApplicationContext());
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(PREF_NAME_MUSIC, status);
		editor.commit();
	}

	public static int getMusicStatus() {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AndiCopterActivity.getInstance().getApplicationContext());
		return sp.getInt(PREF_NAME_MUSIC, 1);
	}

	public static void share(Context context) {
		Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		// The play_store string is used as a format pattern with the package name as its argument,
		// and check_out uses the app name the same way.
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, String.format(context.getResources().getString(R.string.play_store), context.getPackageName()));
		sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, String.format(context.getResources().getString(R.string.check_out), context.getResources().getString(R.string.app_name)));
		// createChooser shows the picker every time instead of letting a default app take the
		// share silently.
		context.startActivity(Intent.createChooser(sharingIntent, String.format(context.getResources().getString(R.string.share_via), context.getResources().getString(R.string.app_name))));
	}

	public static void sendFeedback(Context context) {
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/email");
		// EXTRA_EMAIL must be a String array even for a single recipient.
		sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { context.getResources().getString(R.string.feedback_email) });
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, String.format(context.getResources().getString(R.string.feedback_subject), context.getResources().getString(R.string.app_name)));
		sendIntent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.feedback_text));
		context.startActivity(Intent.createChooser(sendIntent, context.getResources().getString(R.string.send_feedback)));
	}

	/**
	 * Returns 0 to seedVal-1 from a fresh Random. The argument is a bound, not a seed, and values
	 * of 0 or less make nextInt throw IllegalArgumentException.
	 */
	public static int getRandom(int seedVal) {
		return new Random().nextInt(seedVal);
	}

	/**
	 * The tablet check comes first, so a tablet gets 4 (easy) or 3 regardless of width. Phones up
	 * to 320 wide get the fixed 6 or 4. Width from 1600 passes 3 or 2 to getHeightInDP, and
	 * anything between passes 4 or 3, so a 1080-wide phone on a non-easy difficulty returns
	 * getHeightInDP(3.0F).
	 */
	public static int getStraightMoveCount() {
		if (Utils.isTablet(AndiCopterActivity.getInstance().getApplicationContext())) {
			if (Utils.getDifficultyType() == Constants.GAME_TYPE_EASY) {
				return 4;
			}
			return 3;
		} else {
			if (Constants.WIDTH <= 320) {
				if (Utils.getDifficultyType() == Constants.GAME_TYPE_EASY) {
					return 6;
				}
				return 4;
			} else if (Constants.WIDTH >= 1600) {
				if (Utils.getDifficultyType() == Constants.GAME_TYPE_EASY) {
					return AndiCopterActivity.getInstance().getHeightInDP(3.0F);
				}
				return AndiCopterActivity.getInstance().getHeightInDP(2.0F);
			} else {
				if (Utils.getDifficultyType() == Constants.GAME_TYPE_EASY) {
					return AndiCopterActivity.getInstance().getHeightInDP(4.0F);
				}
				return AndiCopterActivity.getInstance().getHeightInDP(3.0F);
			}
		}
	}

	/**
	 * Cache for getOverruleUpDownSpeed. Its initial 0 means not yet computed.
	 */
	static int mOverruleUpDownSpeed;

	public static int getOverruleUpDownSpeed() {
		// Computed only while the cache is 0 or negative. Once a positive value is stored, later
		// changes to Constants.WIDTH have no effect. If getHeightInDP returns 0 or less, the value
		// is recomputed on every call.
		if (mOverruleUpDownSpeed <= 0) {
			if (Constants.WIDTH <= 320) {
				// Narrow screens use a fixed 3 instead of a scaled value.
				mOverruleUpDownSpeed = 3;
			} else {
				mOverruleUpDownSpeed = AndiCopterActivity.getInstance().getHeightInDP(15.0F);
			}
		}
		return mOverruleUpDownSpeed;
	}
}
