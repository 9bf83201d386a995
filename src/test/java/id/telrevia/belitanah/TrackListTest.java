/*
 * Robolectric tests of ItemActivity for the first category. They cover the track list, playback
 * through the MediaPlayer that App holds, and the play/pause, previous, next and seek controls.
 * They also cover buffering, completion, and reopening the screen while playback goes on.
 * startHosts gives every source a fixed length and looper time drives progress, so the times the
 * screen shows follow from DURATION and the idleMainLooper calls.
 */
package id.telrevia.belitanah;

import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.startapp.android.publish.ads.banner.Banner;

import id.telrevia.belitanah.activity.ItemActivity;
import id.telrevia.belitanah.core.App;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/** Jobs 5, 6 and 7: a category's tracks, playing one, and the player's controls. */
@RunWith(RobolectricTestRunner.class)
public class TrackListTest {
    /** 1 h 2 min 5 s: Robolectric's MediaPlayer decodes nothing and is told each track's length. */
    private static final int DURATION = 3725000;

    @Before
    public void startHosts() throws Exception {
        Hosts.start();
        // Every data source gets the same length and a preparation delay of 0 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(DURATION, 0));
    }

    private static String text(ItemActivity item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    private static int icon(ItemActivity item) {
        // Identifies the button's drawable by the resource id it was created from, so play and
        // pause can be told apart.
        return shadowOf(((ImageView) item.findViewById(R.id.playPauseBtn)).getDrawable()).getCreatedFromResId();
    }

    private static ItemActivity playing(int row) throws Exception {
        // Always opens the first category, whichever row is then played.
        ItemActivity item = Hosts.trackList(0);
        ((RecyclerView) item.findViewById(R.id.recycleItem)).getChildAt(row).performClick();
        // Lets the work posted by the tap run before the caller checks the player.
        idleMainLooper();
        return item;
    }

    @Test
    public void listsOnlyTheMp3FilesWithoutExtension() throws Exception {
        ItemActivity item = Hosts.trackList(0);
        assertEquals("Lagu Daerah", text(item, R.id.txtJudul));
        RecyclerView list = item.findViewById(R.id.recycleItem);
        // The adapter lists only the mp3 files, and their names are shown without the extension.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("1", ((TextView) list.getChildAt(0).findViewById(R.id.itung)).getText().toString());
        assertEquals("Ampar Ampar Pisang", ((TextView) list.getChildAt(0).findViewById(R.id.jRingtone)).getText().toString());
        assertEquals("3", ((TextView) list.getChildAt(2).findViewById(R.id.itung)).getText().toString());
        assertEquals("Yamko Rambe Yamko", ((TextView) list.getChildAt(2).findViewById(R.id.jRingtone)).getText().toString());
        assertTrue(((ViewGroup) item.findViewById(R.id.adsBawahItem)).getChildAt(0) instanceof Banner);
        item.findViewById(R.id.btnBack).performClick();
        assertTrue(item.isFinishing());
    }

    @Test
    public void aTappedTrackPlaysWithItsTitleAndTimes() throws Exception {
        ItemActivity item = playing(0);
        MediaPlayer player = App.getInstance().getMediaPlayer();
        // The source is the metadata's host and dir plus the file name, with spaces encoded as
        // %20.
        assertEquals(DataSource.toDataSource(Hosts.address + "/lagu-daerah/Ampar%20Ampar%20Pisang.mp3"),
                shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());
        assertEquals(View.VISIBLE, item.findViewById(R.id.areaPlayer).getVisibility());
        assertEquals("Ampar Ampar Pisang", text(item, R.id.txtJudulLagu));
        assertEquals("Ampar Ampar Pisang", App.getInstance().getName());
        assertEquals(R.drawable.pause, icon(item));
        // The seek bar's maximum is the track length in milliseconds.
        assertEquals(DURATION, ((SeekBar) item.findViewById(R.id.seekbarPlayer)).getMax());

        idleMainLooper(1, TimeUnit.SECONDS);
        // Times are formatted as HH:MM:SS: 3725000 ms is 3725 s, that is 1 h, 2 min and 5 s, hence
        // 01:02:05.
        assertEquals("00:00:01", text(item, R.id.txtWaktuBerjalan));
        assertEquals("01:02:05", text(item, R.id.txtTotalWaktu));

        // Makes setDataSource throw for the second track; after that tap, the progress dialog must
        // still end up dismissed.
        ShadowMediaPlayer.addException(DataSource.toDataSource(Hosts.address + "/lagu-daerah/Apuse.mp3"), new IOException("unreachable"));
        ((RecyclerView) item.findViewById(R.id.recycleItem)).getChildAt(1).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ((RecyclerView) item.findViewById(R.id.recycleItem)).getChildAt(2).performClick();
        // A playback error after tapping the third track must also leave the dialog dismissed.
        shadowOf(player).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void controlsToggleWrapSeekBufferAndComplete() throws Exception {
        ItemActivity item = playing(0);
        MediaPlayer player = App.getInstance().getMediaPlayer();
        item.findViewById(R.id.playPauseBtn).performClick();
        assertFalse(player.isPlaying());
        assertEquals(R.drawable.play, icon(item));
        item.findViewById(R.id.playPauseBtn).performClick();
        assertTrue(player.isPlaying());
        assertEquals(R.drawable.pause, icon(item));

        // Previous from the first track wraps to the last one, and next from the last wraps back
        // to the first.
        item.findViewById(R.id.prevBtn).performClick();
        idleMainLooper();
        assertEquals("Yamko Rambe Yamko", text(item, R.id.txtJudulLagu));
        item.findViewById(R.id.nextBtn).performClick();
        idleMainLooper();
        assertEquals("Ampar Ampar Pisang", text(item, R.id.txtJudulLagu));

        SeekBar seekBar = item.findViewById(R.id.seekbarPlayer);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(seekBar).getOnSeekBarChangeListener();
        // Touching the seek bar pauses playback; releasing it seeks to the dragged position and
        // resumes.
        drag.onStartTrackingTouch(seekBar);
        assertFalse(player.isPlaying());
        drag.onProgressChanged(seekBar, DURATION - 1000, true);
        drag.onStopTrackingTouch(seekBar);
        idleMainLooper();
        assertTrue(player.isPlaying());
        assertEquals(DURATION - 1000, player.getCurrentPosition());

        // Buffering at 50 % sets the secondary progress to half the length: 3725000 / 2 = 1862500.
        item.onBufferingUpdate(player, 50);
        assertEquals(DURATION / 2, seekBar.getSecondaryProgress());

        // Two seconds of looper time pass the remaining 1000 ms, so the track completes, stops and
        // the button shows play again.
        idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(player.isPlaying());
        assertEquals(R.drawable.play, icon(item));
    }

    @Test
    public void reopeningRestoresThePlayer() throws Exception {
        ItemActivity item = playing(1);
        // Leaving the screen with back does not stop the player that App holds.
        item.onBackPressed();
        assertTrue(item.isFinishing());
        assertTrue(App.getInstance().getMediaPlayer().isPlaying());

        // The server answers 404 for this path, so the reopened screen reads no tracks.
        System.setProperty("belitanah.metadataUrl", Hosts.address + "/missing/");
        ActivityController<ItemActivity> reopened = Robolectric.buildActivity(ItemActivity.class, item.getIntent()).setup();
        ItemActivity again = reopened.get();
        again.findViewById(R.id.nextBtn).performClick();
        assertEquals("Apuse", text(again, R.id.txtJudulLagu));
        // The player area, the length and the pause icon are restored from the player that is
        // still running.
        assertEquals(View.VISIBLE, again.findViewById(R.id.areaPlayer).getVisibility());
        assertEquals(DURATION, ((SeekBar) again.findViewById(R.id.seekbarPlayer)).getMax());
        assertEquals(R.drawable.pause, icon(again));

        // Once the controller destroys the reopened screen, 2 s of looper time must leave its
        // elapsed-time text empty.
        reopened.pause().stop().destroy();
        idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("", text(again, R.id.txtWaktuBerjalan));

        again.findViewById(R.id.playPauseBtn).performClick();
        again.onBackPressed();
        // Because playback was paused before leaving, the third opening shows the play icon.
        ItemActivity paused = Robolectric.buildActivity(ItemActivity.class, item.getIntent()).setup().get();
        assertEquals(R.drawable.play, icon(paused));
    }
}
