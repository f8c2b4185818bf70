/*
 * Runs the screen shown after a game ends. It shows the last distance and the best score for the
 * current obstacle type and difficulty, and offers play-again and obstacle-choice buttons, a
 * difficulty toggle, a sliding menu of share, rate, feedback and disclaimer actions, and a banner
 * ad. InitView inflates the layout, wires the listeners, creates the ad handler and ends in
 * RestoreView, which fills in the text and installs the view as the activity's content. Going back
 * closes an open drawer; otherwise it calls ConfirmExit, which shows an interstitial, drops the
 * view references and sends the app to the background.
 */
package com.android.idcl.andicopter.application;

import android.content.Context;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.android.idcl.andicopter.picasso.AdHandler;
import com.android.idcl.andicopter.picasso.MenuSlidingDrawer;
import com.android.idcl.andicopter.utils.Constants;
import com.android.idcl.andicopter.utils.Utils;
import com.selrovel.andicopter.AndiCopterActivity;
import com.selrovel.andicopter.R;

public class DetailLandingView extends ViewController {
	AndiCopterActivity mAppInstance;
	View mMainView;
	Context mContext;
	protected AdHandler mAdHandler;

	protected RelativeLayout mBannerAdViewParent;
	TextView mScoreView;
	TextView mHighScoreView;
	Button mPlayAgain;
	Button mOptions;
	ToggleButton mEasyHardToggle;
	MenuSlidingDrawer menuSlidingDrawer;

	public DetailLandingView() {
		// The inherited mi_resID holds the layout that InitView inflates, and the context comes
		// from the activity singleton.
		mi_resID = R.layout.detail_landing_screen;
		mContext = AndiCopterActivity.getInstance();
	}

