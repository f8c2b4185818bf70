// Stand-in for the StartApp SDK, which cannot be had here: a network with no ad to serve.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {
    public static void init(Context context, String appId, boolean returnAds) {
    }
}
