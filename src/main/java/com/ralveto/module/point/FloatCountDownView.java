package com.ralveto.module.point;

import android.app.Activity;
import android.graphics.Color;
import android.widget.TextView;

import java.util.Locale;

/**
 * Counts down seconds as mm:ss, once a second, and hides itself at 0.
 */
public class FloatCountDownView extends TextView implements Runnable {

    private long remaining;

    public FloatCountDownView(Activity activity) {
        super(activity);
        setTextColor(Color.WHITE);
        setBackgroundColor(0xCC333333);
    }

    /** Starts counting down seconds when above 0; otherwise shows again with the count it has. */
    public void show(long seconds, int type) {
        if (seconds > 0) {
            remaining = seconds;
            removeCallbacks(this);
            run();
        }
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void release() {
        removeCallbacks(this);
    }

    @Override
    public void run() {
        setText(String.format(Locale.US, "%02d:%02d", remaining / 60, remaining % 60));
        if (remaining <= 0) {
            hide();
            return;
        }
        remaining--;
        postDelayed(this, 1000);
    }
}
