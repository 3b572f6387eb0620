package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Stand-in: see BillingClient. Its JSON holds productId, purchaseToken and purchaseState. */
public class Purchase {
    private final String originalJson;
    private final String signature;
    private final JSONObject json;

    public @interface PurchaseState {
        int PURCHASED = 1;
    }

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
        this.json = new JSONObject(jsonPurchaseInfo);
    }

    public int getPurchaseState() { return json.optInt("purchaseState"); }

    public String getPurchaseToken() { return json.optString("purchaseToken"); }

    /**
     * Only productId is read here; the library's Purchase also reads a productIds array.
     */
    public ArrayList<String> getSkus() { return new ArrayList<>(List.of(json.optString("productId"))); }

    public String getOriginalJson() { return originalJson; }

    public String getSignature() { return signature; }
}
