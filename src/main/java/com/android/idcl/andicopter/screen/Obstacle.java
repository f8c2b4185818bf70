/*
 * Scrolling obstacle track for one obstacle kind (wall, balloon, bubbles, asteroid or virus),
 * chosen at construction. reset must run before move, paint or the random helpers, because it
 * creates mRandom and mImagesData and seeds the first obstacles. Each tick, move shifts every
 * item, drops the leading one once it leaves the left edge, and appends a new one when the
 * trailing one crosses a threshold; a single asteroid instead bounces inside the play band. As the
 * score grows, the level methods change GAP_WIDTH, the band limits and the scroll step.
 * isColliding does a pixel-level hit test against the copter bitmap.
 */
package com.android.idcl.andicopter.screen;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;

import com.android.idcl.andicopter.picasso.Resource;
import com.android.idcl.andicopter.utils.Constants;
import com.android.idcl.andicopter.utils.ImageData;
import com.selrovel.andicopter.AndiCopterActivity;

import java.util.Random;
import java.util.Vector;

public class Obstacle extends JCopterComponent {

    /**
     * Difficulty steps handled by increaseDifficultyLevel. Step 0 is the starting level and has no
     * case there.
     */
    private final int DLEVEL_0 = 0;
    private final int DLEVEL_1 = 1;
    private final int DLEVEL_2 = 2;
    private final int DLEVEL_3 = 3;
    private final int DLEVEL_4 = 4;
    private int mScreenHeight = 0, mScreenWidth = 0;
    private Matrix mMatrix = null;
    /**
     * Horizontal space between consecutive obstacles. It starts at one screen width and narrows as
     * difficulty rises.
     */
    private int GAP_WIDTH = 0;
    private String UP = "up";
    private String DOWN = "down";
    private int mObstacelType;
    int mLevel = 0;
    private Random mRandom;
    boolean reachedMaxObstacleLevel = false;
    int mDifficultyLevel = 0;
    /**
     * Per-tick asteroid displacement. Each component flips sign when the asteroid reaches an edge.
     */
    private Point asteroidVelocity;
    /**
     * Vertical play band, starting half a boundary height in from the top and bottom. It shrinks
     * at difficulty levels 3 and 4.
     */
    private int MIN_Y_COORDINATE;
    private int MAX_Y_COORDINATE;

    public Obstacle(CopterScreen owner, int obstacelType) {
        super(owner);
        mObstacelType = obstacelType;
        mScreenHeight = owner.getAvailableHeight();
        mScreenWidth = owner.getAvailableWidth();
        GAP_WIDTH = mScreenWidth;
        MIN_Y_COORDINATE = Boundary.BOUNDARY_HEIGHT >> 1;
        MAX_Y_COORDINATE = mScreenHeight - (Boundary.BOUNDARY_HEIGHT >> 1);
    }

    /**
     * Items whose rotation is not -1 are drawn through a reused matrix: translated to their
     * offset, then rotated about their own centre. The stored angle then advances by the item's
     * step and wraps to 0 at 360, so spin speed follows the paint rate rather than move.
     */
    public void paint(Canvas g) {
        if (mImagesData == null) {
            return;
        }

        int size = mImagesData.size();
        for (int i = 0; i < size; i++) {
            ImageData objData = mImagesData.elementAt(i);
            if (objData.getmRotation() != -1) {
                if (mMatrix == null) {
                    mMatrix = new Matrix();
                }
                mMatrix.reset();
                mMatrix.postTranslate(objData.getXOffset(), objData.getYOffset());
                mMatrix.postRotate(objData.getmRotation(), objData.getXOffset() + objData.getWidth() / 2, objData.getYOffset() + objData.getHeight() / 2);
                g.drawBitmap(objData.getImage(), mMatrix, null);
                objData.setmRotation(objData.getmRotation() + objData.getmRotationAngle());
                if (objData.getmRotation() >= 360) {
                    objData.setmRotation(0);
                }
            } else {
                super.paint(g);
            }

        }
    }

