/*
 * Runs on the main handler when an allowed activity pauses and hides each of the four overlays
 * found by id in that activity's decor view. The views stay attached and the manager's flags stay
 * unchanged, so refreshFloatViews can show them again on resume.
 */
package com.ralveto.module.point;

import android.app.Activity;
import android.widget.FrameLayout;

import com.ralveto.utils.ResourceUtils;

class HideFloatsRunnable implements Runnable {

    final FloatViewManager manager;

    final Activity activity;

    HideFloatsRunnable(FloatViewManager viewManager, Activity activity) {
        manager = viewManager;
        this.activity = activity;
    }

    @Override
    public void run() {
        FrameLayout rootFrameLayout = (FrameLayout) activity.getWindow().getDecorView();

        // A lookup returns null when that overlay was never added, for example the hezi view while
        // it is suppressed, and the null checks skip it.
        FloatViewV2 floatView = rootFrameLayout.findViewById(ResourceUtils.getId(activity, "sj_float_id"));

        if (floatView != null) {
            floatView.hide();
        }
        FloatHeziView heziView = rootFrameLayout.findViewById(ResourceUtils.getId(activity, "sj_floathezi_id"));

        if (heziView != null) {
            heziView.hide();
        }

        FloatRedBagView redBagView = rootFrameLayout.findViewById(ResourceUtils.getId(activity, "sj_floatredbag_id"));

        if (redBagView != null) {
            redBagView.hide();
        }
        FloatCountDownView floatCountDownView = rootFrameLayout.findViewById(ResourceUtils.getId(activity, "sj_float_countdown_id"));
        if (floatCountDownView != null) {
            floatCountDownView.hide();
        }
    }

}
