/*
 * What the SDK tells the game about the player's data. The game hands in its own subclass through
 * SpilSdk.setUserDataCallbacks; these defaults only log.
 */
package com.ixdanix.spilsdk.callbacks;

import com.ixdanix.spilsdk.models.userdata.UpdatedUserData;
import com.ixdanix.spilsdk.utils.error.ErrorCodes;
import com.ixdanix.spilsdk.utils.logging.LoggingUtil;

public class UserDataCallbacks {

    public void playerDataUpdated(String reason, UpdatedUserData updatedData) {
        LoggingUtil.d("Player data updated: " + reason);
    }

    public void playerDataEmptyGacha() {
        LoggingUtil.d("Gacha opened empty");
    }

    public void userDataError(ErrorCodes errorCode) {
        LoggingUtil.d("User data error: " + errorCode);
    }
}
