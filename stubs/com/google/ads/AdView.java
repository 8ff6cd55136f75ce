package com.google.ads;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Stand-in for the legacy AdMob ad view: a plain, empty view group. No ad is requested or shown.
 */
public class AdView extends RelativeLayout {

    /**
     * The size and unit id are ignored here, whereas the AdMob view's constructor with the same
     * arguments uses them for the ad it loads.
     */
    public AdView(Activity activity, AdSize size, String unitId) {
        super(activity);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
