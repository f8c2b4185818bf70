package com.android.idcl.andicopter.picasso.versionmanager;

/**
 * Told the outcome of a version check; returning true lets the check go on to its dialog.
 */
public interface OnReceiveListener {
    boolean onReceive(int status, String errorMessage);
}
