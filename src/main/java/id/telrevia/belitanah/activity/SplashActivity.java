/*
 * Shows an interstitial ad at startup and then opens Welkom. The ad listener drives the flow: once
 * loaded, the ad is shown after a 500 ms delay, and both a load failure and closing the ad lead to
 * bukaActivity, which starts Welkom and finishes this screen.
 */
package id.telrevia.belitanah.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import id.telrevia.belitanah.R;
import id.telrevia.belitanah.helper.Constant;

public class SplashActivity extends AppCompatActivity {
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId(getString(R.string.unit_admob_interstitial));
        this.interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                SplashActivity.this.bukaActivity();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                SplashActivity.this.tampilkanIklan();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                SplashActivity.this.bukaActivity();
            }
        });
        this.interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    private void tampilkanIklan() {
        // A new Handler made on the main thread runs the delayed show there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SplashActivity.this.interstitialAd.show();
            }
        }, 500L);
    }

    private void bukaActivity() {
        Intent intent = new Intent(this, Welkom.class);
        // The extra is true when no ad is loaded at this moment, as after a failed load.
        intent.putExtra(Constant.kodeIntent, !this.interstitialAd.isLoaded());
        startActivity(intent);
        // Finishing removes the splash from the back stack, so pressing back from Welkom does not
        // return here.
        finish();
    }
}
