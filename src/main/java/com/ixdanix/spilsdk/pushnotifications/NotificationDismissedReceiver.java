/*
 * Runs when a push notification is dismissed and reports a notificationDismissed event. If the
 * intent carries both a nonzero creation id and a notification id, it then reloads the stored
 * notification list from JSON. It flags the matching entries as dismissed and saves the list back
 * under the same key.
 */
package com.ixdanix.spilsdk.pushnotifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.gson.reflect.TypeToken;
import com.ixdanix.spilsdk.SpilSdk;
import com.ixdanix.spilsdk.models.notification.SpilNotification;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Handles the dismissal of push notifications and marks them as dismissed in storage
 */
public class NotificationDismissedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        int creationId = intent.getExtras().getInt("creationId", 0);
        String uniqueNotificationId = intent.getExtras().getString("uniqueNotificationID", null);

        // Sent before the id check, so the event goes out even when the notification id is null.
        NotificationManager.sendNotificationEvent(context, uniqueNotificationId, "notificationDismissed", false);

        // 0 is the default when the creationId extra is absent, so that case skips the storage
        // update.
        if (creationId != 0 && uniqueNotificationId != null) {
            intent.getExtras().remove("creationId");
            intent.getExtras().remove("uniqueNotificationID");

            String json = SpilSdk.getInstance(context).getStorageUtil().getString("notificationDataList", null);

            ArrayList<SpilNotification> notificationDataList;

            if (json != null) {
                Type notificationDataListType = new TypeToken<ArrayList<SpilNotification>>() {}.getType();
                notificationDataList = SpilSdk.getInstance(context).getGson().fromJson(json, notificationDataListType);
            } else {
                notificationDataList = new ArrayList<>();
            }

            // Every stored entry with that id is flagged, not only the first. With no match, the
            // list is saved back unchanged.
            for (int i = 0; i < notificationDataList.size(); i++) {
                if (notificationDataList.get(i).uniqueNotificationId.equals(uniqueNotificationId)) {
                    notificationDataList.get(i).dismissed = true;
                }
            }

            SpilSdk.getInstance(context).getStorageUtil().putString("notificationDataList", SpilSdk.getInstance(context).getGson().toJson(notificationDataList));
        }
    }
}
