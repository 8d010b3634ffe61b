package com.ixdanix.spilsdk.utils.error;

/**
 * The errors the SDK reports to the game through its callbacks.
 */
public enum ErrorCodes {
    CurrencyNotFound(1, "Currency not found"),
    ItemNotFound(2, "Item not found"),
    NotEnoughCurrency(3, "Not enough currency"),
    ItemAmountToLow(4, "Item amount too low"),
    GachaOperation(5, "Gacha operation failed"),
    NotEnoughGachaBoxes(6, "Not enough gacha boxes"),
    ImageLoadFailedError(7, "Image could not be loaded"),
    BundleNotFound(8, "Bundle not found");

    private final int id;
    private final String message;

    ErrorCodes(int id, String message) {
        this.id = id;
        this.message = message;
    }

    public int getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }
}
