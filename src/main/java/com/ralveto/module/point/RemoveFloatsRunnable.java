/*
 * Runs on the main handler when an allowed activity is destroyed. It hides, releases and detaches
 * the float button, then removes the hezi and countdown views through removeHeziView.
 */
package com.ralveto.module.point;

import android.app.Activity;
import android.widget.FrameLayout;

import com.ralveto.utils.ResourceUtils;

class RemoveFloatsRunnable implements Runnable {

    final FloatViewManager manager;

    final Activity activity;

    RemoveFloatsRunnable(FloatViewManager floatViewManager, Activity activity) {
        manager = floatViewManager;
        this.activity = activity;
    }

    @Override
    public void run() {
        FrameLayout rootFrameLayout = (FrameLayout) activity.getWindow().getDecorView();

        FloatViewV2 floatView = rootFrameLayout.findViewById(ResourceUtils.getId(activity, "sj_float_id"));

        if (floatView != null) {
            floatView.hide();
            floatView.release();
            rootFrameLayout.removeView(floatView);
        }
        // Passing false also clears heziSuppressed, so later activities get hezi views again; the
        // red bag view stays attached.
        manager.removeHeziView(activity, false);
    }

}
