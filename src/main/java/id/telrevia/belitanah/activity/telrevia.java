/*
 * Shows a list of categories fetched as JSON, with a bottom banner ad and an exit dialog that can
 * offer other apps. onCreate builds the progress dialog, starts the banner, requests the JSON when
 * a network is up, and then attaches a KategoriAdapter over App's shared menulist. The Volley
 * response fills that list plus App's adsLayout and adsContent lists, which the back-button dialog
 * later reads to decide which other-app cards to show. Tapping a row opens ItemActivity with the
 * row's position and then asks App to show an interstitial.
 */
package id.telrevia.belitanah.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.startapp.android.publish.ads.banner.Banner;

import id.telrevia.belitanah.R;
import id.telrevia.belitanah.adapter.KategoriAdapter;
import id.telrevia.belitanah.core.App;
import id.telrevia.belitanah.helper.AdsContent;
import id.telrevia.belitanah.helper.AdsLayout;
import id.telrevia.belitanah.helper.DataKategori;
import id.telrevia.belitanah.helper.Permisiom;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class telrevia extends AppCompatActivity {
    /**
     * Shared loader from the library singleton; here it is used only for the three icons in the
     * exit dialog.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * In-memory caching lets icons fetched on the first opening of the dialog be shown again on
     * later openings without another download.
     */
    private DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .build();

    /**
     * Modal while the JSON request runs; it is made non-cancelable in onCreate, so only
     * hidepDialog can remove it, and that is called from both Volley listeners and from onDestroy.
     */
    private ProgressDialog pDialog;
    RecyclerView recyclerView;
    private ProgressBar progressBar;
    Permisiom dp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kategori);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Must exist before data() runs, because data() shows it as its first step.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        urusanIklan();

        // Offline, no request is sent and the App lists keep whatever they already held, so the
        // list shows those rows or stays empty.
        if (isOnline()) {
            data();

        } else {
            Toast.makeText(this, "You are not connected to Internet", Toast.LENGTH_SHORT).show();
        }
        // Runs after data() has only queued the request; Volley delivers the response on the main
        // thread after onCreate returns, so recyclerView is already set when onResponse calls
        // notifyDataSetChanged.
        initRecyclerView();

    }

    /**
     * Reads "menu", "adslayout" and "adscontent1" in that order into the matching App lists. The
     * answer replaces what those lists held, so calling this again adds no duplicates.
     */
    private void data() {
        showpDialog();
        // Can be overridden with the system property belitanah.kategoriUrl; without it the
        // built-in address is used.
        String api = System.getProperty("belitanah.kategoriUrl", "https://www.dl.dropboxusercontent.com/s/iwc86yzj8vc7420/surat%20alqur%27an.json");
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, api, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // Clearing happens only on a successful HTTP response; after a network
                        // error the lists keep their previous content.
                        App.getInstance().menulist.clear();
                        App.getInstance().adsLayout.clear();
                        App.getInstance().adsContent.clear();
                        // A missing key or wrong type stops parsing at that point. Arrays already
                        // read stay filled, and the ones after it stay empty.
                        try {
                            JSONArray menu = response.getJSONArray("menu");
                            for (int i = 0; i < menu.length(); i++) {
                                // Each entry needs the fields id, name and archive_id; name
                                // becomes the title and archive_id the url field.
                                JSONObject data = (JSONObject) menu.get(i);
                                DataKategori info = new DataKategori();
                                info.setId(data.getString("id"));
                                info.setJudul(data.getString("name"));
                                info.setUrl(data.getString("archive_id"));
                                App.getInstance().menulist.add(info);
                            }

                            JSONArray adslayout = response.getJSONArray("adslayout");
                            for (int i = 0; i < adslayout.length(); i++) {
                                JSONObject data = (JSONObject) adslayout.get(i);
                                AdsLayout info = new AdsLayout();
                                // Only the first entry is read later, by dialogku, which compares
                                // its value with "ya".
                                info.setTampilkan(data.getString("tampilkan"));
                                App.getInstance().adsLayout.add(info);
                            }

                            JSONArray adscontent1 = response.getJSONArray("adscontent1");
                            for (int i = 0; i < adscontent1.length(); i++) {
                                JSONObject data = (JSONObject) adscontent1.get(i);
                                // dialogku uses the first three entries, one per card; the url
                                // field is appended to a store details link as the id parameter.
                                AdsContent infoContent = new AdsContent();
                                infoContent.setTampilkan(data.getString("tampilkan"));
                                infoContent.setApptitle(data.getString("appTitle"));
                                infoContent.setImage(data.getString("img"));
                                infoContent.setUrl(data.getString("url"));
                                App.getInstance().adsContent.add(infoContent);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(),
                                    "Error: " + e.getMessage(),
                                    Toast.LENGTH_LONG).show();
                        }
                        // Reached after both success and a JSONException, so the progress dialog
                        // never stays up after a parse failure, and the rows read so far are shown.
                        recyclerView.getAdapter().notifyDataSetChanged();
                        hidepDialog();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Only the progress dialog is dismissed; the list is not refreshed and keeps its
                // earlier rows.
                Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                hidepDialog();
            }

        });
        // A new request queue is created on each call.
        Volley.newRequestQueue(this).add(req);
    }

    private void showpDialog() {
        // The isShowing guards make repeated show or hide calls no-ops, so both listeners and
        // onDestroy can call hidepDialog without checking first.
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hidepDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog window from outliving the activity, for example when
        // the activity is closed while the request is still running.
        hidepDialog();
        super.onDestroy();
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycleKategori);
        // The adapter holds App's menulist itself, not a copy, so data() filling that list and
        // notifying the adapter is what makes rows appear.
        KategoriAdapter adapter = new KategoriAdapter(App.getInstance().menulist, getApplication(), new KategoriAdapter.ActionListener() {
            @Override
            public void playClick(View v, int position) {
                // The next screen is started first, then App is asked for an interstitial.
                ShowContent(position);
                App.getInstance().showInterstitial();
            }
        });

        LinearLayoutManager mLayoutManager;
        mLayoutManager = new LinearLayoutManager(this);
        // The divider takes its orientation from this manager while a second manager is set below;
        // both are vertical by default, so the lines fall between rows.
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(
                recyclerView.getContext(),
                mLayoutManager.getOrientation()
        );
        recyclerView.addItemDecoration(mDividerItemDecoration);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    public void ShowContent(int position) {
        // Only the tapped row's position is passed, under the extra "posisi"; no other extra is
        // added.
        Intent i = new Intent(this, ItemActivity.class);
        i.putExtra("posisi", position);
        startActivity(i);
    }


    private void urusanIklan() {
        // The AdMob view is not put on screen until it loads; until one of the callbacks below
        // runs, the adsBawah container keeps whatever it held before.
        final AdView adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.unit_admob_banner));
        adView.setAdSize(AdSize.SMART_BANNER);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                ((LinearLayout) findViewById(R.id.adsBawah)).removeAllViews();
                ((LinearLayout) findViewById(R.id.adsBawah)).addView(new Banner(telrevia.this));


            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                ((LinearLayout) findViewById(R.id.adsBawah)).removeAllViews();
                ((LinearLayout) findViewById(R.id.adsBawah)).addView(adView);
            }
        });
    }


    @Override
    public void onBackPressed() {
        // The default back action is replaced; the activity now finishes only through the dialog's
        // "ya" button.
        dialogku();
    }

    /**
     * Reads adsLayout index 0 and adsContent indexes 0 to 2. Until the response has filled at
     * least one "adslayout" and three "adscontent1" entries (offline, or while it loads), the
     * dialog shows no other apps.
     */
    public void dialogku() {
        // Guards every index read below. With one adsLayout entry and three adsContent entries it
        // is true; with two adsContent entries it is false, so get(2) is never reached, all three
        // cards are hidden and their titles and icons stay as inflated.
        final boolean adaIklan = App.getInstance().adsLayout.size() > 0 && App.getInstance().adsContent.size() > 2;
        final Dialog MyDialog = new Dialog(this);
        MyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.custom_dialog, null);
        MyDialog.setContentView(layout);
        ImageView closedialog = (ImageView) MyDialog.findViewById(R.id.close);
        ImageView ads1 = (ImageView) MyDialog.findViewById(R.id.ads1img);
        ImageView ads2 = (ImageView) MyDialog.findViewById(R.id.ads2img);
        ImageView ads3 = (ImageView) MyDialog.findViewById(R.id.ads3img);
        closedialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyDialog.cancel();
            }
        });
        TextView titleDialog = (TextView) MyDialog.findViewById(R.id.titleDialog);
        TextView app1title = (TextView) MyDialog.findViewById(R.id.appTitle1);
        TextView app2title = (TextView) MyDialog.findViewById(R.id.appTitle2);
        TextView app3title = (TextView) MyDialog.findViewById(R.id.appTitle3);
        LinearLayout adsLayout = (LinearLayout) MyDialog.findViewById(R.id.adsShowLayout);
        // The other-apps section shows only when the first adsLayout value equals "ya" exactly;
        // any other value, including a different letter case, hides it and switches the title.
        if (adaIklan && App.getInstance().adsLayout.get(0).getTampilkan().equals("ya")) {
            adsLayout.setVisibility(View.VISIBLE);
            titleDialog.setText("Aplikasi Lainnya");
        } else {
            adsLayout.setVisibility(View.GONE);
            titleDialog.setText("Keluar Aplikasi");
        }
        CardView app1 = (CardView) MyDialog.findViewById(R.id.app1);
        // Each card has its own flag, so for example the values "ya", "no", "ya" show cards one
        // and three and hide card two.
        if (adaIklan && App.getInstance().adsContent.get(0).getTampilkan().equals("ya"))
            app1.setVisibility(View.VISIBLE);
        else
            app1.setVisibility(View.GONE);

        CardView app2 = (CardView) MyDialog.findViewById(R.id.app2);
        if (adaIklan && App.getInstance().adsContent.get(1).getTampilkan().equals("ya"))
            app2.setVisibility(View.VISIBLE);
        else
            app2.setVisibility(View.GONE);
        CardView app3 = (CardView) MyDialog.findViewById(R.id.app3);
        if (adaIklan && App.getInstance().adsContent.get(2).getTampilkan().equals("ya"))
            app3.setVisibility(View.VISIBLE);
        else
            app3.setVisibility(View.GONE);
        Button ya = (Button) MyDialog.findViewById(R.id.ya);
        Button rate = (Button) MyDialog.findViewById(R.id.rate);
        app1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list entry is read at click time, not when the dialog is built.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + App.getInstance().adsContent.get(0).getUrl())));

            }
        });
        // Text and icon are set only when the entries exist; the click listener above needs no
        // guard because a card is visible, and so clickable, only when adaIklan is true.
        if (adaIklan) {
            app1title.setText(App.getInstance().adsContent.get(0).getApptitle());
            imageLoader.displayImage(App.getInstance().adsContent.get(0).getImage(), ads1, displayImageOptions);
        }
        app2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + App.getInstance().adsContent.get(1).getUrl())));
            }
        });
        if (adaIklan) {
            app2title.setText(App.getInstance().adsContent.get(1).getApptitle());
            imageLoader.displayImage(App.getInstance().adsContent.get(1).getImage(), ads2, displayImageOptions);
        }
        app3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + App.getInstance().adsContent.get(2).getUrl())));
            }
        });
        if (adaIklan) {
            app3title.setText(App.getInstance().adsContent.get(2).getApptitle());
            imageLoader.displayImage(App.getInstance().adsContent.get(2).getImage(), ads3, displayImageOptions);
        }
        ya.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared lists are cleared before finishing, so the next launch in the same
                // process starts from empty lists.
                App.getInstance().menulist.clear();
                App.getInstance().adsLayout.clear();
                App.getInstance().adsContent.clear();
                finish();

            }
        });
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String appName = getPackageName();
                // Uses this app's own package name, so the link opens this app's store page.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appName)));
            }
        });
        // The dialog stays cancelable, so pressing back closes it without finishing the activity.
        MyDialog.show();
    }


    /**
     * Returns true while a network is connected or still connecting; getActiveNetworkInfo returns
     * null when no network is active, and that case counts as offline.
     */
    protected boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }


}
