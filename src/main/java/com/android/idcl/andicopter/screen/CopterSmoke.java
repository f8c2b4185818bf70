/*
 * Trails smoke puffs behind the copter. Each move(float) shifts the puffs left and drops those
 * that have left the screen. While the round is live it also adds puffs at a fixed gap until the
 * trail reaches the copter's X. New puffs take the copter's vertical centre at that moment, so the
 * trail records its past heights. The speed boost after a change of direction copies Copter's so
 * both stay in step, and setMoveUp arms it.
 */
package com.android.idcl.andicopter.screen;

import com.android.idcl.andicopter.picasso.Resource;
import com.android.idcl.andicopter.utils.Constants;
import com.android.idcl.andicopter.utils.ImageData;
import com.android.idcl.andicopter.utils.Utils;
import com.selrovel.andicopter.AndiCopterActivity;

import java.util.Vector;

public class CopterSmoke extends JCopterComponent {
    /**
     * Computed when the object is built, so AndiCopterActivity.getInstance() must already return
     * the activity at that point.
     */
    private final int SMOKE_GAP_WIDTH = AndiCopterActivity.getInstance().getHeightInDP(Constants.getCopterSmallPixelRefreshValue());

    private Copter mCopter;

    private int mOverruleSpeed;
    private int OVERRULE_SPEED;
    private boolean mMoveUp;
    private int mOverruleSpeedBooster;
    private int mHardSpeedBooster;
    private boolean mGAMEHARD;

    public CopterSmoke(CopterScreen copterScreen, Copter copter) {
        super(copterScreen);
        mCopter = copter;
        reset();
    }

    @Override
    public void reset() {
        if (mImagesData != null) {
            mImagesData.removeAllElements();
            mImagesData = null;
        }
        mImagesData = new Vector<ImageData>();
        OVERRULE_SPEED = Utils.getOverruleUpDownSpeed();
        mOverruleSpeedBooster = AndiCopterActivity.getInstance().getHeightInDP(2);
        mGAMEHARD = Utils.getDifficultyType() != Constants.GAME_TYPE_EASY;
        if(mGAMEHARD){
            mHardSpeedBooster = AndiCopterActivity.getInstance().getHeightInDP(2);
            mOverruleSpeedBooster = AndiCopterActivity.getInstance().getHeightInDP(4);
        }
    }

    @Override
    protected void move(float npixel) {
        // Same booster rules as Copter.move(float), but with no hover and no direction sign, since
        // puffs only move left.
        if (mOverruleSpeed > 0) {
            mOverruleSpeed--;
            if(mGAMEHARD){
                npixel += mHardSpeedBooster;
            }
        } else {
            npixel += mOverruleSpeedBooster;
        }

        int puffCount = mImagesData.size();
        for (int i = 0; i < puffCount; i++) {
            ImageData data = mImagesData.elementAt(i);
            data.setXOffset(data.getXOffset() - npixel);
        }

        while (mImagesData.size() > 0) {
            ImageData firstImgData = mImagesData.elementAt(0);
            // Strict less-than: a puff is dropped only once its right edge has passed 0.
            if (firstImgData.getXOffset() + firstImgData.getImage().getWidth() < 0) {
                mImagesData.removeElementAt(0);
            } else {
                break;
            }
        }

        // After a crash no new puffs are added, and the existing ones keep drifting off.
        if (mCopterScreen.isGameOver()) {
            return;
        }

        if (mImagesData.size() > 0) {
            while (true) {
                ImageData lastImgData = mImagesData.lastElement();
                // Fills the gap in one call; e.g. with copter X 270, the last puff ending at 240
                // and a gap of 10, 250 < 270, so a puff is added at 250 and the loop repeats from
                // that puff's right edge.
                if ((lastImgData.getXOffset() + lastImgData.getImage().getWidth() + SMOKE_GAP_WIDTH) < mCopter
                        .getXOffset()) {

                    ImageData imgData = new ImageData(Resource.getCopterSmokeImage(), lastImgData.getXOffset()
                            + lastImgData.getImage().getWidth() + SMOKE_GAP_WIDTH, mCopter.getYOffset()
                            + mCopter.getHeight() / 2);

                    mImagesData.addElement(imgData);

                } else {
                    break;
                }
            }
        } else {
            // An empty trail is seeded with a puff at the copter's own X.
            ImageData imgData = new ImageData(Resource.getCopterSmokeImage(), mCopter.getXOffset(),
                    mCopter.getYOffset() + mCopter.getHeight() / 2);
            mImagesData.addElement(imgData);
        }

        mLastRefreshTime = System.currentTimeMillis();
    }

    public void setMoveUp(boolean moveUp) {
        if (mMoveUp != moveUp) {
            // Only the overrule counter is armed, matching Copter on a change of direction.
            mOverruleSpeed = OVERRULE_SPEED;
        }
        mMoveUp = moveUp;
    }

    @Override
    public void destroy() {
        super.destroyComp();
        mCopter = null;
    }
}
