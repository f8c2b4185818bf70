/*
 * Manages banner and interstitial ads from the AdMob, StartApp and AppLovin libraries, falling
 * back from one network to the next when a load fails. A banner request starts with AdMob, moves
 * to AppLovin on failure unless AdMob-only mode is set, and then to a StartApp banner unless the
 * screen is a very wide landscape; each banner view is handed to the ViewController through
 * onBannerAdReceive. Interstitial loads run AdMob, then StartApp, then AppLovin, and
 * showInterstitialAd shows the first ready ad in that same order or starts a new load. The static
 * onCreate initializes the AppLovin and StartApp SDKs, and several public calls return early when
 * Utils reports no internet connection.
 */
package com.android.idcl.andicopter.picasso;

import android.content.res.Configuration;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.android.idcl.andicopter.application.ViewController;
import com.android.idcl.andicopter.utils.Constants;
import com.android.idcl.andicopter.utils.Utils;
import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.selrovel.andicopter.AndiCopterActivity;
import com.selrovel.andicopter.R;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.banner.BannerListener;
import com.startapp.android.publish.ads.splash.SplashConfig;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class AdHandler {

    /**
     * Activity reference shared by every instance; onCreate and both constructors overwrite it,
     * and all ad views and SDK calls are built against it.
     */
    static AndiCopterActivity mAppInstance;
    static final String TAG = "AdHandler";

    //Admob
    private AdView mBannerAdAdmob;
    private InterstitialAd mInterstitialAdAdmob;

    //App lovin
    private AppLovinInterstitialAdDialog mInterstitialAppLovin;
    private AppLovinAdView mBannerAppLovin;

    //StartApp
    private StartAppAd mInterstitialStartAppAd;
    private Banner mBannerStartApp;
    /**
     * AppLovin SDK handle fetched in the constructors and passed to AppLovinInterstitialAd.create
     * when the AppLovin interstitial is built.
     */
    private AppLovinSdk mAppLovinSdk;


    //Static Object
    public static AdHandler mAdHandlerInstance;

    /**
     * Network codes select the branch in initializeBanner, initializeInterstitial,
     * onFailLoadBanner and onFailLoadInterstitial; their values only need to differ.
     */
    private final int NETWORK_ADMOB = 0;
    private final int NETWORK_STARTAPP = 1;
    private final int NETWORK_APPLOVIN = 2;

    /**
     * Receives every banner view through onBannerAdReceive; banner requests depend on it, so they
     * need the two-argument constructor.
     */
    ViewController mListenerView;
    RelativeLayout mBannerAdViewParent;

    /**
     * Skips SDK setup entirely while offline, so a later call is needed to initialize once a
     * connection exists.
     */
    public static void onCreate() {
        mAppInstance = AndiCopterActivity.getInstance();
        if (!Utils.checkInternetConenction(mAppInstance.getApplicationContext()))
            return;

        initializeSDK();
    }

    /**
     * Each SDK is set up in its own try block so a failure in AppLovin setup does not stop
     * StartApp from being initialized.
     */
    private static void initializeSDK() {
        try {
            AppLovinSdk.initializeSdk(mAppInstance);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            StartAppSDK.init(mAppInstance, mAppInstance.getResources().getString(R.string.startapp_app_id), false);
            // StartApp is initialized with its splash disabled; the splash is shown only on demand
            // through showSplashAd.
            StartAppAd.disableSplash();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Releases the AdMob and StartApp banners: the listener is detached before teardown so no load
     * callback reaches a destroyed view, and the field is nulled so the next request builds a
     * fresh one.
     */
    public void clearData() {
        if (mBannerAdAdmob != null) {
            mBannerAdAdmob.setAdListener(null);
            mBannerAdAdmob.destroy();
            mBannerAdAdmob.removeAllViews();
            mBannerAdAdmob = null;
        }
        if (mBannerStartApp != null) {
            mBannerStartApp.setBannerListener(null);
            mBannerStartApp.removeAllViews();
            mBannerStartApp = null;
        }
    }

    /**
     * Forwards the activity pause to the AdMob banner and StartApp interstitial; while offline
     * nothing is forwarded.
     */
    public void pause() {
        if (!Utils.checkInternetConenction(mAppInstance.getApplicationContext()))
            return;

        if (mBannerAdAdmob != null)
            mBannerAdAdmob.pause();

        if (mInterstitialStartAppAd != null)
            mInterstitialStartAppAd.onPause();
    }

    public void resume() {
        if (!Utils.checkInternetConenction(mAppInstance.getApplicationContext()))
            return;

        if (mBannerAdAdmob != null)
            mBannerAdAdmob.resume();

        if (mInterstitialStartAppAd != null)
            mInterstitialStartAppAd.onResume();
    }

    /**
     * Lets the StartApp interstitial react to the back key, for example to close an ad on screen.
     */
    public void onBackPressed() {
        if (mInterstitialStartAppAd != null)
            mInterstitialStartAppAd.onBackPressed();
    }

    public static void showSplashAd() {
        SplashConfig.Orientation orientation = SplashConfig.Orientation.PORTRAIT;

        // Picks landscape when the stored width exceeds the height, e.g. 1280 by 720 gives
        // LANDSCAPE and 720 by 1280 stays PORTRAIT.
        if (Constants.WIDTH > Constants.HEIGHT)
            orientation = SplashConfig.Orientation.LANDSCAPE;

        StartAppAd.showSplash(mAppInstance, null,
                new SplashConfig()
                        .setTheme(SplashConfig.Theme.GLOOMY)
                        .setLogo(R.drawable.icon) // resource ID
                        .setAppName(mAppInstance.getResources().getString(R.string.app_name))
                        .setOrientation(orientation)
        );
    }

    public static void showExitAd() {
    }

    public void requestBannerAd(boolean isOnlyAdMob) {
        // Stored before the request so the AdMob failure listener can read it later; true stops
        // the fallback to AppLovin and StartApp.
        this.requestOnlyAdMobAds = isOnlyAdMob;
        requestBannerAd();
    }

    /**
     * Every banner request begins with AdMob; the other networks are reached only through the
     * failure listeners.
     */
    public void requestBannerAd() {
        if (!Utils.checkInternetConenction(mAppInstance.getApplicationContext())) {
            return;
        }
        initializeBanner(NETWORK_ADMOB);
    }

    /***********************************BANNER ADS*****************************************************/

    boolean requestOnlyAdMobAds = false;

    /**
     * Builds the StartApp interstitial object up front, so showInterstitialAd and the lifecycle
     * calls can test it without creating it.
     */
    public AdHandler() {
        mAppInstance = AndiCopterActivity.getInstance();

        mInterstitialStartAppAd = new StartAppAd(mAppInstance);
        mAppLovinSdk = AppLovinSdk.getInstance(mAppInstance);
    }

    /**
     * Constructor for screens that show banners: the listener receives each loaded banner view.
     */
    public AdHandler(ViewController listener, RelativeLayout viewParent) {
        mListenerView = listener;
        mBannerAdViewParent = viewParent;
        mAppInstance = AndiCopterActivity.getInstance();

        mInterstitialStartAppAd = new StartAppAd(mAppInstance);
        mAppLovinSdk = AppLovinSdk.getInstance(mAppInstance);
    }

    // Admob banner ad listener
    AdListener admobBannerAdListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            // The view controller is called on the UI thread because it receives a view to place
            // in the layout.
            try {
                mAppInstance.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mListenerView.onBannerAdReceive(mBannerAdAdmob);
                    }
                });
            } catch (Exception e) {

            }
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);

            // The failed AdMob view is torn down before the next network is tried, so
            // mBannerAdAdmob never points at a dead banner.
            onFailLoadBanner(NETWORK_ADMOB);

            // In AdMob-only mode the chain ends here; otherwise AppLovin is tried, posted to the
            // UI thread since it creates a view.
            if (!requestOnlyAdMobAds)
                mAppInstance.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initializeBanner(NETWORK_APPLOVIN);
                    }
                });
        }
    };

    // Startapp banner ad listener
    BannerListener startappBannerAdListener = new BannerListener() {
        @Override
        public void onReceiveAd(View view) {
        }

        @Override
        public void onFailedToReceiveAd(View view) {
            // A StartApp failure is the end of the banner chain; the view is only cleared and no
            // further network is tried.
            onFailLoadBanner(NETWORK_STARTAPP);
        }

        @Override
        public void onClick(View view) {

        }
    };

    // applovin banner ad listener
    AppLovinAdLoadListener applovinBannerAdListener = new AppLovinAdLoadListener() {
        @Override
        public void adReceived(AppLovinAd appLovinAd) {
            try {

                mAppInstance.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mListenerView.onBannerAdReceive(mBannerAppLovin);
                    }
                });
            } catch (Exception e) {

            }
        }

        @Override
        public void failedToReceiveAd(int i) {

            // AppLovin is the second banner step, so its failure clears its view and moves on to
            // StartApp.
            onFailLoadBanner(NETWORK_APPLOVIN);
            loadStartAppBanner();
        }
    };

    private void loadStartAppBanner() {
        mAppInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The cast to float comes before the division, so 1920 by 1080 gives 1.78 rather
                // than an integer 1.
                float ratio = (float) Constants.WIDTH / Constants.HEIGHT;

                // With ratio above 1.8 in landscape, e.g. 2160 by 1080 gives 2.0, no StartApp
                // banner is created; 1920 by 1080 at 1.78 still gets one.
                int orientation = mAppInstance.getResources().getConfiguration().orientation;
                // no StartApp banner on very wide landscape screens
                if ((orientation == Configuration.ORIENTATION_LANDSCAPE) && (ratio > 1.8)) {
                    return;
                } else
                    initializeBanner(NETWORK_STARTAPP);
            }
        });
    }

    /**
     * Creates and starts the banner for one network; a creation error is caught and routed to
     * onFailLoadBanner so the half-built view is cleared.
     */
    private void initializeBanner(int networkType) {

        if (mAppInstance == null)
            return;

        switch (networkType) {

            case NETWORK_ADMOB:
                try {
                    mBannerAdAdmob = new AdView(mAppInstance);
                    mBannerAdAdmob.setAdUnitId(mAppInstance.getResources().getString(R.string.admob_pubId));


                    // Tablets get the wider FULL_BANNER size, phones the standard BANNER size.
                    if (Utils.isTablet(mAppInstance.getApplicationContext()))
                        mBannerAdAdmob.setAdSize(AdSize.FULL_BANNER);
                    else
                        mBannerAdAdmob.setAdSize(AdSize.BANNER);

                    AdRequest adRequest = new AdRequest.Builder().build();
                    mBannerAdAdmob.loadAd(adRequest);

                    mBannerAdAdmob.setAdListener(admobBannerAdListener);
                } catch (Exception e) {
                    Log.d(TAG, "Error creating admob ad", e);
                    onFailLoadBanner(NETWORK_ADMOB);
                }
                break;

            case NETWORK_STARTAPP:
                try {
                    mBannerStartApp = new Banner(mAppInstance);

                    mBannerStartApp.setBannerListener(startappBannerAdListener);
                    // The StartApp banner is handed to the view controller as soon as it is built,
                    // without waiting for onReceiveAd; a later load failure clears the field
                    // through startappBannerAdListener.
                    mListenerView.onBannerAdReceive(mBannerStartApp);
                } catch (Exception e) {
                    Log.d(TAG, "Error creating startapp ad", e);
                    onFailLoadBanner(NETWORK_STARTAPP);
                }
                break;

            case NETWORK_APPLOVIN:
                try {

                    mBannerAppLovin = new AppLovinAdView(AppLovinAdSize.BANNER, mAppInstance);
                    mBannerAppLovin.setAdLoadListener(applovinBannerAdListener);

                    // Height is converted from dp to pixels for this screen, e.g. 50 dp at a
                    // density of 2.0 becomes 100 px, while the width wraps its content.
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, AppLovinSdkUtils.dpToPx(mAppInstance, AppLovinAdSize.BANNER.getHeight()));
                    mBannerAppLovin.setLayoutParams(params);
                    mBannerAppLovin.setAdDisplayListener(new AppLovinAdDisplayListener() {
                        @Override
                        public void adDisplayed(AppLovinAd appLovinAd) {

                        }

                        @Override
                        public void adHidden(AppLovinAd appLovinAd) {

                        }
                    });

                    // Starts the load; applovinBannerAdListener then either hands the view to the
                    // controller or falls back to StartApp.
                    mBannerAppLovin.loadNextAd();
                } catch (Exception e) {
                    Log.d(TAG, "Error creating startapp ad", e);
                    onFailLoadBanner(NETWORK_APPLOVIN);
                }

                break;
        }
    }

    /**
     * Detaches the listener, empties and nulls the banner of one network; errors during teardown
     * are swallowed so the fallback chain carries on.
     */
    private void onFailLoadBanner(int networkType) {
        switch (networkType) {

            case NETWORK_ADMOB:
                try {
                    if (mBannerAdAdmob != null) {
                        mBannerAdAdmob.setAdListener(null);
                        mBannerAdAdmob.destroy();
                        mBannerAdAdmob.removeAllViews();
                        mBannerAdAdmob = null;
                    }
                } catch (Exception e) {

                }
                break;

            case NETWORK_STARTAPP:
                try {
                    if (mBannerStartApp != null) {
                        mBannerStartApp.setBannerListener(null);
                        mBannerStartApp.removeAllViews();
                        mBannerStartApp = null;
                    }
                } catch (Exception e) {

                }
                break;

            case NETWORK_APPLOVIN:
                try {
                    if (mBannerAppLovin != null) {
                        mBannerAppLovin.setAdLoadListener(null);
                        mBannerAppLovin.removeAllViews();
                        mBannerAppLovin = null;
                    }
                } catch (Exception e) {

                }
                break;
        }

    }
    /*******************************INTERSTITIAL ADS*****************************************************/

    // AdMob ad listener
    AdListener admobInterstitialAdListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);

            // AdMob is the first interstitial step, so its failure drops the AdMob ad and moves on
            // to StartApp on the UI thread.
            onFailLoadInterstitial(NETWORK_ADMOB);

            mAppInstance.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    initializeInterstitial(NETWORK_STARTAPP);
                }
            });
        }
    };

    // Startapp ad listener
    AdEventListener startappInterstitialAdListener = new AdEventListener() {
        @Override
        public void onReceiveAd(Ad ad) {
        }

        @Override
        public void onFailedToReceiveAd(Ad ad) {
            // StartApp is the second interstitial step; on failure AppLovin is tried next.
            onFailLoadInterstitial(NETWORK_STARTAPP);

            mAppInstance.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    initializeInterstitial(NETWORK_APPLOVIN);
                }
            });
        }
    };

    // applovin ad listener
    AppLovinAdLoadListener applovinInterstitialAdListener = new AppLovinAdLoadListener() {
        @Override
        public void adReceived(AppLovinAd appLovinAd) {
        }

        @Override
        public void failedToReceiveAd(int i) {
            // AppLovin is the last interstitial step, so a failure only drops its dialog and
            // nothing further is tried.
            onFailLoadInterstitial(NETWORK_APPLOVIN);
        }
    };

    // applovin ad listener
    AppLovinAdDisplayListener applovinInterstitialDisplayAdListener = new AppLovinAdDisplayListener() {
        @Override
        public void adDisplayed(AppLovinAd appLovinAd) {
            // Drops the AppLovin dialog once its ad is displayed, so the readiness checks no
            // longer see it and the next load begins again from AdMob.
            onFailLoadInterstitial(NETWORK_APPLOVIN);
        }

        @Override
        public void adHidden(AppLovinAd appLovinAd) {
        }
    };

    /**
     * Creates the shared handler on first call only; later calls return the same object.
     */
    public static AdHandler getInstance() {
        if (mAdHandlerInstance == null)
            mAdHandlerInstance = new AdHandler();

        return mAdHandlerInstance;
    }

    /**
     * Does nothing while any network already holds a ready interstitial, so repeated calls do not
     * stack loads.
     */
    public void loadInterstitialAd() {

        if (!Utils.checkInternetConenction(mAppInstance.getApplicationContext()))
            return;

        if (mInterstitialAdAdmob != null && mInterstitialAdAdmob.isLoaded())
            return;

        if (mInterstitialStartAppAd != null && mInterstitialStartAppAd.isReady())
            return;

        if (mInterstitialAppLovin != null && mInterstitialAppLovin.isAdReadyToDisplay())
            return;

        initializeInterstitial(NETWORK_ADMOB);
    }

    /**
     * Shows at most one ad, checking networks in the order AdMob, StartApp, AppLovin; when none is
     * ready it starts a load for a later call instead of waiting.
     */
    public void showInterstitialAd() {
        if (!Utils.checkInternetConenction(mAppInstance.getApplicationContext()))
            return;

        if (mInterstitialAdAdmob != null && mInterstitialAdAdmob.isLoaded()) {
            mInterstitialAdAdmob.show();
        } else if (mInterstitialStartAppAd != null && mInterstitialStartAppAd.isReady()) {
            mInterstitialStartAppAd.showAd();
        } else if (mInterstitialAppLovin != null && mInterstitialAppLovin.isAdReadyToDisplay()) {
            mInterstitialAppLovin.show();
            // The AppLovin dialog is dropped after showing so a later load builds a new one.
            mInterstitialAppLovin = null;
        } else {


            loadInterstitialAd();
        }
    }

    /**
     * Starts an interstitial load on one network; failures reach the listeners, which move the
     * chain on to the next network.
     */
    private void initializeInterstitial(int networkType) {
        if (mAppInstance == null)
            return;

        switch (networkType) {

            case NETWORK_ADMOB:
                // A loaded AdMob ad is kept; only a missing or unloaded one is replaced by a new
                // InterstitialAd.
                if (mInterstitialAdAdmob == null || mInterstitialAdAdmob != null && !mInterstitialAdAdmob.isLoaded()) {
                    mInterstitialAdAdmob = new InterstitialAd(mAppInstance);
                    mInterstitialAdAdmob.setAdUnitId(mAppInstance.getResources().getString(R.string.admob_pubId_int));
                    mInterstitialAdAdmob.setAdListener(admobInterstitialAdListener);

                    AdRequest adRequest = new AdRequest.Builder().build();
                    // The load is only requested above API level 8; on older devices the ad object
                    // is built but never loaded.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
                        mInterstitialAdAdmob.loadAd(adRequest);
                    }
                }
                break;

            case NETWORK_STARTAPP:
                if (Utils.checkInternetConenction(mAppInstance.getApplicationContext())) {
                    if (mInterstitialStartAppAd == null)
                        mInterstitialStartAppAd = new StartAppAd(mAppInstance);
                }

                // Loads the StartApp interstitial; startappInterstitialAdListener decides whether
                // AppLovin is tried next.
                mInterstitialStartAppAd.loadAd(startappInterstitialAdListener);
                break;

            case NETWORK_APPLOVIN:
                try {
                    // Creation errors are caught and printed, leaving mInterstitialAppLovin as it
                    // was before the call.
                    mInterstitialAppLovin = AppLovinInterstitialAd.create(mAppLovinSdk, mAppInstance);

                    mInterstitialAppLovin.setAdLoadListener(applovinInterstitialAdListener);
                    mInterstitialAppLovin.setAdDisplayListener(applovinInterstitialDisplayAdListener);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }
    }

    /**
     * Clears the stored interstitial so the readiness checks in loadInterstitialAd and
     * showInterstitialAd no longer count it as ready.
     */
    private void onFailLoadInterstitial(int networkType) {
        switch (networkType) {

            case NETWORK_ADMOB:
                mInterstitialAdAdmob = null;
                break;

            case NETWORK_STARTAPP:
                mInterstitialAdAdmob = null;
                break;

            case NETWORK_APPLOVIN:
                mInterstitialAppLovin = null;
                break;
        }

    }
}
