/*
 * Checks the landing screen, the obstacle gallery, the menu drawer, back handling and the screen
 * stack. Most tests reach the game, store scores and settings through Utils, then pop the game so
 * the landing screen beneath it shows. They check its texts, the stored values, the intents it
 * starts and its dialogs. stackRules drives ViewManager directly, using three separate
 * GalleryObstacleView instances as three stack entries.
 */
package com.selrovel.andicopter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Gallery;
import android.widget.SlidingDrawer;

import com.android.idcl.andicopter.application.GalleryObstacleView;
import com.android.idcl.andicopter.application.ViewController;
import com.android.idcl.andicopter.picasso.ViewManager;
import com.android.idcl.andicopter.utils.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class ScreensTest extends GameTestBase {

    /** Launches, stores the scores and settings, and leaves the game for the landing screen. */
    private void openLanding(int obstacleType, int difficulty) {
        launchToGame();
        Utils.setObstacleType(obstacleType);
        Utils.setDifficultyType(difficulty);
        // Stores best 70 and distance 20 for difficulty 0, and best 90 and distance 20 for
        // difficulty 1, so the landing text shows which difficulty it reads.
        Utils.setScore(70, 20, obstacleType, 0);
        Utils.setScore(90, 20, obstacleType, 1);
        // Removes the game screen so the landing screen becomes current. The 100 ms idle lets the
        // landing screen's posted work run before its views are read.
        activity.popScreen();
        idle(100);
    }

    @Test
    public void landingShowsTheStoredScoresAndPlayAgainStartsARound() {
        openLanding(2, 0);
        assertEquals("Distance  20", text(R.id.ScoreView));
        assertEquals("Best  70", text(R.id.HighScoreView));

        view(R.id.PlayAgainButton).performClick();
        assertEquals("PlaygroundView", screenName());
    }

    @Test
    public void toggleStoresTheDifficultyAndResetsTheCurrentScore() {
        openLanding(2, 0);
        // Switches difficulty from 0 to 1. The landing then reads the best score stored for
        // difficulty 1 (90), and the distance for obstacle 2 is expected to be reset to 0.
        view(R.id.EasyHardToggle).performClick();

        assertEquals(1, Utils.getDifficultyType());
        assertEquals(0, Utils.getCurrentScore(2));
        assertEquals("Distance  0", text(R.id.ScoreView));
        assertEquals("Best  90", text(R.id.HighScoreView));
    }

    @Test
    public void galleryChangesTheObstacleOnlyOnYes() {
        openLanding(2, 0);
        view(R.id.OptionsButton).performClick();
        assertEquals("GalleryObstacleView", screenName());
        Gallery gallery = view(R.id.ObstGallery);
        // The gallery opens on the stored obstacle type, 2.
        assertEquals(2, gallery.getSelectedItemPosition());

        // Position 4 with id 4 asks for a change, and a confirmation dialog appears. Answering No
        // must leave the stored type at 2.
        gallery.performItemClick(null, 4, 4);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Change Obstacle", shadowOf(dialog).getTitle().toString());
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, Utils.getObstacleType());

        // Stores best 50 for obstacle 3 at difficulty 0 before choosing it, so the landing
        // screen's Best text shows whether it follows the new choice.
        Utils.setScore(50, 30, 3, 0);
        gallery.performItemClick(null, 3, 3);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(3, Utils.getObstacleType());
        // Accepting the change resets the current score of the newly chosen type.
        assertEquals(0, Utils.getCurrentScore(3));

        // Back from the gallery returns to the landing screen, which must now read type 3's best,
        // 50.
        activity.onBackPressed();
        assertEquals("DetailLandingView", screenName());
        assertEquals("Best  50", text(R.id.HighScoreView));
    }

    @Test
    public void menuItemsStartTheirIntentsAndCloseTheDrawer() {
        openLanding(0, 0);
        SlidingDrawer drawer = view(R.id.MenuSlider);
        // These are parallel arrays: share and feedback must start chooser intents, and rate must
        // start a VIEW intent.
        int[] items = {R.id.menu_share, R.id.menu_rate_app, R.id.menu_feedback};
        String[] started = {Intent.ACTION_CHOOSER, Intent.ACTION_VIEW, Intent.ACTION_CHOOSER};
        for (int i = 0; i < items.length; i++) {
            drawer.open();
            view(items[i]).performClick();
            // Gives the drawer time to finish closing before isOpened is checked.
            idle(1000);
            assertFalse(drawer.isOpened());
            // getNextStartedActivity consumes the intent it returns, so each pass of the loop
            // reads only the intent its own click started.
            assertEquals(started[i], shadowOf(activity).getNextStartedActivity().getAction());
        }

        // The disclaimer item shows a dialog instead of starting an activity.
        view(R.id.menu_disclaimer).performClick();
        assertEquals("Disclaimer...", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void backClosesAnOpenDrawerAndOtherwiseExits() {
        openLanding(0, 0);
        SlidingDrawer drawer = view(R.id.MenuSlider);
        drawer.open();
        // While the drawer is open, back must close the drawer and leave the activity running.
        activity.onBackPressed();
        idle(1000);
        assertFalse(drawer.isOpened());
        assertFalse(activity.isFinishing());

        // With the drawer closed, the same key finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void stackRules() {
        // Drops the singleton so getInstance builds an empty stack for this test.
        ViewManager.nullifyViewManagerInstance();
        ViewManager stack = ViewManager.getInstance();
        assertSame(stack, ViewManager.getInstance());
        assertNull(stack.getCurrentView());
        ViewController splash = new GalleryObstacleView(), landing = new GalleryObstacleView(),
                game = new GalleryObstacleView();

        // The assertions below require that after these four pushes, one pop shows landing and a
        // second pop leaves the stack empty.
        stack.pushScreenStack(splash, false);
        stack.pushScreenStack(landing, false);
        stack.pushScreenStack(game, true);
        stack.pushScreenStack(game, true);
        assertSame(game, stack.getCurrentView());
        stack.popScreenStack();
        assertSame(landing, stack.getCurrentView());
        stack.popScreenStack();
        assertNull(stack.getCurrentView());

        stack.pushScreenStack(landing, true);
        // popTillHomeView must pop splash and game and stop at the home view, leaving landing
        // current. One more pop empties the stack.
        stack.setHomeView(landing);
        stack.pushScreenStack(splash, true);
        stack.pushScreenStack(game, true);
        stack.popTillHomeView();
        assertSame(landing, stack.getCurrentView());
        stack.popScreenStack();
        assertNull(stack.getCurrentView());
    }
}
