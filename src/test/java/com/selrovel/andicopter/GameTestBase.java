/*
 * Builds the Robolectric fixture shared by the game's tests, starting each test from a known
 * state. Before every test it runs AsyncTask work inline, gives every media source a 1000 ms
 * length, clears two static singletons left by earlier tests, serves the temporary folder over
 * local HTTP through the process's proxy setting, and names the networks. Tests then call launch
 * or launchToGame, move the main looper's clock with idle, and read the result through screen,
 * view, text and player. The server is stopped after each test.
 */
package com.selrovel.andicopter;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.idcl.andicopter.application.ViewController;
import com.android.idcl.andicopter.picasso.AdHandler;
import com.android.idcl.andicopter.utils.CopterSoundPlayerUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

import versionserver.VersionFileServer;

/**
 * A phone as the start gives it: wide landscape, named networks, the version-file stand-in (with
 * no file unless a test writes one), background tasks run inline and media that plays.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public abstract class GameTestBase {
    /**
     * Simple class name that screenName() returns while the splash is the current screen.
     */
    static final String SPLASH_SCREEN = "SplashView";

    /**
     * JUnit makes a new empty folder for each test and deletes it afterwards, so version files
     * written in one test are not served in the next.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    VersionFileServer server;
    ActivityController<AndiCopterActivity> controller;
    AndiCopterActivity activity;

    @Before
    public void setUpPhone() throws IOException {
        // Each AsyncTask's background part runs on the thread that executes it, so its result is
        // posted to the main looper without waiting on a worker pool.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Every data source reports a 1000 ms duration and no preparation delay, so players can
        // prepare any sound the app names.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Static fields outlive a single test in this runner, so the cached player is cleared and
        // the app creates a new one.
        ReflectionHelpers.setStaticField(CopterSoundPlayerUtil.class, "mediaPlayer", null);
        AdHandler.mAdHandlerInstance = null;
        server = new VersionFileServer(folder.getRoot());
        server.useAsHttpProxy();
        // Robolectric's default networks get the type name WIFI if they are Wi-Fi and MOBILE
        // otherwise, as read through getTypeName.
        ConnectivityManager connectivityManager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo info : connectivityManager.getAllNetworkInfo())
            ReflectionHelpers.setField(info, "mTypeName", info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    void writeVersionFile(int versionCode) throws IOException {
        // The path must match the URL path, because the server maps the request path onto this
        // folder.
        File file = new File(folder.getRoot(), "app_versions/com.selrovel.andicopter.txt");
        file.getParentFile().mkdirs();
        // The folder starts empty, so mkdirs is needed before writing. A later call replaces the
        // file. For example, 2 writes {"version_code": 2, "content": "Version 2 is out"}.
        Files.writeString(file.toPath(), "{\"version_code\": " + versionCode + ", \"content\": \"Version " + versionCode + " is out\"}");
    }

    /** Launches the activity as Android does; the splash shows. */
    void launch() {
        // setup runs create, start, resume and makes the window visible, and the focus event is
        // delivered afterwards, as on a device.
        controller = Robolectric.buildActivity(AndiCopterActivity.class).setup().windowFocusChanged(true);
        activity = controller.get();
    }

    /** Launches and lets the splash time pass: the game screen shows, the landing screen beneath it. */
    void launchToGame() {
        launch();
        // 5100 ms of looper time is enough for these tests to find the splash replaced by the game
        // screen.
        idle(5100);
    }

    static void idle(long millis) {
        // The main looper is paused, so posted work runs only here: tasks due within the given
        // time run and the clock advances. idle(0) runs only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Presses a button of the dialog that shows last. */
    static void answer(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        // Runs what the click posted, such as a dialog dismissal or a started activity.
        idle(0);
    }

    ViewController screen() {
        return activity.getCurrentScreen();
    }

    String screenName() {
        return screen().getClass().getSimpleName();
    }

    <T extends View> T view(int id) {
        // The result is cast to whatever type the caller assigns it to, so a wrong type fails
        // there with a ClassCastException.
        return activity.findViewById(id);
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    static MediaPlayer player() {
        // Reads the same static field that setUpPhone clears, so this returns null until the app
        // creates a player.
        return ReflectionHelpers.getStaticField(CopterSoundPlayerUtil.class, "mediaPlayer");
    }
}
