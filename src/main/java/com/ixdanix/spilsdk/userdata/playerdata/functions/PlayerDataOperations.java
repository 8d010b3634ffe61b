/*
 * Applies player changes to a UserData snapshot: wallet credits and debits, inventory adds and
 * subtracts, bundle purchases with optional promotions, bundle opening, weighted gacha draws, and
 * resets to the game data's initial values. Each changing method first checks and edits the
 * in-memory currencies and items, then bumps the version and meta through UserDataManager, stores
 * the result, collects the changed entries into an UpdatedUserData, notifies the SDK's user data
 * callbacks and hands the whole snapshot to PlayerDataSending. Every changed entry keeps a delta
 * next to its new amount. Failures are reported through userDataError and end the method early.
 */
package com.ixdanix.spilsdk.userdata.playerdata.functions;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.ixdanix.spilsdk.SpilSdk;
import com.ixdanix.spilsdk.gamedata.SpilGameDataManager;
import com.ixdanix.spilsdk.gamedata.promotions.PromotionsManager;
import com.ixdanix.spilsdk.models.gamedata.SpilGameData;
import com.ixdanix.spilsdk.models.gamedata.bundles.Bundle;
import com.ixdanix.spilsdk.models.gamedata.bundles.BundleItem;
import com.ixdanix.spilsdk.models.gamedata.bundles.BundlePrice;
import com.ixdanix.spilsdk.models.gamedata.gacha.GachaContent;
import com.ixdanix.spilsdk.models.gamedata.items.Item;
import com.ixdanix.spilsdk.models.gamedata.promotion.ExtraEntity;
import com.ixdanix.spilsdk.models.gamedata.promotion.PriceOverride;
import com.ixdanix.spilsdk.models.gamedata.promotion.Promotion;
import com.ixdanix.spilsdk.models.userdata.UpdatedUserData;
import com.ixdanix.spilsdk.models.userdata.UserData;
import com.ixdanix.spilsdk.models.userdata.inventory.PlayerItem;
import com.ixdanix.spilsdk.models.userdata.wallet.PlayerCurrency;
import com.ixdanix.spilsdk.userdata.UserDataManager;
import com.ixdanix.spilsdk.utils.error.ErrorCodes;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Data operations with user data.
 */
public class PlayerDataOperations {
    
    
    /**
     * Adds a signed amount to one currency, where a negative amount is a spend. The currency
     * object is changed in place. A balance that would drop below zero is refused with
     * NotEnoughCurrency, and nothing is touched.
     */
    public static void updateWallet(final Context context, UserData latestUserData, PlayerCurrency originalPlayerCurrency, final Gson gson, 
            int amount, String reason, String reasonDetails, String location, String extra) {
        
        final PlayerCurrency playerCurrency = originalPlayerCurrency;
        final int newBalance = playerCurrency.getCurrentBalance() + amount;
        
        // Zero is allowed: a balance of 20 spending 20 ends at 0, while spending 21 gives -1 and
        // falls to the error branch.
        if ((newBalance) >= 0) {
            int delta = 0;
            delta = playerCurrency.getDelta() + amount;
            // Delta builds up the change that has not been sent yet. Example: balance 50, delta 0
            // and amount -20 give delta -20 and balance 30. If the sum cancels to zero, for
            // instance a prior delta of 20 plus -20, the amount itself (-20) is stored instead, so
            // a change just made is never recorded as a zero delta.
            playerCurrency.setDelta(delta != 0 ? delta : amount);
            playerCurrency.setCurrentBalance(newBalance);
            
            // Under CLIENT logic the new state is versioned, stored locally and reported through
            // playerDataUpdated here. Any other logic only updates the currency in the snapshot
            // and sends it, with no local store and no callback.
            if(latestUserData.getWallet().getLogic().equals("CLIENT")) {
                UpdatedUserData updatedData = new UpdatedUserData();
                updatedData.currencies.add(playerCurrency);
                
                latestUserData.getWallet().updateCurrency(playerCurrency);
                // The order is version, then meta, then store. The object that is stored and sent
                // is the one the meta step returns, so the code after this point uses
                // finalToSendUserData rather than latestUserData.
                UserData toSendUserData = UserDataManager.getInstance(context).updateUserDataVersion(latestUserData);
                UserData finalToSendUserData = UserDataManager.getInstance(context).updateUserDataMeta(toSendUserData);
                UserDataManager.getInstance(context).updateUserData(finalToSendUserData);
                
                //If there are any gacha items with delta != 0 send them also
                for (PlayerItem item : finalToSendUserData.getInventory().getItemsMap().values()) {
                    if(item.isGacha()) {
                        if (item.getDelta() != 0) {
                            // The contains check stops an item that is already part of the change
                            // from being listed twice.
                            if (!updatedData.items.contains(item)) {
                                updatedData.items.add(item);
                            }
                        }
                    }
                }
                
                // The game is told about the change before the event is handed to
                // PlayerDataSending.
                SpilSdk.getInstance(context).getUserDataCallbacks().playerDataUpdated(reason, updatedData);
                PlayerDataSending.sendUpdatePlayerDataEvent(context, gson, finalToSendUserData, null, reason, reasonDetails, location, extra);
            } else {
                
                latestUserData.getWallet().updateCurrency(playerCurrency);
                PlayerDataSending.sendUpdatePlayerDataEvent(context, gson, latestUserData, null, reason, reasonDetails, location, extra);
            }
            
        } else {
            
            SpilSdk.getInstance(context).getUserDataCallbacks().userDataError(ErrorCodes.NotEnoughCurrency);
        }
    }

