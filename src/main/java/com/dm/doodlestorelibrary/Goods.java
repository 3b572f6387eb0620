package com.dm.doodlestorelibrary;

import com.android.billingclient.api.Purchase;

/**
 * One product of the store: the game says what a purchase of its SKU grants.
 */
public abstract class Goods {

    String sku;

    public Goods(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    public abstract void onPurchaseSuccess(Purchase purchase);
}
