// Stand-in for the Play billing library, which needs the store's billing service (not had here).
// The stand-in's store sells only its catalogue's subscription, so the flow keeps no product.
package com.android.billingclient.api;

public class BillingFlowParams {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

        public Builder setSkuDetails(SkuDetails skuDetails) {
            return this;
        }

        /**
         * Builds without SkuDetails; the library throws.
         */
        public BillingFlowParams build() {
            return new BillingFlowParams();
        }
    }
}
