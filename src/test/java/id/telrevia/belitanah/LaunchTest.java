/*
 * Robolectric tests of the launch path. When the interstitial never loads, SplashActivity starts
 * Welkom with the kodeIntent extra and finishes. Welkom first shows its loading view, then after
 * three seconds shows the tappable area and a Banner.
 */
package id.telrevia.belitanah;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.startapp.android.publish.ads.banner.Banner;

import id.telrevia.belitanah.activity.SplashActivity;
import id.telrevia.belitanah.activity.Welkom;
import id.telrevia.belitanah.helper.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/** Jobs 1 and 2: the launcher opens Welkom, which closes without a key. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void splashOpensWelkomWhenNoInterstitialLoads() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // Runs the posted tasks, among them the no-fill callback that the interstitial's loadAd
        // posts to the main thread.
        idleMainLooper();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Welkom.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra(Constant.kodeIntent, false));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void welkomShowsLoadingThenTheTappableAreaAndClosesWithoutKey() {
        ActivityController<Welkom> controller = Robolectric.buildActivity(Welkom.class).setup();
        Welkom welkom = controller.get();
        View loading = welkom.findViewById(R.id.loading);
        View area = welkom.findViewById(R.id.cucus);
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(View.GONE, area.getVisibility());
        // Welkom, started here without the kodeIntent extra, is already finishing after setup, yet
        // its timed view changes below still run.
        assertTrue(welkom.isFinishing());
        assertFalse(area.hasOnClickListeners());

        // Three seconds of looper time fire the delayed swap from the loading view to the tappable
        // area and the banner.
        idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(View.VISIBLE, area.getVisibility());
        assertTrue(((ViewGroup) welkom.findViewById(R.id.iklanjoss)).getChildAt(0) instanceof Banner);
    }
}
