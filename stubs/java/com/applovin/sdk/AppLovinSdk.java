// Stand-in for the AppLovin SDK, which cannot be had here: a network with no ad to serve.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
    private static AppLovinSdk mInstance;

    public static void initializeSdk(Context context) {
    }

    public static AppLovinSdk getInstance(Context context) {
        if (mInstance == null)
            mInstance = new AppLovinSdk();
        return mInstance;
    }
}
