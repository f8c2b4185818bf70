// Stand-in for Google Mobile Ads (AdMob), which cannot be had here: a network with no ad to serve.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
