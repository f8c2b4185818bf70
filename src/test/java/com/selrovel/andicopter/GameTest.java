/*
 * Plays whole rounds on the live CopterCanvas through touches, buttons, the back key and an
 * activity pause, reading the screen's private parts and buttons by reflection. Each test starts
 * with launchToGame and then checks the copter, the distance, the sound, the dialogs and the
 * stored scores that follow.
 */
package com.selrovel.andicopter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;

import com.android.idcl.andicopter.picasso.CopterCanvas;
import com.android.idcl.andicopter.picasso.Resource;
import com.android.idcl.andicopter.screen.Copter;
import com.android.idcl.andicopter.screen.CopterScreen;
import com.android.idcl.andicopter.screen.Score;
import com.android.idcl.andicopter.utils.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashSet;
import java.util.Set;

public class GameTest extends GameTestBase {

    private CopterScreen game() {
        return CopterCanvas.instance().getCopterScreen();
    }

    private <T> T part(String name) {
        return ReflectionHelpers.getField(game(), name);
    }

    private static void touch(int action) {
        // A touch at (10, 10) goes through dispatchTouchEvent, so CopterCanvas.onTouchEvent turns
        // ACTION_DOWN into keyHitUp and ACTION_UP into keyReleaseUp.
        CopterCanvas.instance().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
    }

    private View button(String name) {
        return ReflectionHelpers.getField(screen(), name);
    }

    private int score() {
        return this.<Score>part("mScore").getCurrentScore();
    }

    @Test
    public void roundClimbsFallsCrashesAndStoresTheDistance() {
        launchToGame();
        Copter copter = part("mCopter");
        int start = copter.getYOffset();
        // Before the first touch the round waits: after idle(500) the copter has not moved and the
        // distance is 0.
        idle(500);
        assertEquals(start, copter.getYOffset());
        assertEquals(0, score());

        // Holding the touch lowers y, which on a canvas means climbing, and releasing it lets y
        // grow again.
        touch(MotionEvent.ACTION_DOWN);
        idle(300);
        int top = copter.getYOffset();
        assertTrue(top < start);
        touch(MotionEvent.ACTION_UP);
        idle(300);
        assertTrue(copter.getYOffset() > top);

        // With no further touch the round is expected to end within fifty 100 ms steps.
        for (int i = 0; i < 50 && !game().isGameOver(); i++)
            idle(100);
        int distance = score();
        assertTrue(game().isGameOver());
        assertTrue(distance > 10);
        assertSame(Resource.getCopterCrashImage(), copter.getCopterImage());
        Set<Object> flames = new HashSet<>();
        for (int i = 0; i < 4; i++) {
            idle(100);
            flames.add(ReflectionHelpers.getField(copter, "mFlameImage"));
        }
        // Four 100 ms steps after the crash show exactly two distinct flame images.
        assertEquals(2, flames.size());
        // The distance is stored as both the current score and the best score for obstacle type 0
        // at difficulty 0.
        assertEquals(distance, Utils.getCurrentScore(0));
        assertEquals(distance, Utils.getHighScore(0, 0));

        // After the game-over wait, the landing screen shows both scores with two spaces after
        // each label.
        idle(4000);
        assertEquals("DetailLandingView", screenName());
        assertEquals("Distance  " + distance, text(R.id.ScoreView));
        assertEquals("Best  " + distance, text(R.id.HighScoreView));
    }

    @Test
    public void pauseAndPlayButtonsStopAndRestartTheRound() {
        launchToGame();
        touch(MotionEvent.ACTION_DOWN);
        idle(200);
        // Pausing stops the frame loop, so the distance holds over idle(500). Play restarts the
        // loop because the round had already started.
        button("pauseImage").performClick();
        assertTrue(game().mGamePause);
        assertEquals(View.VISIBLE, button("playImage").getVisibility());
        int paused = score();
        idle(500);
        assertEquals(paused, score());

        button("playImage").performClick();
        idle(500);
        assertFalse(game().mGamePause);
        assertEquals(View.VISIBLE, button("pauseImage").getVisibility());
        assertTrue(score() > paused);
    }

    @Test
    public void soundButtonFlipsTheMusicStatusIconAndCopterSound() {
        launchToGame();
        touch(MotionEvent.ACTION_DOWN);
        idle(100);
        assertTrue(player().isPlaying());

        View sound = button("soundImage");
        // A click turns music status 1 into 0, switches the background to sound_off as
        // Resource.getSoundImage chooses, and stops the copter sound. A second click restores all
        // three.
        sound.performClick();
        assertEquals(0, Utils.getMusicStatus());
        assertEquals(R.drawable.sound_off, shadowOf(sound.getBackground()).getCreatedFromResId());
        assertFalse(player().isPlaying());

        sound.performClick();
        idle(100);
        assertEquals(1, Utils.getMusicStatus());
        assertEquals(R.drawable.sound_on, shadowOf(sound.getBackground()).getCreatedFromResId());
        assertTrue(player().isPlaying());
    }

    @Test
    public void backDuringARoundAsksAndYesReturnsToTheLanding() {
        launchToGame();
        touch(MotionEvent.ACTION_DOWN);
        idle(200);
        // Back pauses the running round before the exit question is shown.
        activity.onBackPressed();
        assertTrue(game().mGamePause);
        assertEquals("Are you sure you want to exit?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // No keeps the game screen on top with the round still paused.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("PlaygroundView", screenName());
        assertTrue(game().mGamePause);

        activity.onBackPressed();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("DetailLandingView", screenName());
    }

    @Test
    public void hardScrollsFasterThanEasy() {
        launchToGame();
        float easy = ReflectionHelpers.getField(part("mObstacle"), "PIXEL_MOVE_ON_REFRESH");

        // The new difficulty applies to the round built by Play again: its obstacles scroll more
        // than 2 pixels per refresh faster, and the boundary keeps pace with them.
        Utils.setDifficultyType(1);
        activity.popScreen();
        view(R.id.PlayAgainButton).performClick();
        float hard = ReflectionHelpers.getField(part("mObstacle"), "PIXEL_MOVE_ON_REFRESH");
        assertTrue(hard > easy + 2);
        assertEquals(hard, (float) ReflectionHelpers.getField(part("mBoundary"), "PIXEL_MOVE_ON_REFRESH"), 0);
    }

    @Test
    public void activityPausePausesARunningRound() {
        launchToGame();
        touch(MotionEvent.ACTION_DOWN);
        idle(200);
        // An activity pause in mid-round pauses the game and swaps the pause button for the play
        // button.
        controller.pause();
        assertTrue(game().mGamePause);
        assertEquals(View.VISIBLE, button("playImage").getVisibility());
        assertNotEquals(View.VISIBLE, button("pauseImage").getVisibility());
    }
}
