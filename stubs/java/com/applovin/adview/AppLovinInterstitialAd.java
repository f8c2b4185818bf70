// Stand-in for the AppLovin SDK, which cannot be had here: a network with no ad to serve.
// The interstitial dialog is never ready and shows nothing.
package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinInterstitialAd {
    public static AppLovinInterstitialAdDialog create(AppLovinSdk sdk, Context context) {
        return new AppLovinInterstitialAdDialog() {
            @Override
            public void setAdLoadListener(AppLovinAdLoadListener adLoadListener) {
            }

            @Override
            public void setAdDisplayListener(AppLovinAdDisplayListener adDisplayListener) {
            }

            @Override
            public boolean isAdReadyToDisplay() {
                return false;
            }

            @Override
            public void show() {
            }
        };
    }
}