    /**
     * Rebuilds the track with a fresh Random and list, then adds two obstacles (one for the
     * asteroid) starting two thirds across, spaced GAP_WIDTH apart. With width 900, bubbles start
     * at x 600 and 600 + 540 = 1140. Walls keep any GAP_WIDTH set by earlier levels, because only
     * the other kinds reassign it here.
     */
    public void reset() {
        if (mImagesData != null) {
            mImagesData.removeAllElements();
        }
        mImagesData = null;
        mRandom = null;
        mImagesData = new Vector<ImageData>();
        mRandom = new Random();
        Bitmap obstacleImage = null;
        int numObstacle = 2;//first for init
        int xOffset = mScreenWidth * 2 / 3;
        int yOffset = MIN_Y_COORDINATE + 10;
        switch (mObstacelType) {
            case OBSTUCLE_WALL:
                obstacleImage = Resource.getObstacleImage(mObstacelType);
                break;
            case OBSTUCLE_BALLOON:
                obstacleImage = Resource.getObstacleImage(mObstacelType);
                // Balloons, bubbles and viruses start at the lower band edge and rise from there.
                yOffset = MAX_Y_COORDINATE;
                GAP_WIDTH = mScreenWidth;
                break;
            case OBSTUCLE_BUBBLES:
                obstacleImage = Resource.getObstacleImage(mObstacelType);
                yOffset = MAX_Y_COORDINATE;
                GAP_WIDTH = mScreenWidth * 3 / 5;
                break;
            case OBSTUCLE_ASTEROID:
                obstacleImage = Resource.getObstacleImage(mObstacelType);
                // Uses mRandom, which is why it is created before the switch.
                yOffset = getRandomYOffset(obstacleImage.getHeight());
                asteroidVelocity = getRandomVelocity();
                numObstacle = 1;
                break;
            case OBSTUCLE_VIRUS:
                obstacleImage = Resource.getObstacleImage(mObstacelType);
                yOffset = MAX_Y_COORDINATE;
                GAP_WIDTH = mScreenWidth * 3 / 5;
                break;
        }

        // Walls, bubbles and balloons pass -1 as the fifth ImageData argument, which paint treats
        // as unrotated. Asteroid and virus pass 0 together with a per-paint step of 5 or 1.
        for (int i = 0; i < numObstacle; i++) {
            if (mObstacelType == OBSTUCLE_WALL) {
                mImagesData.addElement(new ImageData(obstacleImage, xOffset, yOffset, (byte) 0, -1, obstacleImage.getWidth(), obstacleImage.getHeight(), 0, ImageData.IMAGE_TYPE_WALL));
            } else if (mObstacelType == OBSTUCLE_BUBBLES) {
                mImagesData.addElement(new ImageData(obstacleImage, xOffset, yOffset, (byte) 0, -1, obstacleImage.getWidth(), obstacleImage.getHeight(), 0, ImageData.IMAGE_TYPE_BUBBLES));
            } else if (mObstacelType == OBSTUCLE_ASTEROID) {
                mImagesData.addElement(new ImageData(obstacleImage, xOffset, yOffset, (byte) 0, 0, obstacleImage.getWidth(), obstacleImage.getHeight(), 5, ImageData.IMAGE_TYPE_ASTEROID));
            } else if (mObstacelType == OBSTUCLE_VIRUS) {
                mImagesData.addElement(new ImageData(obstacleImage, xOffset, yOffset, (byte) 0, 0, obstacleImage.getWidth(), obstacleImage.getHeight(), 1, ImageData.IMAGE_TYPE_VIRUS));
            } else if (mObstacelType == OBSTUCLE_BALLOON) {
                mImagesData.addElement(new ImageData(obstacleImage, xOffset, yOffset, (byte) 0, -1, obstacleImage.getWidth(), obstacleImage.getHeight(), 0, ImageData.IMAGE_TYPE_BALLOON));
            }
            xOffset = xOffset + GAP_WIDTH;
        }
    }

    /**
     * Picks each component from minVel up to the whole step and gives it a random sign drawn from
     * mRandom. With a step of 6, minVel is 3 and maxVel is 4, so nextInt(4) + 3 gives 3 to 6. A
     * step below 1 truncates to 0, leaving a still asteroid.
     */
    private Point getRandomVelocity() {
        Random random = new Random();
        int minVel = (int) PIXEL_MOVE_ON_REFRESH / 2;
        int maxVel = (int) PIXEL_MOVE_ON_REFRESH - minVel + 1;

        int x = random.nextInt(maxVel) + minVel;
        int y = random.nextInt(maxVel) + minVel;
        x = Math.abs(mRandom.nextInt()) % 2 == 0 ? -x : x;
        y = Math.abs(mRandom.nextInt()) % 2 == 0 ? -y : y;
        return new Point(x, y);
    }

    /**
     * Returns a random gap of 40 to 120 percent of the width; width 1000 gives 400 to 1200.
     */
    private int getRandomGapWidth() {
        int percentage = new Random().nextInt(81) + 40;
        return mScreenWidth * percentage / 100;
    }

    private int getRandomYOffset(int height) {
        return getRandomYOffset(height, (byte) 0);
    }

