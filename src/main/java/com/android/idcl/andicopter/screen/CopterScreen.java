/*
 * Runs one game round: it owns the score, boundary, obstacle, copter and smoke components,
 * advances them in update(), draws them in paint(Canvas) and turns touch input into climbing or
 * falling. update() checks collisions while the round is live, then keeps animating for four
 * seconds after a crash before returning false. Difficulty from Utils raises obstacle and boundary
 * speed at construction, and the score raises it during play. A starfield fades in and out around
 * each multiple of 1000 points, and showState() overlays the pause, game-over or start text using
 * the canvas from the last paint.
 */
package com.android.idcl.andicopter.screen;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import com.android.idcl.andicopter.picasso.CopterCanvas;
import com.android.idcl.andicopter.utils.Constants;
import com.android.idcl.andicopter.utils.CopterSoundPlayerUtil;
import com.android.idcl.andicopter.utils.Utils;
import com.selrovel.andicopter.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class CopterScreen extends Screen {
    private Copter mCopter;
    private CopterSmoke mCopterSmoke;
    private Boundary mBoundary;
    private Obstacle mObstacle;
    private Score mScore;
    private boolean mGameOver;

    private long mGameOverTime;
    private final int GAME_OVER_TIMEOUT = 4000;

    private final Paint paintBg = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public boolean mGameStarted;
    public boolean mGamePause;

    private boolean mDrawStars = false;
    private int starAlpha = 80;
    private int starFade = 2;
    private List<Point> starField = null;
    private static final int NUM_OF_STARS = 75;

    public boolean bShowText = false;
    private Paint starPaint;

    private int mObstacelType;

    public CopterScreen(int obstacleType) {
        mObstacelType = obstacleType;
        starPaint = new Paint();

        mPaint.setDither(true);
        // Text size steps with screen width; e.g. a width of 1080 falls in the 800..1199 tier and
        // gets 30.
        if (Constants.WIDTH <= 320)
            mPaint.setTextSize(15);
        else if (Constants.WIDTH >= 2000)
            mPaint.setTextSize(90);
        else if (Constants.WIDTH >= 1600)
            mPaint.setTextSize(60);
        else if (Constants.WIDTH >= 1200)
            mPaint.setTextSize(45);
        else if (Constants.WIDTH >= 800)
            mPaint.setTextSize(30);
        else
            mPaint.setTextSize(22);

        // bounds is a field initializer, so it already exists here even though it is declared
        // below; field initializers run before the constructor body.
        mPaint.getTextBounds("S", 0, 1, bounds);
        mPaint.setColor(COPTER_BLUE);
        mPaint.setTextAlign(Paint.Align.CENTER);

        paintBg.setStyle(Paint.Style.FILL);
        paintBg.setColor(BLACK);

        resetGame();

        // Only non-easy games get a faster start, and the boundary takes the obstacle's step only
        // when that step is positive.
        if (Utils.getDifficultyType() != Constants.GAME_TYPE_EASY) {
            float pixelMove = mObstacle.setHardDifficultyLevel();
            if (pixelMove > 0) {
                mBoundary.increaseObstacleLevel(pixelMove);
            }
        }
    }

    Rect bounds = new Rect();

    public synchronized void resetStarField() {
        starField = null;
    }

    private synchronized void initializeStars(int maxX, int maxY) {
        starField = new ArrayList<Point>();

        for (int i = 0; i < NUM_OF_STARS; i++) {
            Random rnd = new Random();
            // nextInt(max - 4) + 5 yields 5..max inclusive, e.g. 5..1080 on a 1080-pixel canvas.
            int x = rnd.nextInt(maxX - 5 + 1) + 5;
            int y = rnd.nextInt(maxY - 5 + 1) + 5;

            starField.add(new Point(x, y));
        }
    }

    Canvas c;

    @Override
    public void paint(Canvas canvas) {
        if (canvas == null) {
            return;
        }

        c = canvas;

        // Only the play area above the score bar is cleared.
        canvas.drawRect(0, 0, getAvailableWidth(), getAvailableHeight(), paintBg);

        if (mDrawStars) {
            // Stars are created lazily from the canvas size the first time they are shown after a
            // reset.
            if (starField == null)
                initializeStars(canvas.getWidth(), canvas.getHeight());

            starPaint.setColor(Color.CYAN);
            // Alpha moves by 2 per frame from 80 up to 252 and back, reversing whenever a bound is
            // reached.
            starPaint.setAlpha(starAlpha += starFade);
            if (starAlpha >= 252 || starAlpha <= 80)
                starFade *= -1;

            starPaint.setStrokeWidth(5);
            for (int i = 0; i < NUM_OF_STARS; i++) {
                canvas.drawPoint(starField.get(i).x, starField.get(i).y, starPaint);
            }
        }

        // Drawing order sets the layering: later components, ending with the score, cover earlier
        // ones.
        if (mCopter != null) {
            mCopter.paint(canvas);
        }
        
        if (mCopterSmoke != null) {
            mCopterSmoke.paint(canvas);
        }
        if (mObstacle != null) {
            mObstacle.paint(canvas);
        }
        if (mBoundary != null) {
            mBoundary.paint(canvas);
        }
        if (mScore != null) {
            mScore.paint(canvas);
        }

        // Called last so the status text lies on top of everything.
        showState();
    }

    public void showState() {
        bShowText = false;

        String strText = "";

        // Pause outranks game over, which outranks the not-started prompt.
        if (mGamePause) {
            bShowText = true;
            strText = "Paused";
        }
        else if (mGameOver) {
            bShowText = true;
            strText = "Game Over";
        }
        else if (!mGameOver && !mGameStarted) {
            bShowText = true;
            strText = "Press to Start";
        }

        // c stays null until the first paint, so no text is drawn before then; the text is centred
        // horizontally and placed HEIGHT/7 below mid-height.
        if (bShowText && c != null) {
            c.drawText(strText, Constants.WIDTH >> 1, (Constants.HEIGHT >> 1) + Constants.HEIGHT / 7,
                    mPaint);
        }
    }

    public boolean isGameOver() {
        return mGameOver;
    }

    public int getAvailableWidth() {
        return Constants.WIDTH;
    }

    public int getAvailableHeight() {
        // The score bar takes a tenth of the height; with HEIGHT 800 the play area is 720 pixels
        // tall.
        return Constants.HEIGHT - getScoreBarHeight();
    }

    public int getScoreBarHeight() {
        return Constants.HEIGHT / 10;
    }

    @Override
    public void keyHitUp() {
        // Input after a crash is ignored for the rest of the round.
        if (mGameOver) {
            return;
        }

        if (mGameStarted) {
            mCopter.setMoveUp(true);
            mCopterSmoke.setMoveUp(true);

            if (mGamePause == false) {
                if (Utils.getMusicStatus() == 1) {
                    CopterSoundPlayerUtil.setSoundAndPlay(R.raw.helicopter_fly);
                }
            }
        } else {
            if (mGamePause == false) {
                //Copter moving
                mCopter.setMoveUp(true);
                mCopterSmoke.setMoveUp(true);

                // The first press both starts the climb and starts the game; while paused nothing
                // happens.
                startGame();

                if (Utils.getMusicStatus() == 1) {
                    CopterSoundPlayerUtil.setSoundAndPlay(R.raw.helicopter_fly);
                }
            }
        }
    }

    @Override
    public void keyReleaseUp() {
        // Null checks let a release arrive after destroy() has cleared the components.
        if (mCopter != null) {
            mCopter.setMoveUp(false);
        }

        if (mCopterSmoke != null) {
            mCopterSmoke.setMoveUp(false);
        }

        // The descent sound plays only during live, unpaused play.
        if (mGameStarted == true && mGamePause == false && mGameOver == false) {
            if (Utils.getMusicStatus() == 1) {
                CopterSoundPlayerUtil.setSoundAndPlay(R.raw.helicopter_down);
            }
        }
    }

    private void startGame() {
        // The guard keeps CopterCanvas.startGame from being called twice in one round.
        if (mGameStarted) {
            return;
        }
        CopterCanvas.instance().startGame();

        mGameStarted = true;
    }

    private void resetGame() {
        mGameOver = false;
        mGameStarted = false;
        mGamePause = false;

        // Components are created once and reset on every call; the copter is created before the
        // smoke, which keeps a reference to it.
        if (mScore == null) {
            mScore = new Score(this);
        }
        mScore.reset();

        if (mBoundary == null) {
            mBoundary = new Boundary(this, mObstacelType);
        }
        mBoundary.reset();

        if (mObstacle == null) {
            mObstacle = new Obstacle(this, mObstacelType);
        }
        mObstacle.reset();

        if (mCopter == null) {
            mCopter = new Copter(this);
        }
        mCopter.reset();

        if (mCopterSmoke == null) {
            mCopterSmoke = new CopterSmoke(this, mCopter);
        }
        mCopterSmoke.reset();

        mGameOverTime = 0;
    }

    @Override
    public boolean update() {
        // While the round is live, mGameOverTime is stamped every tick, so after a crash it holds
        // the time of the last live tick; once more than GAME_OVER_TIMEOUT ms have passed, update
        // returns false and nothing moves.
        if (mGameOver == false) {
            detectCollision();
            mGameOverTime = System.currentTimeMillis();
        } else if (mGameOver == true
                && GAME_OVER_TIMEOUT < (System.currentTimeMillis() - mGameOverTime)) {
            return false;
        }

        if (mGameOver == true) {
            mCopter.copterCrashAnimation();
        }

        // Components keep moving after a crash until the timeout.
        mBoundary.move();
        mObstacle.move();
        mCopter.move();
        mCopterSmoke.move();
        mScore.move();

        // A positive value from the obstacle also speeds up the boundary so both stay in step.
        float levelValue = mObstacle.increaseObstacleLevel(mScore.getCurrentScore());
        if (levelValue > 0) {
            mBoundary.increaseObstacleLevel(levelValue);
        }

        // Stars turn on whenever the score is a multiple of 1000, including 0 at the start, and
        // turn off only when the remainder is exactly 150; e.g. on at 2000, off at 2150, with a
        // fresh field next time.
        if ((mScore.getCurrentScore() % 1000) <= 0) {
            mDrawStars = true;
        } else if ((mScore.getCurrentScore() % 1000) == 150) {
            mDrawStars = false;
            resetStarField();
        }

        return true;
    }

    /**
     * The boundary is tested first; this runs only while the round is live, so the score save and
     * crash sound happen once per crash.
     */
    private boolean detectCollision() {
        if (mBoundary.isColliding(mCopter.getXOffset(), mCopter.getYOffset(), mCopter.getWidth(),
                mCopter.getHeight())) {
            mGameOver = true;
        } else if (mObstacle.isColliding(mCopter.getXOffset(), mCopter.getYOffset(),
                mCopter.getWidth(), mCopter.getHeight(), mCopter.getCopterImage())) {
            mGameOver = true;
        } else {
            mGameOver = false;
        }

        if (mGameOver == true) {
            setScore();
            if (Utils.getMusicStatus() == 1) {
                CopterSoundPlayerUtil.setSoundAndPlay(R.raw.helicopter_crash);
            }
        }

        return mGameOver;
    }

    public void setScore() {
        // Saves the high and current scores under the current obstacle type and difficulty.
        Utils.setScore(mScore.getHighScore(), mScore.getCurrentScore(), Utils.getObstacleType(), Utils.getDifficultyType());
    }

    @Override
    public void destroy() {
        // Each component is destroyed and then dropped, and the sound player is stopped last.
        if (null != mScore) {
            mScore.destroy();
        }
        mScore = null;

        if (null != mBoundary) {
            mBoundary.destroy();
        }
        mBoundary = null;

        if (null != mObstacle) {
            mObstacle.destroy();
        }
        mObstacle = null;

        if (null != mCopter) {
            mCopter.destroy();
        }
        mCopter = null;

        if (null != mCopterSmoke) {
            mCopterSmoke.destroy();
        }
        mCopterSmoke = null;

        //stop and release player resources
        CopterSoundPlayerUtil.stop();

    }
}
