/*
 * Robolectric tests of the main screen against the local server from Hosts. They cover the
 * category list built from kategori.json and the toasts for no network, for a JSON without menu
 * and for a refused connection. They also cover the intent a row tap starts and the exit dialog
 * driven by the JSON's ad entries. Besides checking views, the tests read the sizes of App's lists
 * after loading and after exit clears them.
 */
package id.telrevia.belitanah;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.startapp.android.publish.ads.banner.Banner;

import id.telrevia.belitanah.activity.ItemActivity;
import id.telrevia.belitanah.activity.telrevia;
import id.telrevia.belitanah.core.App;

import java.net.ServerSocket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 3, 4 and 8: the category list, a tap on a row, and the exit dialog. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Before
    public void startHosts() throws Exception {
        // Runs before each test so that the URL properties, which one test overwrites, point at
        // the server's files again.
        Hosts.start();
    }

    @Test
    public void listsTheCategoriesOfTheJson() throws Exception {
        ActivityController<telrevia> screen = Robolectric.buildActivity(telrevia.class).setup();
        telrevia main = screen.get();
        RecyclerView list = main.findViewById(R.id.recycleKategori);
        // The JSON arrives on another thread, so wait until both category rows are laid out.
        Hosts.idleUntil(() -> list.getChildCount() == 2);
        // The number shown in a row is its position plus one: row 0 shows "1".
        assertEquals("1", ((TextView) list.getChildAt(0).findViewById(R.id.itung)).getText().toString());
        assertEquals("Lagu Daerah", ((TextView) list.getChildAt(0).findViewById(R.id.jRingtone)).getText().toString());
        assertEquals("Lagu Anak", ((TextView) list.getChildAt(1).findViewById(R.id.jRingtone)).getText().toString());
        // Besides the menu, the same JSON read fills one layout entry and three app entries for
        // the exit dialog.
        assertEquals(1, App.getInstance().adsLayout.size());
        assertEquals(3, App.getInstance().adsContent.size());
        // The progress dialog shown while loading is dismissed once the answer has been handled.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(((ViewGroup) main.findViewById(R.id.adsBawah)).getChildAt(0) instanceof Banner);

        // Recreating the activity loads again; the counts stay 2 and 3 instead of doubling, so a
        // second load does not append to lists already filled.
        screen.recreate();
        Hosts.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, App.getInstance().menulist.size());
        assertEquals(3, App.getInstance().adsContent.size());
    }

    @Test
    public void offlineToastsAndAsksNothing() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the screen report that it has no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        telrevia main = Robolectric.setupActivity(telrevia.class);
        assertEquals("You are not connected to Internet", ShadowToast.getTextOfLatestToast());
        // Offline, no request starts, so no progress dialog is ever created.
        assertNull(ShadowDialog.getLatestDialog());
        // Even with no JSON read, back still opens the plain exit dialog.
        main.onBackPressed();
        assertEquals("Keluar Aplikasi", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.titleDialog)).getText().toString());
    }

    @Test
    public void toastsAJsonErrorAndAFailedRequest() throws Exception {
        // A metadata answer is valid JSON but has no menu key, so parsing fails with this message.
        System.setProperty("belitanah.kategoriUrl", Hosts.address + "/metadata/lagu-anak");
        Robolectric.setupActivity(telrevia.class);
        Hosts.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Error: No value for menu", ShadowToast.getTextOfLatestToast());

        int closedPort;
        // Binding port 0 and then closing the socket leaves a port that is very likely free, so
        // the request to it is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("belitanah.kategoriUrl", "http://localhost:" + closedPort + "/kategori.json");
        Robolectric.setupActivity(telrevia.class);
        // The second toast reports the failed request; its text carries the exception's class
        // name.
        Hosts.idleUntil(() -> ShadowToast.shownToastCount() == 2);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("ConnectException"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aTapOnARowOpensItsTracks() throws Exception {
        telrevia main = Robolectric.setupActivity(telrevia.class);
        RecyclerView list = main.findViewById(R.id.recycleKategori);
        Hosts.idleUntil(() -> list.getChildCount() == 2);
        // Tapping the duwur view of the second row starts ItemActivity with the row's position, 1,
        // as the posisi extra.
        list.getChildAt(1).findViewById(R.id.duwur).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ItemActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("posisi", -1));
    }

    @Test
    public void exitDialogFollowsTheJsonAndClosesTheApp() throws Exception {
        // mainScreen returns once adsContent holds its three entries, which the dialog below
        // reads.
        telrevia main = Hosts.mainScreen();
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Aplikasi Lainnya", ((TextView) dialog.findViewById(R.id.titleDialog)).getText().toString());
        // With the layout entry shown, the title reads Aplikasi Lainnya, the apps area is visible,
        // app1 is shown and app3 is hidden.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.adsShowLayout).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.app1).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.app3).getVisibility());
        assertEquals("Resep Nusantara", ((TextView) dialog.findViewById(R.id.appTitle2)).getText().toString());
        ImageView image = dialog.findViewById(R.id.ads1img);
        // The app icon is downloaded from the server on another thread, so wait until it is set.
        Hosts.idleUntil(() -> image.getDrawable() != null);

        // Each app row opens its own store URL, and rate opens the store page of this app's
        // package.
        dialog.findViewById(R.id.app2).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.resep",
                shadowOf(main).getNextStartedActivity().getDataString());
        dialog.findViewById(R.id.rate).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=id.telrevia.belitanah",
                shadowOf(main).getNextStartedActivity().getDataString());
        dialog.findViewById(R.id.close).performClick();
        assertFalse(dialog.isShowing());

        // Switching the layout entry's tampilkan to "tidak" makes the next dialog the plain exit
        // dialog, without the apps area.
        App.getInstance().adsLayout.get(0).setTampilkan("tidak");
        main.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("Keluar Aplikasi", ((TextView) dialog.findViewById(R.id.titleDialog)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.adsShowLayout).getVisibility());
        // Confirming the exit empties all three App lists and finishes the screen.
        dialog.findViewById(R.id.ya).performClick();
        assertTrue(App.getInstance().menulist.isEmpty());
        assertTrue(App.getInstance().adsLayout.isEmpty());
        assertTrue(App.getInstance().adsContent.isEmpty());
        assertTrue(main.isFinishing());
    }
}
