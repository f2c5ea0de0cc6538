/*
 * An ImageView showing the sj_float_redbag drawable, looked up by name at construction; show and
 * hide switch between VISIBLE and GONE.
 */
package com.ralveto.module.point;

import android.app.Activity;
import android.widget.ImageView;

import com.ralveto.utils.ResourceUtils;

/**
 * The red bag icon.
 */
public class FloatRedBagView extends ImageView {

    public FloatRedBagView(Activity activity) {
        super(activity);
        setImageResource(ResourceUtils.getResourceId(activity, "sj_float_redbag", "drawable"));
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
