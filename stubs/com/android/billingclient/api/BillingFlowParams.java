package com.android.billingclient.api;

/** Stand-in: see BillingClient. It keeps no accounts: the ids are not kept. */
public class BillingFlowParams {
    SkuDetails skuDetails;

    public static Builder newBuilder() { return new Builder(); }

    public static class Builder extends BillingFlowParams {
        public Builder setSkuDetails(SkuDetails skuDetails) { this.skuDetails = skuDetails; return this; }

        public Builder setObfuscatedAccountId(String accountId) { return this; }

        public Builder setObfuscatedProfileId(String profileId) { return this; }

        public BillingFlowParams build() { return this; }
    }
}
