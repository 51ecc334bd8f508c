/*
 * Shows one game's details, received as a Serializable intent extra under "detalle", in a tabbed
 * pager whose tab titles come from a string array resource; the same game object is handed to the
 * pager adapter and later used to build share text. Every create loads a banner ad, and about one
 * create in four also loads an interstitial, which is shown only when the user leaves through back
 * or the up arrow after it has finished loading. The options menu toggles a notification flag kept
 * in the "BeisbolConfig" preferences, opens the about screen, or shares a summary chosen by the
 * game's status.
 */
package com.raldalia.beisbolpuertorico.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ShareActionProvider;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.raldalia.beisbolpuertorico.AppController;
import com.raldalia.beisbolpuertorico.R;
import com.raldalia.beisbolpuertorico.SlidingTabLayout;
import com.raldalia.beisbolpuertorico.adapter.DetallePagerAdapter;
import com.raldalia.beisbolpuertorico.model.Partido;
import com.google.android.gms.analytics.GoogleAnalytics;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class DetalleActivity extends AppCompatActivity implements InterstitialAdListener {


    /**
     * Pattern "EEE, MMM dd" gives an abbreviated weekday, an abbreviated month and a two-digit day
     * in the default locale.
     */
    DateFormat format_header;

    private Toolbar mToolbar;

    private ProgressDialog pDialog;

    private com.facebook.ads.AdView adView;

    /**
     * Set once in onCreate from the intent extra; the share builder dereferences it, so sharing
     * depends on the extra having been supplied.
     */
    private Partido partido;

    /**
     * Stays null unless the random roll in onCreate succeeded, which is why onBackPressed and
     * onDestroy test it for null.
     */
    private InterstitialAd interstitialAd;

    public DetalleActivity(){
        format_header = new SimpleDateFormat("EEE, MMM dd");
    }
    private ShareActionProvider mShareActionProvider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalle);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);

        String[] Titles = getResources().getStringArray(R.array.detalle_tabs); // Creating Arrays of Titles we want to display in Tabs
        int Numboftabs = Titles.length;

        // If the "detalle" extra is missing this is null, and the adapter and the share builder
        // both receive that null.
        partido = (Partido) getIntent().getSerializableExtra("detalle");

        mToolbar.setTitle("Partido");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        AppController application = (AppController) getApplication();
        application.getDefaultTracker();


        // The tab count passed is the titles array length, so the adapter is given one page per
        // title.
        DetallePagerAdapter adapter = new DetallePagerAdapter(getSupportFragmentManager(), Titles, Numboftabs, partido);

        // Assigning ViewPager View and setting the adapter
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(adapter);

        SlidingTabLayout tabs = (SlidingTabLayout) findViewById(R.id.tabs);
        tabs.setDistributeEvenly(true); // To make the Tabs Fixed set this true, This makes the tabs Space Evenly in Available width

        // Setting Custom Color for the Scroll bar indicator of the Tab View
        tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return Color.WHITE;
            }

        });

        // Setting the ViewPager For the SlidingTabsLayout
        tabs.setViewPager(pager);
        // Opens on the first tab, whichever order the titles resource defines.
        pager.setCurrentItem(0);

        // The placement ID comes from a string resource, and the banner is added to the
        // LinearLayout with ID adView in the layout.
        adView = new com.facebook.ads.AdView(this, getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
        // Find the Ad Container
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.adView);
        // Add the ad view to your activity layout
        adContainer.addView(adView);
        // Request an ad
        adView.loadAd();
        // Math.random() is in [0,1), so the product is in [0,100); for example 0.23 gives 23,
        // which loads the ad, while 0.24 gives 24, which does not, so the chance is 24%.
        if (Math.random() * (100 - 0) < 24){// 24% de probabilidades
            loadInterstitialAd();
        }
    }

    /**
     * The activity registers itself as listener, so each load outcome arrives in the logging
     * callbacks below.
     */
    private void loadInterstitialAd() {
        interstitialAd = new com.facebook.ads.InterstitialAd(this, getString(R.string.fb_inter));
        interstitialAd.setAdListener(this);
        interstitialAd.loadAd();
    }


    @Override
    public void onLoggingImpression(Ad ad) {

    }


    @Override
    public void onBackPressed() {
        // The ad appears only once loading has finished; while it is still loading or after
        // onError, back proceeds without it, and super.onBackPressed runs in every case.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
        super.onBackPressed();
    }


    @Override
    public void onInterstitialDisplayed(Ad ad) {
        Log.d("FBAudienceNetwork", "Mostrado el interstitial");
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        Log.d("FBAudienceNetwork", "Cancelado el interstitial");
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.d("FBAudienceNetwork", "Clickeado el interstitial");
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // After a failure the field stays non-null but isAdLoaded stays false, so onBackPressed
        // never shows this ad.
        Log.e("FBAudienceNetwork", adError.getErrorMessage());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.d("FBAudienceNetwork", "Cargado el interstitial");
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_detalle, menu); // Inflate menu to add items to action bar if it is present.
        // The flag defaults to true, so the item shows checked until the user turns notifications
        // off.
        SharedPreferences settings = getSharedPreferences("BeisbolConfig", Context.MODE_PRIVATE);
        //chequear el status del menu
        menu.findItem(R.id.action_notificaciones).setChecked(settings.getBoolean("NotificacionConfig",true));
        return true; // Return true so that the menu pop up is opened
    }

    private void getDefaultShareIntent() {
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("text/plain");

        // Statuses are trimmed and tested in branch order, so the first match decides the text:
        // live or challenged games get both scores and the inning, finished games get both scores,
        // pre-game states get only the teams, postponed games the teams, delayed games scores and
        // inning.
        if (partido.getEstado().trim().equals("In Progress") || partido.getEstado().trim().contains("Challenge")){
            share.putExtra(Intent.EXTRA_TEXT, partido.getEquipo_visitante() + " " + partido.getRun_visitante() + " - " + partido.getEquipo_casa() + " " + partido.getRun_casa() + ". Inning "+ partido.getInning()+ ". Descarga gratis la app: https://app.example/descarga");
        }else if ( partido.getEstado().trim().equals("Final") || partido.getEstado().trim().contains("Game Over") || partido.getEstado().trim().contains("Completed")){
            share.putExtra(Intent.EXTRA_TEXT, partido.getEquipo_visitante() + " " + partido.getRun_visitante() + " - " + partido.getEquipo_casa() + " " + partido.getRun_casa() + ". Finalizado. Descarga gratis la app: https://app.example/descarga");
        } else if (partido.getEstado().trim().equals("Pre-Game") || partido.getEstado().trim().equals("Preview") || partido.getEstado().trim().equals("Warmup")){
            share.putExtra(Intent.EXTRA_TEXT, partido.getEquipo_visitante() + " - " + partido.getEquipo_casa() + ". Por empezar. Descarga gratis la app: https://app.example/descarga");
        } else if (partido.getEstado().trim().contains("Postponed")){
            share.putExtra(Intent.EXTRA_TEXT, partido.getEquipo_visitante()  + " - " + partido.getEquipo_casa() + ". Pospuesto. Descarga gratis la app: https://app.example/descarga");
        } else if (partido.getEstado().trim().contains("Delayed")){
            share.putExtra(Intent.EXTRA_TEXT, partido.getEquipo_visitante() + " " + partido.getRun_visitante() + " - " + partido.getEquipo_casa() + " " + partido.getRun_casa() + ". Inning "+  partido.getInning() + " Demorado. Descarga gratis la app: https://app.example/descarga");
        }
        // When no branch matched, the intent carries no text but the chooser is still started.
        startActivity(Intent.createChooser(share, "Compartir via"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id){
            case R.id.action_notificaciones:
                SharedPreferences settings = getSharedPreferences("BeisbolConfig", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();

                // The new value is the opposite of the item's current check state, and the same
                // value is written to the preference so onCreateOptionsMenu restores it next time.
                if (item.isChecked()){
                    item.setChecked(false); // Unchecked
                    editor.putBoolean("NotificacionConfig", false);
                }else {
                    item.setChecked(true); // Checked
                    editor.putBoolean("NotificacionConfig", true);
                }
                // apply() queues the write in the background instead of blocking the UI thread as
                // commit() would.
                editor.apply();
                break;
            case R.id.about_title:
                Intent intentAbout = new Intent(this, AboutActivity.class);
                startActivity(intentAbout);
                break;
            case R.id.menu_item_share:
                getDefaultShareIntent();
                break;
            // The up arrow reuses onBackPressed, so it also gets the chance to show a loaded
            // interstitial.
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                // Only unhandled IDs reach the superclass; every handled case falls out of the
                // switch and reports true.
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    /**
     * Clearing the field after dismissing makes a repeated call a no-op.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    // Google Analytics Tracking
    @Override
    public void onStart() {
        super.onStart();
        // The start report here and the stop report in onStop bracket the visible period of the
        // screen for the analytics library.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The banner, and the interstitial when the roll made one, are destroyed before
        // super.onDestroy so they are released while the activity still exists.
        if (adView != null) {
            adView.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }


}
