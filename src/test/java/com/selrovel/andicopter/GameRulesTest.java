/*
 * Tests the rules of the screen parts directly against the running game's CopterScreen: collision,
 * obstacle levels, the scrolling and refilling of walls, balloons, the asteroid and boundary
 * tiles, score storage, and the copter sound player. Private fields are read and the private move
 * method is called through reflection. Each part is built fresh from the game and an obstacle type
 * number.
 */
package com.selrovel.andicopter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;

import com.android.idcl.andicopter.picasso.CopterCanvas;
import com.android.idcl.andicopter.screen.Boundary;
import com.android.idcl.andicopter.screen.CopterScreen;
import com.android.idcl.andicopter.screen.JCopterComponent;
import com.android.idcl.andicopter.screen.Obstacle;
import com.android.idcl.andicopter.utils.CopterSoundPlayerUtil;
import com.android.idcl.andicopter.utils.ImageData;
import com.android.idcl.andicopter.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

/** The rules the rounds rest on, on the 640 x 360 screen. */
public class GameRulesTest extends GameTestBase {
    private CopterScreen game;

    @Before
    public void openGame() {
        launchToGame();
        game = CopterCanvas.instance().getCopterScreen();
    }

    /**
     * The vector returned is the part's live one, so later moves show up in it.
     */
    private static Vector<ImageData> images(JCopterComponent part) {
        return ReflectionHelpers.getField(part, "mImagesData");
    }

    private static void move(JCopterComponent part, float pixels) {
        ReflectionHelpers.callInstanceMethod(part, "move", ClassParameter.from(float.class, pixels));
    }

    private static int field(Object part, String name) {
        return ReflectionHelpers.getField(part, name);
    }

    @Test
    public void collisionNeedsACornerStrictlyInside() {
        JCopterComponent part = new Boundary(game, 0);
        // Both rectangles are given as x, y, width, height. Overlapping at (5, 5) collides, and so
        // does containment in either order. Sharing only the edge at x 10 or y 10, or lying apart,
        // does not collide.
        assertTrue(part.isColliding(0, 0, 10, 10, 5, 5, 10, 10));
        assertTrue(part.isColliding(0, 0, 100, 100, 10, 10, 20, 20));
        assertTrue(part.isColliding(10, 10, 20, 20, 0, 0, 100, 100));
        assertFalse(part.isColliding(0, 0, 10, 10, 10, 0, 10, 10));
        assertFalse(part.isColliding(0, 0, 10, 10, 0, 10, 10, 10));
        assertFalse(part.isColliding(0, 0, 10, 10, 30, 30, 10, 10));
    }

    @Test
    public void obstacleLevelsStepOnceAtEachScore() {
        Obstacle walls = new Obstacle(game, 0);
        float step = ReflectionHelpers.getField(walls, "PIXEL_MOVE_ON_REFRESH");
        // Below the first threshold nothing changes, and the walls' gap is 640 - 32 * 3 = 544
        // pixels.
        assertEquals(0, walls.increaseObstacleLevel(600), 0);
        assertEquals(640 - 32 * 3, field(walls, "GAP_WIDTH"));
        // Reaching 2200 returns step + 1 once. Asking again at 2200, or at 3000, returns 0 because
        // that level is already taken.
        assertEquals(step + 1, walls.increaseObstacleLevel(2200), 1e-6);
        assertEquals(0, walls.increaseObstacleLevel(2200), 0);
        assertEquals(0, walls.increaseObstacleLevel(3000), 0);
        assertEquals(step + 2, walls.increaseObstacleLevel(4200), 1e-6);
        // At 6200 the walls get no speed step, but their lowest y becomes BOUNDARY_HEIGHT.
        assertEquals(0, walls.increaseObstacleLevel(6200), 0);
        assertEquals(Boundary.BOUNDARY_HEIGHT, field(walls, "MIN_Y_COORDINATE"));

        Obstacle balloons = new Obstacle(game, 1);
        balloons.increaseObstacleLevel(2200);
        // Balloons take the same speed steps, but at 6200 their lowest y becomes half of
        // BOUNDARY_HEIGHT.
        assertEquals(step + 2, balloons.increaseObstacleLevel(4200), 1e-6);
        balloons.increaseObstacleLevel(6200);
        assertEquals(Boundary.BOUNDARY_HEIGHT / 2, field(balloons, "MIN_Y_COORDINATE"));
        assertEquals(0, balloons.increaseObstacleLevel(4200), 0);
    }

    @Test
    public void wallsScrollLeftAndRefillOneGapBehind() {
        Obstacle walls = new Obstacle(game, 0);
        walls.reset();
        Vector<ImageData> images = images(walls);
        // After reset, the first wall starts at x 426 and the next one 640 further right, at 1066.
        assertEquals(426, images.get(0).getXOffset(), 0);
        assertEquals(426 + 640, images.get(1).getXOffset(), 0);

        move(walls, 500);
        // After a move of 500 the first wall, which would be at -74, is gone, and the second is at
        // 1066 - 500 = 566.
        assertEquals(1, images.size());
        assertEquals(566, images.get(0).getXOffset(), 0);
        move(walls, 200);
        assertEquals(2, images.size());
        // Another 200 brings that wall to 366, and a new wall is appended at 366 + 20 + 640 =
        // 1026.
        assertEquals(366 + 20 + 640, images.get(1).getXOffset(), 0);
    }

