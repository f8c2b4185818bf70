/*
 * Shows a splash layout and, five seconds later, opens the game through a delayed handler message.
 * When the message fires, the landing screen is placed on the screen stack beneath a new
 * PlaygroundView. If the splash was not paused and AppRater.app_launched returns false, a version
 * check is also started. Back removes the pending message, so the transition never runs, and sends
 * the app to the background.
 */
package com.android.idcl.andicopter.application;

import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;

import com.android.idcl.andicopter.picasso.versionmanager.OnReceiveListener;
import com.android.idcl.andicopter.picasso.versionmanager.WVersionManager;
import com.android.idcl.andicopter.utils.AppRater;
import com.selrovel.andicopter.AndiCopterActivity;
import com.selrovel.andicopter.R;

public class SplashView extends ViewController
{

	/**
	 * Message code used to mark the delayed splash-ending message.
	 */
	private static final int STOPSPLASH = 0;
	//time in milliseconds
	private static final long SPLASHTIME = 5000;
	boolean mPaused = false;

	AndiCopterActivity mAppInstance;

	public SplashView()
	{
		mi_resID = R.layout.splash;
		mAppInstance = AndiCopterActivity.getInstance();
	}

	@Override
	public boolean CreateOptionsMenu(Menu menu)
	{
		return false;
	}

	@Override
	public boolean HandleOptionsItemSelected(MenuItem item)
	{
		return false;
	}

	/**
	 * Runs on the thread that created it, so the screen changes happen there when the delay ends.
	 */
	private Handler splashHandler = new Handler()
	{
		@Override
		public void handleMessage(android.os.Message msg)
		{

			switch (msg.what)
			{
			case STOPSPLASH:
				//put the landing screen on the stack and show the playground
				mAppInstance.setCurrentScreenSize();

				DetailLandingView landingScreen = new DetailLandingView();
				mAppInstance.getViewManager().pushScreenStack(landingScreen, false);

				PlaygroundView playground = new PlaygroundView();
				AndiCopterActivity.getInstance().pushScreen(playground);	

				// mPaused is set in OnPause; once it is set, the version check is skipped.
				if (!mPaused && !AppRater.app_launched(mAppInstance))
				{

					WVersionManager versionManager = new WVersionManager(mAppInstance);
					versionManager.setVersionContentUrl("http://www.vendor.example/app_versions/"
							+ mAppInstance.getPackageName() + ".txt");
					versionManager.setUpdateNowLabel(mAppInstance.getResources().getString(
							R.string.checkversion_update_now));
					versionManager.setRemindMeLaterLabel(mAppInstance.getResources().getString(
							R.string.checkversion_remind_later));
					versionManager.setIgnoreThisVersionLabel(mAppInstance.getResources().getString(
							R.string.checkversion_ignore));
					versionManager.setUpdateUrl("market://details?id="
							+ mAppInstance.getPackageName());
					versionManager.setReminderTimer(1000);

					versionManager.setOnReceiveListener(new OnReceiveListener()
					{

						@Override
						public boolean onReceive(int status, String errorMessage)
						{

							return true;
						}
					});
					versionManager.checkVersion(false);
				}

				break;
			}
			// The base Handler is also called after the switch, for every message code.
			super.handleMessage(msg);
		}
	};

	@Override
	public void GoToPreviousScreen()
	{
		// Removing the pending message stops the playground from opening after the user has left.
		splashHandler.removeMessages(STOPSPLASH);
		mAppInstance.goToBackground();
	}

	@Override
	public void InitView()
	{
		RestoreView();
	}

	@Override
	public void RestoreView()
	{

		mAppInstance.setContentView(mi_resID);
		Message msg = new Message();
		msg.what = STOPSPLASH;
		// Each call schedules its own message, so every RestoreView starts a new five-second wait.
		splashHandler.sendMessageDelayed(msg, SPLASHTIME);
	}

	@Override
	public void OnPause()
	{
		// Recorded before the base pause so that the delayed message can skip the version check.
		mPaused = true;
		super.OnPause();
	}
}