    /**
     * Adds or subtracts an amount of one item. mode is compared only with "add" and "subtract".
     * With any other string an owned item keeps its amount but gets delta 0, and the data is still
     * versioned, stored and reported.
     */
    public static void updateInventoryWithItem(final Context mContext, UserData latestUserData,
            final Item item, final Gson gson, int amount, String mode,
            String reason, String reasonDetails, String location, String extra) {

        UpdatedUserData updatedData = new UpdatedUserData();
        
        // This fresh PlayerItem is used only when the item is not yet in the inventory; its delta
        // and amount both start at amount.
        PlayerItem newPlayerItem = new PlayerItem(item);
        newPlayerItem.setDelta(amount);
        newPlayerItem.setAmount(amount);
        
        // The inventory map is keyed by item id, so a hit means the player already holds this
        // item.
        PlayerItem actualPlayerItem = latestUserData.getInventory().getItemsMap().get(newPlayerItem.getId());
        
        if(actualPlayerItem != null) {
            // Example: holding 5 and subtracting 2 gives amount 3 and delta -2. Subtracting 7
            // gives -2 and ends with ItemAmountToLow before the item is changed.
            int newAmount = actualPlayerItem.getAmount();
            int newDelta = 0;
            
            if(mode.equals("add")) {
                newAmount += amount;
                newDelta = amount;
            } else if(mode.equals("subtract")) {
                newAmount -= amount;
                newDelta = -amount;
                
                //Safety check
                if (newAmount < 0) {
                    SpilSdk.getInstance(mContext).getUserDataCallbacks().userDataError(ErrorCodes.ItemAmountToLow);
                    return;
                }
            }
            
            // The delta is replaced here, not added to an earlier delta as updateWallet does.
            actualPlayerItem.setDelta(newDelta);
            actualPlayerItem.setAmount(newAmount);
            
            latestUserData.getInventory().updateItem(actualPlayerItem);
            updatedData.items.add(actualPlayerItem);
        } else {
            
            // An item that is not held cannot be subtracted from, so subtract on a missing item
            // always fails with ItemAmountToLow.
            if(mode.equals("add")) {
                latestUserData.getInventory().getItemsMap().put(newPlayerItem.getId(), newPlayerItem);
                updatedData.items.add(newPlayerItem);
                
            } else if(mode.equals("subtract")) {
                SpilSdk.getInstance(mContext).getUserDataCallbacks().userDataError(ErrorCodes.ItemAmountToLow);
                return;
            }
        }
        
        // Same version, meta and store order as in updateWallet; only the returned object is used
        // from here on.
        UserData toSendUserData = UserDataManager.getInstance(mContext).updateUserDataVersion(latestUserData);
        UserData finalToSendUserData = UserDataManager.getInstance(mContext).updateUserDataMeta(toSendUserData);
        UserDataManager.getInstance(mContext).updateUserData(finalToSendUserData);
        
        //If there are any gacha items with delta != 0 send them also
        for (PlayerItem inventoryItem : finalToSendUserData.getInventory().getItemsMap().values()) {
            if(inventoryItem.isGacha()) {
                if (inventoryItem.getDelta() != 0) {
                    if (!updatedData.items.contains(inventoryItem)) {
                        updatedData.items.add(inventoryItem);
                    }
                }
            }
        }
        
        SpilSdk.getInstance(mContext).getUserDataCallbacks().playerDataUpdated(reason, updatedData);
        PlayerDataSending.sendUpdatePlayerDataEvent(mContext, gson, finalToSendUserData, null, reason, reasonDetails, location, extra);
    }
    
