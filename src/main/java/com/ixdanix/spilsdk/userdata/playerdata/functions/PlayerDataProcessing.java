/*
 * Merges wallet and inventory data received from the server into the local UserData object,
 * changing it in place and returning it. inventoryInit and walletInit choose a merge path from a
 * pending-messages flag and from the two offsets, which work as version counters. They also store
 * an "inventoryInit" or "walletInit" flag and copy the server offset and logic. inventoryUpdate
 * and walletUpdate merge only when the server offset is larger. All merging is done by
 * calculateInventory and calculateWallet, which set userData.updated whenever they touch an entry.
 */
package com.ixdanix.spilsdk.userdata.playerdata.functions;

import android.content.Context;

import com.ixdanix.spilsdk.gamedata.SpilGameDataManager;
import com.ixdanix.spilsdk.models.gamedata.items.Item;
import com.ixdanix.spilsdk.models.userdata.UserData;
import com.ixdanix.spilsdk.models.userdata.inventory.Inventory;
import com.ixdanix.spilsdk.models.userdata.inventory.PlayerItem;
import com.ixdanix.spilsdk.models.userdata.wallet.PlayerCurrency;
import com.ixdanix.spilsdk.models.userdata.wallet.Wallet;
import com.ixdanix.spilsdk.userdata.UserDataManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * This class handles all functions regarding updating the PlayerData object. Both from local events as server data merges.
 */
public class PlayerDataProcessing {

    /**
     * Calculation cases for the wallet, so the calculationCase attribute is clear when calling methods
     */
    private static final int WALLET_CALCULATE_CASE_INIT = 1;
    /**
     * Selects the additive branch of calculateWallet, while INIT (1) copies balances; any other
     * value changes no balance, but matching entries still set updated to true.
     */
    private static final int WALLET_CALCULATE_CASE_UPDATE = 2;

//region inventoryLogic

    /**
     * This method will calculate the changes to the inventory based on the given inventory
     *
     * @return the updated UserData
     */
    private static UserData calculateInventory(Context context, UserData userData, Inventory localInventory) {

        //Adding all new Items to localPendingInventoryItems
        List<PlayerItem> localPendingInventoryItems = new ArrayList<PlayerItem>();

        // Nothing is collected unless the given inventory's logic is "CLIENT", so for any other
        // logic the method returns userData untouched. An item already held with a non-zero delta
        // is adjusted in place, for example amount 5 with delta 3 becomes 8. Every other item,
        // including a held item whose delta is 0, goes to the pending list and may be replaced
        // below.
        for (Map.Entry<Integer, PlayerItem> entry : localInventory.getItemsMap().entrySet()) {

            // only do things when client logic
            if (localInventory.getLogic().equals("CLIENT")) {
                // check if the current item map already contains this item
                if ((userData.getInventory().getItemsMap().containsKey(entry.getKey())) && (entry.getValue().getDelta() != 0)) {

                    //Adjusting the amount and change the delta of the existing item
                    int newAmount = userData.getInventory().getItemsMap().get(entry.getKey()).getAmount() + entry.getValue().getDelta();
                    // put the new amount into the current inventory
                    userData.getInventory().getItemsMap().get(entry.getKey()).setAmount(newAmount);
                    // store the difference
                    userData.getInventory().getItemsMap().get(entry.getKey()).setDelta(entry.getValue().getDelta());

                    // mark the user data as changed
                    userData.updated = true;

                } else {

                    // item is added below as a new instance
                    localPendingInventoryItems.add(entry.getValue());

                }

            }

        }

        // Holds the game data definition that each pending item is rebuilt from.
        Item gameDataItem;

        // Rebuilds each pending entry from its game data definition, so an id unknown to
        // SpilGameDataManager, or an amount of zero or less, is dropped and never added.
        for (int i = 0; i < localPendingInventoryItems.size(); i++) {

            // get the Item info from the GameData
            gameDataItem = SpilGameDataManager.getInstance(context).getItem(localPendingInventoryItems.get(i).getId());

            // skip unknown item ids and items without a positive amount
            if ((gameDataItem == null) || (localPendingInventoryItems.get(i).getAmount() <= 0))
                continue;

            // create a new object
            PlayerItem playerItem = new PlayerItem(gameDataItem);

            // set the amount and the delta
            playerItem.setAmount(localPendingInventoryItems.get(i).getAmount());
            playerItem.setDelta(localPendingInventoryItems.get(i).getDelta());
            // Amount, delta and value come from the incoming entry, while the rest of the fields
            // come from the game data definition.
            playerItem.setValue(localPendingInventoryItems.get(i).getValue());

            // put the item into the inventory
            userData.getInventory().getItemsMap().put(playerItem.getId(), playerItem);

            // mark the user data as changed
            userData.updated = true;
        }

        // This is the same object that was passed in; callers may also rely on the updated flag
        // set above.
        return userData;
    }

