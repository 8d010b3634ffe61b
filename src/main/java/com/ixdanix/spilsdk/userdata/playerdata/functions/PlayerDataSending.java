/*
 * Builds "update player data" UserDataEvent messages and passes them to SpilSdk.trackEvent. One
 * overload sends only changed currencies and items, together with an optional bundle and the
 * reason fields, and then clears the local deltas so the same change is not sent twice. A second
 * sends the full wallet and inventory, and a third sends only the two offsets. All three add
 * deviceVersions from UserDataManager. Any exception while building is printed, and the event is
 * still tracked with whatever data had been added by then.
 */
package com.ixdanix.spilsdk.userdata.playerdata.functions;

import android.content.Context;

import com.google.gson.Gson;
import com.ixdanix.spilsdk.SpilSdk;
import com.ixdanix.spilsdk.events.internal.UserDataEvent;
import com.ixdanix.spilsdk.models.gamedata.bundles.Bundle;
import com.ixdanix.spilsdk.models.userdata.UserData;
import com.ixdanix.spilsdk.models.userdata.inventory.Inventory;
import com.ixdanix.spilsdk.models.userdata.inventory.PlayerItem;
import com.ixdanix.spilsdk.models.userdata.wallet.PlayerCurrency;
import com.ixdanix.spilsdk.models.userdata.wallet.Wallet;
import com.ixdanix.spilsdk.userdata.UserDataManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class handles all functions regarding sending messages to the user data api. The constructed messages are getting send using the SDK trackEvent function.
 */
public class PlayerDataSending {

    /**
     * This method sends the changes of both wallet and inventory to the cloud
     *
     * @param userData the current user data
     */
    public static synchronized void sendUpdatePlayerDataEvent(Context context, Gson gson, UserData userData, Bundle bundle, String reason, String reasonDetails, String location, String transactionId) {


        // The event is created outside the try block, so it is tracked even if building its data
        // fails.
        UserDataEvent userDataEvent = new UserDataEvent(context);
        userDataEvent.setUpdatePlayerData();

        try {

            JSONObject wallet = new JSONObject();

            ArrayList<PlayerCurrency> changedCurrencies = new ArrayList<>();

            // Deltas are read from the BuildForJson copy, while the reset further down acts on the
            // live currencies map.
            Wallet tempWallet = userData.getWallet().BuildForJson();

            for (int i = 0; i < tempWallet.getCurrencies().size(); i++) {

                // only send the differences
                if (tempWallet.getCurrencies().get(i).getDelta() != 0) {
                    // Only currencies with a non-zero delta are sent, for example +5 or -3.
                    changedCurrencies.add(tempWallet.getCurrencies().get(i));
                }
            }

            // When no currency changed, the event carries no "wallet" key and no deltas are reset.
            if (!changedCurrencies.isEmpty()) {
                // Serializing with Gson and then parsing the result into a JSONArray allows single
                // fields to be removed from each entry.
                JSONArray walletJsonArray = new JSONArray(gson.toJson(changedCurrencies));
                for (int i = 0; i < walletJsonArray.length(); i++) {
                    // Removes the descriptive fields from each currency before sending.
                    walletJsonArray.getJSONObject(i).remove("initialValue");
                    walletJsonArray.getJSONObject(i).remove("displayName");
                    walletJsonArray.getJSONObject(i).remove("displayDescription");
                    walletJsonArray.getJSONObject(i).remove("imageUrl");
                }

                wallet.put("currencies", walletJsonArray);

                // The local wallet offset goes with the deltas, so the receiver can tell which
                // version the changes apply to.
                wallet.put("offset", userData.getWallet().getOffset());

                userDataEvent.addCustomData("wallet", wallet);


                // set all pending delta changes 0 --> only event delta
                for (PlayerCurrency playerCurrency : userData.getWallet().getCurrenciesMap().values()) {
                    // Clears the delta of every currency in the live wallet, not just the ones
                    // sent, so the next call sends only changes made after this one.
                    playerCurrency.setDelta(0);
                }

            }


            JSONObject inventory = new JSONObject();

            // Builds the inventory the same way as the wallet: only items with a non-zero delta
            // are collected.
            ArrayList<PlayerItem> changedItems = new ArrayList<>();

            Inventory tempInventory = userData.getInventory().BuildForJson();

            for (int i = 0; i < tempInventory.getItems().size(); i++) {

                // only send the differences
                if (tempInventory.getItems().get(i).getDelta() != 0) {
                    changedItems.add(tempInventory.getItems().get(i));
                }
            }

            if (!changedItems.isEmpty()) {
                // Besides the descriptive fields, "content" and "value" are also removed from each
                // item.
                JSONArray inventoryJsonArray = new JSONArray(gson.toJson(changedItems));
                for (int i = 0; i < inventoryJsonArray.length(); i++) {
                    inventoryJsonArray.getJSONObject(i).remove("content");
                    inventoryJsonArray.getJSONObject(i).remove("imageUrl");
                    inventoryJsonArray.getJSONObject(i).remove("initialValue");
                    inventoryJsonArray.getJSONObject(i).remove("displayName");
                    inventoryJsonArray.getJSONObject(i).remove("displayDescription");
                    inventoryJsonArray.getJSONObject(i).remove("value");
                }

                inventory.put("items", inventoryJsonArray);

                inventory.put("offset", userData.getInventory().getOffset());

                // Added only when at least one item changed; the item deltas are cleared
                // afterwards in the same way as for currencies.
                userDataEvent.addCustomData("inventory", inventory);


                // set all pending delta changes 0
                for (PlayerItem playerItem : userData.getInventory().getItemsMap().values()) {
                    playerItem.setDelta(0);
                }

            }


            //Adding bundle data to user event (if bundle is present)
            if (bundle != null) {

                // The whole bundle is serialized, and then only its display fields are removed.
                JSONObject bundleToSend = new JSONObject(gson.toJson(bundle));
                bundleToSend.remove("displayName");
                bundleToSend.remove("displayDescription");
                bundleToSend.remove("imageUrl");

                userDataEvent.addCustomData("bundle", bundleToSend);

            }

            //Adding reason data to user event
            userDataEvent.addCustomData("reason", reason);

            //Add user data versions
            userDataEvent.addCustomData("deviceVersions", UserDataManager.getInstance(context).createUserDataVersionsJson(userData.getUserDataVersions()));


            // The reason is always added, even when null, while these three optional fields are
            // added only when they are non-null.
            if (reasonDetails != null)
                userDataEvent.addCustomData("reasonDetails", reasonDetails);

            if (location != null)
                userDataEvent.addCustomData("location", location);

            if (transactionId != null)
                userDataEvent.addCustomData("transactionId", transactionId);


        } catch (Exception e) {

            // The exception is swallowed, so a partly built event, possibly with deltas already
            // cleared, is still tracked below.
            e.printStackTrace();

        }

        // log event to the cloud
        SpilSdk.getInstance(context).trackEvent(userDataEvent, null);

    }


