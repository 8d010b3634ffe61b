// Stand-in for the AdColony SDK's banner: a solid teal view of the requested size.
package com.adcolony.sdk;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

public class AdColonyAdView extends FrameLayout {
    AdColonyAdView(Context context, AdColonyAdSize size) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        setBackgroundColor(Color.rgb(0, 128, 128));
        setMinimumWidth((int) (size.width * density));
        setMinimumHeight((int) (size.height * density));
    }
}
