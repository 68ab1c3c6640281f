/*
 * Robolectric tests of the paywall shown to a user without a purchase: the offer texts and links,
 * the looping video, and what the start button does with no offer, a cancelled purchase or an
 * accepted one. Each test launches in the @Before method and reads views from the fragment in
 * ma_list_fragment_container; AppStart.end cleans up afterwards.
 */
package mod.tweny.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.BillingClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import mod.tweny.one.database.App;

@RunWith(RobolectricTestRunner.class)
public class PaywallTest {

    private FragmentActivity activity;

    @Before
    public void start() throws Exception {
        // No purchase is recorded before this launch, so the paywall is the fragment shown.
        activity = (FragmentActivity) AppStart.launch();
    }

    @After
    public void end() {
        AppStart.end();
    }

    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.ma_list_fragment_container);
    }

    private TextView text(int id) {
        return shown().getView().findViewById(id);
    }

    private String viewed() {
        // Consumes the next started activity, so successive calls check intents in the order they
        // were started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    private void tapStart() {
        text(R.id.start).performClick();
        AppStart.settle();
    }

    @Test
    public void theOfferFillsThePaywallTexts() {
        assertEquals("trov_reaat_pokl", App.getInstance().getSkuDetails().getSku());
        // The price sits between two string resources with a space on each side.
        assertEquals(activity.getString(R.string.loi) + " $2.99 " + activity.getString(R.string.lol), text(R.id.f).getText().toString());
        Spanned subscription = (Spanned) text(R.id.s).getText();
        // The subscription text repeats the price twice, between three string resources.
        assertEquals(activity.getString(R.string.lof) + " $2.99 " + activity.getString(R.string.los) + " $2.99 " + activity.getString(R.string.lot), subscription.toString());
        // The first clickable span must cover exactly the url string within the subscription text.
        ClickableSpan link = subscription.getSpans(0, subscription.length(), ClickableSpan.class)[0];
        assertEquals(activity.getString(R.string.url), subscription.subSequence(subscription.getSpanStart(link), subscription.getSpanEnd(link)).toString());
    }

    @Test
    public void linksOpenTheirAddressesAndTheVideoLoops() {
        text(R.id.t).performClick();
        assertEquals(activity.getString(R.string.lmknjkbhjnklslegs), viewed());
        text(R.id.p).performClick();
        assertEquals(activity.getString(R.string.mkjkbhsknellsfkjgn), viewed());
        Spanned subscription = (Spanned) text(R.id.s).getText();
        // The span's onClick is called directly, as a tap on the linked words would call it.
        subscription.getSpans(0, subscription.length(), ClickableSpan.class)[0].onClick(text(R.id.s));
        assertEquals(activity.getString(R.string.url), viewed());

        ShadowVideoView video = shadowOf((VideoView) shown().getView().findViewById(R.id.kino));
        assertEquals("android.resource://mod.tweny.one/" + R.raw.kino, video.getVideoURIString());
        assertNotEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // Firing the completion listener puts the video back in the START state, so playback
        // loops.
        video.getOnCompletionListener().onCompletion(null);
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    @Test
    public void aCancelledPurchaseKeepsThePaywall() {
        // No purchase was set to be accepted, so tapping start leaves the paywall in place.
        tapStart();
        assertTrue(shown() instanceof BelivingFragment);
    }

    @Test
    public void beforeTheOfferArrivesStartOnlyToasts() {
        // With the offer cleared, start shows a toast and stays put, even though the next purchase
        // would be accepted.
        App.getInstance().setSkuDetails(null);
        BillingClient.acceptNextPurchase();
        tapStart();
        assertEquals(activity.getString(R.string.kjhbgvjkl), ShadowToast.getTextOfLatestToast());
        assertTrue(shown() instanceof BelivingFragment);
    }

    @Test
    public void anAcceptedPurchaseUnlocksTheContent() {
        BillingClient.acceptNextPurchase();
        // Paused so that the loading screen after the unlock is still shown when checked; one
        // fragment means it replaced the paywall.
        ShadowChoreographer.setPaused(true);
        tapStart();
        assertTrue(shown() instanceof LoadingFragment);
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
    }
}
