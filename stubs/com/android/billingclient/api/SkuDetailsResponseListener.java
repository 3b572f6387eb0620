package com.android.billingclient.api;

import java.util.List;

/** Stand-in: see BillingClient. */
public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
