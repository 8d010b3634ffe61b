package com.ixdanix.spilsdk.events;

import org.json.JSONObject;

/**
 * Told the game server's answer to a tracked event.
 */
public interface EventCallback {
    void onResponse(JSONObject response);
}
