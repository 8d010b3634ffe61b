/*
 * Pairs each failure the SDK reports with a fixed English message, which callers read through
 * getMessage, as ImageLoadCallbacks does when logging a failed image.
 */
package com.ixdanix.spilsdk.utils.error;

/**
 * The errors the SDK reports to the game through its callbacks.
 */
public enum ErrorCodes {
    CurrencyNotFound("Currency not found"),
    ItemNotFound("Item not found"),
    NotEnoughCurrency("Not enough currency"),
    ItemAmountToLow("Item amount too low"),
    GachaOperation("Gacha operation failed"),
    NotEnoughGachaBoxes("Not enough gacha boxes"),
    ImageLoadFailedError("Image could not be loaded"),
    BundleNotFound("Bundle not found");

    /**
     * Set once per constant; listeners receive the constant itself, so a game can switch on it
     * instead of on this text.
     */
    private final String message;

    ErrorCodes(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
