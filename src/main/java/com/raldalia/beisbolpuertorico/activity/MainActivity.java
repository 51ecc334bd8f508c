/*
 * The app's main screen: onCreate first acts on a push notification's "onesignal_data" payload,
 * either opening an ad link or a game-detail screen. It then builds six tab titles, which depend
 * on whether today is before a fixed season start, and wires the toolbar spinner, the ViewPager
 * tabs, a banner ad and the navigation drawer. Drawer picks reach displayView through
 * onDrawerItemSelected, which swaps the fragment in container_body and toggles the tab strip and
 * spinner for that section. Two Volley requests read remote JSON, one offering a store update and
 * one storing a cup-period flag in the shared "BeisbolConfig" preferences. Back presses go to a
 * fragment-registered listener, and only the home fragment gets the press-twice-to-exit behaviour.
 */
package com.raldalia.beisbolpuertorico.activity;

import android.app.ActionBar;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.raldalia.beisbolpuertorico.AppController;
import com.raldalia.beisbolpuertorico.R;
import com.raldalia.beisbolpuertorico.SlidingTabLayout;
import com.raldalia.beisbolpuertorico.adapter.PagerAdapter;
import com.raldalia.beisbolpuertorico.adapter.SpinnerAdapter;
import com.raldalia.beisbolpuertorico.model.Partido;
import com.onesignal.OneSignal;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements FragmentDrawer.FragmentDrawerListener {
    private static String TAG = MainActivity.class.getSimpleName();
    private static final String URL_CHECK_VERSION = "http://versions.example/apps/aplicaciones/apis/version.php?id=com.raldalia.beisbolpuertorico";
    private static final String URL_COPA = "http://data.example/copa.json";
    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

    private Toolbar mToolbar;
    /**
     * Public so other classes can reach it; displayView makes it visible only for position 1
     * (LideresFragment) and hides it for 0, 2, 3 and 4.
     */
    public Spinner mSpinner;
    private FragmentDrawer drawerFragment;
    private AdView adView;


    /**
     * Registered by fragments through setOnBackPressedListener; onBackPressed calls it with no
     * null check, so one must be registered before the first back press.
     */
    protected OnBackPressedListener onBackPressedListener;

    /**
     * Source of Titles; each branch of onCreate adds exactly six labels, matching Numboftabs.
     */
    List<String> listItems = new ArrayList<>();

    PagerAdapter adapter;

    CharSequence Titles[];
    int Numboftabs = 6;
    /**
     * Set in onCreate before VerificarVersion is queued; read later by the update dialog's store
     * link and by both error logs.
     */
    String package_name;

    ViewPager pager;
    SlidingTabLayout tabs;
    /**
     * Armed by the first back press on the home fragment and cleared by a delayed Runnable 2000 ms
     * later.
     */
    boolean doubleBackToExitPressedOnce = false;
    private View spinnerContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The "primeraVez" flag is read here and only used at the end of onCreate: false, the
        // default when the key is absent, opens FavoritoFragment (3); true opens HomeFragment (0).
        SharedPreferences prefs = getSharedPreferences("BeisbolConfig", MODE_PRIVATE);
        boolean bool = prefs.getBoolean("primeraVez", false);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        try {
            //LEE SI LA NOTIFICACION TRAE DATOS.
            Intent intent = getIntent();
            Bundle extras = intent.getExtras();
            if (extras != null) {
                Log.v("pase", "pase");
                // The payload is a JSON string whose "tipo" field picks the action; any other
                // value, or no "tipo" at all, opens nothing, but the extras are still cleared
                // below.
                String data = extras.getString("onesignal_data");
                if (data != null) {
                    JSONObject datos = new JSONObject(data);
                    if (datos != null) {
                        Log.d("hola", datos.toString());
                        // optString returns "" for a missing key, so equals never sees null here.
                        if (datos.optString("tipo").equals("publicidad")) {
                            String url_pub = datos.optString("url_publicidad");
                            Intent intent2 = new Intent(Intent.ACTION_VIEW);
                            // Trimming drops stray whitespace around the link before it is parsed
                            // into a Uri.
                            intent2.setData(Uri.parse(url_pub.trim()));
                            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent2);

                        } else if (datos.optString("tipo").equals("detalle")) {
                            Log.d("detalle", "Si entra en esta mierda");

                            // The game's id from the payload is stored in the Partido's url field,
                            // which the detail screen receives.
                            Partido partidoActual = new Partido();
                            partidoActual.setEquipo_visitante(datos.optString("equipo_visita"));
                            partidoActual.setEquipo_casa(datos.optString("equipo_casa"));
                            partidoActual.setUrl(datos.optString("id_partido"));
                            partidoActual.setEstado(datos.optString("estado"));

                            // getIdentifier returns 0 when no drawable named "equipo" plus the
                            // trimmed logo value exists, and that 0 is stored as the logo id.
                            int LogoID = getResources().getIdentifier("equipo" + datos.optString("logo_casa").trim(), "drawable", getPackageName());
                            partidoActual.setLogo_casa(LogoID);

                            int LogoID2 = getResources().getIdentifier("equipo" + datos.optString("logo_visita").trim(), "drawable", getPackageName());
                            partidoActual.setLogo_visita(LogoID2);

                            Intent i = new Intent(getApplicationContext(), DetalleActivity.class);
                            i.putExtra("detalle", partidoActual);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(i);


                        }


                    }
                    // getExtras() gives a copy, so the cleared copy goes back into the intent: a
                    // recreated activity does not open the notification again.
                    extras.clear();
                    intent.replaceExtras(extras);

                }


            }

        } catch (JSONException e) {
            // A malformed payload is only logged; the rest of the screen setup still runs.
            Log.d("HOLA", "JSONException: " + e.getMessage());
        }


        //SETEO DE LA FECHA DE INICIO DE TEMPORADA
        Date currentDate = new Date();
        // The deprecated Date constructor counts the year from 1900 and the month from zero, and
        // the date is taken at midnight local time.
        Date inicioTemporada = new Date(116, 9, 27);

        if (currentDate.before(inicioTemporada)) {
            //CODIGO SI LA FECHA ES ANTES DEL INICIO DE TEMPORADA
            SimpleDateFormat df = new SimpleDateFormat("EEE dd MMM");
            Calendar cal = Calendar.getInstance();

            package_name = this.getPackageName();//OBTENGO EL NOMBRE DE MI PAQUETE
            // The version check is asynchronous, so a dialog may appear after the rest of onCreate
            // has finished; both branches queue it.
            VerificarVersion();
            //Obtenemos el objeto tracker para poder registrar el acceso
            ((AppController) getApplication()).getDefaultTracker();
            //Fecha fija desde la que empiezan las pestañas
            cal.set(2016, 9, 26);

            //Creando fechas del Calendario: 6 dias consecutivos desde la fecha fijada
            for (int i = 0; i < 6; i++) {
                String formattedDate = df.format(cal.getTime());
                listItems.add(formattedDate);
                // Adding to DAY_OF_MONTH rolls into the next month or year, so labels stay
                // consecutive across month ends.
                cal.add(Calendar.DAY_OF_MONTH, 1);
            }

            Titles = listItems.toArray(new CharSequence[listItems.size()]);
        } else {
            //CODIGO SI LA FECHA ES DESPUES DEL INICIO DE TEMPORADA
            SimpleDateFormat df = new SimpleDateFormat("EEE dd MMM");
            Calendar cal = Calendar.getInstance();
            // Fixed labels take the first three tabs: yesterday, today, tomorrow.
            listItems.add("AYER");
            listItems.add("HOY");
            listItems.add("MAÑANA");

            package_name = this.getPackageName();//OBTENGO EL NOMBRE DE MI PAQUETE
            VerificarVersion();
            //Obtenemos el objeto tracker para poder registrar el acceso
            ((AppController) getApplication()).getDefaultTracker();


            //Creando fechas del Calendario: 3 dias a partir de pasado mañana
            cal.add(Calendar.DAY_OF_MONTH, 2); //ESTAMOS SUMANDO DOS DIAS PORQUE INICIAMOS
            //DESDE HOY-1.
            for (int i = 0; i < 3; i++) {
                String formattedDate = df.format(cal.getTime());
                listItems.add(formattedDate);
                cal.add(Calendar.DAY_OF_MONTH, 1);
            }

            Titles = listItems.toArray(new CharSequence[listItems.size()]);
        }

        //CREACION DEL TOOLBAR
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        //INICIO DE CODIGO PARA CREAR SPINNER.
        View spinnerContainer = LayoutInflater.from(this).inflate(R.layout.toolbar_spinner, mToolbar, false);
        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
        mToolbar.addView(spinnerContainer, lp);


        mSpinner = (Spinner) spinnerContainer.findViewById(R.id.toolbar_spinner);
        SpinnerAdapter mSpinnerAdapter = new SpinnerAdapter(MainActivity.this);

        // Spinner choices come only from the spinner_elements string array resource.
        List<String> data_list = Arrays.asList(getResources().getStringArray(R.array.spinner_elements));
        mSpinnerAdapter.addItems(data_list);
        mSpinner.setAdapter(mSpinnerAdapter);

        //INIO DEL CODIGO PARA LOS TABS
        adapter = new PagerAdapter(getSupportFragmentManager(), Titles, Numboftabs);
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(adapter);

        //INIO DE SISTEMA DE PUBLICIDAD
        adView = new AdView(this, getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer=(LinearLayout)findViewById(R.id.adView);
        adContainer.addView(adView);
        adView.loadAd();


        // Asigno el ViewPager al tab.
        tabs = (SlidingTabLayout) findViewById(R.id.tabs);
        tabs.setDistributeEvenly(true);

        // Setting Custom Colo para el indicador del tab
        tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return Color.WHITE;
            }
        });
        // The tabs are bound after the pager already has its adapter and Titles.
        tabs.setViewPager(pager);

        //CREA EL DRAWER LA NAVEGACION.
        drawerFragment = (FragmentDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), mToolbar);
        drawerFragment.setDrawerListener(this);


        //ESTE CODIGO VERIFICA SI ES LA PRIMERA VEZ QUE SE HA CARGADO LA APP
        if (bool == false) {
            //INICIO DEL FRAGMENT FAVORITO
            displayView(3);
        } else {
            //INICIO DEL FRAGMENT LISTA PARTIDOS
            displayView(0);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        // The checkbox shows the stored "NotificacionConfig" value, which counts as on when the
        // key has never been written.
        SharedPreferences settings = getSharedPreferences("BeisbolConfig", MODE_PRIVATE);

        MenuItem item = menu.findItem(R.id.action_notificaciones);
        item.setChecked(settings.getBoolean("NotificacionConfig", true));

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        boolean b = true;
        int id = item.getItemId();

        switch (id) {

            case R.id.action_notificaciones:
                SharedPreferences settings = getSharedPreferences("BeisbolConfig", MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();

                // The menu check state, the OneSignal subscription and the stored flag are flipped
                // together, so the next menu creation shows the same state.
                if (item.isChecked()) {
                    item.setChecked(false);
                    OneSignal.setSubscription(false);
                    editor.putBoolean("NotificacionConfig", false);
                } else {
                    item.setChecked(true);
                    OneSignal.setSubscription(true);
                    editor.putBoolean("NotificacionConfig", true);
                }
                // apply writes the preference in the background and does not report failure.
                editor.apply();

                break;
            //BOTON SOBRE LA APP
            case R.id.about_title:
                Intent intentAbout = new Intent(this, AboutActivity.class);
                startActivity(intentAbout);
                break;

            default:
                // Items not handled here go to the superclass, whose result is returned.
                b = super.onOptionsItemSelected(item);
        }
        return b;
    }

    @Override
    public void onDrawerItemSelected(View view, int position) {
        displayView(position);
    }

    /**
     * Positions 0 to 4 each build a section fragment and 5 opens the share sheet; any other value
     * changes nothing.
     */
    private void displayView(int position) {
        Fragment fragment = null;
        LinearLayout gruposTabs=(LinearLayout) findViewById(R.id.tabs_group);
        // The app name is only a fallback, because the title is applied only when a fragment was
        // created.
        String title = getString(R.string.app_name);
        switch (position) {
            case 0:
                // Only the home section turns the toolbar title display on; the date tabs are
                // visible only here.
                getSupportActionBar().setDisplayShowTitleEnabled(true);
                gruposTabs.setVisibility(View.VISIBLE);
                mSpinner.setVisibility(View.GONE);
                Bundle b = new Bundle();
                // HomeFragment receives the argument "date" set to 1.
                b.putInt("date", 1);
                fragment = new HomeFragment();
                fragment.setArguments(b);
                title = getString(R.string.title_home);
                break;

            case 1:
                gruposTabs.setVisibility(View.GONE);
                mSpinner.setVisibility(View.VISIBLE);
                fragment = new LideresFragment();
                title = getString(R.string.title_lideres);
                break;

            case 2:
                gruposTabs.setVisibility(View.GONE);
                mSpinner.setVisibility(View.GONE);
                fragment = new PosicionesFragment();
                title = getString(R.string.title_posiciones);
                break;

            case 3:
                gruposTabs.setVisibility(View.GONE);
                mSpinner.setVisibility(View.GONE);
                fragment = new FavoritoFragment();
                title = "Favorito";
                break;

            case 4:
                gruposTabs.setVisibility(View.GONE);
                mSpinner.setVisibility(View.GONE);
                fragment = new CalendarioFragment();
                title = "Calendario";
                break;

            case 5:
                // Sharing creates no fragment, so the current content and toolbar title stay as
                // they were.
                getDefaultShareIntent();
                break;
        }

        if (fragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // Each section uses the same drawerTAG tag, so a lookup by that tag finds whichever
            // section is showing; replace removes the previous one.
            fragmentTransaction.replace(R.id.container_body, fragment, getString(R.string.drawerTAG));
            // commit is asynchronous, so the new fragment's views may not exist yet when the title
            // is set below.
            fragmentTransaction.commit();


            // set the toolbar title
            getSupportActionBar().setTitle(title);
        }

    }


    private void getDefaultShareIntent() {

        // SE CREA EL INTENT
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");

        //SE ESTABLECE EL OBJETO A COMPARTIR
        intent.putExtra(Intent.EXTRA_TEXT, "Descarga GRATIS la mejor app para seguir la temporada del Beisbol Puertorique\u00f1o: https://app.example/descarga");

        // A chooser is shown each time, even if the user has a default app for text.
        startActivity(Intent.createChooser(intent, "Compartir via"));
    }

    /**
     * Metodo para Verificar VERSION DE LA APLICACION
     */

    private void VerificarVersion() {
        // A GET request whose JSON reply is handled on the main thread, where showing the dialog
        // is allowed.
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(URL_CHECK_VERSION,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        //VERSION ACTUAL DE LA APLICACION
                        int mLocalVersion;
                        try {
                            // The installed versionCode is what gets compared with the server's
                            // version_code.
                            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                            mLocalVersion = pInfo.versionCode;

                        } catch (PackageManager.NameNotFoundException e) {
                            // If the package cannot be found, 999 is used, so a server value of
                            // 999 or less offers no update.
                            mLocalVersion = 999;
                            e.printStackTrace();
                        }
                        try {
                            Log.d("json_version", "Remota: " + mLocalVersion + " Local: " + response.getInt("version_code"));
                            // Example: server 12 and installed 10 shows the dialog; server 10
                            // shows nothing. A missing or non-numeric version_code throws
                            // JSONException and shows nothing.
                            if (response.getInt("version_code") > mLocalVersion) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                                builder.setMessage(R.string.dialog_version_msg)
                                        .setTitle(R.string.dialog_version_titulo);
                                builder.setPositiveButton(R.string.dialog_btn_actualizar, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        // The market: URI opens the store listing for this
                                        // package.
                                        intent.setData(Uri.parse("market://details?id=" + package_name));
                                        MainActivity.this.startActivity(intent);

                                    }
                                });
                                // Cancel does nothing beyond closing the dialog.
                                builder.setNegativeButton(R.string.dialog_btn_cancel, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                    }
                                });

                                // Create the AlertDialog object and show it
                                AlertDialog dialog = builder.create();
                                dialog.show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and parse failures are only logged, and the user is not told.
                Log.d("json_version", "id paquete:" + package_name);
                Log.d("json_version", "error: " + error.toString());
            }
        });