    /**
     * Balloons spawn up to a quarter screen height below the band. Bubbles and viruses do the same
     * for gravity 0, and for gravity 1 they spawn up to a quarter height above the top edge. Other
     * kinds draw a value below MAX_Y_COORDINATE and retry by recursion until the whole image
     * height fits in the band.
     */
    private int getRandomYOffset(int height, byte gravity) {
        int numToAdd;
        int tempY = Math.abs(mRandom.nextInt());
        if (mObstacelType == OBSTUCLE_BALLOON) {
            numToAdd = tempY % (mScreenHeight >> 2);
            return MAX_Y_COORDINATE + numToAdd;
        } else if (mObstacelType == OBSTUCLE_BUBBLES || mObstacelType == OBSTUCLE_VIRUS) {
            numToAdd = tempY % (mScreenHeight >> 2);
            if (gravity != 0) {
                return 0 - numToAdd;
            } else {
                return MAX_Y_COORDINATE + numToAdd;
            }
        }
        // A negative result from Math.abs(Integer.MIN_VALUE) stays negative here and fails the
        // range check below.
        tempY = tempY % MAX_Y_COORDINATE;

        int yOffset = 0;
        if (tempY >= MIN_Y_COORDINATE && tempY <= (MAX_Y_COORDINATE - height)) {
            yOffset = tempY;
        } else {
            yOffset = getRandomYOffset(height);
        }
        return yOffset;
    }

