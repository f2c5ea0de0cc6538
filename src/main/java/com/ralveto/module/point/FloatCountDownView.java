package com.ralveto.module.point;

import android.app.Activity;
import android.graphics.Color;
import android.widget.TextView;

import java.util.Locale;

/**
 * Counts down seconds as mm:ss, once a second, and hides itself at 0.
 */
public class FloatCountDownView extends TextView implements Runnable {

    // Seconds left to show; -1 once the count has ended.
    private long remaining = -1;

    public FloatCountDownView(Activity activity) {
        super(activity);
        setTextColor(Color.WHITE);
        setBackgroundColor(0xCC333333);
    }

    /** Starts counting down seconds when above 0; otherwise shows again while the count runs. */
    public void show(long seconds, int type) {
        if (seconds > 0) {
            remaining = seconds;
            removeCallbacks(this);
            run();
        }
        if (remaining >= 0) {
            setVisibility(VISIBLE);
        }
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void release() {
        removeCallbacks(this);
    }

    @Override
    public void run() {
        if (remaining < 0) {
            hide();
            return;
        }
        setText(String.format(Locale.US, "%02d:%02d", remaining / 60, remaining % 60));
        remaining--;
        postDelayed(this, 1000);
    }
}
