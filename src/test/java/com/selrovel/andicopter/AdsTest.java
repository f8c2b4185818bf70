/*
 * Checks which ad networks the landing and game screens use, and what leaving the app asks of the
 * shared AdHandler, by reading its private fields through reflection.
 */
package com.selrovel.andicopter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.RelativeLayout;

import com.android.idcl.andicopter.picasso.AdHandler;
import com.startapp.android.publish.ads.banner.Banner;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

public class AdsTest extends GameTestBase {

    @Test
    public void landingBannerFallsBackToStartAppAndExitRequestsANewInterstitial() {
        launchToGame();
        activity.popScreen();
        RelativeLayout adLayout = view(R.id.ADLayout);
        // The landing banner slot starts empty. After idle(100) the test expects a StartApp Banner
        // there instead of an AdMob one.
        assertEquals(0, adLayout.getChildCount());

        idle(100);
        assertEquals(1, adLayout.getChildCount());
        assertTrue(adLayout.getChildAt(0) instanceof Banner);

        AdHandler ads = AdHandler.getInstance();
        assertNull(ReflectionHelpers.getField(ads, "mInterstitialAdAdmob"));
        // Back on the landing screen finishes the activity without an exit dialog, and an AdMob
        // interstitial is created on the way out.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNotNull(ReflectionHelpers.getField(ads, "mInterstitialAdAdmob"));
    }

    @Test
    public void gameScreenAsksAdMobAloneForItsBanner() {
        launchToGame();
        activity.popScreen();
        view(R.id.PlayAgainButton).performClick();
        AdHandler gameAds = ReflectionHelpers.getField(screen(), "mAdHandler");
        assertNotNull(ReflectionHelpers.getField(gameAds, "mBannerAdAdmob"));

        idle(100);
        // The game screen's AdMob banner is dropped after idle(100), and no other banner fills the
        // empty slot.
        assertNull(ReflectionHelpers.getField(gameAds, "mBannerAdAdmob"));
        assertEquals(0, ((RelativeLayout) view(R.id.ADLayout)).getChildCount());
    }
}