    /**
     * Charges the bundle's price and grants its items. When the bundle has a valid promotion, the
     * promotion's prices are charged instead and its extra currencies and items are granted too.
     * Nothing is versioned, stored, reported or sent until every price, item and extra step has
     * passed.
     */
    public static void buyBundle(Context context, UserData originalUserData, Bundle bundle, Gson gson, 
            String reason, String reasonDetails, String location, String extra) {
        
        UserData latestUserData = originalUserData;
        UpdatedUserData updatedData = new UpdatedUserData();
        
        Promotion promo = PromotionsManager.getInstance(context).getBundlePromotionObject(bundle.getId());
        boolean hasPromotion = false;
        // A promotion applies only when one exists for the bundle id and isValid returns true;
        // otherwise the bundle's own prices are used.
        if(promo != null) {
            Log.d("Robin", "Bla");
            hasPromotion = promo.isValid();
        }
        
        List<BundlePrice> bundlePrices = new ArrayList<BundlePrice>();
        
        if(hasPromotion) {
            //Override prices
            for (PriceOverride o : promo.getPriceOverride()) {
                // Each price override becomes a BundlePrice, with the override id as the currency
                // id and its amount as the value. The overrides replace the bundle's prices
                // entirely instead of merging with them.
                BundlePrice p = new BundlePrice();
                p.setCurrencyId(o.getId());
                p.setValue(o.getAmount());
                
                bundlePrices.add(p);
            }
        } else {
            bundlePrices = bundle.getPrices();
        }
        
        //Check if user can afford bundle
        for (BundlePrice price : bundlePrices) {
            // Currencies are read through PlayerDataManager, not from latestUserData, and the
            // changed object is then written back into latestUserData's wallet.
            PlayerCurrency playerCurrency = UserDataManager.getInstance(context).getPlayerDataManager().getPlayerCurrency(price.getCurrencyId());
            if(playerCurrency == null) {
                SpilSdk.getInstance(context).getUserDataCallbacks().userDataError(ErrorCodes.CurrencyNotFound);
                return;
            }
            
            // Example: balance 100 and price 30 give 70. A price of 120 would give -20 and end
            // with NotEnoughCurrency.
            final int newBalance = playerCurrency.getCurrentBalance()-price.getValue();
            
            if(newBalance <0) {
                SpilSdk.getInstance(context).getUserDataCallbacks().userDataError(ErrorCodes.NotEnoughCurrency);
                return;
            }
            
            int newDelta = 0;
            newDelta = -price.getValue() + playerCurrency.getDelta();
            // Same delta rule as updateWallet: -30 on a prior delta of 0 gives -30. A prior delta
            // of 30 would cancel to 0, so -30 is stored instead.
            playerCurrency.setDelta(newDelta != 0 ? newDelta : -price.getValue());
            playerCurrency.setCurrentBalance(newBalance);
            
            latestUserData.getWallet().updateCurrency(playerCurrency);
            
            updatedData.currencies.add(playerCurrency);
        }
        
        for (BundleItem item : bundle.getItems()) {
            // Every bundle item must exist in the game data; a missing one ends the purchase with
            // ItemNotFound.
            Item actualItem = SpilGameDataManager.getInstance(context).getItem(item.getId());
            if(actualItem == null) {
                SpilSdk.getInstance(context).getUserDataCallbacks().userDataError(ErrorCodes.ItemNotFound);
                return;
            }
            PlayerItem playerItem = new PlayerItem(actualItem);
            
            PlayerItem alreadyInventoryItem = latestUserData.getInventory().getItemsMap().get(playerItem.getId());
            
            if(alreadyInventoryItem != null) {
                int newAmount = alreadyInventoryItem.getAmount()+item.getAmount();
                // The delta is set to the bundle amount, not added to any earlier delta.
                alreadyInventoryItem.setDelta(item.getAmount());
                alreadyInventoryItem.setAmount(newAmount);
                
                latestUserData.getInventory().updateItem(alreadyInventoryItem);
                updatedData.items.add(alreadyInventoryItem);
                
            } else {
                int newAmount = item.getAmount();
                playerItem.setDelta(newAmount);
                playerItem.setAmount(newAmount);
                
                // New items are put straight into the items map, while held items go through
                // updateItem.
                latestUserData.getInventory().getItemsMap().put(playerItem.getId(), playerItem);
                
                updatedData.items.add(playerItem);
            }
        }
        
        // Extras are granted on top of the bundle contents. Types other than CURRENCY, ITEM and
        // GACHA are passed over.
        if(hasPromotion) {
            for (ExtraEntity extraEntity : promo.getExtraEntities()) {
                if(extraEntity.getType().equals("CURRENCY")) {
                    PlayerCurrency playerCurrency = UserDataManager.getInstance(context).getPlayerDataManager().getPlayerCurrency(extraEntity.getId());
                    if(playerCurrency == null) {
                        SpilSdk.getInstance(context).getUserDataCallbacks().userDataError(ErrorCodes.CurrencyNotFound);
                        return;
                    }
                    
                    final int newBalance = playerCurrency.getCurrentBalance()+extraEntity.getAmount();            
                    // Unlike a price, an extra currency always adds to the current delta and has
                    // no zero fallback. Example: balance 70, delta -30 and extra 10 give balance
                    // 80 and delta -20.
                    int newDelta = playerCurrency.getDelta() + extraEntity.getAmount();
                    playerCurrency.setCurrentBalance(newBalance);
                    playerCurrency.setDelta(newDelta);
                    
                    latestUserData.getWallet().updateCurrency(playerCurrency);
                    // If this currency was already charged above, its earlier entry in updatedData
                    // is swapped for the current object so that it is listed once.
                    PlayerCurrency playerCurrencyToRemove = null;
                    for (PlayerCurrency pc : updatedData.currencies) {
                        if(pc.getId() == extraEntity.getId()) {
                            playerCurrencyToRemove = pc;
                            break;
                        }
                    }
                    
                    if(playerCurrencyToRemove != null) {
                        updatedData.currencies.remove(playerCurrencyToRemove);
                    }
                    updatedData.currencies.add(playerCurrency);
                    
                } else if(extraEntity.getType().equals("ITEM") || extraEntity.getType().equals("GACHA")) {
                    Item actualItem = SpilGameDataManager.getInstance(context).getItem(extraEntity.getId());
                    if(actualItem == null) {
                        SpilSdk.getInstance(context).getUserDataCallbacks().userDataError(ErrorCodes.ItemNotFound);
                        return;
                    }
                    PlayerItem playerItem = new PlayerItem(actualItem);
                    
                    PlayerItem alreadyInventoryItem = latestUserData.getInventory().getItemsMap().get(playerItem.getId());
                    
                    if(alreadyInventoryItem != null) {
                        int newAmount = alreadyInventoryItem.getAmount()+extraEntity.getAmount();
                        // The extra is added to the item's current delta. An item that is both in
                        // the bundle and among the extras therefore covers both: the bundle gives
                        // 2 (delta 2), then an extra 1 makes delta 3.
                        int deltaCount = alreadyInventoryItem.getDelta();
                        alreadyInventoryItem.setDelta(deltaCount+extraEntity.getAmount());
                        alreadyInventoryItem.setAmount(newAmount);
                        
                        latestUserData.getInventory().updateItem(alreadyInventoryItem);
                        
                        // Any list entry with this id is replaced, so the item is reported once.
                        PlayerItem playerItemToRemove = null;
                        for (PlayerItem pc : updatedData.items) {
                            if(pc.getId() == alreadyInventoryItem.getId()) {
                                playerItemToRemove = pc;
                                break;
                            }
                        }
                        
                        if(playerItemToRemove != null) {
                            updatedData.items.remove(playerItemToRemove);
                        }
                        
                        updatedData.items.add(alreadyInventoryItem);
                        
                    } else {
                        int newAmount = extraEntity.getAmount();
                        playerItem.setDelta(newAmount);
                        playerItem.setAmount(newAmount);
                        
                        latestUserData.getInventory().getItemsMap().put(playerItem.getId(), playerItem);
                        
                        updatedData.items.add(playerItem);
                    }
                }
            }
        }
        
        //send final userdata
        UserData toSendUserData = UserDataManager.getInstance(context).updateUserDataVersion(latestUserData);
        UserData finalToSendUserData = UserDataManager.getInstance(context).updateUserDataMeta(toSendUserData);
        UserDataManager.getInstance(context).updateUserData(finalToSendUserData);
        
        for (PlayerItem item : finalToSendUserData.getInventory().getItemsMap().values()) {
            if(item.isGacha()) {
                if(item.getDelta() != 0) {
                    if(!updatedData.items.contains(item)) {
                        updatedData.items.add(item);
                    }
                }
            }
        }
        
        // The callback fires before the promotion is counted and before the event goes out.
        SpilSdk.getInstance(context).getUserDataCallbacks().playerDataUpdated(reason, updatedData);
        
        if(hasPromotion) {
            // The promotion is looked up again by bundle id and its purchase count is set to
            // promo's count plus one. The purchase is then reported through PromotionsManager.
            PromotionsManager.getInstance(context).getBundlePromotionObject(bundle.getId()).setAmountPurchased(promo.getAmountPurchased()+1);
            PromotionsManager.getInstance(context).sendBoughtPromotion(bundle.getId());
        }

        // The bundle is passed along with the event here, while updateWallet and
        // updateInventoryWithItem pass null.
        PlayerDataSending.sendUpdatePlayerDataEvent(context, gson, finalToSendUserData, bundle, reason, reasonDetails, location, extra);
    }
    
