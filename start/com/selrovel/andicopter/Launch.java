/*
 * Runs the game the way Android launches it, inside one Robolectric test, and prints what shows. A
 * local HTTP server over the stubs folder answers the version check through the process's proxy
 * setting, and the networks are named before launch. After printing the first screen, it advances
 * six seconds of looper time. It then polls for the update dialog and prints the screen and
 * whether a dialog showed.
 */
package com.selrovel.andicopter;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;

import versionserver.VersionFileServer;

/**
 * The start. Robolectric is this Android program's host: the activity is launched as Android
 * launches it, on a wide landscape phone with its networks, with the version-file stand-in reachable.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class Launch {

    @Test
    public void start() throws Exception {
        // The relative path is resolved against the working directory, and the server maps request
        // paths onto that folder.
        VersionFileServer server = new VersionFileServer(new File("stubs"));
        server.useAsHttpProxy();
        ConnectivityManager connectivityManager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo info : connectivityManager.getAllNetworkInfo())
            ReflectionHelpers.setField(info, "mTypeName", info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");

        ActivityController<AndiCopterActivity> controller = Robolectric.buildActivity(AndiCopterActivity.class).setup();
        // Focus is delivered after setup, as on a device.
        controller.windowFocusChanged(true);
        AndiCopterActivity activity = controller.get();
        System.out.println("Showing: " + activity.getCurrentScreen().getClass().getSimpleName());

        // Six seconds of looper time is enough for the splash to give way to the game screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // No AsyncTask executor is overridden here, so work off the main thread takes real time.
        // The loop sleeps 100 ms and drains the main looper, up to 50 times, until a dialog
        // appears.
        for (int i = 0; i < 50 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Showing: " + activity.getCurrentScreen().getClass().getSimpleName()
                + (ShadowAlertDialog.getLatestAlertDialog() != null ? ", with the update dialog" : ""));
        server.stop();
    }
}
