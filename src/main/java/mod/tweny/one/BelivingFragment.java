/*
 * Builds a purchase screen: a bundled video plays on loop, the terms and privacy texts open web
 * pages, and the start text launches a billing flow for the SkuDetails held by App. The price
 * lines keep their layout text until PepperMi1nt11.mutableLiveData emits non-null SkuDetails, and
 * then they are rewritten with its price. The subscription text gets a clickable span over the
 * R.string.url text. That span is set once on the layout text and again after each price update,
 * because setText replaces the spanned text.
 */
package mod.tweny.one;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.SkuDetails;

import mod.tweny.one.database.App;

public class BelivingFragment extends Fragment {

    VideoView videoView;
    TextView termsText;
    TextView privacyText;
    TextView priceLine;
    TextView subscriptionText;
    TextView start;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = getLayoutInflater().inflate(R.layout.fragment_believing, container, false);

        // LiveData delivers values only while the view lifecycle is at least started, so the view
        // fields assigned below are set before onChanged runs; observing with
        // getViewLifecycleOwner drops the observer when the view is destroyed.
        PepperMi1nt11.mutableLiveData.observe(getViewLifecycleOwner(), new Observer<SkuDetails>() {
            @Override
            public void onChanged(SkuDetails skuDetails) {
                // A null value leaves the text from the layout, or from an earlier value, in
                // place.
                if (skuDetails != null) {
                    priceLine.setText(getString(R.string.loi) + " " + skuDetails.getPrice() + " " + getString(R.string.lol));
                    subscriptionText.setText(getString(R.string.lof) + " " + skuDetails.getPrice() +" "
                            + getString(R.string.los) + " " + skuDetails.getPrice() + " " + getString(R.string.lot));

                    // Built from plain text, so the span has to be added again here. The text must
                    // contain the R.string.url string, since a missing one makes indexOf return -1
                    // and setSpan throw. With the URL at index 40 and 20 chars long, the span
                    // covers 40 to 60.
                    final Spannable spannable = new SpannableString(subscriptionText.getText().toString());
                    spannable.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            onLinkClick();
                        }
                    }, subscriptionText.getText().toString().indexOf(getString(R.string.url)), subscriptionText.getText().toString().indexOf(getString(R.string.url))+getString(R.string.url).length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    // Without a LinkMovementMethod the TextView does not pass taps on to the
                    // ClickableSpan.
                    subscriptionText.setMovementMethod(new LinkMovementMethod());
                    subscriptionText.setText(spannable);
                }
            }
        });


        videoView = view.findViewById(R.id.kino);
        termsText = view.findViewById(R.id.t);
        privacyText = view.findViewById(R.id.p);
        priceLine = view.findViewById(R.id.f);
        subscriptionText = view.findViewById(R.id.s);
        start = view.findViewById(R.id.start);

        // The same span on the layout's own text, so the link works before any price arrives.
        final Spannable spannable = new SpannableString(subscriptionText.getText().toString());
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                onLinkClick();
            }
        }, subscriptionText.getText().toString().indexOf(getString(R.string.url)), subscriptionText.getText().toString()
                .indexOf(getString(R.string.url))+getString(R.string.url).length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        subscriptionText.setMovementMethod(new LinkMovementMethod());
        subscriptionText.setText(spannable);


        // An android.resource URI made of the package name and the raw resource id lets VideoView
        // play the file bundled in the app.
        videoView.setVideoURI(Uri.parse("android.resource://"+getActivity().getPackageName()+"/"+R.raw.kino));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                videoView.start();
            }
        });
        // Starting again on completion makes the video loop.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                videoView.start();
            }
        });
        termsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onTermsClick();
            }
        });

        privacyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPrivacyClick();
            }
        });

        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onStartClick();
            }
        });

        return view;
    }

    public void onTermsClick(){
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.lmknjkbhjnklslegs)));
        startActivity(intent);
    }

    public void onPrivacyClick(){
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.mkjkbhsknellsfkjgn)));
        startActivity(intent);
    }

    /**
     * ACTION_VIEW on the same R.string.url text that the span covers; startActivity throws
     * ActivityNotFoundException if nothing on the device handles the URI.
     */
    public void onLinkClick(){
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.url)));
        startActivity(intent);
    }

    public void onStartClick(){
        // SkuDetails is null until loaded, and then a toast is shown instead of a purchase flow.
        if (App.getInstance().getSkuDetails() != null) {
            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(App.getInstance().getSkuDetails()).build();
            App.getInstance().getBillingClient().launchBillingFlow(getActivity(), billingFlowParams);
        } else {
            Toast.makeText(getActivity(), getString(R.string.kjhbgvjkl), Toast.LENGTH_SHORT).show();
        }
    }
}
