/*
 * Hosts a stack of screen controllers kept by ViewManager and forwards lifecycle, back-key,
 * options-menu, context-menu and activity-result events to whichever screen is current. onCreate
 * resets the shared ViewManager; on each focus gain while not paused, it either pushes a splash
 * screen when no screen is current or re-pushes the current one. pushScreen, popScreen and
 * popTillHomeView first tell the outgoing screen it is changing, then update the stack, then
 * restore or initialise the screen now on top. A static instance and a static paused flag let
 * other code reach the activity, and popup replies reach the screen as messages.
 */
package com.selrovel.andicopter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.android.idcl.andicopter.application.SplashView;
import com.android.idcl.andicopter.application.ViewController;
import com.android.idcl.andicopter.picasso.AdHandler;
import com.android.idcl.andicopter.picasso.ViewManager;
import com.android.idcl.andicopter.utils.Constants;

import java.lang.reflect.Method;

/**
 * Single activity whose visible content is driven by the current ViewController rather than by its
 * own layout.
 */
public class AndiCopterActivity extends Activity {

    /**
     * Set in onCreate and returned by getInstance, so it refers to the most recently created
     * activity.
     */
    private static AndiCopterActivity  _activityInstance;
    /**
     * Null after onDestroy; pushScreen, popScreen, setHome and getCurrentScreen return early or
     * return null in that case.
     */
    private ViewManager mViewManager;
    /**
     * Kept so that a new popup can cancel one that is still showing.
     */
    public Dialog mPopupNotification;

    /**
     * Static, true from onPause until the next onResume; onWindowFocusChanged does no screen setup
     * while it is set.
     */
    public static boolean mPaused;

    /**
     * Set by finish() before the platform finish runs.
     */
    public boolean isActivityFinished;

