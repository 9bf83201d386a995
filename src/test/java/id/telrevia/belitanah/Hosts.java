/*
 * Helpers shared by the screen tests. start launches one local HTTP server over stubs/data and
 * points the two URL properties at it. idleUntil pumps the main looper until a condition holds.
 * mainScreen and trackList reach their screens through the same steps a user takes. The address is
 * kept in a static field, so later calls in the same JVM reuse the running server, and start must
 * run before any activity is built.
 */
package id.telrevia.belitanah;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import id.telrevia.belitanah.activity.ItemActivity;
import id.telrevia.belitanah.activity.telrevia;
import id.telrevia.belitanah.core.App;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import standin.HostStandIn;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/** Points the app at the stand-in of its two hosts, and waits on their answers. */
class Hosts {
    static String address;

    static void start() throws IOException {
        if (address == null) {
            // Port 0 asks for any free port; the port actually bound is read back from the
            // server's address.
            address = "http://localhost:" + HostStandIn.start(0, new File("stubs/data")).getAddress().getPort();
        }
        System.setProperty("belitanah.kategoriUrl", address + "/kategori.json");
        System.setProperty("belitanah.metadataUrl", address + "/metadata/");
    }

    /**
     * Lets the main looper run, and its clock go on, until the condition holds: answers come from
     * other threads, and a layout waits for the next frame.
     */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 10 ms, about 5 s of wall time and of looper time, before the
        // assertion below fails.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The main screen, once the category JSON has been read. */
    static telrevia mainScreen() throws InterruptedException {
        telrevia main = Robolectric.setupActivity(telrevia.class);
        idleUntil(() -> App.getInstance().adsContent.size() == 3);
        return main;
    }

    /** The track list that a tap on the category row opens, once its files have been read. */
    static ItemActivity trackList(int row) throws InterruptedException {
        telrevia main = mainScreen();
        RecyclerView rows = main.findViewById(R.id.recycleKategori);
        // Rows exist only after the adapter is filled and laid out, so wait until the row to tap
        // is there.
        idleUntil(() -> rows.getChildCount() > row);
        rows.getChildAt(row).findViewById(R.id.duwur).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        ItemActivity item = Robolectric.buildActivity(ItemActivity.class, next).setup().get();
        idleUntil(() -> ((RecyclerView) item.findViewById(R.id.recycleItem)).getChildCount() > 0);
        return item;
    }
}
