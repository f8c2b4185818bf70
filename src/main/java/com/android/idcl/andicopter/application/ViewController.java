package com.android.idcl.andicopter.application;

import android.content.Intent;
import android.os.Message;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

/**
 * Base for every screen the activity pushes and pops. Subclasses set mi_resID and build their
 * layout in InitView.
 */
public abstract class ViewController
{

	/**
	 * Layout resource id, set in subclass constructors.
	 */
	protected int mi_resID;	

	public ViewController()
	{

	}
	
	//Overridden by views that need to update UI when they become active
	public void ViewIsChanging()
	{

	}

	//Return the layout ID
	public int GetResID()
	{
		return mi_resID;
	}

	//return true if we can restore a view without calling InitView
	//return true if we can resume executing a view on the stack after a
	//new view has been pushed on top of it
	public boolean CanRestoreView()
	{
		return false;
	}

	//Initialize a view. This will build the layout for this view
	public abstract void InitView();
	
    //Restore a view. InitView was called earlier. This allows updating
    //the values of a view that is already inflated. For example, updating
    //what is displayed in a ListView
    public abstract void RestoreView();
    
	//Return true if menu creation is handled by this view
    //into an empty Menu object.
	public abstract boolean CreateOptionsMenu(Menu menu);
	
	//This is called when an item in the options menu is selected.	
	public abstract boolean HandleOptionsItemSelected(MenuItem item);
	
	public void onBackPressed()
	{
	}
	
	//handles messages sent to this view
	public void sendMessage(Message message){}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {}
	
	/**
	 * The lifecycle and ad hooks do nothing by default, so overrides may call super without
	 * effect.
	 */
	public void OnPause(){}

	public void OnResume(){}
	
	public abstract void GoToPreviousScreen();

	/* Creates the context menu items */	
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo)
	{

	}
	
	public boolean onContextItemSelected(MenuItem item)
	{
		return false;
	}
	
	/**
	 * Called with a loaded banner view. Screens that own an ad slot override it to place the view.
	 */
	public void onBannerAdReceive(View adView){}
	
	public boolean HandleContextItemSelected(MenuItem item)
	{
		return false;
	}
}
