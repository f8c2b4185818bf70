// Stand-in for the AppLovin SDK, which cannot be had here: a network with no ad to serve.
// The banner is an empty view; loadNextAd reports no fill to the listener set when the answer comes.
package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;

public class AppLovinAdView extends FrameLayout {
    private AppLovinAdLoadListener mAdLoadListener;

    public AppLovinAdView(AppLovinAdSize adSize, Context context) {
        super(context);
    }

    public void setAdLoadListener(AppLovinAdLoadListener adLoadListener) {
        mAdLoadListener = adLoadListener;
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener adDisplayListener) {
    }

    public void loadNextAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mAdLoadListener != null)
                mAdLoadListener.failedToReceiveAd(AppLovinAdLoadListener.NO_FILL);
        });
    }
}
