package mod.tweny.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.BillingClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void end() {
        AppStart.end();
    }

    @Test
    public void unpaidStartShowsThePaywall() throws Exception {
        FragmentActivity activity = (FragmentActivity) AppStart.launch();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.ma_list_fragment_container) instanceof BelivingFragment);
    }

    @Test
    public void aSubscriberStartsWithoutThePaywall() throws Exception {
        BillingClient.recordPurchase("mod.tweny.one");
        // A paused Robolectric choreographer runs no frame callbacks, so the checks below see the
        // activity before any frame is drawn.
        ShadowChoreographer.setPaused(true);
        FragmentActivity activity = (FragmentActivity) AppStart.launch();
        // A count of one means no paywall fragment was added alongside.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.ma_list_fragment_container) instanceof LoadingFragment);
    }
}
