// Stand-in for the AppLovin SDK, which cannot be had here: a network with no ad to serve.
package com.applovin.sdk;

public interface AppLovinAdDisplayListener {
    void adDisplayed(AppLovinAd ad);

    void adHidden(AppLovinAd ad);
}
