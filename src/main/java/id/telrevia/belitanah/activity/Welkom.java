/*
 * Shows a medium-rectangle banner and, after 3000 ms, replaces a loading view with a clickable
 * content area. The click that continues is attached only when a package name decoded from a
 * string resource equals this app's package; otherwise the screen finishes at once. The click
 * starts telrevia, finishes this screen and calls App.showInterstitial.
 */
package id.telrevia.belitanah.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.ads.banner.Banner;

import id.telrevia.belitanah.R;
import id.telrevia.belitanah.core.App;

import java.nio.charset.StandardCharsets;

public class Welkom extends AppCompatActivity {
    /**
     * StandardCharsets, used below, exists from API level 19, hence the annotation.
     */
    @Override
    @RequiresApi(api = 19)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welkom);
        urusanIklan();
        final LinearLayout kesebelah = (LinearLayout) findViewById(R.id.cucus);
        final LinearLayout loading = (LinearLayout) findViewById(R.id.loading);
        // Posted on the view itself, so the runnable runs on the main thread.
        kesebelah.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Swaps loading for the content after 3000 ms.
                kesebelah.setVisibility(View.VISIBLE);
                loading.setVisibility(View.GONE);
            }
        }, 3000L);
        // Continue only when the Base64-encoded package name matches this app's package
        byte[] paketEncode = Base64.decode(getString(R.string.kuciq), 0);
        String paket = new String(paketEncode, StandardCharsets.UTF_8);
        String paketSaiki = getApplicationContext().getPackageName();
        if (paketSaiki.equals(paket)) {
            kesebelah.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent masuk = new Intent(Welkom.this, telrevia.class);
                    Welkom.this.startActivity(masuk);
                    Welkom.this.finish();
                    // finish only schedules the close, so this call still runs afterwards.
                    App.getInstance().showInterstitial();
                }
            });
        } else {
            // On a mismatch no click listener is set, so this screen just closes.
            finish();
        }
    }

    /**
     * Same banner flow as the item screen, but with a medium-rectangle size and the iklanjoss
     * container.
     */
    private void urusanIklan() {
        final AdView adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.unit_admob_banner));
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        adView.loadAd(new AdRequest.Builder().build());
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                ((RelativeLayout) Welkom.this.findViewById(R.id.iklanjoss)).removeAllViews();
                ((RelativeLayout) Welkom.this.findViewById(R.id.iklanjoss)).addView(new Banner(Welkom.this));
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                ((RelativeLayout) Welkom.this.findViewById(R.id.iklanjoss)).removeAllViews();
                ((RelativeLayout) Welkom.this.findViewById(R.id.iklanjoss)).addView(adView);
            }
        });
    }

    /**
     * Unlike urusanIklan, this adds the ad view to the container before it loads. On failure it
     * adds a centered StartApp banner beside it without removing the AdMob view.
     */
    void loadAd() {
        final RelativeLayout iklan = (RelativeLayout) findViewById(R.id.iklanjoss);
        AdView adsView = new AdView(this);
        adsView.setAdUnitId(getString(R.string.unit_admob_banner));
        adsView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        iklan.addView(adsView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adsView.loadAd(adRequest);
        adsView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Banner bannerStartapp = new Banner(Welkom.this.getApplicationContext());
                RelativeLayout.LayoutParams bannerParameters = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                bannerParameters.addRule(RelativeLayout.CENTER_IN_PARENT);
                iklan.addView(bannerStartapp, bannerParameters);
            }
        });
    }
}
