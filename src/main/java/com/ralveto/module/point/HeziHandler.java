/*
 * Handler, bound to the looper of the thread that creates it, that drives the hezi view's logo and
 * tip. Message 201 places the view from the AppConfig percentages, makes it visible, resets the
 * logo and then sends 200. Message 200 runs a fade on the logo with LogoAnimationListener,
 * TIP_HIDE hides the tip, and any other code shows the tip.
 */
package com.ralveto.module.point;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.ralveto.config.AppConfig;

class HeziHandler extends Handler {

    final FloatHeziView view;

    HeziHandler(FloatHeziView floatHeziView) {
        view = floatHeziView;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == LogoAnimationListener.TIP_HIDE) {
            view.tipView.setVisibility(View.GONE);
            view.tipView.requestLayout();
        } else if (msg.what == 201) {
            if (AppConfig.downloadBoxSetting != null) {
                // Each margin is a percentage of the view's travel range: with maxLeftMargin 800
                // and leftPercent 25, leftMargin becomes 200.
                view.leftMargin = (int) (view.maxLeftMargin * (AppConfig.downloadBoxSetting.leftPercent / 100.0f));
                view.topMargin = (int) (view.maxTopMargin * (AppConfig.downloadBoxSetting.topPercent / 100.0f));

                // Clamps both margins to between 0 and their maximum, so percentages such as -10
                // or 150 end up at 0 or at the maximum.
                if (view.leftMargin < 0) {
                    view.leftMargin = 0;
                }
                if (view.leftMargin > view.maxLeftMargin) {
                    view.leftMargin = view.maxLeftMargin;
                }

                if (view.topMargin < 0) {
                    view.topMargin = 0;
                }
                if (view.topMargin > view.maxTopMargin) {
                    view.topMargin = view.maxTopMargin;
                }

                view.setMargin(view.topMargin, view.leftMargin);
            }
            if (view.getVisibility() != View.VISIBLE) {
                view.setVisibility(View.VISIBLE);
            }

            view.setLogo("sj_image_float_logo");
            view.logoView.invalidate();
            view.hidden = false;
            // Sending 200 starts the fade right after the logo is reset.
            sendEmptyMessage(200);
        } else if (msg.what == 200) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation.setDuration(1000);
            // One repeat means the 1000 ms fade runs twice in total.
            alphaAnimation.setRepeatCount(1);
            alphaAnimation.setAnimationListener(new LogoAnimationListener(this));
            view.logoView.startAnimation(alphaAnimation);
        } else if (view.tipView.getVisibility() != View.VISIBLE) {
            view.tipView.setVisibility(View.VISIBLE);
            view.tipView.requestLayout();
        }
        super.handleMessage(msg);
    }

}
