/*
 * Scrolls a strip of boundary tiles along the top and bottom edges of the play area and tests the
 * copter against them. reset() fills the strip, and move(float) shifts every tile left, moving
 * tiles that leave on the left to the right end. paint(Canvas) and isColliding use the same
 * rectangles, and increaseObstacleLevel changes the inherited per-refresh step. Each tile's Y
 * offset sets how far both its top and bottom copies reach into the play area. reset() must run
 * before move(float), which reads the first and last tiles.
 */
package com.android.idcl.andicopter.screen;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.android.idcl.andicopter.picasso.Resource;
import com.android.idcl.andicopter.utils.ImageData;

import java.util.Random;
import java.util.Vector;

public class Boundary extends JCopterComponent {

    /**
     * Read once when the class initializes, so Resource must already return the boundary bitmap at
     * that point; it also bounds the random Y offsets.
     */
    public final static int BOUNDARY_HEIGHT;
    static {
        BOUNDARY_HEIGHT = Resource.getBoundaryImage().getHeight();
    }

    private final int HEIGHT_DIFF = 10;

    private Random mRandom;

    private int mObstacelType;

    public Boundary(CopterScreen copterScreen, int obstacleType) {
        super(copterScreen);
        mObstacelType = obstacleType;
    }

    @Override
    public void reset() {
        if (mImagesData != null) {
            mImagesData.removeAllElements();
        }
        mImagesData = null;
        mRandom = null;
        mImagesData = new Vector<ImageData>();
        mRandom = new Random();

        Bitmap topImage = Resource.getBoundaryImage();
        // One tile per image width across the screen plus two spare tiles, so a tile still covers
        // the right edge after scrolling; e.g. width 800 with 64-pixel tiles gives 12 + 2 = 14.
        int imagesReq = mCopterScreen.getAvailableWidth() / topImage.getWidth() + 2;

        for (int i = 0; i < imagesReq; i++) {
            // Tiles sit edge to edge from x 0, each starting with half the image height as its Y
            // offset.
            ImageData imgData = new ImageData(topImage, topImage.getWidth() * i, BOUNDARY_HEIGHT / 2);
            mImagesData.addElement(imgData);
        }
    }

    @Override
    public void paint(Canvas canvas) {
        if (mImagesData == null) {
            return;
        }

        int bdyCount = mImagesData.size();
        for (int i = 0; i < bdyCount; i++) {
            ImageData imageData = mImagesData.elementAt(i);
            // The top copy's top edge is drawn at -yOffset, so only its lower part shows; the
            // bottom copy starts yOffset above the play area's bottom. With yOffset 20 the top
            // tile spans -20..height-20 and the bottom one starts at availableHeight-20.
            canvas.drawBitmap(imageData.getImage(), imageData.getXOffset(), -imageData.getYOffset(), null);
            canvas.drawBitmap(imageData.getImage(), imageData.getXOffset(), mCopterScreen
                    .getAvailableHeight() - imageData.getYOffset(), null);
        }
    }

    private int getRandomYOffset() {
        // Retries recursively until the new offset, in 0..BOUNDARY_HEIGHT-1, lies within
        // HEIGHT_DIFF of the last tile's offset; with a last offset of 40 only 30..50 is returned,
        // so neighbouring tiles never jump far.
        int nextValue = Math.abs(mRandom.nextInt()) % (BOUNDARY_HEIGHT);
        if (HEIGHT_DIFF < Math.abs(mImagesData.lastElement().getYOffset() - nextValue)) {
            return getRandomYOffset();
        }

        return nextValue;
    }

    @Override
    protected void move(float npixel) {
        int bdyCount = mImagesData.size();
        for (int i = 0; i < bdyCount; i++) {
            ImageData imageData = mImagesData.elementAt(i);
            imageData.setXOffset(imageData.getXOffset() - npixel);
        }

        // Each pass moves at most the first tile, and the loop repeats so that a step pushing
        // several tiles off the left moves all of them.
        while (true) {
            ImageData firstImgData = mImagesData.elementAt(0);
            int width = firstImgData.getImage().getWidth();
            // A tile counts as off-screen only when its right edge is at or left of 0.
            if ((int) firstImgData.getXOffset() + width <= 0) {
                mImagesData.removeElementAt(0);
                firstImgData = mImagesData.lastElement();
                // The new tile is placed right after the current last one so the strip stays
                // contiguous; the asteroid type keeps a flat half-height offset, other types get a
                // random one near the previous tile.
                ImageData imgData = new ImageData(Resource.getBoundaryImage(), firstImgData.getXOffset() + width,
                        (mObstacelType == OBSTUCLE_ASTEROID) ? (BOUNDARY_HEIGHT / 2) : getRandomYOffset());
                mImagesData.addElement(imgData);

            } else {
                break;
            }
        }

        super.mLastRefreshTime = System.currentTimeMillis();
    }

    /**
     * @param x
     *            - x offset of copter
     * @param y
     *            - y offset of copter
     * @param w
     *            - width of copter
     * @param h
     *            - height of copter
     * @return true if the copter overlaps any top or bottom boundary image
     */
    public boolean isColliding(int x, int y, int w, int h) {
        if (mImagesData == null) {
            return false;
        }

        for (int i = 0; i < mImagesData.size(); i++) {
            ImageData imgData = mImagesData.elementAt(i);
            // Same rectangles as paint(Canvas): first the top copy at -yOffset, then the bottom
            // copy at availableHeight - yOffset.
            if (isColliding(x, y, w, h, (int) imgData.getXOffset(), -(int) imgData.getYOffset(), imgData.getImage()
                    .getWidth(),
                    imgData.getImage().getHeight())) {
                return true;
            }

            if (isColliding(x, y, w, h, (int) imgData.getXOffset(), mCopterScreen.getAvailableHeight()
                    - (int) imgData.getYOffset(), imgData.getImage().getWidth(),
                    imgData.getImage().getHeight())) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void destroy() {
        super.destroyComp();
        mRandom = null;
    }

    public void increaseObstacleLevel(float pPixelMove) {
        // Stores the new step in the inherited PIXEL_MOVE_ON_REFRESH field; CopterScreen calls
        // this only with a value above 0.
        PIXEL_MOVE_ON_REFRESH = pPixelMove;
    }
}