    /**
     * This method makes sure the local inventory gets overwritten with the values from the server
     */
    public static UserData inventoryInit(Context context, UserData localUserData, Inventory serverInventory, boolean hasPendingMessages) {

        //If there are pending messages, calculate the inventory with those messages
        if (hasPendingMessages && !serverInventory.getItemsMap().isEmpty()){
            // With pending messages the merge runs without comparing offsets, but only if the
            // server sent at least one item.
            localUserData = calculateInventory(context, localUserData, serverInventory);
        }
        // Init inventory
        else if (localUserData.getInventory().getOffset() == 0 && serverInventory.getOffset() != 0) {

            // if there is no server data -> set to initial values
            if (serverInventory.getItemsMap().isEmpty()) {

                // A local offset of 0 with a non-zero server offset marks a first sync; with an
                // empty server inventory the player data manager supplies the starting values
                // instead.
                localUserData = UserDataManager.getInstance(context).getPlayerDataManager().setInventoryInitialValues(localUserData);

                //No user data returned, no point in executing the rest of the code
                if (localUserData == null)
                    return null;

                // Adding the initialValue boolean to make sure some events will be send.
                UserDataManager.getInstance(context).getPlayerDataManager().initialValue = true;

            }
            // if the inventory has not been initialised before -> make sure you take the server inventory into account
            else if (!serverInventory.getItemsMap().isEmpty() && !UserDataManager.getInstance(context).getPlayerDataManager().storageUtil.getBoolean("inventoryInit", false)) {

                // Runs only while the stored "inventoryInit" flag is still false, and the flag is
                // set to true further down on every call that does not return null.
                localUserData = calculateInventory(context, localUserData, serverInventory);

            }

        }
        // if the serverData is newer -> calculate
        else if (localUserData.getInventory().getOffset() < serverInventory.getOffset() && !serverInventory.getItemsMap().isEmpty()) {

            // Example: local offset 4 and server offset 7 with items present leads to a merge,
            // while a server offset of 4 or lower does not.
            localUserData = calculateInventory(context, localUserData, serverInventory);

        }

        // remember that the inventory has been initialised and store the server offset
        UserDataManager.getInstance(context).getPlayerDataManager().storageUtil.putBoolean("inventoryInit", true);
        // The server offset is copied on every path that reaches here, even when no merge took
        // place or when the server offset is smaller than the local one.
        localUserData.getInventory().setOffset(serverInventory.getOffset());

        // to pass this to the app
        localUserData.getInventory().setLogic(serverInventory.getLogic());

        // Returns null only when setting the initial values yields no user data; otherwise it
        // returns the merged local object.
        return localUserData;

    }


    /**
     * This method will merge the local inventory data with data from the server side
     */
    public static UserData inventoryUpdate(Context context, UserData localUserData, Inventory serverInventory) {

        // only merge when the server data is newer than the local data
        if (localUserData.getInventory().getOffset() < serverInventory.getOffset() && !serverInventory.getItemsMap().isEmpty()) {

            // Merges only when the server is ahead and has sent items; otherwise the offset and
            // logic below stay unchanged as well.
            localUserData = calculateInventory(context, localUserData, serverInventory);

            // only store the new offset when the current offset is set
            if (localUserData.getInventory().getOffset() != 0)
                localUserData.getInventory().setOffset(serverInventory.getOffset());


            // to pass this to the app
            localUserData.getInventory().setLogic(serverInventory.getLogic());

        }

        // Returns the same local object, whether or not it was changed.
        return localUserData;

    }


//endregion

    //region walletLogic

