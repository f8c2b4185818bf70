/*
 * Holds the player's copter at a fixed X, a quarter of the screen width. move(float) changes its Y
 * each refresh: down by default, up while setMoveUp(true) is in effect. A change of direction arms
 * two counters: for MOVE_STRAIGHT refreshes the copter holds its height, and for OVERRULE_SPEED
 * refreshes the full booster is withheld. After a crash, copterCrashAnimation swaps in the crash
 * image and alternates the flame bitmap, while CopterScreen reads the getters for collision tests.
 */
package com.android.idcl.andicopter.screen;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.android.idcl.andicopter.picasso.Resource;
import com.android.idcl.andicopter.utils.Constants;
import com.android.idcl.andicopter.utils.Utils;
import com.selrovel.andicopter.AndiCopterActivity;

public class Copter extends JCopterComponent {

    private final int COPTER_X_COORDINATE = Constants.WIDTH / 4;

    private Bitmap mFlameImage;
    private Bitmap mImage;
    private Bitmap mUpImage;
    private int mYOffset;
    private boolean mMoveUp;

    private int mFlameYOffset;
    private int mFlameXOffset;

    private boolean mFlameAnimationFlag;
    private int mMoveStraight;
    private int mOverruleSpeed;
    private int mOverruleSpeedBooster;

    /**
     * Per-game counts read from Utils in reset(); mMoveStraight and mOverruleSpeed count down from
     * them.
     */
    private int MOVE_STRAIGHT;
    private int OVERRULE_SPEED;
    private final int FLAME_REFRESH_TIME = 150;
    private int mHardSpeedBooster;
    private boolean mGAMEHARD;

    public Copter(CopterScreen copterScreen) {
        super(copterScreen);
    }

    public void reset() {
        mImage = Resource.getCopterImage();
        mUpImage = Resource.getUpCopterImage();
        mFlameImage = Resource.getCopterFlameImage();

        mMoveUp = false;
        // Start position of Copter
        mYOffset = (Constants.HEIGHT - mImage.getHeight()) >> 1;
        mFlameXOffset = COPTER_X_COORDINATE + mImage.getWidth() - AndiCopterActivity.getInstance().getHeightInDP(20);
        // With HEIGHT 800 and a 100-pixel image the copter starts at y 350 ((800 - 100) >> 1), and
        // the flame starts at its bottom edge, y 450.
        mFlameYOffset = mYOffset + mImage.getHeight();

        MOVE_STRAIGHT = Utils.getStraightMoveCount();
        OVERRULE_SPEED = Utils.getOverruleUpDownSpeed();
        mOverruleSpeedBooster = AndiCopterActivity.getInstance().getHeightInDP(2);
        mGAMEHARD = Utils.getDifficultyType() != Constants.GAME_TYPE_EASY;

        // Harder games add a small booster during the overrule window and double the one applied
        // after it (4 dp instead of 2 dp).
        if(mGAMEHARD){
            mHardSpeedBooster = AndiCopterActivity.getInstance().getHeightInDP(2);
            mOverruleSpeedBooster = AndiCopterActivity.getInstance().getHeightInDP(4);
        }
    }

    public void paint(Canvas canvas) {
        if (mMoveUp) {
            canvas.drawBitmap(mUpImage, COPTER_X_COORDINATE, mYOffset, null);
        } else {
            canvas.drawBitmap(mImage, COPTER_X_COORDINATE, mYOffset, null);
        }

        if (mCopterScreen.isGameOver()) {
            canvas.drawBitmap(mFlameImage, mFlameXOffset, mFlameYOffset, null);
        }
    }

    @Override
    protected void move(float npixel) {
        // While the overrule counter runs, only hard games add a booster; once it reaches 0 the
        // full booster is always added. E.g. a step of 3 with a booster of 4 becomes 7.
        if (mOverruleSpeed > 0) {
            mOverruleSpeed--;
            if(mGAMEHARD){
                npixel += mHardSpeedBooster;
            }
        } else {
            npixel += mOverruleSpeedBooster;
        }

        // The hover counter takes priority and sets the step to 0 whatever the direction.
        // Otherwise a positive step moves down, since screen Y grows downward, and climbing
        // negates it, so 7 becomes -7.
        if (mMoveStraight > 0) {
            npixel = 0;
            mMoveStraight--;
        } else if (mMoveUp) {
            npixel = npixel * -1;
        }
        mYOffset = (int) (mYOffset + npixel);

        mLastRefreshTime = System.currentTimeMillis();
    }

    public void copterCrashAnimation() {
        if (mCopterScreen.isGameOver() == false) {
            return;
        }

        mImage = Resource.getCopterCrashImage();
        // The flame is anchored to the crash image's bottom-right corner, 10 pixels in from the
        // right.
        mFlameXOffset = COPTER_X_COORDINATE + mImage.getWidth() - mFlameImage.getWidth() - 10;
        mFlameYOffset = mYOffset + mImage.getHeight() - mFlameImage.getHeight();

        // mLastRefreshTime is shared with move(float), which also stamps it, so the 150 ms gap
        // counts from whichever of the two ran last.
        if (FLAME_REFRESH_TIME > (System.currentTimeMillis() - mLastRefreshTime)) {
            return;
        }

        if (mFlameAnimationFlag) {
            mFlameImage = Resource.getCopterFlameImage();
        } else {
            mFlameImage = Resource.getCopterFlameMirrorImage();
        }

        mFlameAnimationFlag = !mFlameAnimationFlag;
        mLastRefreshTime = System.currentTimeMillis();
    }

    public int getYOffset() {
        return mYOffset;
    }

    public int getXOffset() {
        return COPTER_X_COORDINATE;
    }

    /**
     * Width and height come from mImage, which becomes the crash image after a crash; the up image
     * is never used here.
     */
    public int getWidth() {
        return mImage.getWidth();
    }

    public int getHeight() {
        return mImage.getHeight();
    }

    public void setMoveUp(boolean moveUp) {
        // Counters are armed only when the direction actually changes, so repeated calls with the
        // same value do not restart the hover.
        if (mMoveUp != moveUp) {
            mMoveStraight = MOVE_STRAIGHT;
            mOverruleSpeed = OVERRULE_SPEED;
        }
        mMoveUp = moveUp;
    }

    @Override
    public void destroy() {
        super.destroyComp();
        mImage = null;
        mFlameImage = null;
    }

    public Bitmap getCopterImage() {
        if (mMoveUp) {
            return mUpImage;
        }

        return mImage;
    }

}
