/*
 * Dragging works by changing the view's margins, so its parent must give it MarginLayoutParams.
 * onTouchEvent records the press point and starting margins, and starts a drag once the finger
 * passes the touch slop. It still passes every event to the superclass, so the click listener
 * fires on release, and onClick ignores that click when a drag happened.
 */
package com.ralveto.module.point;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralveto.utils.HashUtils;
import com.ralveto.utils.ResourceUtils;

import java.io.File;

/**
 * The float ball: the player drags it around the screen, and a click that is not a drag opens the
 * user center page unpacked under examplesdk.
 */
public class FloatViewV2 extends LinearLayout implements View.OnClickListener {

    final ImageView logoView;

    boolean dragging;

    private final int touchSlop;
    private float downX;
    private float downY;
    private int downLeft;
    private int downTop;
    private String page;

    public FloatViewV2(Activity activity, boolean flag1, boolean flag2) {
        super(activity);
        logoView = new ImageView(activity);
        addView(logoView);
        touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
        setup("sj_float_ball", "index.html");
        setOnClickListener(this);
    }

    /** Applies the float config: the logo's drawable name and the page the ball opens. */
    public void setup(String floatStyle, String floatData) {
        setLogo(floatStyle);
        page = floatData;
    }

    void setLogo(String drawableName) {
        logoView.setImageResource(ResourceUtils.getResourceId(getContext(), drawableName, "drawable"));
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public ViewGroup.MarginLayoutParams getMarginParams() {
        return (ViewGroup.MarginLayoutParams) getLayoutParams();
    }

    public void setMargin(int top, int left) {
        ViewGroup.MarginLayoutParams params = getMarginParams();
        params.topMargin = top;
        params.leftMargin = left;
        // The new margins take effect only through setLayoutParams; changing the fields alone
        // requests no layout.
        setLayoutParams(params);
    }

    public void release() {
        cancelPendingInputEvents();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Reset on each press, so a drag in one gesture does not swallow the click of the
            // next.
            dragging = false;
            downX = event.getRawX();
            downY = event.getRawY();
            downLeft = getMarginParams().leftMargin;
            downTop = getMarginParams().topMargin;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Raw screen coordinates are used because the view moves during the drag, which would
            // shift coordinates measured relative to it.
            int dx = (int) (event.getRawX() - downX);
            int dy = (int) (event.getRawY() - downY);
            // The slop test uses dx plus dy. With a slop of 8, a move of 5 and 4 sums to 9 and
            // starts the drag; after that, every move follows the finger.
            if (dragging || Math.abs(dx) + Math.abs(dy) > touchSlop) {
                dragging = true;
                setMargin(downTop + dy, downLeft + dx);
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        if (dragging) {
            return;
        }
        // The page is read from files/examplesdk/ plus DOT and the hash of the package name,
        // joined with the page name set by setup (index.html by default).
        String dir = getContext().getFilesDir() + File.separator + "examplesdk" + File.separator
                + FloatViewManager.DOT + HashUtils.hash(getContext().getPackageName());
        FloatViewManager.getInstance().startUserCenter("file://" + dir + File.separator + page);
    }
}
