/*
 * Gesture callbacks that accept every event and only log single and double taps, changing no
 * state.
 */
package com.talbetra.jokestagalog.utils;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class GestureListener extends GestureDetector.SimpleOnGestureListener {
    /**
     * GestureDetector delivers later tap callbacks only when onDown returns true, so this must
     * stay true for the tap methods to run.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        Log.e("Click---", "onSingleTapConfirmed");
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        Log.e("Click---", "onDoubleTap");
        return true;
    }
}
