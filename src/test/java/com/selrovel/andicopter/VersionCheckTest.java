/*
 * Checks the update dialog and the rate prompt that can follow the splash. launchAndCheck launches
 * a new activity within the same test, with the same stored preferences and served folder, and
 * returns the latest dialog or null. Tests write version files, answer the dialog buttons, advance
 * the looper clock past waiting times, and seed the rater's launch count. The expected results
 * treat version codes 0 and 1 as nothing new, and 2 and 3 as newer.
 */
package com.selrovel.andicopter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class VersionCheckTest extends GameTestBase {
    /**
     * One day in milliseconds, 86,400,000. The looper clock is advanced by multiples of it.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    /** Launches, lets the splash pass and the version check answer; the dialog that shows, if any. */
    private AlertDialog launchAndCheck() {
        // Clears the recorded dialogs so a dialog left over from an earlier launch is not taken as
        // this launch's answer.
        ShadowDialog.reset();
        ShadowAlertDialog.reset();
        launchToGame();
        // Runs the version check's result after launchToGame.
        idle(0);
        // A dialog may show, but the game screen must stay current.
        assertEquals("PlaygroundView", screenName());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void newerVersionOffersTheUpdate() throws Exception {
        writeVersionFile(2);
        AlertDialog dialog = launchAndCheck();
        // The message is taken from the file's content field, and the negative button is the
        // ignore choice.
        assertEquals("Version 2 is out", shadowOf(dialog).getMessage().toString());
        assertEquals("Ignore this version", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

        answer(DialogInterface.BUTTON_POSITIVE);
        // Update must open the store details page for this package.
        assertEquals("market://details?id=com.selrovel.andicopter",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void ignoredVersionNeverShowsAgain() throws Exception {
        writeVersionFile(2);
        launchAndCheck();
        answer(DialogInterface.BUTTON_NEGATIVE);
        // Ignoring version 2 hides it on later launches, but version 3 is offered again.
        assertEquals(null, launchAndCheck());

        writeVersionFile(3);
        assertTrue(launchAndCheck().isShowing());
    }

    @Test
    public void remindLaterWaitsForTheReminderTime() throws Exception {
        writeVersionFile(2);
        launchAndCheck();
        answer(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(null, launchAndCheck());

        // 60,000,000 ms is about 16.7 hours. The remind-later wait must be over by then.
        idle(1000 * 60 * 1000L);
        assertTrue(launchAndCheck().isShowing());
    }

    @Test
    public void sameOrOlderVersionOrServerErrorShowsNothing() throws Exception {
        // With no file the server answers 404, so nothing is shown. Codes 1 and 0 are not newer,
        // so they show nothing either.
        assertEquals(null, launchAndCheck());
        writeVersionFile(1);
        assertEquals(null, launchAndCheck());
        writeVersionFile(0);
        assertEquals(null, launchAndCheck());
    }

    @Test
    public void ratePromptFromTheSeventhLaunchThreeDaysOnReplacesTheCheck() throws Exception {
        writeVersionFile(2);
        SharedPreferences rater = RuntimeEnvironment.getApplication().getSharedPreferences("apprater", 0);
        // Seeds five earlier launches. The launches at 0 and 2 days still show the update, and the
        // launch at 3 days shows the rate prompt instead.
        rater.edit().putLong("launch_count", 5).commit();
        assertEquals("Version 2 is out", shadowOf(launchAndCheck()).getMessage().toString());
        idle(2 * DAY);
        assertEquals("Version 2 is out", shadowOf(launchAndCheck()).getMessage().toString());
        idle(DAY);

        AlertDialog prompt = launchAndCheck();
        assertEquals("Rate \"AndiCopter\"", shadowOf(prompt).getTitle().toString());
        // Only the rate prompt is shown on that launch; the update dialog is not shown beside it.
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        answer(DialogInterface.BUTTON_NEGATIVE);
        // Declining the rate prompt lets the update dialog return on the next launch.
        assertEquals("Version 2 is out", shadowOf(launchAndCheck()).getMessage().toString());
    }

    @Test
    public void withNoStoreAppUpdateOpensNothingAndRateOpensTheWebPage() throws Exception {
        writeVersionFile(2);
        RuntimeEnvironment.getApplication().getSharedPreferences("apprater", 0).edit().putLong("launch_count", 6).commit();
        String web = "http://play.google.com/store/apps/details?id=com.selrovel.andicopter";
        // With checkActivities on, an intent that no activity resolves is not started. Only the
        // web URL is registered, so the store intent resolves nowhere.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), new ResolveInfo());

        launchAndCheck();
        answer(DialogInterface.BUTTON_POSITIVE);
        // Update on the first launch starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        idle(3 * DAY);
        launchAndCheck();
        answer(DialogInterface.BUTTON_POSITIVE);
        // Three days later the rate prompt shows, and Rate falls back to the registered web page.
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
