/*
 * Click handler for the hezi view. It ignores a click that ends a drag, using the view's dragging
 * flag, and otherwise calls Cfsdk.onShowBox for the view's activity.
 */
package com.ralveto.module.point;

import android.app.Activity;
import android.view.View;

import com.ralveto.common.Cfsdk;
import com.ralveto.utils.Logger;

class HeziClickListener implements View.OnClickListener {

    final FloatHeziView view;

    HeziClickListener(FloatHeziView floatHeziView) {
        view = floatHeziView;
    }

    @Override
    public void onClick(View v) {
        if (view.dragging) {
            return;
        }
        Logger.log("OnClickListener");
        // The view's context is cast to Activity, so the view must be built with an activity, as
        // addHeziView does.
        Cfsdk.onShowBox((Activity) view.getContext(), null);
    }
}