    /**
     * pixel is the scroll step, and vertical drift is a third of it, so a step of 6 moves a
     * balloon, bubble or virus 2 pixels vertically per tick.
     */
    protected void move(float pixel) {
        int size = mImagesData.size();
        float verticalPixel = pixel / 3;
        for (int i = 0; i < size; i++) {
            ImageData objData = mImagesData.elementAt(i);
            switch (objData.getmImageType()) {
                case ImageData.IMAGE_TYPE_WALL:
                    objData.setXOffset(objData.getXOffset() - pixel);
                    break;
                case ImageData.IMAGE_TYPE_BALLOON:

                    objData.setXOffset(objData.getXOffset() - pixel);
                    objData.setYOffset(objData.getYOffset() - verticalPixel);
                    break;
                case ImageData.IMAGE_TYPE_BUBBLES:
                case ImageData.IMAGE_TYPE_VIRUS:
                    objData.setXOffset(objData.getXOffset() - pixel);
                    // State 0 items start below the band and rise; state 1 items start above the
                    // top and fall.
                    if (objData.getState() == 0) {
                        objData.setYOffset(objData.getYOffset() - verticalPixel);

                    } else if (objData.getState() == 1) {
                        objData.setYOffset(objData.getYOffset() + verticalPixel);
                    }
                    break;
                // The asteroid ignores pixel and moves by its own velocity. A component reverses
                // once the asteroid passes x 5, the right edge less its width, or a band limit.
                case ImageData.IMAGE_TYPE_ASTEROID:
                    objData.setXOffset(objData.getXOffset() + asteroidVelocity.x);
                    if (objData.getXOffset() > (Constants.WIDTH - objData.getWidth()) || objData.getXOffset() < 5) {
                        asteroidVelocity.x *= -1;
                    }
                    objData.setYOffset(objData.getYOffset() + asteroidVelocity.y);
                    if (objData.getYOffset() > (MAX_Y_COORDINATE - objData.getHeight()) || (objData.getYOffset() < MIN_Y_COORDINATE)) {
                        asteroidVelocity.y *= -1;
                    }
                    break;
            }
        }
        // Only the first item is checked, and at most one item is removed per tick, once its right
        // edge reaches 0.
        if (mObstacelType != OBSTUCLE_ASTEROID) {
            ImageData objData = mImagesData.elementAt(0);
            if ((objData.getXOffset() + objData.getWidth()) <= 0) {
                mImagesData.removeElementAt(0);
            }
            objData = mImagesData.lastElement();
            float lastObstacleX = (objData.getXOffset() + objData.getWidth());

            // Walls refill when the last right edge reaches two thirds of the width and use
            // GAP_WIDTH. Other kinds wait until one third and use a random gap. With width 900,
            // walls refill at 600 and the others at 300.
            if (mObstacelType == OBSTUCLE_WALL && lastObstacleX <= (mScreenWidth * 2 / 3)) {
                Bitmap obstacleImage = Resource.getObstacleImage(OBSTUCLE_WALL);
                mImagesData.addElement(new ImageData(obstacleImage, objData.getXOffset() + objData.getWidth() + GAP_WIDTH, getRandomYOffset(obstacleImage.getHeight()), (byte) 0, -1, obstacleImage.getWidth(), obstacleImage.getHeight(), 0, ImageData.IMAGE_TYPE_WALL));
            } else if (lastObstacleX <= (mScreenWidth / 3)) {
                if (mObstacelType == OBSTUCLE_BUBBLES) {
                    Bitmap obstacleImage = Resource.getObstacleImage(OBSTUCLE_BUBBLES);
                    // A coin flip sets the spawn gravity and the ImageData byte argument to the
                    // same 0 or 1. This pairs a start below the band with rising and a start above
                    // the top with falling.
                    if (Math.abs(mRandom.nextInt()) % 2 == 0) {
                        mImagesData.addElement(new ImageData(obstacleImage, objData.getXOffset() + objData.getWidth() + getRandomGapWidth(), getRandomYOffset(obstacleImage.getHeight(), (byte) 0), (byte) 0, -1, obstacleImage.getWidth(), obstacleImage.getHeight(), 0, ImageData.IMAGE_TYPE_BUBBLES));
                    } else {
                        mImagesData.addElement(new ImageData(obstacleImage, objData.getXOffset() + objData.getWidth() + getRandomGapWidth(), getRandomYOffset(obstacleImage.getHeight(), (byte) 1), (byte) 1, -1, obstacleImage.getWidth(), obstacleImage.getHeight(), 0, ImageData.IMAGE_TYPE_BUBBLES));
                    }
                } else if (mObstacelType == OBSTUCLE_VIRUS) {
                    Bitmap obstacleImage = Resource.getObstacleImage(OBSTUCLE_VIRUS);
                    if (Math.abs(mRandom.nextInt()) % 2 == 0) {
                        mImagesData.addElement(new ImageData(obstacleImage, objData.getXOffset() + objData.getWidth() + getRandomGapWidth(), getRandomYOffset(obstacleImage.getHeight(), (byte) 0), (byte) 0, 0, obstacleImage.getWidth(), obstacleImage.getHeight(), 1, ImageData.IMAGE_TYPE_VIRUS));
                    } else {
                        mImagesData.addElement(new ImageData(obstacleImage, objData.getXOffset() + objData.getWidth() + getRandomGapWidth(), getRandomYOffset(obstacleImage.getHeight(), (byte) 1), (byte) 1, 0, obstacleImage.getWidth(), obstacleImage.getHeight(), 1, ImageData.IMAGE_TYPE_VIRUS));
                    }
                } else if (mObstacelType == OBSTUCLE_BALLOON) {
                    Bitmap obstacleImage = Resource.getObstacleImage(OBSTUCLE_BALLOON);
                    mImagesData.addElement(new ImageData(obstacleImage, objData.getXOffset() + objData.getWidth() + getRandomGapWidth(), getRandomYOffset(obstacleImage.getHeight()), (byte) 0, -1, obstacleImage.getWidth(), obstacleImage.getHeight(), 0, ImageData.IMAGE_TYPE_BALLOON));
                }
            }
        }
        mLastRefreshTime = System.currentTimeMillis();
    }

