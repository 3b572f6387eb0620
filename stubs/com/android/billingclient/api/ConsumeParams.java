package com.android.billingclient.api;

/** Stand-in: see BillingClient. */
public class ConsumeParams {
    String purchaseToken;

    public static Builder newBuilder() { return new Builder(); }

    public static class Builder extends ConsumeParams {
        public Builder setPurchaseToken(String purchaseToken) { this.purchaseToken = purchaseToken; return this; }

        /**
         * The library's build throws when no token is set; this one does not.
         */
        public ConsumeParams build() { return this; }
    }
}
