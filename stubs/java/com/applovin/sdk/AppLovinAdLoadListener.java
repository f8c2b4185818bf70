// Stand-in for the AppLovin SDK, which cannot be had here: a network with no ad to serve.
package com.applovin.sdk;

public interface AppLovinAdLoadListener {
    int NO_FILL = 204;

    void adReceived(AppLovinAd ad);

    void failedToReceiveAd(int errorCode);
}
