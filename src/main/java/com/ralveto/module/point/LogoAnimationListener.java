package com.ralveto.module.point;

import android.view.animation.Animation;

/**
 * When the box logo's fade ends, the tip shows, and message 100 hides it a few seconds later.
 */
class LogoAnimationListener implements Animation.AnimationListener {

    static final int TIP_SHOW = 202;
    static final int TIP_HIDE = 100;
    static final long TIP_DURATION = 3000;

    final HeziHandler handler;

    LogoAnimationListener(HeziHandler heziHandler) {
        handler = heziHandler;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        handler.sendEmptyMessage(TIP_SHOW);
        handler.sendEmptyMessageDelayed(TIP_HIDE, TIP_DURATION);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
