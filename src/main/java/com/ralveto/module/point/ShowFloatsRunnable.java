/*
 * Runs on the main handler when an activity resumes. For activities allowed by
 * shouldShowFloatViews it adds each missing overlay (float button, hezi unless suppressed, red
 * bag, countdown) and records new ones in the manager, then calls refreshFloatViews to show them
 * according to the manager's flags. Views already present are reused, so repeated resumes add no
 * duplicates.
 */
package com.ralveto.module.point;

import android.app.Activity;
import android.widget.FrameLayout;

import com.ralveto.utils.Logger;
import com.ralveto.utils.ResourceUtils;

class ShowFloatsRunnable implements Runnable {

    final FloatViewManager manager;

    final Activity activity;

    ShowFloatsRunnable(FloatViewManager floatViewManager, Activity activity) {
        manager = floatViewManager;
        this.activity = activity;
    }

    @Override
    public void run() {
        Logger.debug("onActivityResumed----->1");
        if (manager.shouldShowFloatViews(activity)) {
            Logger.debug("createFloatViewIfNotHave----->1");
            FloatViewV2 floatView;
            FrameLayout rootFrameLayout = (FrameLayout) activity.getWindow().getDecorView();

            floatView = rootFrameLayout.findViewById(ResourceUtils.getId(activity, "sj_float_id"));

            if (floatView == null) {
                Logger.debug("createFloatViewIfNotHave----->2");
                // The manager's reference moves to the newest float button.
                manager.floatView = manager.addFloatView(activity);
                // Gives the new button the previous button's margins so it starts at the same
                // position; the first button gets no margins, and its own become the stored ones.
                if (manager.marginParams != null) {
                    manager.floatView.setMargin(manager.marginParams.topMargin, manager.marginParams.leftMargin);
                }
                manager.marginParams = manager.floatView.getMarginParams();
            }

            // While heziSuppressed is set by removeHeziView with true, no new hezi view is added,
            // until a removal with false resets it.
            if (!manager.heziSuppressed
                    && rootFrameLayout.findViewById(ResourceUtils.getId(activity, "sj_floathezi_id")) == null) {
                Logger.debug("createFloatViewIfNotHave----->hezi");
                manager.heziView = manager.addHeziView(activity);

            }

            FloatRedBagView redBagView = rootFrameLayout.findViewById(ResourceUtils.getId(activity, "sj_floatredbag_id"));

            if (redBagView == null) {
                Logger.debug("createFloatViewIfNotHave----->redbag");
                manager.redBagView = manager.addRedBagView(activity);
            }
            FloatCountDownView countDownView = rootFrameLayout.findViewById(ResourceUtils.getId(activity, "sj_float_countdown_id"));
            if (countDownView == null) {
                Logger.debug("createFloatViewIfNotHave----->countdown");
                manager.countDownView = manager.addCountDownView(activity);
            }

            Logger.debug("onActivityResumed----->2");
        }
        // Refreshing runs only for allowed activities, the same check as above.
        if (manager.shouldShowFloatViews(activity)) {
            manager.refreshFloatViews(activity);
            Logger.debug("onActivityResumed----->4");
        }
    }

}
