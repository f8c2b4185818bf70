// Stand-in for the AppLovin SDK, which cannot be had here: a network with no ad to serve.
package com.applovin.sdk;

public class AppLovinAdSize {
    public static final AppLovinAdSize BANNER = new AppLovinAdSize(50);

    private final int mHeight;

    private AppLovinAdSize(int height) {
        mHeight = height;
    }

    /** Height in dp. */
    public int getHeight() {
        return mHeight;
    }
}