    /**
     * Checks rectangles first, then pixels over their overlap only. A hit needs both bitmaps to
     * have a non-zero ARGB value at the same screen point, so fully transparent areas never
     * collide.
     */
    public boolean isColliding(int copterXOffset, int copterYOffset, int copterWidth, int copterHeight, Bitmap copterImage) {
        if (mImagesData == null) {
            return false;
        }
        Rect copterRect = new Rect(copterXOffset, copterYOffset, (copterXOffset + copterWidth), (copterYOffset + copterHeight));
        for (int i = 0; i < mImagesData.size(); i++) {
            ImageData objData = mImagesData.elementAt(i);
            Rect obstacleRect = new Rect((int) objData.getXOffset(), (int) objData.getYOffset(), (int) objData.getXOffset() + objData.getImage().getWidth(), (int) objData.getYOffset() + objData.getImage().getHeight());
            // Unclipped copy of the obstacle rectangle, kept so screen points can still be mapped
            // into the obstacle bitmap after intersect clips obstacleRect.
            Rect intersectRect = new Rect(obstacleRect);
            // Rect.intersect clips obstacleRect in place to the shared area, so the loops scan
            // only the overlap.
            if (obstacleRect.intersect(copterRect)) {
                // pixel-perfect check over the overlapping area
                for (int x = obstacleRect.left; x < obstacleRect.right; x++) {
                    for (int y = obstacleRect.top; y < obstacleRect.bottom; y++) {
                        if (objData.getImage().getPixel((x - intersectRect.left), (y - intersectRect.top)) != 0 && copterImage.getPixel((x - copterRect.left), (y - copterRect.top)) != 0) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Drops the images and the random source. reset must run again before the next move or paint.
     */
    public void destroy() {
        super.destroyComp();
        mRandom = null;
    }

    /**
     * score / 200 selects a stage. Stages 11, 21, 31 and 41 (scores 2200, 4200, 6200, 8200) each
     * raise mDifficultyLevel once, guarded so a stage applies only once while the score stays in
     * it. The method returns the new scroll step, or 0 when the step is unchanged. Non-wall kinds
     * stop after level 2 and walls after level 4.
     */
    public float increaseObstacleLevel(int score) {
        if (reachedMaxObstacleLevel) return 0f;

        int diff = score / 200;
        if (diff == 41 && mDifficultyLevel < 4) {
            reachedMaxObstacleLevel = true;
            mDifficultyLevel++;
            return increaseDifficultyLevel(mDifficultyLevel);
        } else if (diff == 31 && mDifficultyLevel < 3) {
            mDifficultyLevel++;
            return increaseDifficultyLevel(mDifficultyLevel);
        } else if (diff == 21 && mDifficultyLevel < 2) {
            if (mObstacelType != OBSTUCLE_WALL) {
                reachedMaxObstacleLevel = true;
            }
            mDifficultyLevel++;
            return increaseDifficultyLevel(mDifficultyLevel);
        } else if (diff == 11 && mDifficultyLevel < 1) {
            mDifficultyLevel++;
            return increaseDifficultyLevel(mDifficultyLevel);
        } else {
            // Below stage 11, walls shrink their gap by 5 percent of the width per stage: width
            // 1000 at stage 4 gives 1000 - 50 * 4 = 800. The percentage is truncated first, so
            // width 990 loses 49 per stage.
            if (mObstacelType == OBSTUCLE_WALL) {
                if (diff >= 0 && diff <= 10) {
                    if (diff > mLevel) {
                        mLevel = diff;
                        GAP_WIDTH = mScreenWidth - (mScreenWidth * 5 / 100 * mLevel);
                    }
                }
            }
        }
        return 0;

    }

    /**
     * Returns the new scroll step, or 0 when the step did not change. Levels 1 and 2 add 1 to the
     * step, and the asteroid also gets faster. Level 3 pulls both band limits in to a full
     * boundary height and, on screens at least 1600 wide, also narrows the gap and speeds up.
     * Level 4 adds a further 10 dp margin.
     */
    public float increaseDifficultyLevel(int difficultyLevel) {
        switch (difficultyLevel) {
            case DLEVEL_1:
            case DLEVEL_2:
                if (mObstacelType == OBSTUCLE_ASTEROID) {
                    // Each component grows away from zero, so the asteroid speeds up either way.
                    asteroidVelocity.x += asteroidVelocity.x < 0 ? -1 : 1;
                    asteroidVelocity.y += asteroidVelocity.y < 0 ? -1 : 1;
                }
                PIXEL_MOVE_ON_REFRESH += 1;
                return PIXEL_MOVE_ON_REFRESH;
            case DLEVEL_3:
                MIN_Y_COORDINATE = Boundary.BOUNDARY_HEIGHT;
                MAX_Y_COORDINATE = mScreenHeight - Boundary.BOUNDARY_HEIGHT;
                if (Constants.WIDTH >= 1600) {
                    GAP_WIDTH = GAP_WIDTH - (mScreenWidth * 5 / 100);
                    PIXEL_MOVE_ON_REFRESH += 1;
                    return PIXEL_MOVE_ON_REFRESH;
                }
                break;
            case DLEVEL_4:
                MIN_Y_COORDINATE = Boundary.BOUNDARY_HEIGHT + AndiCopterActivity.getInstance().getHeightInDP(10);
                MAX_Y_COORDINATE = mScreenHeight - (Boundary.BOUNDARY_HEIGHT + AndiCopterActivity.getInstance().getHeightInDP(10));
                break;
        }
        return 0;
    }

    /**
     * Walls apply two steps and discard the first result, while other kinds apply one. Starting
     * from level 0, walls end at level 2 and the others at level 1.
     */
    public float setHardDifficultyLevel() {
        if (mObstacelType == OBSTUCLE_WALL) {
            mDifficultyLevel++;
            increaseDifficultyLevel(mDifficultyLevel);
        }
        mDifficultyLevel++;
        return increaseDifficultyLevel(mDifficultyLevel);
    }
}