// Access the RequestQueue through your singleton class.
        AppController.getInstance().addToRequestQueue(jsObjRequest);
    }


    /**
     * Returns true only when an active network exists and is connected or connecting; with no
     * active network, getActiveNetworkInfo returns null and the result is false.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }


    //Codigo para verificar si esta en periodo de copa.
    public void verificarCopa() {

        // The reply's "_copa" field decides whether the flag is saved.
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(URL_COPA,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Only a true value is written, so once "_copa" is stored as true,
                            // this method never sets it back to false; a missing key throws
                            // JSONException and nothing is saved.
                            if (response.getBoolean("_copa")) {
                                SharedPreferences settings = getSharedPreferences("BeisbolConfig", MODE_PRIVATE);
                                SharedPreferences.Editor editor = settings.edit();
                                editor.putBoolean("_copa", true);
                                editor.apply();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are logged under the same "json_version" tag as the version check.
                Log.d("json_version", "id paquete:" + package_name);
                Log.d("json_version", "error: " + error.toString());
            }
        });

        // Access the RequestQueue through your singleton class.
        AppController.getInstance().addToRequestQueue(jsObjRequest);
    }

    /**
     * The most recent call wins; only one listener is held at a time.
     */
    public void setOnBackPressedListener(OnBackPressedListener onBackPressedListener) {
        this.onBackPressedListener = onBackPressedListener;
    }

    /**
     * Each fragment that registers itself supplies its own back behaviour through doBack.
     */
    public interface OnBackPressedListener {
        void doBack();
    }


    @Override
    public void onBackPressed() {

        // The check is a runtime class-name comparison: any listener that is not HomeFragment
        // handles back itself. On home, the first press arms the flag and shows a toast, and a
        // second press within 2000 ms finishes the activity.
        if (!onBackPressedListener.getClass().toString().equals("class com.raldalia.beisbolpuertorico.activity.HomeFragment")) {
            onBackPressedListener.doBack();
        } else {
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed();
                return;
            }
            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Presione back de nuevo para salir de la aplicación", Toast.LENGTH_SHORT).show();

            // The Handler is created on the UI thread, where onBackPressed runs, so the reset runs
            // there too after 2000 ms.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }

    @Override
    protected void onDestroy() {
        // The listener is cleared and the banner destroyed before the superclass finishes tearing
        // down.
        onBackPressedListener = null;
        adView.destroy();
        super.onDestroy();

    }

}
