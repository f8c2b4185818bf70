// Stand-in for the StartApp SDK, which cannot be had here: a network with no ad to serve.
package com.startapp.android.publish.adsCommon;

public class Ad {
}
