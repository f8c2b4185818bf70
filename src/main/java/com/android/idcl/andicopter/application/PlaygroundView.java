/*
 * Runs the game screen by placing a CopterCanvas inside MainScreenLayout, along with play, pause
 * and sound buttons sized to the canvas score bar. The play and pause buttons share the
 * bottom-right corner, and pauseGame and resumeGame swap which one shows while telling the canvas
 * to stop or continue. The sound button flips the stored music status and the copter sound
 * together. Back presses go to the canvas; a positive reply to the game-end popup reaches
 * sendMessage, which exits the screen and sometimes shows an interstitial ad.
 */
package com.android.idcl.andicopter.application;

import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.idcl.andicopter.picasso.AdHandler;
import com.android.idcl.andicopter.picasso.CopterCanvas;
import com.android.idcl.andicopter.picasso.Resource;
import com.android.idcl.andicopter.utils.Constants;
import com.android.idcl.andicopter.utils.Utils;
import com.selrovel.andicopter.AndiCopterActivity;
import com.selrovel.andicopter.R;

public class PlaygroundView extends ViewController
{

	CopterCanvas mCopterCanvas;
	RelativeLayout mMainScreenLayout;
	ImageButton soundImage, playImage, pauseImage;
	AndiCopterActivity mAppInstance;
	View mMainView;
	protected RelativeLayout mBannerAdViewParent;
	protected AdHandler mAdHandler;

	public PlaygroundView()
	{
		mi_resID = R.layout.playground_screen;
		mAppInstance = AndiCopterActivity.getInstance();
	}

	@Override
	public void sendMessage(Message message)
	{
		if (message.what == Constants.MESSAGE_ALERT && message.arg1 == Constants.BUTTON_POSITIVE)
		{
			switch (message.arg2)
			{
			case Constants.NOTIFICATOIN_GAME_END:
				ExitScreen();
				break;
			}
		}
	}

	@Override
	public void GoToPreviousScreen()
	{
		// The canvas decides what Back means during play; this screen only leaves through
		// ExitScreen.
		mCopterCanvas.GoToPreviousScreen();
	}

	public void ExitScreen()
	{
		// The canvas reference is dropped before the screen is popped, so later pauseGame,
		// resumeGame, toggleSound or OnPause calls need InitView to have run again.
		clearData();
		mAppInstance.popScreen();

		// An interstitial is shown only when Utils.getRandom(4) returns 0.
		if (Utils.getRandom(4) == 0)
		{
			AdHandler.getInstance().showInterstitialAd();
		}
	}

	@Override
	public boolean CreateOptionsMenu(Menu menu)
	{
		// Returning true reports menu creation as handled without adding any items.
		return (true);
	}

	@Override
	public boolean HandleOptionsItemSelected(MenuItem item)
	{
		return false;
	}

	private void clearData()
	{
		mCopterCanvas = null;
	}

	@Override
	public void InitView()
	{
		mMainView = mAppInstance.getLayoutInflater().inflate(mi_resID, null, false);
		mBannerAdViewParent = mMainView.findViewById(R.id.ADLayout);
		// initGfx needs mMainView, so it runs after inflating and before the layout is shown.
		initGfx();
		if (mAdHandler == null)
		{
			mAdHandler = new AdHandler(this, mBannerAdViewParent);
		}
		// The ad is requested with a true flag, unlike the gallery screen, which calls the
		// no-argument version.
		mAdHandler.requestBannerAd(true);

		RestoreView();
	}

	@Override
	public void RestoreView()
	{
		mAppInstance.setContentView(mMainView);
	}

	@Override
	public boolean CanRestoreView()
	{
		// Stays true while the inflated view is held, since RestoreView only needs it to set the
		// content view again.
		return mMainView != null;
	}

