/*
 * Lets the player pick the game's obstacle from a horizontal gallery of five images, asking for
 * confirmation before the choice is saved. InitView builds the screen, fills the gallery through
 * ImageAdapter, selects the saved obstacle type, requests a banner ad and shows the layout. A tap
 * on a different item records its position in mObstType and opens a Yes/No popup. The reply comes
 * back through sendMessage, and a positive answer saves mObstType and resets that obstacle's
 * current score. Going back releases the ad views and handler before popping the screen.
 */
package com.android.idcl.andicopter.application;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.idcl.andicopter.picasso.AdHandler;
import com.android.idcl.andicopter.utils.Const;
import com.android.idcl.andicopter.utils.Constants;
import com.android.idcl.andicopter.utils.Utils;
import com.selrovel.andicopter.AndiCopterActivity;
import com.selrovel.andicopter.R;

public class GalleryObstacleView extends ViewController
{	
	View mMainView;	
	Gallery mObstGallery;
	AndiCopterActivity mAppInstance;	
	protected RelativeLayout mBannerAdViewParent;
	protected AdHandler mAdHandler;	
	
	/**
	 * Holds -1 until an item is tapped, then the last tapped position; ChangeObstacleType saves
	 * whatever this holds when the confirming reply arrives.
	 */
	int mObstType=-1;
	
