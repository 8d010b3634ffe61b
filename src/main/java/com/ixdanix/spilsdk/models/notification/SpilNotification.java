/*
 * Stores one push notification's texts, ids, image URL and extra data. The constructor sets only
 * four fields, which leaves id at 0, dismissed false, and destination and notificationData null.
 */
package com.ixdanix.spilsdk.models.notification;

public class SpilNotification {
    public int id;
    public String title;
    public boolean dismissed;
    public String message;
    public String destination;
    public String uniqueNotificationId;
    public String imageUrl;
    public String notificationData;

    public SpilNotification(String title, String message, String uniqueNotificationId, String imageUrl) {
        this.title = title;
        this.message = message;
        this.uniqueNotificationId = uniqueNotificationId;
        this.imageUrl = imageUrl;
    }
}
