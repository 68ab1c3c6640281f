// Stand-in for the Play billing library, which needs the store's billing service (not had here).
package com.android.billingclient.api;

import java.util.List;

public class Purchase {
    private final String packageName;
    private final String purchaseToken;

    Purchase(String packageName, String purchaseToken) {
        this.packageName = packageName;
        this.purchaseToken = purchaseToken;
    }

    public String getPackageName() {
        return packageName;
    }

    /** The stand-in's store records only completed purchases. */
    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public static final class PurchaseState {
        public static final int PURCHASED = 1;
    }

    public static class PurchasesResult {
        private final List<Purchase> purchases;

        PurchasesResult(List<Purchase> purchases) {
            this.purchases = purchases;
        }

        public List<Purchase> getPurchasesList() {
            return purchases;
        }
    }
}
