// Stand-in for the AppLovin SDK, which cannot be had here: a network with no ad to serve.
package com.applovin.adview;

import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;

public interface AppLovinInterstitialAdDialog {
    void setAdLoadListener(AppLovinAdLoadListener adLoadListener);

    void setAdDisplayListener(AppLovinAdDisplayListener adDisplayListener);

    boolean isAdReadyToDisplay();

    void show();
}
