package com.ralveto.module.point;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.ralveto.utils.ResourceUtils;

/**
 * The game box icon: placed by the download-box percents when shown, its logo fades and a tip
 * shows for a while; a click that is not a drag opens the game box.
 */
public class FloatHeziView extends FloatViewV2 {

    final TextView tipView;

    int leftMargin;
    int topMargin;
    int maxLeftMargin;
    int maxTopMargin;

    boolean hidden;

    private final HeziHandler handler = new HeziHandler(this);

    public FloatHeziView(Activity activity) {
        super(activity, false, false);
        tipView = new TextView(activity);
        tipView.setText(ResourceUtils.getStringId(activity, "sj_hezi_tip"));
        tipView.setTextColor(Color.WHITE);
        tipView.setBackgroundColor(0xCC333333);
        tipView.setVisibility(GONE);
        addView(tipView);
        setOnClickListener(new HeziClickListener(this));
    }

    /** Measures how far it can go inside its parent, then lets the handler place and show it. */
    @Override
    public void show() {
        View parent = (View) getParent();
        measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        maxLeftMargin = parent.getWidth() - getMeasuredWidth();
        maxTopMargin = parent.getHeight() - getMeasuredHeight();
        handler.sendEmptyMessage(201);
    }

    @Override
    public void hide() {
        super.hide();
        hidden = true;
    }

    @Override
    public void release() {
        // A fade cleared while running still reports its end, which would show the tip.
        if (logoView.getAnimation() != null) {
            logoView.getAnimation().setAnimationListener(null);
        }
        logoView.clearAnimation();
        handler.removeCallbacksAndMessages(null);
        super.release();
    }
}
