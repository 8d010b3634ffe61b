/*
 * An event that asks the game's server for a web overlay; its answer opens the overlay.
 */
package com.ixdanix.spilsdk.events.internal;

import android.content.Context;

import com.ixdanix.spilsdk.events.Event;

public class OverlayEvent extends Event {

    public OverlayEvent(Context context) {
        super(context);
    }

    public void setRequestDailyBonus() {
        setName("requestDailyBonus");
    }

    public void setRequestSplashscreen() {
        setName("requestSplashscreen");
    }
}