	@Override
	public void InitView() {
		mAppInstance = AndiCopterActivity.getInstance();
		mMainView = mAppInstance.getLayoutInflater().inflate(mi_resID, null,
				false);

		mBannerAdViewParent = mMainView.findViewById(R.id.ADLayout);
		mScoreView = mMainView.findViewById(R.id.ScoreView);
		mHighScoreView = mMainView.findViewById(R.id.HighScoreView);
		mPlayAgain = mMainView.findViewById(R.id.PlayAgainButton);
		mOptions = mMainView.findViewById(R.id.OptionsButton);
		mEasyHardToggle = mMainView.findViewById(R.id.EasyHardToggle);
		// difficulty 0 is easy, 1 is hard
		mEasyHardToggle.setChecked(Utils.getDifficultyType() != Constants.GAME_TYPE_EASY);
		mEasyHardToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The difficulty is saved first, so the score reset and refreshData both read the
				// new difficulty. The best score shown then switches to that difficulty's value.
				Utils.setDifficultyType(isChecked ? Constants.GAME_TYPE_HARD : Constants.GAME_TYPE_EASY);
				Utils.resetCurrentScore(Utils.getObstacleType());
				refreshData();
			}
		});
		// This is final so the drawer open and close listeners can swap its arrow background.
		final Button menuSlideButton = mMainView.findViewById(R.id.MenuSlideButton);
		menuSlidingDrawer= mMainView.findViewById(R.id.MenuSlider);
		
		LinearLayout menu_share = mMainView.findViewById(R.id.menu_share);
		menu_share.setOnClickListener(new View.OnClickListener(){
			public void onClick (View v){
				// Each menu entry closes the drawer with an animation before it runs its action.
				menuSlidingDrawer.animateClose();
				Utils.share(mContext);
			}
		});
		LinearLayout menu_rate_app = mMainView.findViewById(R.id.menu_rate_app);
		menu_rate_app.setOnClickListener(new View.OnClickListener(){
			public void onClick (View v){
				menuSlidingDrawer.animateClose();
				Utils.gotToPlayStore(mContext,mContext.getPackageName());
			}
		});
		LinearLayout menu_feedback = mMainView.findViewById(R.id.menu_feedback);
		menu_feedback.setOnClickListener(new View.OnClickListener(){
			public void onClick (View v){
				menuSlidingDrawer.animateClose();
				Utils.sendFeedback(mContext);
			}
		});
		LinearLayout menu_disclaimer = mMainView.findViewById(R.id.menu_disclaimer);
		menu_disclaimer.setOnClickListener(new View.OnClickListener(){
			public void onClick (View v){
				menuSlidingDrawer.animateClose();
				Utils.showDisclaimer(mContext);
			}
		});

		final LinearLayout menu_layout = mMainView.findViewById(R.id.MenuLayout);
		menuSlidingDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
			@Override
			public void onDrawerOpened() {
				menuSlideButton.setBackgroundResource(R.drawable.menu_arrow_close);
				// Bringing the menu to the front when the drawer opens keeps it drawn above
				// sibling views.
				menu_layout.bringToFront();
				
			}
		});
		menuSlidingDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
			@Override
			public void onDrawerClosed() {
				menuSlideButton.setBackgroundResource(R.drawable.menu_arrow_open);
				
			}
		});
		
		// An existing handler is reused when InitView runs again; once clearData has nulled it, a
		// new one is created here.
		if(mAdHandler == null)
			mAdHandler = new AdHandler(this, mBannerAdViewParent);

		mAdHandler.requestBannerAd();
		
		RestoreView();
	}

	@Override
	public void RestoreView() { 
		// The text is filled in before the view becomes the content, so it never appears with
		// stale values.
		refreshData();
		mAppInstance.setContentView(mMainView);
	}
	

	@Override
	public void OnPause() {
		super.OnPause();
		if (mAdHandler != null) {
			mAdHandler.pause();
		}		
	}

	@Override
	public void OnResume() {
		super.OnResume();
		if (mAdHandler != null) {
			mAdHandler.resume();
		}
	}
	
	
	private void refreshData(){
		// The obstacle type is read once, so both scores refer to the same type. The best score is
		// also keyed by difficulty. Each call replaces the two click listeners set by the previous
		// call.
		int currentObstacleType = Utils.getObstacleType();
		mScoreView.setText("Distance  " + Utils.getCurrentScore(currentObstacleType));
		mHighScoreView.setText("Best  " + Utils.getHighScore(currentObstacleType,Utils.getDifficultyType()));
		
		mPlayAgain.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mAppInstance.pushScreen(new PlaygroundView());
			}
		});
		
		mOptions.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mAppInstance.pushScreen(new GalleryObstacleView());
			}
		});
	}


	@Override
	public void sendMessage(Message msg) {
		// the positive button of the confirm-exit popup
		if (msg.what == Constants.MESSAGE_ALERT) {
			if (msg.arg1 == Constants.BUTTON_POSITIVE
					&& msg.arg2 == Constants.NOTIFICATOIN_POPUP_CONFIRM_EXIT) {
				ConfirmExit();
			}
		}

		// The base class receives every message, including after ConfirmExit has run.
		super.sendMessage(msg);
	}

	@Override
	public void ViewIsChanging() {
		// The null check lets this run before InitView has set the drawer; closing without
		// animation hides the menu at once while the screen changes.
		if(menuSlidingDrawer != null && menuSlidingDrawer.isOpened())
			menuSlidingDrawer.close();
	}
		
	@Override
	public void GoToPreviousScreen() {
		// This reads the drawer without a null check, so it expects InitView to have run.
		if(menuSlidingDrawer.isOpened()) {
			menuSlidingDrawer.animateClose();
		} else {
			ConfirmExit();
		}

	}
	
	public void ConfirmExit() {
		// The interstitial comes from the AdHandler singleton rather than mAdHandler, which
		// clearData nulls on the next line.
		AdHandler.getInstance().showInterstitialAd();
		clearData();
		System.gc();
		mAppInstance.goToBackground();
	}
	
	/**
	 * Only the score views, the play button, the ad container, the ad handler and the root view
	 * are released; mOptions, the toggle and the drawer keep their references.
	 */
	private void clearData(){
		mScoreView = null;
		mHighScoreView = null;
		mPlayAgain = null;
		
		if (mBannerAdViewParent != null)
			mBannerAdViewParent.removeAllViews();
		mBannerAdViewParent = null;

		if (mAdHandler != null)
			mAdHandler.clearData();
		mAdHandler = null;
		
		mMainView = null;
	}

	@Override
	public boolean HandleOptionsItemSelected(MenuItem item) {
		return false;
	}

	@Override
	public boolean CreateOptionsMenu(Menu menu) {
		return false;
	}
	
	@Override
	public void onBannerAdReceive(View v) {
		super.onBannerAdReceive(v);
		// The ad is skipped once clearData has nulled the container. Any earlier ad view is
		// removed so only one is shown, and exceptions from the swap are ignored.
		if (mBannerAdViewParent != null) {
			try {
			mBannerAdViewParent.removeAllViews();
			mBannerAdViewParent.addView(v);
			} catch (Exception e) {

			}
		}
	}
	
}
