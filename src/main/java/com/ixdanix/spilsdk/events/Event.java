package com.ixdanix.spilsdk.events;

import android.content.Context;

import com.ixdanix.spilsdk.utils.session.DeviceUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An event for the game's server: its name, the custom data added to it, when it was made and, when
 * built with a context, the session it belongs to.
 */
public class Event {
    private String name;
    private final JSONObject customData = new JSONObject();
    private final long timestamp = System.currentTimeMillis();
    private String sessionId;

    public Event() {
    }

    public Event(Context context) {
        this.sessionId = DeviceUtil.getSessionId(context);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void addCustomData(String key, Object value) {
        try {
            customData.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The form the event is sent in.
     */
    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("name", name);
            json.put("data", customData);
            json.put("ts", timestamp);
            json.putOpt("sessionId", sessionId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
