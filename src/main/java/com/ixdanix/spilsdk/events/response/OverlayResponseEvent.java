/*
 * A response event of type "overlay": one that opens a web overlay (action "show"), closes it
 * ("close") or hands over its rewards ("collect").
 */
package com.ixdanix.spilsdk.events.response;

public class OverlayResponseEvent extends ResponseEvent {

    public static final String TYPE = "overlay";

    public OverlayResponseEvent() {
        setType(TYPE);
    }
}