    /**
     * Cached display density; 0 means it has not been read yet, and getHeightInDP fills it on
     * first use.
     */
    float scale = 0.0f;
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // Loads and initialises AsyncTask on the thread running onCreate; any failure is
            // swallowed so creation continues.
            Class.forName("android.os.AsyncTask");
        } catch(Throwable ignore) {
            // ignored
        }
        super.onCreate(savedInstanceState);
        _activityInstance = this;
        // Window features must be requested before any content is set, so this comes straight
        // after super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Hardware volume keys adjust the music stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Resets the shared ViewManager singleton before taking the instance this activity will
        // use.
        ViewManager.nullifyViewManagerInstance();
        mViewManager = ViewManager.getInstance();

        AdHandler.onCreate();
    }

    /**
     * Stores the display size in Constants.WIDTH and HEIGHT, choosing the query by API level.
     */
    public void setCurrentScreenSize()
    {
        Display display = getWindowManager().getDefaultDisplay();
        int w,h;
        // API 17 and above take width and height from getMetrics.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DisplayMetrics realMetrics = new DisplayMetrics();
            display.getMetrics(realMetrics);
            w = realMetrics.widthPixels;
            h = realMetrics.heightPixels;
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
            try {
                // API 14 to 16 call getRawWidth and getRawHeight by reflection; any exception
                // falls back to getWidth and getHeight and logs the failure.
                Method mGetRawH = Display.class.getMethod("getRawHeight"), mGetRawW = Display.class.getMethod("getRawWidth");
                w = (Integer) mGetRawW.invoke(display);
                h = (Integer) mGetRawH.invoke(display);
            } catch (Exception e) {
                w = display.getWidth();
                h = display.getHeight();
                Log.e("Display Info", "Couldn't use reflection to get the real display metrics.");
            }

        }else{
            // Older releases only use getWidth and getHeight.
            w = display.getWidth();
            h =display.getHeight();
        }

        Constants.WIDTH = w;
        Constants.HEIGHT = h;
    }

    public static AndiCopterActivity getInstance()
    {
        return _activityInstance;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPaused = false;
        // Forwards resume to the current screen, if any.
        ViewController curScreen = getCurrentScreen();

        if(null != curScreen)
            curScreen.OnResume();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus gain while not paused, not only the first. With no current screen, a
        // splash is pushed with bAddPrevView false and initialised; otherwise the current screen
        // goes back through pushScreen, which notifies it, pushes it with bAddPrevView true and
        // restores or initialises it.
        if (hasFocus && !mPaused) {
            if (mViewManager.getCurrentView() == null) {
                SplashView splashScreen = new SplashView();
                // Pushes straight onto the stack instead of through pushScreen, so there is no
                // ViewIsChanging call and InitView runs without checking CanRestoreView.
                mViewManager.pushScreenStack(splashScreen, false);
                splashScreen.InitView();
            } else {
                pushScreen(mViewManager.getCurrentView());
            }

            // An interstitial ad load is requested on each qualifying focus gain.
            AdHandler.getInstance().loadInterstitialAd();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPaused = true;

        ViewController curScreen = getCurrentScreen();

        if(null != curScreen)
            curScreen.OnPause();

        // Open menus are closed so they do not stay up over a paused screen.
        this.closeOptionsMenu();
        this.closeContextMenu();

        if (this.isActivityFinished) {
            return;
        }
    }

    @Override
    public void onBackPressed() {
        // The platform back handling is not called, so the activity is not finished here; the
        // screen handles the key and then moves to its previous screen.
        ViewController curScreen = getCurrentScreen();

        if(null != curScreen) {
            curScreen.onBackPressed();
            curScreen.GoToPreviousScreen();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Later calls through the null-checked helpers then do nothing.
        mViewManager = null;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Cleared on every prepare so the current screen builds the menu fresh; with no screen,
        // false is returned and no menu is shown.
        menu.clear();
        ViewController curScreen = getCurrentScreen();

        if(null != curScreen) {
            return curScreen.CreateOptionsMenu(menu);
        }

        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Options, context-menu and activity-result events below are all handed to the current
        // screen the same way, returning false when there is none.
        ViewController curScreen = getCurrentScreen();

        if(null != curScreen) {
            return curScreen.HandleOptionsItemSelected(item);
        }

        return false;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        ViewController curScreen = getCurrentScreen();

        if(null != curScreen) {
            curScreen.onCreateContextMenu(menu, v, menuInfo);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        ViewController curScreen = getCurrentScreen();

        if(null != curScreen) {
            return curScreen.onContextItemSelected(item);
        }

        return false;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ViewController curScreen = getCurrentScreen();

        if(null != curScreen) {
            curScreen.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void hideVirtualKB(View view) {
        // Uses the application's input method service and does nothing unless the view is attached
        // to a window.
        InputMethodManager mgr = (InputMethodManager)this.getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (mgr != null && view != null && view.getWindowToken() != null)
            mgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void showVirtualKB(View view) {
        InputMethodManager mgr = (InputMethodManager)this.getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard, forcing it shown, for the view's window.
        if (mgr != null && view != null && view.getWindowToken() != null)
            mgr.toggleSoftInputFromWindow(view.getWindowToken(), InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * Default push passes true for bAddPrevView.
     */
    public void pushScreen(ViewController viewController) {
        pushScreen(viewController, true);
    }

    /**
     * The order matters: the old screen is notified while it is still on top, then the new one is
     * pushed, then it is set up.
     */
    public void pushScreen(ViewController viewController, boolean bAddPrevView) {
        if(null == mViewManager)
            return;

        if (mViewManager.getCurrentView() != null) {
            notifyViewIsChanging();
        }

        mViewManager.pushScreenStack(viewController, bAddPrevView);

        // A screen that reports it can restore keeps its earlier state; otherwise it is built from
        // scratch.
        if(viewController.CanRestoreView()) {
            viewController.RestoreView();
        } else {
            viewController.InitView();
        }
    }

    public ViewManager getViewManager()
    {
        return mViewManager;
    }

    public void popScreen()
    {
        popScreen(true);
    }

    /**
     * With bResetView false the stack is popped but the screen now on top is neither restored nor
     * initialised.
     */
    public void popScreen(boolean bResetView)
    {
        if(null == mViewManager)
            return;

        notifyViewIsChanging();

        mViewManager.popScreenStack();
        ViewController viewController;

        if(!bResetView)
            return;

        viewController = mViewManager.getCurrentView();

        if(viewController.CanRestoreView()) {
            viewController.RestoreView();
        } else {
            viewController.InitView();
        }
    }

    public void setHome(ViewController viewController) {
        if(null == mViewManager)
            return;

        mViewManager.setHomeView(viewController);
    }

    public ViewController getCurrentScreen()
    {
        if(null == mViewManager )
        {
            return null;
        }

        return mViewManager.getCurrentView();
    }

    /**
     * Tells the current screen, if any, that it is about to be replaced.
     */
    private void notifyViewIsChanging() {

        ViewController currentView = getCurrentScreen();

        if (currentView == null)
        {
            return;
        }

        currentView.ViewIsChanging();

    }

    /**
     * Resets the shared ViewManager and then finishes the activity.
     */
    public void goToBackground() {
        ViewManager.nullifyViewManagerInstance();
        finish();
    }

    @Override
    public void finish() {
        this.isActivityFinished = true;
        super.finish();
    }

    public int getViewItemHeight() {

        return getHeightInDP(50.0f);
    }

    /**
     * Converts dp to whole pixels, rounding to nearest. With density 2.0, 50 dp gives 50 × 2 + 0.5
     * = 100.5, cast to 100; with density 1.5, 25 dp gives 37.5 + 0.5 = 38.
     */
    public int getHeightInDP(float heightInDP) {
        if (scale == 0.0f) {
            scale = getResources().getDisplayMetrics().density;
        }

        return (int) (heightInDP * scale + 0.5f);
    }

    /**
     * Notifies the current screen, pops back to the home view, then restores or initialises it.
     */
    public void popTillHomeView() {
        notifyViewIsChanging();

        mViewManager.popTillHomeView();
        ViewController viewController = mViewManager.getCurrentView();
        if(viewController.CanRestoreView()) {
            viewController.RestoreView();
        } else {
            viewController.InitView();
        }
    }

    /**
     * Shorter overload passes -1 as the data value.
     */
    public void ShowPopupNotification(String title,
                                             String content,
                                             String positiveMenu,
                                             String negativeMenu,
                                             final int ID){
        ShowPopupNotification(title,
                content,
                positiveMenu,
                negativeMenu,
                ID, -1);
    }


    public void ShowPopupNotification(String title,
                                             String content,
                                             String positiveMenu,
                                             String negativeMenu,
                                             final int ID,
                                             final int data){
        // At most one popup is shown at a time: a visible one is cancelled first.
        if (mPopupNotification != null && mPopupNotification.isShowing()) {
            mPopupNotification.cancel();
        }

        // Captured when the popup opens, so replies go to this screen even if another screen is
        // current by the time a button is tapped.
        final ViewController currentView = AndiCopterActivity.this
                .getCurrentScreen();

        // No popup is shown when there is no screen to receive the reply.
        if (currentView == null) {
            return;
        }

        mPopupNotification = new AlertDialog.Builder(AndiCopterActivity.this)
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton(
                        positiveMenu,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {

                                // Popup replies reach the screen as MESSAGE_ALERT, with arg1 the
                                // button and arg2 the caller's ID. Only the positive reply carries
                                // the "data" bundle entry, which is -1 from the shorter overload.
                                Message message = new Message();
                                message.what = Constants.MESSAGE_ALERT;
                                message.arg1 = Constants.BUTTON_POSITIVE;
                                message.arg2 = ID;
                                Bundle b = new Bundle();
                                b.putInt("data",
                                        data);
                                message.setData(b);

                                if (currentView != null) {
                                    currentView.sendMessage(message);
                                }
                            }

                        })
                .setNegativeButton(negativeMenu,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {

                                Message message = new Message();
                                message.what = Constants.MESSAGE_ALERT;
                                message.arg1 = Constants.BUTTON_NEGATIVE;
                                message.arg2 = ID;
                                if (currentView != null) {
                                    currentView.sendMessage(message);
                                }

                            }
                        }).create();

        mPopupNotification.show();
    }

    /**
     * Plain holder for a toast tip; the location constants are separate bits, so they can be
     * combined with |.
     */
    public static class ToastTip {
        static final int TOP = 0x00000001;
        static final int BOTTOM = 0x00000002;
        static final int LEFT = 0x00000004;
        static final int RIGHT = 0x00000008;
        static final int CENTER = 0x00000010;

        public String text;
        public int tipArrowLocation;
        public int gravity;
        public int xoff;
        public int yoff;

        ToastTip(String text, int tipArrowLocation, int gravity, int xoff, int yoff) {
            this.text = text;
            this.tipArrowLocation = tipArrowLocation;
            this.gravity = gravity;
            this.xoff = xoff;
            this.yoff = yoff;
        }
    };

    /**
     * Resolves the string resource and shows it for the long duration.
     */
    public void ShowToastInformation(int textId) {
        ShowToastInformation(getResources().getString(textId),
                Toast.LENGTH_LONG);
    }

    public void ShowToastInformation(String text) {
        ShowToastInformation(text, Toast.LENGTH_LONG);

    }

    /**
     * Builds a fresh Toast on each call, with the custom toastpointer layout, the text filled in
     * and the toast_frame background.
     */
    public void ShowToastInformation(String text, int length) {
        final Toast toast = new Toast(this);
        final View toastView = getLayoutInflater().inflate(R.layout.toastpointer, null, false);
        ((TextView) toastView.findViewById(R.id.toast_text)).setText(text);
        toastView.findViewById(R.id.toast_layout_root).setBackgroundResource(R.drawable.toast_frame);
        toast.setDuration(length);
        toast.setView(toastView);
        toast.show();
    }

}