	public synchronized void initGfx()
	{
		// Without an inflated view there is no layout to fill, so nothing is built.
		if (mMainView == null)
		{
			return;
		}

		mMainScreenLayout = mMainView.findViewById(R.id.MainScreenLayout);
		// Clearing first removes any earlier canvas and buttons, so repeated calls do not stack
		// copies.
		mMainScreenLayout.removeAllViews();
		mCopterCanvas = new CopterCanvas(mAppInstance.getApplicationContext());
		mMainScreenLayout.addView(mCopterCanvas);
		// Each button is a square with this side, so the buttons match the score bar.
		int imageHeight = mCopterCanvas.getScoreBarHeight();
		//Play Button

		playImage = new ImageButton(mAppInstance.getApplicationContext());
		RelativeLayout.LayoutParams playLayoutParams = new RelativeLayout.LayoutParams(
				imageHeight, imageHeight);
		playLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		playLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		playImage.setLayoutParams(playLayoutParams);
		playImage.setBackgroundResource(Resource.getPlayImage());
		playImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		// Play starts hidden because the game begins running, leaving pause alone in the shared
		// corner.
		playImage.setVisibility(View.GONE);
		mMainScreenLayout.addView(playImage);

		playImage.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				resumeGame();
			}
		});

		//pause Button
		pauseImage = new ImageButton(mAppInstance.getApplicationContext());
		RelativeLayout.LayoutParams pauseLayoutParams = new RelativeLayout.LayoutParams(
				imageHeight, imageHeight);
		pauseLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		pauseLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		pauseImage.setLayoutParams(pauseLayoutParams);
		pauseImage.setBackgroundResource(Resource.getPauseImage());
		pauseImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		mMainScreenLayout.addView(pauseImage);

		pauseImage.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				pauseGame();
			}
		});

		//Sound Button

		soundImage = new ImageButton(mAppInstance.getApplicationContext());
		RelativeLayout.LayoutParams soundLayoutParams = new RelativeLayout.LayoutParams(
				imageHeight, imageHeight);
		// With no vertical rule, the sound button sits in the top-right corner.
		soundLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		soundImage.setLayoutParams(soundLayoutParams);
		soundImage.setBackgroundResource(Resource.getSoundImage(Utils.getMusicStatus()));
		soundImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		mMainScreenLayout.addView(soundImage);

		soundImage.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				toggleSound();
			}
		});
	}

	@Override
	public void OnPause()
	{
		if (mAdHandler != null)
			mAdHandler.pause();

		// Pauses the game only if it is still running, which also brings up the play button; this
		// needs mCopterCanvas to be set.
		if (!mCopterCanvas.getCopterScreen().mGamePause)
		{
			pauseGame();
		}
	}

	@Override
	public void OnResume()
	{
		super.OnResume();
		if (mAdHandler != null)
		{
			mAdHandler.resume();
		}
	}

	public void pauseGame()
	{
		mCopterCanvas.pauseGame();

		playImage.setVisibility(View.VISIBLE);
		pauseImage.setVisibility(View.INVISIBLE);
	}

	public void resumeGame()
	{
		mCopterCanvas.resumeGame();

		pauseImage.setVisibility(View.VISIBLE);
		playImage.setVisibility(View.INVISIBLE);
	}

	public void toggleSound()
	{
		// Status 1 turns sound off and 0 turns it on; any other value leaves it unchanged.
		if (Utils.getMusicStatus() == 1)
		{
			Utils.setMusicStatus(0);
			mCopterCanvas.stopCopterSound();
		}
		else if (Utils.getMusicStatus() == 0)
		{
			Utils.setMusicStatus(1);
			mCopterCanvas.startCopterSound();
		}
		// The icon is refreshed from the stored status, so it matches even when nothing was
		// toggled.
		soundImage.setBackgroundResource(Resource.getSoundImage(Utils.getMusicStatus()));
	}

	@Override
	public void onBannerAdReceive(View adView)
	{
		super.onBannerAdReceive(adView);
		// A null parent means there is no layout to place the ad in, so the ad is ignored.
		if (mBannerAdViewParent != null)
		{
			try
			{
				mBannerAdViewParent.removeAllViews();
				mBannerAdViewParent.addView(adView);
			}
			catch (Exception e)
			{

			}
		}
	}
}