    /**
     * Grants a bundle's items with no price check or charge, then stores, reports and sends like
     * the other operations. It stops with ItemNotFound at the first unknown item, before anything
     * is stored.
     */
    public static void openBundle(Context context, UserData originalUserData, Bundle bundle, Gson gson, 
            String reason, String reasonDetails, String location) {
        
        UserData latestUserData = originalUserData;
        
        UpdatedUserData updatedData = new UpdatedUserData();
        for (int i = 0; i < bundle.getItems().size(); i++) {
            Item actualItem = SpilGameDataManager.getInstance(context).getItem(bundle.getItems().get(i).getId());
            if(actualItem == null) {
                SpilSdk.getInstance(context).getUserDataCallbacks().userDataError(ErrorCodes.ItemNotFound);
                return;
            }
            PlayerItem playerItem = new PlayerItem(actualItem);
            
            PlayerItem alreadyInventoryItem = latestUserData.getInventory().getItemsMap().get(playerItem.getId());
            
            if(alreadyInventoryItem != null) {
                int newAmount = alreadyInventoryItem.getAmount()+bundle.getItems().get(i).getAmount();
                // As in buyBundle, a held item's delta becomes the bundle amount rather than
                // growing from its earlier delta.
                alreadyInventoryItem.setDelta(bundle.getItems().get(i).getAmount());
                alreadyInventoryItem.setAmount(newAmount);
                
                latestUserData.getInventory().updateItem(alreadyInventoryItem);
                updatedData.items.add(alreadyInventoryItem);
                
            } else {
                int newAmount = bundle.getItems().get(i).getAmount();
                playerItem.setDelta(newAmount);
                playerItem.setAmount(newAmount);
                
                latestUserData.getInventory().getItemsMap().put(playerItem.getId(), playerItem);
                
                updatedData.items.add(playerItem);
            }
        }
        
        //send final userdata
        UserData toSendUserData = UserDataManager.getInstance(context).updateUserDataVersion(latestUserData);
        final UserData finalToSendUserData = UserDataManager.getInstance(context).updateUserDataMeta(toSendUserData);
        UserDataManager.getInstance(context).updateUserData(finalToSendUserData);
        
        for (PlayerItem item : finalToSendUserData.getInventory().getItemsMap().values()) {
            if(item.isGacha()) {
                if(item.getDelta() != 0) {
                    if(!updatedData.items.contains(item)) {
                        updatedData.items.add(item);
                    }
                }
            }
        }
        
        SpilSdk.getInstance(context).getUserDataCallbacks().playerDataUpdated(reason, updatedData);
        
        // The event is posted to the main thread's looper and sent 1000 ms later. The
        // playerDataUpdated callback above has already run by then. The Runnable holds references,
        // so the snapshot is sent as it stands when it runs.
        Handler handler = new Handler(Looper.getMainLooper());
        
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The extra argument is null because openBundle takes no extra value.
                PlayerDataSending.sendUpdatePlayerDataEvent(context, gson, finalToSendUserData, bundle, reason, reasonDetails, location, null);
            }
        }, 1000);
    }
    
    /**
     * Opens one gacha box. It picks one content entry at random, weighted by each entry's weight,
     * spends the box and hands the prize to PlayerDataManager by id. At most one entry is won per
     * call.
     */
    public static void openGacha(final Context mContext, UserData latestUserData, PlayerItem gachaPlayerItem, String reason, String reasonDetails, String location) {
        // A box count below 1 means there is nothing to open.
        if(gachaPlayerItem.getAmount() < 1) {
            SpilSdk.getInstance(mContext).getUserDataCallbacks().userDataError(ErrorCodes.NotEnoughGachaBoxes);
            return;
        }
        
        if(gachaPlayerItem.getContent().isEmpty()) {
            SpilSdk.getInstance(mContext).getUserDataCallbacks().userDataError(ErrorCodes.GachaOperation);
            return;
        }
        
        int sumWeight = 0;
        
        for (int i = 0; i < gachaPlayerItem.getContent().size(); i++) {
            sumWeight += gachaPlayerItem.getContent().get(i).getWeight();
        }
        
        // A zero total weight fails with GachaOperation. This also keeps nextInt from receiving 0,
        // which Random rejects with an exception.
        if(sumWeight == 0) {
            SpilSdk.getInstance(mContext).getUserDataCallbacks().userDataError(ErrorCodes.GachaOperation);
            return;
        }
        
        // The draw falls in the range 0 to sumWeight - 1.
        int random = new Random().nextInt(sumWeight);
        
        int currentWeight = 0;
        
        // Walks the running total of weights and stops at the first entry whose total is greater
        // than the draw. Example: weights 3, 5 and 2 give sumWeight 10; a draw of 6 is not below 3
        // but is below 8, so the second entry wins. Each entry wins with chance weight /
        // sumWeight, and an entry with weight 0 never wins.
        for (int i = 0; i < gachaPlayerItem.getContent().size(); i++) {
            GachaContent c = gachaPlayerItem.getContent().get(i);
            currentWeight += c.getWeight();
            if(random < currentWeight) {
                //Content won
                gachaPlayerItem.setAmount(gachaPlayerItem.getAmount() - 1);
                gachaPlayerItem.setDelta(gachaPlayerItem.getDelta() - 1);
                
                latestUserData.getInventory().getItemsMap().put(gachaPlayerItem.getId(), gachaPlayerItem);
                UserDataManager.getInstance(mContext).updateUserData(latestUserData);
                
                // CURRENCY, ITEM, BUNDLE and GACHA are passed to PlayerDataManager, which does its
                // own storing, callbacks and sending. A GACHA prize is granted the same way as an
                // ITEM, in add mode.
                switch (c.getType()) {
                    case "CURRENCY":
                        UserDataManager.getInstance(mContext).getPlayerDataManager().updateWallet(c.getId(), c.getAmount(), reason, reasonDetails, location, null);
                        break;
                    case "ITEM":
                        UserDataManager.getInstance(mContext).getPlayerDataManager().updateInventoryWithItem(c.getId(), c.getAmount(), 
                                "add", reason, reasonDetails, location, null);
                        break;
                    case "BUNDLE":
                        UserDataManager.getInstance(mContext).getPlayerDataManager().openBundle(c.getId(), c.getAmount(), reason, reasonDetails, location);
                        break;
                    // NONE is an empty draw: only the spent box is reported, and
                    // playerDataEmptyGacha fires before playerDataUpdated.
                    case "NONE":
                    	//Update the version and meta
                    	UserData updateVersion = UserDataManager.getInstance(mContext).updateUserDataVersion(latestUserData);
                    	UserDataManager.getInstance(mContext).updateUserDataMeta(updateVersion);
                    	//just report the updated gacha item
                        UpdatedUserData updatedData = new UpdatedUserData();
                        updatedData.items.add(gachaPlayerItem);
                        SpilSdk.getInstance(mContext).getUserDataCallbacks().playerDataEmptyGacha();
                        SpilSdk.getInstance(mContext).getUserDataCallbacks().playerDataUpdated(reason, updatedData);
                        break;
                    case "GACHA":
                        UserDataManager.getInstance(mContext).getPlayerDataManager().updateInventoryWithItem(c.getId(), c.getAmount(), 
                                "add", reason, reasonDetails, location, null);
                        break;
                    default:
                        // An unknown content type reports GachaOperation; by this point the box
                        // has already been taken and stored.
                        SpilSdk.getInstance(mContext).getUserDataCallbacks().userDataError(ErrorCodes.GachaOperation);
                        break;
                }
                
                return;
            }
        }
        
    }
    
    /**
     * Sets every currency in the wallet back to its initial value from the game data and adds the
     * difference to its delta, so the reset is sent like any other change. Example: initial 100,
     * balance 30 and delta -70 give value 70, balance 100 and delta 0. Each wallet currency id is
     * looked up in the game data's currency map. The same UserData is changed and returned, and
     * nothing is stored or sent here.
     */
    public static UserData resetWallet(UserData latestUserData, SpilGameData gameData) {
        for (PlayerCurrency pc : latestUserData.getWallet().getCurrenciesMap().values()) {
            int value = gameData.getCurrenciesMap().get(pc.getId()).getInitialValue()- pc.getCurrentBalance();
            pc.setCurrentBalance(gameData.getCurrenciesMap().get(pc.getId()).getInitialValue());
            pc.setDelta(pc.getDelta()+value);
            
            latestUserData.getWallet().updateCurrency(pc);
        }
        
        return latestUserData;
    }
    
    /**
     * Resets held items the same way as resetWallet resets currencies. Example: initial 0, amount
     * 4 and delta 4 give value -4, amount 0 and delta 0. Only items already in the inventory are
     * reset; game data items the player does not hold are not added.
     */
    public static UserData resetInventory(UserData latestUserData, SpilGameData gameData) {
        for (PlayerItem pc : latestUserData.getInventory().getItemsMap().values()) {
            int value = gameData.getItemsMap().get(pc.getId()).getInitialValue() - pc.getAmount();
            pc.setAmount(gameData.getItemsMap().get(pc.getId()).getInitialValue());
            pc.setDelta(pc.getDelta()+value);
            
            latestUserData.getInventory().updateItem(pc);
        }
        
        return latestUserData;
    }
    
    /**
     * Resets the wallet first, then the inventory, both on the same object, so the returned
     * UserData is latestUserData itself.
     */
    public static UserData resetUserProfile(UserData latestUserData, SpilGameData gameData) {
        UserData intermediateResult = resetWallet(latestUserData, gameData);
        return resetInventory(intermediateResult, gameData);
    }
}
