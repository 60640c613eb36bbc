package com.ixnotia.admediation.common;

import android.os.SystemClock;

/**
 * Repeating timer on the main looper. The next tick is scheduled before the listener runs, so the
 * listener may restart the timer. pause() keeps the time left, resume() waits only that long.
 */
public class DGAdTimer {
    public interface DGAdTimerListener {
        void onRefresh(DGAdTimer timer);
    }

    private final long mInterval;
    private final DGAdTimerListener mListener;
    private boolean mStarted = false;
    private boolean mPaused = false;
    private long mFireAt = 0;
    private long mRemaining = 0;
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            schedule(mInterval);
            mListener.onRefresh(DGAdTimer.this);
        }
    };

    public DGAdTimer(long intervalMs, DGAdTimerListener listener) {
        mInterval = intervalMs;
        mListener = listener;
    }

    /**
     * Starts, or restarts, a full interval from now.
     */
    public void start() {
        mPaused = false;
        schedule(mInterval);
    }

    public void pause() {
        if (mStarted && !mPaused) {
            DGAdUtils.cancelRunnable(mTick);
            mRemaining = Math.max(0, mFireAt - SystemClock.uptimeMillis());
            mPaused = true;
        }
    }

    public void resume() {
        if (mPaused) {
            mPaused = false;
            schedule(mRemaining);
        }
    }

    private void schedule(long delayMs) {
        DGAdUtils.cancelRunnable(mTick);
        mStarted = true;
        mFireAt = SystemClock.uptimeMillis() + delayMs;
        DGAdUtils.runOnUIThread(mTick, delayMs);
    }
}
