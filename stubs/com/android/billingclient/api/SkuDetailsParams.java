package com.android.billingclient.api;

import java.util.List;

/** Stand-in: see BillingClient. Only in-app products are sold: the type is not kept. */
public class SkuDetailsParams {
    List<String> skusList;

    public static Builder newBuilder() { return new Builder(); }

    public static class Builder extends SkuDetailsParams {
        public Builder setSkusList(List<String> skusList) { this.skusList = skusList; return this; }

        public Builder setType(String type) { return this; }

        public SkuDetailsParams build() { return this; }
    }
}