	public GalleryObstacleView()
	{
		mi_resID = R.layout.gallery_obstacle_screen;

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

	@Override
	public void InitView()
	{		
		mAppInstance = AndiCopterActivity.getInstance();
		mMainView = AndiCopterActivity.getInstance().getLayoutInflater().inflate(mi_resID, null, false);
		mBannerAdViewParent = mMainView.findViewById(R.id.ADLayout);		
		
		mObstGallery = mMainView.findViewById(R.id.ObstGallery);
		
		// Declared final so both anonymous listeners below can use the same adapter.
		final ImageAdapter mAdapter = new ImageAdapter(AndiCopterActivity.getInstance().getApplicationContext());
		
		mObstGallery.setAdapter(mAdapter);
		
		// Gallery positions are used directly as obstacle type codes, so the saved type picks
		// which image starts selected.
		mObstGallery.setSelection(Utils.getObstacleType());
		
		mObstGallery.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				mObstType = position;
				
				// Tapping the obstacle that is already saved shows no prompt.
				if(mObstType != Utils.getObstacleType())
				{
					String obstacleName ="";					
					
					// A position that matches none of the Const cases leaves the name empty, but
					// the popup is still shown.
					switch(mObstType)
					{
					case Const.OBSTUCLE_WALL:
						obstacleName ="WALLS";
						break;
					case Const.OBSTUCLE_BALLOON:
						obstacleName ="BALLOONS";
						break;
					case Const.OBSTUCLE_BUBBLES:
						obstacleName ="BUBBLES";
						break;
					case Const.OBSTUCLE_ASTEROID:
						obstacleName ="ASTEROID";
						break;
					case Const.OBSTUCLE_VIRUS:
						obstacleName ="VIRUS";
						break;
					}
				
					// The last argument comes back as arg2 of the reply, which is how sendMessage
					// knows the Yes belongs to this prompt.
					AndiCopterActivity.getInstance().ShowPopupNotification("Change Obstacle",
							"Do you want to change the obstacle to " + obstacleName + "?", "Yes", "No",
							Constants.NOTIFICATOIN_CHANGE_OBSTACLE);
				}
			}
			
		});
		
		mObstGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Rebuilding the items makes getView run again, so it can compare each position
				// against the new selection.
				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
			
		});
		
		mBannerAdViewParent = mMainView.findViewById(R.id.ADLayout);
		// An existing handler is reused, so calling InitView again does not create a second
		// AdHandler.
		if (mAdHandler == null)
		{
			mAdHandler = new AdHandler(this,
					mBannerAdViewParent);
		}

		mAdHandler.requestBannerAd();
		AndiCopterActivity.getInstance().setContentView(mMainView);
	}	

	@Override
	public void RestoreView() 
	{
		// Reselects the last tapped item after returning to this screen; with no tap yet, the
		// gallery keeps its current selection.
		if(mObstType!=-1)
		mObstGallery.setSelection(mObstType);
	}	
	
	@Override
	public void sendMessage(Message message) 
	{
		// Acts only on a positive popup reply, and arg2 must equal the id given to
		// ShowPopupNotification.
		if (message.what == Constants.MESSAGE_ALERT && message.arg1 == Constants.BUTTON_POSITIVE)
		{
			switch(message.arg2)
			{
			case Constants.NOTIFICATOIN_CHANGE_OBSTACLE:
				ChangeObstacleType();
				break;								
			}
		}
	}	

	@Override
	public void GoToPreviousScreen()
	{
	     // Ad views, the ad handler and the main view are released before the screen is popped.
	     clearData();
	     System.gc();
		 AndiCopterActivity.getInstance().popScreen();
	}

	@Override
	public void OnPause()
	{
		super.OnPause();
		if (mAdHandler != null)
		{
			mAdHandler.pause();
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
	
	private void ChangeObstacleType()
	{		
		// The type is saved first, and then the current score is reset for that same type.
		Utils.setObstacleType(mObstType);
		Utils.resetCurrentScore(mObstType);
	}
	
	private void clearData() {

		if (mBannerAdViewParent != null) {
			mBannerAdViewParent.removeAllViews();
		}
		mBannerAdViewParent = null;

		if (mAdHandler != null) {
			mAdHandler.clearData();
		}
		mAdHandler = null;

		mMainView = null;	
		
	}

	public class ImageAdapter extends BaseAdapter {

		private final Context mContext;
		private final Integer[] mImageIds = { R.drawable.gallery_obst0, R.drawable.gallery_obst1,
				R.drawable.gallery_obst2, R.drawable.gallery_obst3, R.drawable.gallery_obst4};
		/**
		 * Items are sized from the screen height: for example, a HEIGHT of 480 gives 240-high,
		 * 480-wide items.
		 */
		private final int ITEM_HEIGHT = (Constants.HEIGHT >> 1);
		private final int ITEM_WIDTH = (ITEM_HEIGHT * 2);
		private final int mGalleryItemBackground;

		public ImageAdapter(Context context) {
			mContext = context;

			TypedArray attr = AndiCopterActivity.getInstance()
					.obtainStyledAttributes(R.styleable.GalleryObstacle);
			// Reads the first attribute of the GalleryObstacle styleable, falling back to 0 when
			// it is not set.
			mGalleryItemBackground = attr.getResourceId(0, 0);
			attr.recycle();

		}

		@Override
		public int getCount() {
			return mImageIds.length;
		}

		@Override
		public Object getItem(int position) {
			// Each item is identified by its own position, matching getItemId.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView;
			// Sizing happens only when a view is created; a recycled convertView keeps the size it
			// was given before.
			if (convertView == null) {
				imageView = new ImageView(mContext);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				// The selected item gets the full size, and the others are 30 pixels narrower and
				// 20 shorter, for example 480x240 against 450x220.
				if (mObstGallery.getSelectedItemPosition() == position) {
					imageView.setLayoutParams(new Gallery.LayoutParams(ITEM_WIDTH,
							ITEM_HEIGHT));
				} else {
					imageView.setLayoutParams(new Gallery.LayoutParams(
							ITEM_WIDTH - 30, ITEM_HEIGHT - 20));

				}
				imageView.setBackgroundResource(mGalleryItemBackground);
			} else {
				imageView = (ImageView) convertView;
			}

			imageView.setImageResource(mImageIds[position]);
			return imageView;
		}

	}
	
	@Override
	public void onBannerAdReceive(View adView)
	{
		super.onBannerAdReceive(adView);
		// The parent is null after clearData, so an ad that arrives after leaving the screen is
		// dropped.
		if(mBannerAdViewParent!=null)
		{
			try
			{
				mBannerAdViewParent.removeAllViews();
				mBannerAdViewParent.addView(adView);
			}
			catch(Exception e)
			{
				
			}
		}
	}
}
