/*
 * Contract for a game screen: draw, advance one update step, and release resources. The up-key
 * hooks do nothing unless overridden.
 */
package com.android.idcl.andicopter.screen;

import android.graphics.Canvas;

import com.android.idcl.andicopter.utils.Const;

public abstract class Screen implements Const {
    public abstract void paint(Canvas g);

    public abstract boolean update();

    public abstract void destroy();

    public void keyHitUp() {
    }

    public void keyReleaseUp() {
    }
}