    /**
     * This method sends the full wallet and inventory to the cloud
     *
     * @param userData the current user data
     */
    public static void sendUpdatePlayerDataEvent(Context context, Gson gson, UserData userData, String reason) {


        // The full snapshot overload reads deltas but never resets them, and it takes no bundle or
        // optional reason fields.
        UserDataEvent userDataEvent = new UserDataEvent(context);
        userDataEvent.setUpdatePlayerData();

        try {

            // Sends the complete wallet and inventory as serialized by their own toJson, without
            // filtering by delta.
            userDataEvent.addCustomData("wallet", userData.getWallet().BuildForJson().toJson(gson));
            userDataEvent.addCustomData("inventory", userData.getInventory().BuildForJson().toJson(gson));

            //Adding reason data to user event
            userDataEvent.addCustomData("reason", reason);

            //Add user data versions
            userDataEvent.addCustomData("deviceVersions", UserDataManager.getInstance(context).createUserDataVersionsJson(userData.getUserDataVersions()));


        } catch (Exception e) {

            // On failure the event is still tracked below, with whatever keys were added before
            // the exception.
            e.printStackTrace();

        }

        // log event to the cloud
        SpilSdk.getInstance(context).trackEvent(userDataEvent, null);

    }


    /**
     * This method sends a minimum data event: only the offsets and the user data versions
     *
     * @param userData the current user data
     */
    public static synchronized void sendUpdatePlayerDataEvent(Context context, UserData userData) {

        // The minimal overload sends only the two offsets and the device versions, with no reason.
        UserDataEvent userDataEvent = new UserDataEvent(context);
        userDataEvent.setUpdatePlayerData();

        try {

            JSONObject wallet = new JSONObject();

            // Each offset is wrapped in its own JSON object, so "wallet" and "inventory" keep the
            // same shape as in the other overloads.
            wallet.put("offset", userData.getWallet().getOffset());

            userDataEvent.addCustomData("wallet", wallet);


            JSONObject inventory = new JSONObject();

            inventory.put("offset", userData.getInventory().getOffset());

            userDataEvent.addCustomData("inventory", inventory);

            //Add user data versions
            userDataEvent.addCustomData("deviceVersions", UserDataManager.getInstance(context).createUserDataVersionsJson(userData.getUserDataVersions()));


        } catch (Exception e) {

            // Any failure is printed, and the event is still tracked.
            e.printStackTrace();

        }

        // log event to the cloud
        SpilSdk.getInstance(context).trackEvent(userDataEvent, null);
    }

}
