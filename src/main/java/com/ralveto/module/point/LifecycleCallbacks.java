/*
 * Links every activity of the application to the manager. A resume posts the creation and refresh
 * of overlays, a pause posts hiding and a destroy posts removal, each as a runnable on the main
 * handler; other lifecycle events are ignored.
 */
package com.ralveto.module.point;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    final FloatViewManager manager;

    LifecycleCallbacks(FloatViewManager viewManager) {
        manager = viewManager;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // No shouldShowFloatViews check here, because ShowFloatsRunnable makes that check when it
        // runs.
        manager.postCreateFloatViews(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (manager.shouldShowFloatViews(activity)) {
            manager.postHideFloatViews(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Excluded screens never received overlays, so nothing is posted for them.
        if (manager.shouldShowFloatViews(activity)) {
            manager.postRemoveFloatViews(activity);
        }
    }
}
