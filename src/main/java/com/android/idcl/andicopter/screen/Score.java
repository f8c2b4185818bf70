/*
 * Score bar at the bottom of the screen. While move is called it counts distance up by one per
 * SCORE_REFRESH_TIME and keeps the best value for the current obstacle and difficulty type
 * current. Both values are drawn over a coloured strip a tenth of the screen high.
 */
package com.android.idcl.andicopter.screen;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.android.idcl.andicopter.utils.Constants;
import com.android.idcl.andicopter.utils.Utils;
import com.selrovel.andicopter.AndiCopterActivity;

public class Score extends JCopterComponent {
    private int currentScore = 0;
    private int highScore = 0;
    private final String STR_SCORE = "Distance  ";
    private final String STR_HEIGH_SCORE = "Best  ";
    private int SCORE_BAR_HEIGH = 50;
    private final Paint mPaint, mPaintBG;

    Rect bounds;
    int PAD = AndiCopterActivity.getInstance().getHeightInDP(20);

    public Score(CopterScreen owner) {
        super(owner);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintBG = new Paint(Paint.ANTI_ALIAS_FLAG);
        bounds = new Rect();
        mPaint.setDither(true);
        mPaint.setTextAlign(Paint.Align.LEFT);
        // Text size steps with screen width; a width of 1920 falls in the 1600 band and gets size
        // 50.
        if (Constants.WIDTH <= 320)
            mPaint.setTextSize(15);
        else if (Constants.WIDTH >= 2000) {
            mPaint.setTextSize(60);
        } else if (Constants.WIDTH >= 1600) {
            mPaint.setTextSize(50);
        } else if (Constants.WIDTH >= 1200) {
            mPaint.setTextSize(40);
        } else if (Constants.WIDTH >= 800) {
            mPaint.setTextSize(30);
        } else
            mPaint.setTextSize(22);
        mPaint.getTextBounds("S", 0, 1, bounds);
        mPaintBG.setStyle(Paint.Style.FILL);
        mPaintBG.setColor(Color.BLACK);
        mPaint.setColor(COPTER_BLUE);
        // The strip colour follows the obstacle type; other types keep black.
        int type = Utils.getObstacleType();
        if (type == OBSTUCLE_BALLOON) {
            mPaintBG.setColor(PINK);
        } else if (type == OBSTUCLE_ASTEROID) {
            mPaintBG.setColor(MUD);
        } else if (type == OBSTUCLE_BUBBLES) {
            mPaintBG.setColor(PURPLE);
        }
        PIXEL_MOVE_ON_REFRESH = 1;
        SCORE_BAR_HEIGH = Constants.HEIGHT / 10;


        // Loaded once per instance. reset clears only the current score, so the best value
        // survives a restart.
        highScore = Utils.getHighScore(Utils.getObstacleType(), Utils.getDifficultyType());

    }

    public void paint(Canvas g) {


        g.drawRect(0, Constants.HEIGHT - getHeight(), Constants.WIDTH, Constants.HEIGHT, mPaintBG);

        String scoreStr = STR_SCORE + currentScore + "            " + STR_HEIGH_SCORE + highScore;
        // Subtraction binds before the shift, so the baseline sits (bar - glyph height) / 2 above
        // the bottom. A bar of 120 and a glyph of 30 give HEIGHT - 45, centring a capital S in the
        // bar.
        g.drawText(scoreStr, PAD, Constants.HEIGHT - (SCORE_BAR_HEIGH - bounds.height() >> 1), mPaint);


    }

    protected void move(float pixel) {
        // Ignores pixel and counts at most once per SCORE_REFRESH_TIME milliseconds, so distance
        // follows elapsed time and call rate rather than scroll speed.
        if (Constants.SCORE_REFRESH_TIME > System.currentTimeMillis() - mLastRefreshTime) {
            return;
        }
        currentScore++;
        if (currentScore > highScore) {
            highScore = currentScore;
        }
        mLastRefreshTime = System.currentTimeMillis();
    }

    public void reset() {
        currentScore = 0;
    }

    public int getCurrentScore() {
        return currentScore;
    }

    public int getHighScore() {
        return highScore;
    }

    public int getHeight() {
        return SCORE_BAR_HEIGH;
    }

    public void destroy() {
        super.destroyComp();

    }
}
