/*
 * Decides on each launch whether to ask the user to rate the app, and shows that request.
 * app_launched keeps a launch count and the first-launch time in the "apprater" preferences. Once
 * both thresholds are passed, it hands its uncommitted editor to showRateDialog, so the dialog's
 * buttons store the "dontshowagain" flag through that same editor.
 */
package com.android.idcl.andicopter.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.selrovel.andicopter.R;

public class AppRater {
	private final static int DAYS_UNTIL_PROMPT 		= 3;
	private final static int LAUNCHES_UNTIL_PROMPT 	= 7;
	
	/**
	 * Returns true only when the dialog was shown; once "dontshowagain" is stored it returns false
	 * at once without counting the launch.
	 */
	public static boolean app_launched(Context context) {
		
		SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
		if (prefs.getBoolean("dontshowagain", false)) { return false; }

		// increment launch counter
		SharedPreferences.Editor editor = prefs.edit();
		// A missing count reads as 0, so the first launch stores 1.
		long launch_count = prefs.getLong("launch_count", 0) + 1;
		editor.putLong("launch_count", launch_count);

		// get date of first launch
		Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
		// 0 means no first-launch time is stored yet, so the current time becomes the start.
		if (date_firstLaunch == 0) {
			date_firstLaunch = System.currentTimeMillis();
			editor.putLong("date_firstlaunch", date_firstLaunch);
		}

		// wait at least n days before opening
		if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
			// 3 days is 3*24*60*60*1000 = 259200000 ms, which still fits in an int; from launch 7
			// on, the prompt waits until that long after the first launch.
			if (System.currentTimeMillis() >= date_firstLaunch + (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
				showRateDialog(context, editor);
				return true;
			}
		}

		editor.commit();
		return false;
		
	}
	
	/**
	 * A null editor is allowed: the buttons then close the dialog without storing anything.
	 */
	public static void showRateDialog(final Context mContext, final SharedPreferences.Editor editor) {
		
		final String appName = mContext.getResources().getString(R.string.app_name);
		final String APP_PNAME = mContext.getPackageName();// Package Name
		final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setIcon(R.drawable.icon);
		builder.setTitle("Rate \"" + appName + "\"");
		builder.setMessage("If you enjoy using " + appName + ", please take a moment to rate it. Thanks for your support!");
		builder.setPositiveButton("Rate It", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Utils.gotToPlayStore(mContext, APP_PNAME);
				dialog.dismiss();
				if (editor != null) {
					editor.putBoolean("dontshowagain", true);
					editor.commit();
				}
			}
		});
		builder.setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (editor != null) {
					editor.putBoolean("dontshowagain", true);
					editor.commit();			
				}				
				dialog.dismiss();
			}
		});
		// Only dismisses, so the prompt can come back on a later launch.
		builder.setNeutralButton("Remind later", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setCancelable(true);
		builder.create().show();
	}
}
