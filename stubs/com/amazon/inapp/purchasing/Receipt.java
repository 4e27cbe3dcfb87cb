// Stand-in for Amazon in-app purchasing v1's Receipt (the real SDK is not served): an item the user
// owns, by sku and kind.
package com.amazon.inapp.purchasing;

public class Receipt {
    public enum ItemType { CONSUMABLE, ENTITLED, SUBSCRIPTION }

    private final String sku;
    private final ItemType itemType;

    public Receipt(String sku, ItemType itemType) {
        this.sku = sku;
        this.itemType = itemType;
    }

    public String getSku() {
        return sku;
    }

    public ItemType getItemType() {
        return itemType;
    }

    @Override
    public String toString() {
        return "Receipt(" + sku + ", " + itemType + ")";
    }
}
