/*
 * Application subclass that builds the Room database when the process starts and exposes it
 * through a static instance, along with billing objects held through their setters.
 */
package mod.tweny.one.database;

import android.app.Application;

import androidx.room.Room;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;

public class App extends Application {

    /**
     * Set in onCreate, so getInstance returns null if called before the Application has been
     * created.
     */
    public static App instance;
    private ModsDatabase database;

    private BillingClient billingClient;
    private SkuDetails skuDetails;

    public void onCreate(){
        super.onCreate();
        instance = this;
        // allowMainThreadQueries lets DAO methods run on the UI thread without Room throwing; the
        // file name fixes which on-disk database is opened.
        database = Room.databaseBuilder(this, ModsDatabase.class, "modsminecraftdb").allowMainThreadQueries().build();

    }

    public static App getInstance() {
        return instance;
    }

    public ModsDatabase getDatabase() {
        return database;
    }

    public BillingClient getBillingClient() {
        return billingClient;
    }

    public void setBillingClient(BillingClient billingClient) {
        this.billingClient = billingClient;
    }

    public SkuDetails getSkuDetails() {
        return skuDetails;
    }

    public void setSkuDetails(SkuDetails skuDetails) {
        this.skuDetails = skuDetails;
    }
}
