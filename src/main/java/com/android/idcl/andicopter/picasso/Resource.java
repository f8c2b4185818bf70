/*
 * Decodes the game's drawables into bitmaps on first request and keeps each one in a static cache
 * keyed by resource id, so later calls for an image return the same Bitmap object. The first
 * decode of each image needs AndiCopterActivity.getInstance() to be set, because its resources do
 * the decoding. The play, pause and sound getters hand back resource ids rather than bitmaps.
 */
package com.android.idcl.andicopter.picasso;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;

import com.selrovel.andicopter.AndiCopterActivity;
import com.selrovel.andicopter.R;

/**
 * The game's images. Each bitmap is decoded once through the activity's resources and kept.
 */
public class Resource {

    // in obstacle type order: walls, balloons, bubbles, asteroid, virus
    private static final int[] OBSTACLE_IMAGES = {R.drawable.obstacle_walls, R.drawable.obstacle_balloons,
            R.drawable.obstacle_bubbles, R.drawable.obstacle_asteroid, R.drawable.obstacle_virus};

    /**
     * Shared by every caller for the life of the class; nothing here removes an entry.
     */
    private static final SparseArray<Bitmap> mImages = new SparseArray<Bitmap>();

    private static Bitmap getImage(int resId) {
        Bitmap image = mImages.get(resId);
        // A null from get means the id has not been decoded yet. If decodeResource itself returns
        // null, that null is stored and the next call decodes again.
        if (image == null) {
            image = BitmapFactory.decodeResource(AndiCopterActivity.getInstance().getResources(), resId);
            mImages.put(resId, image);
        }
        return image;
    }

    public static int getPlayImage() {
        return R.drawable.play;
    }

    public static int getPauseImage() {
        return R.drawable.pause;
    }

    /**
     * Music status 1 is sound on; any other status shows sound off.
     */
    public static int getSoundImage(int musicStatus) {
        return musicStatus == 1 ? R.drawable.sound_on : R.drawable.sound_off;
    }

    public static Bitmap getBoundaryImage() {
        return getImage(R.drawable.boundary);
    }

    public static Bitmap getCopterImage() {
        return getImage(R.drawable.copter);
    }

    public static Bitmap getUpCopterImage() {
        return getImage(R.drawable.copter_up);
    }

    public static Bitmap getCopterCrashImage() {
        return getImage(R.drawable.copter_crash);
    }

    public static Bitmap getCopterFlameImage() {
        return getImage(R.drawable.copter_flame);
    }

    public static Bitmap getCopterFlameMirrorImage() {
        return getImage(R.drawable.copter_flame_mirror);
    }

    public static Bitmap getCopterSmokeImage() {
        return getImage(R.drawable.copter_smoke);
    }

    /**
     * type indexes OBSTACLE_IMAGES, so only 0 to 4 are valid. For example, type 3 gives the
     * asteroid image and type 5 throws ArrayIndexOutOfBoundsException.
     */
    public static Bitmap getObstacleImage(int type) {
        return getImage(OBSTACLE_IMAGES[type]);
    }
}
