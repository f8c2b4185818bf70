// Stand-in for Google Mobile Ads (AdMob), which cannot be had here: a network with no ad to serve.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();
    public static final AdSize FULL_BANNER = new AdSize();
}
