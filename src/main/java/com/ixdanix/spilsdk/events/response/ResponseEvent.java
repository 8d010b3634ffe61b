/*
 * An event that comes to the SDK, from the game's server in answer to a sent event or from an
 * overlay's page: what it is about (name), its kind (type, e.g. "overlay"), what to do (action)
 * and its data.
 */
package com.ixdanix.spilsdk.events.response;

import org.json.JSONObject;

public class ResponseEvent {

    private String name;
    private String type;
    private String action;

    public JSONObject responseData;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    @Override
    public String toString() {
        return "{name: " + name + ", type: " + type + ", action: " + action + ", data: " + responseData + "}";
    }
}
