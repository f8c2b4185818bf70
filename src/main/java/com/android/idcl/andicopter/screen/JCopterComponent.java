/*
 * Base for drawable game pieces owned by a CopterScreen. Each subclass fills mImagesData with
 * positioned bitmaps, and paint draws them in list order. move picks a per-tick pixel step from
 * the screen's game-over state and the subclass type, then passes it to the subclass. All
 * subclasses share an overlap test for axis-aligned rectangles.
 */
package com.android.idcl.andicopter.screen;

import android.graphics.Canvas;

import com.android.idcl.andicopter.utils.Const;
import com.android.idcl.andicopter.utils.Constants;
import com.android.idcl.andicopter.utils.ImageData;
import com.selrovel.andicopter.AndiCopterActivity;

import java.util.Vector;

public abstract class JCopterComponent implements Const {

    /**
     * Per-instance copy of the shared scroll step, so a subclass can raise or overwrite its own
     * speed without affecting others.
     */
    protected float PIXEL_MOVE_ON_REFRESH = Constants.getPixelRefreshValue();
    protected int COPTER_PIXEL_MOVE_ON_REFRESH = AndiCopterActivity.getInstance().getHeightInDP(Constants.getCopterSmallPixelRefreshValue());
    protected long mLastRefreshTime;
    /**
     * Null after destroyComp, and paint then draws nothing.
     */
    protected Vector<ImageData> mImagesData;
    protected CopterScreen mCopterScreen;

    public JCopterComponent(CopterScreen owner) {
        mCopterScreen = owner;
    }

    public abstract void destroy();

    public void destroyComp() {
        mImagesData = null;
    }

    public void paint(Canvas g) {

        if (mImagesData == null) {
            return;
        }
        int size = mImagesData.size();
        for (int i = 0; i < size; i++) {
            ImageData objData = mImagesData.elementAt(i);
            g.drawBitmap(objData.getImage(), objData.getXOffset(), objData.getYOffset(), null);

        }
    }

    /**
     * After game over only CopterSmoke keeps moving, at the general step. While playing, Copter
     * and CopterSmoke use the dp-scaled copter step and everything else uses the general step.
     */
    public void move() {
        if (mCopterScreen.isGameOver() && this instanceof CopterSmoke) {
            move(PIXEL_MOVE_ON_REFRESH);
        } else if (mCopterScreen.isGameOver()) {
            return;
        } else {
            if (this instanceof Copter || this instanceof CopterSmoke) {
                move(COPTER_PIXEL_MOVE_ON_REFRESH);
            } else {
                move(PIXEL_MOVE_ON_REFRESH);
            }

        }
    }

    protected abstract void move(float pixel);

    public abstract void reset();

    /**
     * Returns true when any corner of either rectangle lies strictly inside the other. The
     * comparisons are strict, so rectangles that only share an edge do not collide.
     */
    public boolean isColliding(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {

        if ((x1 > x2 && x1 < (x2 + w2) && y1 > y2 && y1 < (y2 + h2))
                || (x1 + w1) > x2 && (x1 + w1) < (x2 + w2) && y1 > y2 && y1 < (y2 + h2)) {
            return true;
        }

        if ((x1 + w1) > x2 && (x1 + w1) < (x2 + w2) && (y1 + h1) > y2 && (y1 + h1) < (y2 + h2)) {
            return true;
        }

        if (x1 > x2 && x1 < (x2 + w2) && (y1 + h1) > y2 && (y1 + h1) < (y2 + h2)) {
            return true;
        }

        if ((x2 > x1 && x2 < (x1 + w1) && y2 > y1 && y2 < (y1 + h1))
                || (x2 + w2) > x1 && (x2 + w2) < (x1 + w1) && y2 > y1 && y2 < (y1 + h1)) {
            return true;
        }
        if ((x2 + w2) > x1 && (x2 + w2) < (x1 + w1) && (y2 + h2) > y1 && (y2 + h2) < (y1 + h1)) {
            return true;
        }
        if (x2 > x1 && x2 < (x1 + w1) && (y2 + h2) > y1 && (y2 + h2) < (y1 + h1)) {
            return true;
        }
        return false;

    }

}
