package com.android.idcl.andicopter.picasso;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.android.idcl.andicopter.application.PlaygroundView;
import com.android.idcl.andicopter.application.ViewController;
import com.android.idcl.andicopter.screen.CopterScreen;
import com.android.idcl.andicopter.utils.Constants;
import com.android.idcl.andicopter.utils.CopterSoundPlayerUtil;
import com.android.idcl.andicopter.utils.Utils;
import com.selrovel.andicopter.AndiCopterActivity;
import com.selrovel.andicopter.R;

/**
 * The game view. It draws its CopterScreen, hands it the touches, and runs the frame loop on the
 * UI thread while a round is on.
 */
public class CopterCanvas extends View {

    private static CopterCanvas mInstance;

    private final CopterScreen mCopterScreen;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mRunning;
    private boolean mPressed;
    private long mNextFrameTime;

    private final Runnable mFrame = new Runnable() {
        @Override
        public void run() {
            if (!mRunning)
                return;

            long now = SystemClock.uptimeMillis();
            mNextFrameTime += Constants.FRAME_PERIOD;
            boolean playing = mCopterScreen.update();

            // A late frame catches up with updates that are not drawn, at most MAX_FRAME_SKIPS.
            for (int skipped = 0; playing && skipped < Constants.MAX_FRAME_SKIPS && now >= mNextFrameTime; skipped++) {
                playing = mCopterScreen.update();
                mNextFrameTime += Constants.FRAME_PERIOD;
            }

            if (!playing) {
                endGame();
                return;
            }

            if (now >= mNextFrameTime)
                mNextFrameTime = now;

            invalidate();
            mHandler.postAtTime(this, mNextFrameTime);
        }
    };

    public CopterCanvas(Context context) {
        super(context);
        mCopterScreen = new CopterScreen(Utils.getObstacleType());
        mInstance = this;
    }

    public static CopterCanvas instance() {
        return mInstance;
    }

    public CopterScreen getCopterScreen() {
        return mCopterScreen;
    }

    public int getScoreBarHeight() {
        return mCopterScreen.getScoreBarHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mCopterScreen.paint(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mPressed = true;
                mCopterScreen.keyHitUp();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mPressed = false;
                mCopterScreen.keyReleaseUp();
                break;
        }
        return true;
    }

    public void startGame() {
        if (mRunning)
            return;

        mRunning = true;
        mNextFrameTime = SystemClock.uptimeMillis();
        mHandler.post(mFrame);
    }

    private void stopLoop() {
        mRunning = false;
        mHandler.removeCallbacks(mFrame);
    }

    /**
     * The game-over time has passed: the round is dropped and the current screen is told, as a
     * confirmed game-end popup would tell it. The frame loop already runs on the UI thread.
     */
    private void endGame() {
        stopLoop();
        mCopterScreen.destroy();

        ViewController currentView = AndiCopterActivity.getInstance().getCurrentScreen();
        if (currentView == null)
            return;

        Message message = new Message();
        message.what = Constants.MESSAGE_ALERT;
        message.arg1 = Constants.BUTTON_POSITIVE;
        message.arg2 = Constants.NOTIFICATOIN_GAME_END;
        currentView.sendMessage(message);
    }

    public void pauseGame() {
        mCopterScreen.mGamePause = true;
        stopLoop();
        stopCopterSound();
        invalidate();
    }

    public void resumeGame() {
        mCopterScreen.mGamePause = false;
        // Before the first touch the loop waits for it, as at the start of a round.
        if (mCopterScreen.mGameStarted)
            startGame();
        invalidate();
    }

    public void stopCopterSound() {
        CopterSoundPlayerUtil.stop();
    }

    public void startCopterSound() {
        if (mCopterScreen.mGameStarted && !mCopterScreen.mGamePause && !mCopterScreen.isGameOver())
            CopterSoundPlayerUtil.setSoundAndPlay(mPressed ? R.raw.helicopter_fly : R.raw.helicopter_down);
    }

    /**
     * Back during a round pauses it as the pause button does and asks whether to leave.
     */
    public void GoToPreviousScreen() {
        ViewController currentView = AndiCopterActivity.getInstance().getCurrentScreen();
        if (!mCopterScreen.mGamePause && currentView instanceof PlaygroundView)
            ((PlaygroundView) currentView).pauseGame();

        AndiCopterActivity.getInstance().ShowPopupNotification(Constants.NOTICE, Constants.POPUP_EXIT_NOTICE,
                Constants.SK_YES, Constants.SK_NO, Constants.NOTIFICATOIN_GAME_END);
    }
}
