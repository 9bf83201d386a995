/*
 * Plays audio tracks listed in a remote metadata item through a MediaPlayer that the App object
 * owns and that outlives this screen. On create it restores the player bar if App already holds a
 * track name, wires the controls, loads a banner ad, requests the item's metadata with Volley and
 * builds the list. The response fills dataList with the entries whose names end in .mp3. List
 * taps, next and previous all go through klik, which resets the shared player and prepares the
 * chosen URL asynchronously. While a track plays, a one-second Handler loop refreshes the time
 * labels and the seek bar.
 */
package id.telrevia.belitanah.activity;

import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.ads.banner.Banner;

import id.telrevia.belitanah.R;
import id.telrevia.belitanah.adapter.ItemAdapter;
import id.telrevia.belitanah.core.App;
import id.telrevia.belitanah.helper.DataLagu;
import id.telrevia.belitanah.helper.Jarak;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemActivity extends AppCompatActivity implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener {
    /**
     * Static and taken from App, so every instance of this screen drives the same player, and
     * playback goes on after the screen is left.
     */
    private static MediaPlayer mediaPlayer;
    private static String TAG = telrevia.class.getSimpleName();
    private ItemAdapter adapter;
    private String api;
    private App app;
    String dir;
    String format;
    /**
     * Position in App.menulist chosen by the caller through the posisi extra.
     */
    int index;
    String link;
    /**
     * Track duration in milliseconds, the same unit as the seek bar's max and progress.
     */
    private int mediaFileLengthInMilliseconds;
    String name;
    private ProgressDialog pDialog;
    private SeekBar seekBarProgress;
    /**
     * Index into dataList of the track last loaded through klik; it stays -1 until a track is
     * chosen.
     */
    private int currentPosition = -1;
    /**
     * Replaced by a new, filtered list once the metadata arrives, so hold no other reference to
     * it.
     */
    private List<DataLagu> dataList = new ArrayList<>();
    /**
     * Main-thread handler for the one-second progress loop; onDestroy clears its queue.
     */
    private final Handler handler = new Handler();
    private int hitungAds = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item);
        this.app = (App) getApplication();
        mediaPlayer = this.app.getMediaPlayer();
        this.seekBarProgress = (SeekBar) findViewById(R.id.seekbarPlayer);
        // A non-null name in App means a track was started earlier, possibly from a previous
        // instance of this screen, so the player bar is rebuilt from the shared player's current
        // state.
        if (this.app.getName() != null) {
            this.seekBarProgress.setMax(mediaPlayer.getDuration());
            primarySeekBarProgressUpdater();
            ((TextView) findViewById(R.id.txtJudulLagu)).setText(this.app.getName());
            findViewById(R.id.areaPlayer).setVisibility(View.VISIBLE);
            if (!mediaPlayer.isPlaying()) {
                ((ImageView) findViewById(R.id.playPauseBtn)).setImageResource(R.drawable.play);
            }
        }
        // init must run before urusanKonten, because data() shows pDialog, which init creates.
        // recycleViewInit can come after the request because Volley delivers the response later on
        // the main thread, after onCreate has set the adapter.
        init();
        urusanIklan();
        urusanKonten();
        recycleViewInit();
        initNavigasi();
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ItemActivity.this.onBackPressed();
            }
        });
    }

    /**
     * Next and previous wrap around the list. From the initial -1, next gives the first track and
     * previous gives the last. While dataList is empty, they do nothing.
     */
    private void initNavigasi() {
        findViewById(R.id.nextBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ItemActivity.this.dataList.isEmpty()) {
                    return;
                }
                if (ItemActivity.this.currentPosition < ItemActivity.this.dataList.size() - 1) {
                    ItemActivity.this.currentPosition++;
                } else {
                    ItemActivity.this.currentPosition = 0;
                }
                DataLagu list = ItemActivity.this.dataList.get(ItemActivity.this.currentPosition);
                // The stored link already holds host and directory, and only the name is
                // URL-encoded, so a name "Track 01.mp3" becomes "Track%2001.mp3" in the path.
                ItemActivity.this.klik("http://" + list.getLink() + "/" + Uri.encode(list.getName()), list.getName(), ItemActivity.this.currentPosition);
            }
        });
        findViewById(R.id.prevBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ItemActivity.this.dataList.isEmpty()) {
                    return;
                }
                if (ItemActivity.this.currentPosition > 0) {
                    ItemActivity.this.currentPosition--;
                } else {
                    ItemActivity.this.currentPosition = ItemActivity.this.dataList.size() - 1;
                }
                DataLagu list = ItemActivity.this.dataList.get(ItemActivity.this.currentPosition);
                ItemActivity.this.klik("http://" + list.getLink() + "/" + Uri.encode(list.getName()), list.getName(), ItemActivity.this.currentPosition);
            }
        });
    }

    private void recycleViewInit() {
        // The adapter starts with the still-empty list; data() later passes it the filtered list
        // through setFilter.
        this.adapter = new ItemAdapter(this.dataList, this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycleItem);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new Jarak(2, this));
        recyclerView.setAdapter(this.adapter);
        this.adapter.notifyDataSetChanged();
    }

    private void init() {
        // Because the player is shared, these callbacks reach whichever screen registered last;
        // onDestroy removes them again.
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnCompletionListener(this);
        this.pDialog = new ProgressDialog(this);
        this.pDialog.setMessage("Please wait...");
        // Not cancelable, so it stays up until hidepDialog or onPrepared dismisses it.
        this.pDialog.setCancelable(false);
        this.seekBarProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            private boolean dijedaGeser;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek; the progress loop's own setProgress calls arrive with
                // fromUser false and would otherwise seek on every tick.
                if (fromUser) {
                    ItemActivity.mediaPlayer.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Playback pauses while the thumb is held and resumes on release, so audio does
                // not run ahead during the drag. A player that the user had paused stays paused.
                dijedaGeser = ItemActivity.mediaPlayer.isPlaying();
                if (dijedaGeser) {
                    ItemActivity.mediaPlayer.pause();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (dijedaGeser && !ItemActivity.mediaPlayer.isPlaying()) {
                    ItemActivity.mediaPlayer.start();
                }
            }
        });
        findViewById(R.id.playPauseBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty link and name select the play/pause branch of klik, which does not store
                // the -1 position.
                ItemActivity.this.klik("", "", -1);
            }
        });
    }

    final void onPlayPauseClick(View view) {
    }

    public void klik(String link, final String name, int position) {
        // Empty link and name toggle play/pause; otherwise a new track is loaded
        if (link.isEmpty() && name.isEmpty()) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                ((ImageView) findViewById(R.id.playPauseBtn)).setImageResource(R.drawable.play);
            } else {
                mediaPlayer.start();
                ((ImageView) findViewById(R.id.playPauseBtn)).setImageResource(R.drawable.pause);
            }
        } else {
            // Storing the position lets next and previous continue from the track just chosen,
            // whether it came from a list tap or a button.
            this.currentPosition = position;
            findViewById(R.id.playPauseBtn).setVisibility(View.VISIBLE);
            // reset puts the shared player back into the idle state that setDataSource needs,
            // whatever it was doing before.
            mediaPlayer.reset();
            // The dialog stays up until onPrepared, the catch below or onCompletion hides it.
            showpDialog();
            try {
                mediaPlayer.setDataSource(link);
                // Preparation runs in the background; the new track's duration and playback are
                // only valid once onPrepared runs.
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // App.showInterstitial is called every time a newly chosen track becomes
                        // ready.
                        App.getInstance().showInterstitial();
                        if (ItemActivity.this.pDialog.isShowing()) {
                            ItemActivity.this.pDialog.dismiss();
                        }
                        ItemActivity.this.mediaFileLengthInMilliseconds = mp.getDuration();
                        ItemActivity.this.seekBarProgress.setMax(ItemActivity.this.mediaFileLengthInMilliseconds);
                        if (mp.isPlaying()) {
                            mp.pause();
                            ((ImageView) ItemActivity.this.findViewById(R.id.playPauseBtn)).setImageResource(R.drawable.play);
                        } else {
                            // After a fresh prepare the player is normally idle, so this branch
                            // runs. The title drops the last four characters: "Track01.mp3" gives
                            // "Track01". Names from the list end in .mp3, so they have at least
                            // four characters.
                            mp.start();
                            ((TextView) ItemActivity.this.findViewById(R.id.txtJudulLagu)).setText(name.substring(0, name.length() - 4));
                            // Storing the name in App lets a later onCreate restore the player
                            // bar.
                            ItemActivity.this.app.setName(name.substring(0, name.length() - 4));
                            ((ImageView) ItemActivity.this.findViewById(R.id.playPauseBtn)).setImageResource(R.drawable.pause);
                        }
                        ItemActivity.this.primarySeekBarProgressUpdater();
                        ItemActivity.this.findViewById(R.id.areaPlayer).setVisibility(View.VISIBLE);
                    }
                });
            } catch (Exception e) {
                // setDataSource can throw on a bad URL or a wrong player state; the dialog is then
                // hidden and the player stays reset with nothing playing.
                e.printStackTrace();
                hidepDialog();
            }
            // Read before preparation finishes; onPrepared overwrites it with the real duration.
            this.mediaFileLengthInMilliseconds = mediaPlayer.getDuration();
        }
        // After a toggle to play this starts the progress loop. After a pause isPlaying is false,
        // so nothing is posted and a running loop stops at its next tick.
        primarySeekBarProgressUpdater();
    }

    /**
     * Posts one tick a second while playing, and each tick calls this method again, so the loop
     * ends at the first tick that finds the player stopped. Times show as hh:mm:ss from whole
     * seconds: 3725000 ms gives 3725 s, 3725 / 3600 = 1 hour, (3725 % 3600) / 60 = 2 minutes and
     * 3725 % 60 = 5 seconds, shown as 01:02:05.
     */
    public void primarySeekBarProgressUpdater() {
        if (mediaPlayer.isPlaying()) {
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int totalWaktu = ItemActivity.mediaPlayer.getDuration() / 1000;
                    int totalminutes = (totalWaktu % 3600) / 60;
                    int totalseconds = totalWaktu % 60;
                    String panjang = String.format("%02d:%02d:%02d", totalWaktu / 3600, totalminutes, totalseconds);
                    int waktuSekarang = ItemActivity.mediaPlayer.getCurrentPosition() / 1000;
                    int sekarangminutes = (waktuSekarang % 3600) / 60;
                    int sekarangseconds = waktuSekarang % 60;
                    String sekarang = String.format("%02d:%02d:%02d", waktuSekarang / 3600, sekarangminutes, sekarangseconds);
                    ((TextView) ItemActivity.this.findViewById(R.id.txtTotalWaktu)).setText(panjang);
                    ((TextView) ItemActivity.this.findViewById(R.id.txtWaktuBerjalan)).setText(sekarang);
                    // Progress is in milliseconds, matching the max taken from getDuration.
                    ItemActivity.this.seekBarProgress.setProgress(ItemActivity.mediaPlayer.getCurrentPosition());
                    ItemActivity.this.primarySeekBarProgressUpdater();
                }
            }, 1000L);
        }
    }

    /**
     * The AdMob smart banner goes into the adsBawahItem container only once it has loaded; on
     * failure the container gets a StartApp Banner instead. removeAllViews first keeps one ad in
     * the container.
     */
    private void urusanIklan() {
        final AdView adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.unit_admob_banner));
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.loadAd(new AdRequest.Builder().build());
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                ((LinearLayout) ItemActivity.this.findViewById(R.id.adsBawahItem)).removeAllViews();
                ((LinearLayout) ItemActivity.this.findViewById(R.id.adsBawahItem)).addView(new Banner(ItemActivity.this));
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                ((LinearLayout) ItemActivity.this.findViewById(R.id.adsBawahItem)).removeAllViews();
                ((LinearLayout) ItemActivity.this.findViewById(R.id.adsBawahItem)).addView(adView);
            }
        });
    }

    private void urusanKonten() {
        // Falls back to 0 when the extra is missing, which shows the first menu entry.
        this.index = getIntent().getIntExtra("posisi", 0);
        ((TextView) findViewById(R.id.txtJudul)).setText(App.getInstance().menulist.get(this.index).getJudul());
        // The base URL can be overridden with the belitanah.metadataUrl system property; the
        // entry's url is appended unchanged.
        this.api = System.getProperty("belitanah.metadataUrl", "https://archive.org/metadata/") + App.getInstance().menulist.get(this.index).getUrl();
        data();
    }

    private void data() {
        showpDialog();
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // Both listeners run on the main thread, so dataList, the adapter and the dialog are
        // changed there without locking.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, this.api, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d(ItemActivity.TAG, response.toString());
                try {
                    // getString and getJSONArray throw JSONException when a key is missing, which
                    // skips the filter and setFilter below. Every file's link is d1 followed by
                    // dir.
                    ItemActivity.this.link = response.getString("d1");
                    ItemActivity.this.dir = response.getString("dir");
                    JSONArray files = response.getJSONArray("files");
                    for (int i = 0; i < files.length(); i++) {
                        JSONObject data = (JSONObject) files.get(i);
                        ItemActivity.this.name = data.getString("name");
                        ItemActivity.this.format = data.getString("format");
                        Log.i("archive.org", i + "  " + ItemActivity.this.name);
                        DataLagu datalist = new DataLagu();
                        datalist.setName(ItemActivity.this.name);
                        datalist.setLink(ItemActivity.this.link + ItemActivity.this.dir);
                        datalist.setFormat(ItemActivity.this.format);
                        ItemActivity.this.dataList.add(datalist);
                    }
                    // The field now refers to the new filtered list, and next and previous index
                    // into this list.
                    ItemActivity.this.dataList = ItemActivity.this.filter(ItemActivity.this.dataList, ".mp3");
                    ItemActivity.this.adapter.setFilter(ItemActivity.this.dataList);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The dialog is still hidden below even after a parse error.
                    Toast.makeText(ItemActivity.this.getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
                ItemActivity.this.hidepDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(ItemActivity.TAG, "Error: " + error.getMessage());
                Toast.makeText(ItemActivity.this.getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                ItemActivity.this.hidepDialog();
            }
        });
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Builds a new list and leaves models unchanged. The test is a case-insensitive suffix match:
     * for ".mp3", "SONG.MP3" passes and "song.mp3.txt" does not.
     */
    private List<DataLagu> filter(List<DataLagu> models, String query) {
        String s = query.toLowerCase();
        List<DataLagu> filteredModelList = new ArrayList<>();
        for (DataLagu model : models) {
            String text = model.getName().toLowerCase();
            if (text.endsWith(s)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }

    private void showpDialog() {
        // The isShowing checks let show and hide be called more than once without harm.
        if (!this.pDialog.isShowing()) {
            this.pDialog.show();
        }
    }

    private void hidepDialog() {
        if (this.pDialog.isShowing()) {
            this.pDialog.dismiss();
        }
    }

    /**
     * Only closes this screen. Nothing here stops the shared player; onDestroy only detaches this
     * screen from it.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Pending ticks would otherwise run after destruction and touch this screen's views.
        this.handler.removeCallbacksAndMessages(null);
        // The static player outlives the screen, so the listeners that point back to this instance
        // are cleared.
        mediaPlayer.setOnBufferingUpdateListener(null);
        mediaPlayer.setOnCompletionListener(null);
        mediaPlayer.setOnPreparedListener(null);
        super.onDestroy();
    }

    /**
     * Dividing first truncates: a max of 245300 ms gives 2453 per percent, so 50 percent sets
     * 122650.
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // percent runs from 0 to 100, and the seek bar runs in milliseconds up to the duration.
        this.seekBarProgress.setSecondaryProgress(this.seekBarProgress.getMax() / 100 * percent);
    }

    /**
     * The progress loop stops by itself at its next tick because the player is no longer playing.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        // With no error listener set, a track that fails to load also ends here.
        hidepDialog();
        ((ImageView) findViewById(R.id.playPauseBtn)).setImageResource(R.drawable.play);
    }
}
