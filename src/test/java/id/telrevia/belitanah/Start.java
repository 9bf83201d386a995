/*
 * Has no assertions: the loop ends when a screen starts no activity. For each screen, only the
 * non-empty texts of visible views are printed, collected depth-first through the view tree.
 */
package id.telrevia.belitanah;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/**
 * Starts the app in its host as a device would: `mvn -q test -Dtest=Start`. Opens the manifest's
 * launcher activity, follows each activity that a screen starts, and prints each screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws ClassNotFoundException {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        while (intent != null) {
            // The component's class is loaded and checked to be an Activity, so an intent naming
            // any other class fails here with ClassCastException.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity screen = Robolectric.buildActivity(type, intent).setup().get();
            idleMainLooper();
            System.out.println(screen.getClass().getSimpleName() + " shows " + texts(screen.getWindow().getDecorView(), new ArrayList<String>()));
            // Three seconds of looper time cover delayed changes such as Welkom's swap from its
            // loading view to the tappable area.
            idleMainLooper(3, TimeUnit.SECONDS);
            System.out.println(screen.getClass().getSimpleName() + " after 3 s shows " + texts(screen.getWindow().getDecorView(), new ArrayList<String>()));
            if (screen.isFinishing()) {
                System.out.println(screen.getClass().getSimpleName() + " closed");
            }
            // getNextStartedActivity takes the intent off Robolectric's queue and gives null when
            // the screen started nothing, which ends the loop.
            intent = shadowOf(screen).getNextStartedActivity();
        }
    }

    private static List<String> texts(View view, List<String> texts) {
        // A view that is invisible or gone is skipped together with its whole subtree, so texts
        // under a gone layout are not printed.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
        return texts;
    }
}
