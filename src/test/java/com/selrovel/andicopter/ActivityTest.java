/*
 * Checks the launch sequence and the custom toast layout.
 */
package com.selrovel.andicopter;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ActivityTest extends GameTestBase {

    @Test
    public void launchShowsTheSplashThenTheGameOverTheLandingScreen() {
        launch();
        assertEquals(SPLASH_SCREEN, screenName());

        idle(5100);
        assertEquals("PlaygroundView", screenName());
        // Popping the game screen reveals the landing screen under it, so the game was pushed with
        // the landing screen kept below.
        activity.getViewManager().popScreenStack();
        assertEquals("DetailLandingView", screenName());
    }

    @Test
    public void toastShowsTheGivenText() {
        launch();
        activity.ShowToastInformation("Well flown");

        // The toast's custom view carries the text in its toast_text view.
        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
        assertEquals("Well flown", text.getText().toString());
    }
}
