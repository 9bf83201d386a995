/*
 * Application subclass that stores itself in a static field when created, sets up the image loader
 * with default configuration, and prepares one interstitial ad that reloads after each close.
 * showInterstitial shows the ad only when it is loaded and no cooldown is running, then starts a
 * 30-second cooldown through doWait. The public lists hold data shared across screens, and
 * getInstance returns null until onCreate has run.
 */
package id.telrevia.belitanah.core;

import android.media.MediaPlayer;
import android.os.Handler;
import android.support.multidex.MultiDexApplication;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import id.telrevia.belitanah.R;
import id.telrevia.belitanah.helper.AdsContent;
import id.telrevia.belitanah.helper.AdsLayout;
import id.telrevia.belitanah.helper.DataKategori;

import java.util.ArrayList;

public class App extends MultiDexApplication {
    public static App me;
    public ArrayList<DataKategori> menulist = new ArrayList<DataKategori>();
    public ArrayList<AdsLayout> adsLayout = new ArrayList<AdsLayout>();
    public ArrayList<AdsContent> adsContent = new ArrayList<AdsContent>();

    private MediaPlayer mediaPlayer;
    InterstitialAd mInterstitial;
    public Boolean adsWait = false;
    /**
     * Milliseconds, so 30000 gives a 30-second gap between interstitials.
     */
    private int waitTime = 30000;
    /**
     * Created while App is built, so the delayed reset in doWait runs on that thread's looper.
     */
    public Handler dHandler = new Handler();

    @Override
    public void onCreate() {
        super.onCreate();
        me = this;
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).build();
        ImageLoader.getInstance().init(config);
        // penempatan iklan untuk interstitial
        mInterstitial = new InterstitialAd(getApplicationContext());
        mInterstitial.setAdUnitId(getResources().getString(R.string.unit_admob_interstitial));
        mInterstitial.loadAd(new AdRequest.Builder().build());
        mInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Request a new ad on close so a later showInterstitial call has one ready.
                mInterstitial.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

        });
    }

    // function for calculate time waits
    public void doWait() {
        adsWait = true;
        dHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                adsWait = false;
            }
        }, waitTime);
    }

    public static App getInstance() {
        return me;
    }

    public void showInterstitial() {
        // Example: shown at 0 s, a call at 10 s is skipped because adsWait is true, while a call
        // at 31 s shows if an ad has loaded.
        if (mInterstitial.isLoaded() && !adsWait) {
            mInterstitial.show();
            doWait(); // set the built in waiting
        }
    }

    public MediaPlayer getMediaPlayer() {
        // Lazily creates one MediaPlayer that every later caller shares.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        return mediaPlayer;
    }

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
