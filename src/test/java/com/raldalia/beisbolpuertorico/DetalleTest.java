/*
 * Opens DetalleActivity the way a user would: it taps a scoreboard row in MainActivity, captures
 * the Intent that was started, and builds the detail activity from it with Robolectric. The tests
 * then check both lineups built from the stub box score, the radio buttons that switch between
 * them, the requests made by a detail closed early, and the shared text of a live and a finished
 * game.
 */
package com.raldalia.beisbolpuertorico;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.RadioButton;

import com.android.volley.RequestQueue;
import com.raldalia.beisbolpuertorico.activity.DetalleActivity;
import com.raldalia.beisbolpuertorico.activity.MainActivity;
import com.raldalia.beisbolpuertorico.model.Alineacion;

import org.junit.Test;
import org.robolectric.Robolectric;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class DetalleTest extends AppTestBase {

    /** The intent that opens row i of the scoreboard shown first: page "date" of the day tabs, or today's. */
    private static Intent gameIntent(boolean today, final int row) throws Exception {
        MainActivity main = startMain(true).get();
        final View home = today ? body(main).getView() : main.findViewById(R.id.pager);
        // The rows arrive asynchronously from the feed, so the row must exist before it can be
        // clicked.
        waitFor("the scoreboard", () -> {
            RecyclerView list = (RecyclerView) home.findViewById(R.id.recyclerView);
            return list != null && list.getChildCount() > row;
        });
        ((RecyclerView) home.findViewById(R.id.recyclerView)).getChildAt(row).performClick();
        // Robolectric records the started Intent instead of launching it, which is why openGame
        // builds the activity itself.
        return shadowOf(main).getNextStartedActivity();
    }

    private static DetalleActivity openGame(boolean today, final int row) throws Exception {
        return Robolectric.buildActivity(DetalleActivity.class, gameIntent(today, row)).setup().get();
    }

    private static String linea(StickyListHeadersListView list, int i) {
        Alineacion a = (Alineacion) list.getAdapter().getItem(i);
        // Joins name, position when present, then atr1 and atr7. A batter gives "J. Rivera; SS 4
        // .333"; a pitcher has no position and gives "R. Santos 8.0 2.25".
        return a.getNombre() + (a.getPosicion() != null ? "; " + a.getPosicion() : "") + " " + a.getAtr1() + " " + a.getAtr7();
    }

    @Test
    public void lineupsShowBothTeamsAndTheRadioButtonsSwitch() throws Exception {
        DetalleActivity detalle = openGame(false, 0);
        assertEquals("Partido", detalle.getSupportActionBar().getTitle());
        ViewPager pager = (ViewPager) detalle.findViewById(R.id.pager);
        assertEquals(detalle.getResources().getStringArray(R.array.detalle_tabs).length, pager.getAdapter().getCount());

        // The ids are used as the layout names them: the visiting team, Caguas, is read from
        // list_home and Santurce from list_away.
        final StickyListHeadersListView visita = (StickyListHeadersListView) detalle.findViewById(R.id.list_home);
        final StickyListHeadersListView casa = (StickyListHeadersListView) detalle.findViewById(R.id.list_away);
        // Both adapters are set only once the box score has been parsed, so the test checks for
        // null before counting rows.
        waitFor("both lineups", () -> visita.getAdapter() != null && casa.getAdapter() != null
                && visita.getAdapter().getCount() > 0 && casa.getAdapter().getCount() > 0);

        assertEquals("CAGUAS", ((RadioButton) detalle.findViewById(R.id.tab_equipo_1)).getText().toString());
        // Caguas: batters first (the substitute indented), then its lone pitcher, sent as an object
        assertEquals(5, visita.getAdapter().getCount());
        assertEquals("J. Rivera; SS 4 .333", linea(visita, 0));
        assertEquals("  A. Díaz; PH 1 .200", linea(visita, 3));
        assertEquals("R. Santos 8.0 2.25", linea(visita, 4));
        // Santurce: the pitcher who batted is left out; two pitchers, innings from outs
        assertEquals(5, casa.getAdapter().getCount());
        assertEquals("F. Colón; C 3 .240", linea(casa, 2));
        assertEquals("H. Nieves 6.0 3.60", linea(casa, 3));
        assertEquals("G. Marrero 3.0 1.50", linea(casa, 4));

        assertEquals(View.VISIBLE, visita.getVisibility());
        ((RadioButton) detalle.findViewById(R.id.tab_equipo_2)).performClick();
        assertEquals(View.VISIBLE, casa.getVisibility());
        assertEquals(View.GONE, visita.getVisibility());
    }

    @Test
    public void lineupsOfAGameNotBegunAndOfAClosedDetail() throws Exception {
        // Listening starts before the detail opens, so its box score requests are counted.
        countRequests();
        // today's second game has not begun: its box score has no pitching or batting yet
        DetalleActivity detalle = openGame(true, 1);
        await("boxscore", 2);
        StickyListHeadersListView visita = (StickyListHeadersListView) detalle.findViewById(R.id.list_home);
        assertEquals(0, visita.getAdapter().getCount());

        // a detail closed before its box score arrives drops the answers and asks no more
        Intent juego = gameIntent(false, 0);
        RequestQueue queue = AppController.getInstance().getRequestQueue();
        // With the queue stopped, requests pile up unsent while the activity is paused, stopped
        // and destroyed. The answers therefore arrive only after that.
        queue.stop();
        Robolectric.buildActivity(DetalleActivity.class, juego).setup().pause().stop().destroy();
        // Clearing here drops the requests that finished while the scoreboard was loading, so only
        // those finishing after the restart count.
        finished.clear();
        queue.start();
        await("boxscore", 2);
        // If handling the late answers led to further box score requests, they would finish during
        // settle and push the count above 2.
        settle();
        assertEquals(2, requests("boxscore"));
    }

    private static String shareText(DetalleActivity detalle) {
        shadowOf(detalle).clickMenuItem(R.id.menu_item_share);
        // The share action starts a chooser that wraps the real send Intent under EXTRA_INTENT,
        // and the text is read from that inner Intent.
        Intent chooser = shadowOf(detalle).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void shareTextOfALiveAndAFinishedGame() throws Exception {
        // A live game ends its score with the current inning; a finished one ends with
        // "Finalizado".
        assertEquals("Mayagüez 1 - Santurce 2. Inning 5. Descarga gratis la app: https://app.example/descarga",
                shareText(openGame(true, 0)));
        assertEquals("Caguas 4 - Santurce 2. Finalizado. Descarga gratis la app: https://app.example/descarga",
                shareText(openGame(false, 0)));
    }
}
