/*
 * Gives subclass activities a shared subscription check. On creation it builds a billing client
 * with this activity as every listener, stores it in the App singleton and connects. When setup
 * succeeds, a subscription already in the PURCHASED state for this package calls complete() on the
 * UI thread. Otherwise it requests details for one subscription product and calls showPaywall().
 * The returned details are stored on App and passed to sku(), and a new purchase in the PURCHASED
 * state is acknowledged, which leads to complete().
 */
package mod.tweny.one.model;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.Arrays;
import java.util.List;

import mod.tweny.one.database.App;

abstract public class BaseActivity extends AppCompatActivity implements PurchasesUpdatedListener, AcknowledgePurchaseResponseListener, BillingClientStateListener, SkuDetailsResponseListener {

    public static MutableLiveData<SkuDetails> mutableLiveData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The client must be stored before startConnection because every callback below fetches it
        // back from App instead of keeping a reference. enablePendingPurchases is required by the
        // billing library before build, and setListener routes new purchases to
        // onPurchasesUpdated.
        App.getInstance().setBillingClient(BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build());
        App.getInstance().getBillingClient().startConnection(this);
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        try {
            for (Purchase purchase : purchases) {
                String packageName = purchase.getPackageName();
                // Purchases still pending, or belonging to another package, fall through without
                // acknowledgement.
                if (packageName.equals(getPackageName()) && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                    // Passing this makes onAcknowledgePurchaseResponse the next step, so the
                    // unlock waits for the acknowledgement rather than the purchase itself.
                    App.getInstance().getBillingClient().acknowledgePurchase(acknowledgePurchaseParams, this);
                }
            }
        } catch (Exception e) {
            Log.e("Error", e.toString());
        }
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        // Only an OK acknowledgement unlocks; any other response code does nothing and is not
        // logged.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    complete();
                }
            });
        }
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        try {
            // A setup result other than OK calls neither complete() nor showPaywall().
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                // An existing subscription for this app unlocks directly; otherwise the offer is loaded
                boolean subscribed = false;
                // This query returns at once with the known subscription purchases; one matching
                // PURCHASED entry is enough to set the flag.
                List<Purchase> purchaseList = App.getInstance().getBillingClient().queryPurchases(BillingClient.SkuType.SUBS).getPurchasesList();
                for (Purchase purchase : purchaseList) {
                    String packageName = purchase.getPackageName();
                    if (packageName.equals(getPackageName()) && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        subscribed = true;
                    }
                }
                if (subscribed) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            complete();
                        }
                    });
                } else {
                    App.getInstance().getBillingClient().querySkuDetailsAsync(SkuDetailsParams.newBuilder().setType(BillingClient.SkuType.SUBS).setSkusList(Arrays.asList("trov_reaat_pokl")).build(), this);
                    // The details request is asynchronous, so showPaywall() runs before sku()
                    // receives the product, and a subclass has to handle a paywall shown without
                    // details.
                    showPaywall();
                }
            }
        } catch (Exception e) {
            Log.e("Error", e.toString());
            // Any exception during the check, such as a null purchase list, still shows the
            // paywall.
            showPaywall();
        }
    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
        try {
            for (SkuDetails skuDetails : list) {
                // Entries with other product ids are ignored; if the same id came back twice, both
                // would be stored in turn and sku() would run twice, with the last entry left in
                // App.
                if (skuDetails.getSku().equals("trov_reaat_pokl")) {
                    App.getInstance().setSkuDetails(skuDetails);
                    sku(skuDetails);
                }
            }
        } catch (Exception e) {
            Log.e("Error", e.toString());
        }
    }

    @Override
    public void onBillingServiceDisconnected() {

    }

    /**
     * Receives the subscription details after they have been stored in App.
     */
    protected abstract void sku(final SkuDetails detail);

    /**
     * Called straight from the billing setup callback, not through runOnUiThread.
     */
    public abstract void showPaywall();

    /**
     * Each call in this class is posted through runOnUiThread.
     */
    public abstract void complete();
}