    /**
     * This method will calculate the changes to the wallet based on the given wallet
     *
     * @param calculationCase Case for init call (INIT), or for update call (UPDATE)
     * @return the updated UserData
     */
    private static UserData calculateWallet(UserData localUserData, Wallet localWallet, int calculationCase) {

        // An entry is skipped when the wallet's logic is not "CLIENT" or when the currency is not
        // already in the local wallet, so unlike inventory merging this never adds new currencies.
        for (Map.Entry<Integer, PlayerCurrency> entry : localWallet.getCurrenciesMap().entrySet()) {

            //only client logic for currencies that are already known can be calculated
            if (!(localWallet.getLogic().equals("CLIENT")) || !(localUserData.getWallet().getCurrenciesMap().containsKey(entry.getKey())))
                continue;

            //On init the local balances are overwritten by the values of the given wallet
            if (calculationCase == WALLET_CALCULATE_CASE_INIT) {
                // INIT replaces the balance outright and leaves the local delta as it was.
                localUserData.getWallet().getCurrenciesMap().get(entry.getKey()).setCurrentBalance(entry.getValue().getCurrentBalance());

            }
            //On update the delta is added to the local balance
            else if (calculationCase == WALLET_CALCULATE_CASE_UPDATE) {

                // Entries with a zero delta leave the balance alone, yet updated is still set to
                // true below.
                if (entry.getValue().getDelta() != 0) {
                    // Example: a balance of 10 with a delta of -15 gives -5, which is clamped to
                    // 0, while the stored delta stays -15.
                    int localBalance = localUserData.getWallet().getCurrenciesMap().get(entry.getKey()).getCurrentBalance();
                    localBalance += entry.getValue().getDelta();

                    // avoid negative balances
                    if (localBalance < 0)
                        localBalance = 0;

                    // put the new value into the current wallet
                    localUserData.getWallet().getCurrenciesMap().get(entry.getKey()).setCurrentBalance(localBalance);

                    // set the delta
                    localUserData.getWallet().getCurrenciesMap().get(entry.getKey()).setDelta(entry.getValue().getDelta());
                }

            }
            // mark the user data as changed
            localUserData.updated = true;

        }

        // Returns the same object that was passed in.
        return localUserData;

    }


    /**
     * This method makes sure the local wallet gets overwritten with the values from the server.
     */
    public static UserData walletInit(Context context, UserData localUserData, Wallet serverWallet, boolean hasPendingMessages) {

        //If there are pending messages, calculate the wallet with those messages
        if (hasPendingMessages && !serverWallet.getCurrenciesMap().isEmpty()){
            // Pending messages use the INIT case, which overwrites balances with the server values
            // instead of adding deltas.
            localUserData = calculateWallet(localUserData, serverWallet, WALLET_CALCULATE_CASE_INIT);
        }
        // Init Wallet
        else if (localUserData.getWallet().getOffset() == 0 && serverWallet.getOffset() != 0) {

            // if there is no server data -> set to initial values
            if (serverWallet.getCurrenciesMap().isEmpty()) {

                // First sync with an empty server wallet: the player data manager provides the
                // starting balances, and a null result ends the method.
                localUserData = UserDataManager.getInstance(context).getPlayerDataManager().setWalletInitialValues(localUserData);

                //No user data returned, no point in executing the rest of the code
                if (localUserData == null)
                    return null;

                // Adding the initialValue boolean to make sure some events will be send.
                UserDataManager.getInstance(context).getPlayerDataManager().initialValue = true;

            }
            // if the wallet has not been initialised before -> make sure you take the server wallet into account
            else if (!serverWallet.getCurrenciesMap().isEmpty() && !UserDataManager.getInstance(context).getPlayerDataManager().storageUtil.getBoolean("walletInit", false)) {

                // Only while the stored "walletInit" flag is false, the server balances overwrite
                // the local balances of currencies already known.
                localUserData = calculateWallet(localUserData, serverWallet, WALLET_CALCULATE_CASE_INIT);

            }

        }
        // if the serverData is newer -> calculate
        else if (localUserData.getWallet().getOffset() < serverWallet.getOffset() && !serverWallet.getCurrenciesMap().isEmpty()) {

            // When the server is ahead, its deltas are added onto the local balances, which are
            // clamped at zero.
            localUserData = calculateWallet(localUserData, serverWallet, WALLET_CALCULATE_CASE_UPDATE);

        }

        // remember that the wallet has been initialised and store the server offset
        UserDataManager.getInstance(context).getPlayerDataManager().storageUtil.putBoolean("walletInit", true);
        // Reached on every non-null path, so the local wallet always ends up with the server's
        // offset and logic.
        localUserData.getWallet().setOffset(serverWallet.getOffset());

        // to pass this to the app
        localUserData.getWallet().setLogic(serverWallet.getLogic());

        // Returns the merged local object, or null only through the initial-values branch above.
        return localUserData;

    }


    /**
     * This method will merge the local wallet data with data from the server side
     */
    public static UserData walletUpdate(UserData localUserData, Wallet serverWallet) {

        // only merge when the server data is newer than the local data
        if (localUserData.getWallet().getOffset() < serverWallet.getOffset() && !serverWallet.getCurrenciesMap().isEmpty()) {

            // Adds the server deltas only when the server offset is larger and it sent currencies.
            localUserData = calculateWallet(localUserData, serverWallet, WALLET_CALCULATE_CASE_UPDATE);

            // only store the new offset when the current offset is set
            if (localUserData.getWallet().getOffset() != 0)
                localUserData.getWallet().setOffset(serverWallet.getOffset());


            // to pass this to the app
            localUserData.getWallet().setLogic(serverWallet.getLogic());

        }

        // Returns the local object, which is unchanged when the offset check fails.
        return localUserData;

    }

    //endregion

}
