/*
 * An event to the user data api: the SDK's changes to the player's wallet and inventory.
 */
package com.ixdanix.spilsdk.events.internal;

import android.content.Context;

import com.ixdanix.spilsdk.events.Event;

public class UserDataEvent extends Event {

    public UserDataEvent(Context context) {
        super(context);
    }

    public void setUpdatePlayerData() {
        setName("updatePlayerData");
    }
}
