/*
 * Extends a currency with the player's current balance and a delta. The copy constructor starts a
 * wallet entry from a game-data Currency at zero balance and delta. clone() copies balance, delta,
 * initial value and the descriptive fields into a new instance.
 */
package com.ixdanix.spilsdk.models.userdata.wallet;

import com.ixdanix.spilsdk.models.gamedata.currencies.Currency;

public class PlayerCurrency extends Currency {
    private int currentBalance;

    private int delta;

    public PlayerCurrency() {}

    public PlayerCurrency(Currency currency) {
        setId(currency.getId());
        setName(currency.getName());
        setType(currency.getType());
        setCurrentBalance(0);
        setDelta(0);
        setDisplayName(currency.getDisplayName());
        setDisplayDescription(currency.getDisplayDescription());
        setImageUrl(currency.getImageUrl());
    }

    /**
     * Builds a new object through setters, so changing the clone's balance or delta leaves this
     * instance unchanged.
     */
    @Override
    public PlayerCurrency clone() {
        PlayerCurrency ret = new PlayerCurrency();
        ret.setCurrentBalance(this.currentBalance);
        ret.setDelta(this.delta);
        ret.setId(this.getId());
        ret.setName(this.getName());
        ret.setInitialValue(this.getInitialValue());
        ret.setType(this.getType());
        ret.setDisplayName(this.getDisplayName());
        ret.setDisplayDescription(this.getDisplayDescription());
        ret.setImageUrl(this.getImageUrl());
        return  ret;
    }

    public int getCurrentBalance() {
        return currentBalance;
    }

    public int getDelta() {
        return delta;
    }

    public void setCurrentBalance(int currentBalance) {
        this.currentBalance = currentBalance;
    }

    public void setDelta(int delta) {
        this.delta = delta;
    }
}