    @Test
    public void balloonsRiseAndTheAsteroidBouncesAlone() {
        Obstacle balloons = new Obstacle(game, 1);
        balloons.reset();
        ImageData balloon = images(balloons).get(0);
        float y = balloon.getYOffset();
        move(balloons, 30);
        // A move of 30 shifts a balloon 30 left and 10 up.
        assertEquals(y - 10, balloon.getYOffset(), 1e-4);
        assertEquals(426 - 30, balloon.getXOffset(), 0);

        Obstacle asteroid = new Obstacle(game, 3);
        asteroid.reset();
        ImageData rock = images(asteroid).get(0);
        // Over 2000 moves of 3 pixels, the single asteroid stays between -10 and 640 in x and is
        // never replaced.
        for (int i = 0; i < 2000; i++) {
            move(asteroid, 3);
            assertEquals(1, images(asteroid).size());
            assertTrue(rock.getXOffset() > -10 && rock.getXOffset() < 640);
        }
    }

    @Test
    public void boundaryRecyclesTilesWithNearbyDepths() {
        Boundary boundary = new Boundary(game, 0);
        boundary.reset();
        Vector<ImageData> tiles = images(boundary);
        // 640 / 40 + 2 = 18 tiles; each 40-pixel move keeps the count at 18, with the first tile
        // at x 0.
        assertEquals(640 / 40 + 2, tiles.size());
        for (int i = 0; i < 100; i++) {
            float last = tiles.lastElement().getYOffset();
            move(boundary, 40);
            assertEquals(18, tiles.size());
            assertEquals(0, tiles.get(0).getXOffset(), 0);
            float depth = tiles.lastElement().getYOffset();
            // The newest tile's depth stays within [0, BOUNDARY_HEIGHT) and differs by at most 10
            // from the newest tile before the move.
            assertTrue(depth >= 0 && depth < Boundary.BOUNDARY_HEIGHT && Math.abs(depth - last) <= 10);
        }

        Boundary asteroidBoundary = new Boundary(game, 3);
        asteroidBoundary.reset();
        move(asteroidBoundary, 40);
        // With the asteroid type, a new tile's depth is fixed at half of BOUNDARY_HEIGHT.
        assertEquals(Boundary.BOUNDARY_HEIGHT / 2, images(asteroidBoundary).lastElement().getYOffset(), 0);
    }

    @Test
    public void scoresAreKeptByTypeAndDifficulty() {
        // The arguments act as best score, current score, obstacle type and difficulty. The best
        // score is kept per type and difficulty, the current score per type only.
        Utils.setScore(40, 10, 2, 1);
        assertEquals(40, Utils.getHighScore(2, 1));
        assertEquals(0, Utils.getHighScore(2, 0));
        assertEquals(10, Utils.getCurrentScore(2));
        assertEquals(0, Utils.getCurrentScore(1));

        Utils.setScore(30, 5, 0, 0);
        // The type 7 write is expected to change nothing, and type 7 reads give the type 0,
        // difficulty 0 values of 30 and 5.
        Utils.setScore(99, 99, 7, 0);
        assertEquals(30, Utils.getHighScore(7, 1));
        assertEquals(5, Utils.getCurrentScore(7));
        // Resetting clears only the current score of that type; the best score stays 40.
        Utils.resetCurrentScore(2);
        assertEquals(0, Utils.getCurrentScore(2));
        assertEquals(40, Utils.getHighScore(2, 1));
    }

    @Test
    public void copterSoundKeepsTheSameSoundAndWaitsAfterTheDownSound() {
        CopterSoundPlayerUtil.setSoundAndPlay(R.raw.helicopter_down);
        idle(100);
        // A switch to the fly sound within 100 ms of starting the down sound is ignored.
        CopterSoundPlayerUtil.setSoundAndPlay(R.raw.helicopter_fly);
        assertEquals(R.raw.helicopter_down, (int) ReflectionHelpers.getStaticField(CopterSoundPlayerUtil.class, "copter_sound"));

        idle(400);
        // After 500 ms in all, the switch goes through and the fly sound plays.
        CopterSoundPlayerUtil.setSoundAndPlay(R.raw.helicopter_fly);
        idle(0);
        assertEquals(R.raw.helicopter_fly, (int) ReflectionHelpers.getStaticField(CopterSoundPlayerUtil.class, "copter_sound"));
        MediaPlayer player = player();
        assertTrue(player.isPlaying());
        player.pause();
        // Asking again for the sound already set does not restart a paused player.
        CopterSoundPlayerUtil.setSoundAndPlay(R.raw.helicopter_fly);
        idle(0);
        assertFalse(player.isPlaying());
    }

    @Test
    public void copterSoundStopWaitsForTheLoadInProgress() throws Exception {
        CountDownLatch loading = new CountDownLatch(1), release = new CountDownLatch(1);
        // The provider holds the loading thread until release opens, so the load is still in
        // progress while stop() runs.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> {
            loading.countDown();
            try {
                release.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        Thread[] loader = new Thread[1];
        // AsyncTask work runs on its own recorded thread, so the test can join it after the load
        // ends.
        ShadowPausedAsyncTask.overrideExecutor(task -> (loader[0] = new Thread(task)).start());

        CopterSoundPlayerUtil.setSoundAndPlay(R.raw.helicopter_crash);
        loading.await();
        // The load goes on once stop() has returned, or while stop() waits for it.
        Thread main = Thread.currentThread();
        AtomicBoolean stopped = new AtomicBoolean();
        new Thread(() -> {
            // BLOCKED means the main thread is waiting on a monitor inside stop(). The stopped
            // flag covers a stop() that returns without waiting, so release always opens and the
            // join below can finish.
            while (!stopped.get() && main.getState() != Thread.State.BLOCKED)
                Thread.onSpinWait();
            release.countDown();
        }).start();
        CopterSoundPlayerUtil.stop();
        stopped.set(true);
        loader[0].join();
        idle(0);
        // The load completes after stop(), yet the player must not start playing.
        assertFalse(player().isPlaying());
    }
}
