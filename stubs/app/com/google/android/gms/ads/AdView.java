/*
 * Stand-in for the ad service's banner view, which can't be had here: a plain empty view that
 * layouts can hold. No ad ever loads into it, so it takes no room unless a layout fixes its size.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(0, widthMeasureSpec), resolveSize(0, heightMeasureSpec));
    }

    /**
     * Loading does nothing in this stub, while the real view requests an ad and shows it.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
