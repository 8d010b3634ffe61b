/*
 * A FrameLayout container for banner views; each constructor chains to the three-argument one with
 * defStyle 0.
 */
package com.garmedex.mediationlayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

@SuppressWarnings("unused")
public final class GarmeDexMediationBannerView extends FrameLayout {

    public GarmeDexMediationBannerView(Context context) {
        this(context, null);
    }

    public GarmeDexMediationBannerView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public GarmeDexMediationBannerView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    public void add(@NonNull View view, LayoutParams layoutParams) {
        // Index 0 draws the new view first, so it sits beneath any children already present.
        addView(view, 0, layoutParams);
    }

    public void clear() {
        // Unlike removeAllViews, this clears children without requesting a new layout pass.
        removeAllViewsInLayout();
    }
}
