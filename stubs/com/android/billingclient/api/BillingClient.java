package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Google's Play Billing Library, version 4: a store that sells nothing and where nothing
 * is paid until a test calls sell or pay. Callbacks run at once on the caller's thread.
 */
public class BillingClient {

    public @interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface SkuType {
        String INAPP = "inapp";
    }

    private static final Map<String, String> prices = new HashMap<>();
    private static final Map<String, Purchase> paid = new HashMap<>();

    public static void sell(String sku, String price) { prices.put(sku, price); }

    public static void pay(Purchase purchase) { paid.put(purchase.getPurchaseToken(), purchase); }

    public static void reset() { prices.clear(); paid.clear(); }

    private static final BillingResult OK = new BillingResult(BillingResponseCode.OK, "");
    private PurchasesUpdatedListener listener;

    public static Builder newBuilder(Context context) { return new Builder(); }

    public static class Builder {
        private final BillingClient client = new BillingClient();

        public Builder setListener(PurchasesUpdatedListener listener) { client.listener = listener; return this; }

        public Builder enablePendingPurchases() { return this; }

        public BillingClient build() { return client; }
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // Setup finishes at once with OK; the library reports it asynchronously once connected to
        // Play.
        stateListener.onBillingSetupFinished(OK);
    }

    /**
     * Does nothing here; in the library the client stops answering after this.
     */
    public void endConnection() { }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        responseListener.onSkuDetailsResponse(OK, params.skusList.stream().filter(prices::containsKey)
                .map(sku -> new SkuDetails(sku, prices.get(sku))).toList());
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener responseListener) {
        responseListener.onQueryPurchasesResponse(OK, List.copyOf(paid.values()));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String sku = params.skuDetails.getSku();
        List<Purchase> purchases = paid.values().stream().filter(purchase -> purchase.getSkus().contains(sku)).toList();
        // No purchase screen is shown: the flow ends at once with every paid purchase of the SKU,
        // or USER_CANCELED if none.
        BillingResult result = purchases.isEmpty() ? new BillingResult(BillingResponseCode.USER_CANCELED, "not paid: " + sku) : OK;
        listener.onPurchasesUpdated(result, purchases);
        return result;
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        BillingResult result = paid.remove(params.purchaseToken) != null ? OK : new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "");
        responseListener.onConsumeResponse(result, params.purchaseToken);
    }
}
