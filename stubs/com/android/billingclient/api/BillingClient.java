// Stand-in for the Play billing library, which needs the store's billing service (not had here).
// It answers on the main thread after each call returns, as the real client does. Its store
// sells the products of catalogue.properties and, by default, every purchase flow is cancelled:
// only a test's own call (acceptNextPurchase, recordPurchase) puts a purchase in the store.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.UUID;

public class BillingClient {

    private static final List<Purchase> purchases = new ArrayList<>();
    private static boolean acceptNextPurchase;

    /** Test hook: the next purchase flow ends in a purchase instead of being cancelled. */
    public static void acceptNextPurchase() {
        acceptNextPurchase = true;
    }

    /** Test hook: the store holds a subscription bought by this package. */
    public static void recordPurchase(String packageName) {
        purchases.add(new Purchase(packageName, UUID.randomUUID().toString()));
    }

    /** Test hook: the store forgets its purchases and cancels purchase flows again. */
    public static void resetStore() {
        purchases.clear();
        acceptNextPurchase = false;
    }

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /**
     * Setup always succeeds here; the library can report an error or a disconnect.
     */
    public void startConnection(final BillingClientStateListener stateListener) {
        mainHandler.post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    /**
     * skuType is ignored: every recorded purchase, of any package, is returned, unlike the
     * library's filter by type.
     */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(new ArrayList<>(purchases));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        Properties catalogue = new Properties();
        try (InputStream in = BillingClient.class.getResourceAsStream("catalogue.properties")) {
            catalogue.load(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        final List<SkuDetails> found = new ArrayList<>();
        for (String sku : params.skus) {
            if (catalogue.containsKey(sku)) {
                found.add(new SkuDetails(sku, catalogue.getProperty(sku)));
            }
        }
        mainHandler.post(() -> responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), found));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (acceptNextPurchase) {
            acceptNextPurchase = false;
            final Purchase purchase = new Purchase(context.getPackageName(), UUID.randomUUID().toString());
            purchases.add(purchase);
            mainHandler.post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), Collections.singletonList(purchase)));
        } else {
            mainHandler.post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null));
        }
        return new BillingResult(BillingResponseCode.OK);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener responseListener) {
        int code = BillingResponseCode.ITEM_NOT_OWNED;
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                code = BillingResponseCode.OK;
            }
        }
        final BillingResult result = new BillingResult(code);
        mainHandler.post(() -> responseListener.onAcknowledgePurchaseResponse(result));
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class SkuType {
        public static final String SUBS = "subs";
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Builds without enablePendingPurchases or a listener, where the library throws.
         */
        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }
}
