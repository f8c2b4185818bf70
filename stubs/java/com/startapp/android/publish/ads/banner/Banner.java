// Stand-in for the StartApp SDK, which cannot be had here: a network with no ad to serve.
// The banner is an empty view.
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.widget.FrameLayout;

public class Banner extends FrameLayout {
    public Banner(Context context) {
        super(context);
    }

    public void setBannerListener(BannerListener bannerListener) {
    }
}
