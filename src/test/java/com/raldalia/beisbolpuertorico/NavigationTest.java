/*
 * Robolectric tests of the main screen's navigation drawer and of the leaders and standings
 * screens, run against the replacement feed server, whose data the tests edit through server.data.
 * Each test starts MainActivity with startMain, switches screens by clicking drawer rows through
 * drawerItem, and reads the fragment then shown through body. The leaders and standings checks
 * join each row's texts into one string and compare it with values that FeedServer computes from
 * its data set. The offline cases remove the network through Robolectric's ConnectivityManager
 * shadow and then ask the fragment to refresh.
 */
package com.raldalia.beisbolpuertorico;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.android.volley.RequestQueue;
import com.raldalia.beisbolpuertorico.activity.CalendarioFragment;
import com.raldalia.beisbolpuertorico.activity.FavoritoFragment;
import com.raldalia.beisbolpuertorico.activity.HomeFragment;
import com.raldalia.beisbolpuertorico.activity.LideresFragment;
import com.raldalia.beisbolpuertorico.activity.MainActivity;
import com.raldalia.beisbolpuertorico.activity.PosicionesFragment;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class NavigationTest extends AppTestBase {

    /**
     * Opens the drawer without animation (the false argument) so its list is on screen at once,
     * then clicks the row at the given position, passing the position as the row id as well. Rows
     * 0 to 4 are fragment screens and row 5 starts a chooser, as
     * drawerEntriesShowTheirScreenAndTitle checks. The waitFor condition is constant true, so it
     * adds no condition of its own.
     */
    private static void drawerItem(MainActivity main, int position) throws Exception {
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        ListView list = (ListView) main.findViewById(R.id.drawerList);
        // getChildAt counts only the rows currently laid out, so the child index matches the
        // adapter position only while the list is not scrolled.
        list.performItemClick(list.getChildAt(position), position, position);
        waitFor("the screen", () -> true);
    }

    @Test
    public void drawerEntriesShowTheirScreenAndTitle() throws Exception {
        MainActivity main = startMain(true).get();
        // screens and titles are parallel arrays indexed by drawer row.
        Class<?>[] screens = {HomeFragment.class, LideresFragment.class, PosicionesFragment.class, FavoritoFragment.class, CalendarioFragment.class};
        String[] titles = {"Inicio", "Líderes", "Posiciones", "Favorito", "Calendario"};
        // Walking from row 4 down to row 0 ends on Home, so the checks after the loop also show
        // that row 5 leaves the Home screen in place; each step also leaves a different screen
        // from the one it opens.
        for (int i = screens.length - 1; i >= 0; i--) {
            drawerItem(main, i);
            assertEquals(screens[i], body(main).getClass());
            assertEquals(titles[i], main.getSupportActionBar().getTitle());
            // Only Home (i == 0) shows the tabs group; every other screen hides it.
            assertEquals(i == 0, main.findViewById(R.id.tabs_group).getVisibility() == View.VISIBLE);
        }
        // Row 5 opens no screen: it starts a chooser wrapping an intent, read here from
        // EXTRA_INTENT, whose text carries the app link, while the body and title stay Home's.
        drawerItem(main, 5);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("https://app.example/descarga"));
        assertEquals(HomeFragment.class, body(main).getClass());
        assertEquals("Inicio", main.getSupportActionBar().getTitle());
    }

    /**
     * Waits until the adapter holds exactly rows items and the RecyclerView has as many children,
     * then joins each row's rank, player, team and figure with single spaces, e.g. "1 Kevin
     * Morales MAY 42". Both counts are checked because a RecyclerView's adapter can hold the items
     * before layout has made their views.
     */
    private static String[] leaders(final RecyclerView list, int rows) throws Exception {
        waitFor("the leaders", () -> list.getAdapter().getItemCount() == rows && list.getChildCount() == rows);
        String[] out = new String[rows];
        for (int i = 0; i < rows; i++) {
            out[i] = text(list.getChildAt(i), R.id.rango) + " " + text(list.getChildAt(i), R.id.jugador) + " "
                    + text(list.getChildAt(i), R.id.equipo) + " " + text(list.getChildAt(i), R.id.cifra);
        }
        return out;
    }

    @Test
    public void leadersOfAHittingAndAPitchingCategory() throws Exception {
        MainActivity main = startMain(true).get();
        drawerItem(main, 1);
        Spinner spinner = (Spinner) main.findViewById(R.id.toolbar_spinner);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        // The spinner offers 11 categories; LideresFragment.TIPO_ERA is the position of one of
        // them.
        assertEquals(11, spinner.getAdapter().getCount());
        RecyclerView list = (RecyclerView) body(main).getView().findViewById(R.id.recyclerView);
        // The category shown before any selection gives five rows, read in list order; the team
        // column carries the team code that FeedServer upper-cases, such as MAY.
        String[] hits = leaders(list, 5);
        assertEquals("1 Kevin Morales MAY 42", hits[0]);
        assertEquals("5 Samuel Figueroa CAR 29", hits[4]);

        // The ERA figures have two decimals because FeedServer formats era as earned runs times 27
        // over outs, for example 6 earned runs in 90 outs gives 6 * 27 / 90 = 1.80.
        spinner.setSelection(LideresFragment.TIPO_ERA);
        waitFor("the ERA leaders", () -> list.getAdapter().getItemCount() == 4);
        String[] era = leaders(list, 4);
        assertEquals("1 Gabriel Marrero SAN 1.80", era[0]);
        assertEquals("2 Pedro Medina MAY 2.00", era[1]);
        assertEquals("4 Wilfredo Ayala CAR 4.66", era[3]);
    }

    @Test
    public void leadersWithoutDataOrOffline() throws Exception {
        // An empty hitters array makes FeedServer's hitting leaders answer zero rows with
        // totalSize "0", the case the no-data panel and its lideres_no_data message are for.
        server.data.put("hitters", new JSONArray());
        MainActivity main = startMain(true).get();
        drawerItem(main, 1);
        final View lideres = body(main).getView();
        // The loading panel going away marks the end of the load; the no-data panel is checked
        // only after that.
        waitFor("the empty result", () -> lideres.findViewById(R.id.loadingPanel).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, lideres.findViewById(R.id.no_data).getVisibility());
        assertEquals(main.getString(R.string.lideres_no_data), text(lideres, R.id.tvMensaje));

        serverDown();
        // Setting the active NetworkInfo to null makes the device look offline. The checks after
        // onRefresh run without waiting, so the fragment has to switch to the no-connection
        // message during onRefresh itself.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ((LideresFragment) body(main)).onRefresh();
        assertEquals(View.VISIBLE, lideres.findViewById(R.id.no_data).getVisibility());
        assertEquals(main.getString(R.string.no_conexion), text(lideres, R.id.tvMensaje));
    }

    @Test
    public void standingsShowTheFourTeams() throws Exception {
        // The controller is kept so the activity can be paused and resumed below.
        ActivityController<MainActivity> controller = startMain(true);
        MainActivity main = controller.get();
        // paused and resumed while its first load is pending, the screen loads again
        RequestQueue queue = AppController.getInstance().getRequestQueue();
        // queue.stop() is what holds the first standings request back, and queue.start() after
        // resume releases it.
        queue.stop();
        drawerItem(main, 2);
        controller.pause().resume();
        queue.start();
        final ListView list = (ListView) body(main).getView().findViewById(R.id.listView2);
        waitFor("the standings", () -> list.getChildCount() == 4);
        String[] rows = new String[4];
        for (int i = 0; i < 4; i++) {
            View r = list.getChildAt(i);
            // Each row joins team, wins, losses, percentage, games behind, last ten, streak and
            // points.
            rows[i] = text(r, R.id.equipo) + " " + text(r, R.id.ganados) + " " + text(r, R.id.perdidos) + " " + text(r, R.id.pct) + " "
                    + text(r, R.id.gb) + " " + text(r, R.id.l10) + " " + text(r, R.id.racha) + " " + text(r, R.id.puntos);
        }
        // Worked from FeedServer.standings: Caguas at 2-0 has pct 1.000 and 2 * 2 = 4 points and
        // leads, so its games behind is "-"; Santurce at 1-1 is ((2 - 1) + (1 - 0)) / 2 = 1.0
        // behind; Carolina at 0-2 is ((2 - 0) + (2 - 0)) / 2 = 2.0. The two .500 teams tie on pct,
        // the only sort key, and List.sort is stable, so FeedServer sends them in the order of the
        // data set's teams.
        assertEquals("Caguas 2 0 1.000 - 2-0 W2 4", rows[0]);
        assertEquals("Santurce 1 1 .500 1.0 1-1 L1 2", rows[1]);
        assertEquals("Mayagüez 1 1 .500 1.0 1-1 W1 2", rows[2]);
        assertEquals("Carolina 0 2 .000 2.0 0-2 L2 0", rows[3]);
    }

    @Test
    public void standingsOfflineShowTheNoDataPanelUntilARefreshLoads() throws Exception {
        // The server is down before MainActivity starts and the network is removed before the
        // standings screen opens, so the screen's first load already runs offline.
        serverDown();
        MainActivity main = startMain(true).get();
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The original NetworkInfo is kept so the network can be restored for the refresh below.
        NetworkInfo red = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        drawerItem(main, 2);
        final View posiciones = body(main).getView();
        // The fragment is kept so that each later refresh goes to this same instance.
        final PosicionesFragment fragment = (PosicionesFragment) body(main);
        waitFor("the no-data panel", () -> posiciones.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
        assertEquals(main.getString(R.string.no_conexion), text(posiciones, R.id.tvMensaje));
        assertEquals(View.GONE, posiciones.findViewById(R.id.loadingPanel).getVisibility());

        // With the network restored and the server up, one refresh has to load the four rows and
        // hide the no-data panel.
        shadowOf(connectivity).setActiveNetworkInfo(red);
        serverUp();
        fragment.onRefresh();
        final ListView list = (ListView) posiciones.findViewById(R.id.listView2);
        waitFor("the standings", () -> list.getChildCount() == 4);
        assertEquals(View.GONE, posiciones.findViewById(R.id.no_data).getVisibility());

        // online, the server failing: a few immediate retries, then the loading panel goes
        serverFailing();
        fragment.onRefresh();
        waitFor("the retries", () -> posiciones.findViewById(R.id.loadingPanel).getVisibility() == View.GONE);
    }

    @Test
    public void backFromLeadersAndStandingsReturnsHome() throws Exception {
        MainActivity main = startMain(true).get();
        // Rows 1 and 2 are the leaders and standings screens.
        for (int screen : new int[]{1, 2}) {
            drawerItem(main, screen);
            // Back from either returns to Home instead of closing: Home comes back with its date
            // argument set to 1, the tabs group visible, the category spinner that the leaders
            // screen shows hidden again, and the activity not finishing.
            main.onBackPressed();
            waitFor("home", () -> true);
            Fragment home = body(main);
            assertEquals(HomeFragment.class, home.getClass());
            assertEquals(1, home.getArguments().getInt("date"));
            assertEquals("Inicio", main.getSupportActionBar().getTitle());
            assertEquals(View.VISIBLE, main.findViewById(R.id.tabs_group).getVisibility());
            assertEquals(View.GONE, main.findViewById(R.id.toolbar_spinner).getVisibility());
            assertTrue(!main.isFinishing());
        }
    }
}
