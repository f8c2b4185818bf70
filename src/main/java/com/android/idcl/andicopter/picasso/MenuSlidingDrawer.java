package com.android.idcl.andicopter.picasso;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SlidingDrawer;

/**
 * The landing screen's menu drawer, inflated from detail_landing_screen.
 */
public class MenuSlidingDrawer extends SlidingDrawer {

    public MenuSlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
