/*
 * Exercises the home scoreboard and its day tabs against the stub feed. The tests check today's
 * two games with the live one first, a tab's own day, a day without games, a server answering 503,
 * and offline start with the Reconectar reload. They also check that tapping a row sends the whole
 * Partido to DetalleActivity and that two back presses leave the app. Each test reads rows from
 * the recyclerView of whichever page it is looking at, after waitFor has let the feed answer.
 */
package com.raldalia.beisbolpuertorico;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.raldalia.beisbolpuertorico.activity.DetalleActivity;
import com.raldalia.beisbolpuertorico.activity.MainActivity;
import com.raldalia.beisbolpuertorico.model.Partido;

import org.junit.Test;

public class HomeTest extends AppTestBase {

    private static RecyclerView list(View root) {
        return (RecyclerView) root.findViewById(R.id.recyclerView);
    }

    /** The scoreboard of the day tab at the given position, after a tap on that tab. */
    private static View tab(MainActivity main, int position) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        // The tabs view's first child holds one view per day, so clicking child i selects page i.
        ViewGroup strip = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(0);
        strip.getChildAt(position).performClick();
        assertEquals(position, pager.getCurrentItem());
        // instantiateItem returns the fragment the pager already made for that page, so its view
        // is the one now on screen.
        return ((android.support.v4.app.Fragment) ((FragmentStatePagerAdapter) pager.getAdapter())
                .instantiateItem(pager, position)).getView();
    }

    @Test
    public void todayListsLeagueGamesLiveFirst() throws Exception {
        MainActivity main = startMain(true).get();
        final View home = body(main).getView();
        // Today's feed holds two games; the live one is expected in row 0.
        waitFor("today's games", () -> list(home).getChildCount() == 2);
        View live = list(home).getChildAt(0);
        assertEquals("Mayagüez", text(live, R.id.equipo_visita));
        assertEquals("Santurce", text(live, R.id.equipo_casa));
        assertEquals("1", text(live, R.id.run_visita));
        assertEquals("2", text(live, R.id.run_casa));
        assertEquals("In Progress", text(live, R.id.estado));
        assertEquals("5", text(live, R.id.inning));
        // The count reads outs, balls, strikes, in that order, with two spaces between the pairs.
        assertEquals("O: 1  B: 1  S: 2", text(live, R.id.conteo));
        View later = list(home).getChildAt(1);
        assertEquals("8:00 PM", text(later, R.id.hora));
        assertEquals(View.VISIBLE, later.findViewById(R.id.hora).getVisibility());
        assertEquals(View.GONE, later.findViewById(R.id.en_vivo).getVisibility());
        // Win counts in parentheses appear only on the game not yet begun; the live row's are
        // empty.
        assertEquals("(1) (0)", text(later, R.id.ganados_casa) + " " + text(later, R.id.ganados_visita));
        assertEquals("", text(live, R.id.ganados_casa) + text(live, R.id.ganados_visita));
        assertEquals(View.GONE, home.findViewById(R.id.no_data).getVisibility());
    }

    @Test
    public void tabShowsItsDayAndOneGameDayHidesNoData() throws Exception {
        MainActivity main = startMain(true).get();
        // The tab at index 2 is labeled MAÑANA and shows the single game the next test checks.
        assertEquals("MAÑANA", ((android.widget.TextView) ((ViewGroup) ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(2)).getText().toString());
        final View manana = tab(main, 2);
        waitFor("tomorrow's game", () -> list(manana).getChildCount() == 1);
        assertEquals("Santurce", text(list(manana).getChildAt(0), R.id.equipo_visita));
        assertEquals(View.GONE, manana.findViewById(R.id.no_data).getVisibility());
    }

    @Test
    public void dayWithoutGamesOrAFailingServerHidesLoading() throws Exception {
        MainActivity main = startMain(true).get();
        final View empty = tab(main, 4);
        // The stub has no games for the day at index 4 and answers 404. Loading is hidden, no_data
        // is shown and the adapter stays empty.
        waitFor("the 404", () -> empty.findViewById(R.id.loadingPanel).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.no_data).getVisibility());
        assertEquals(0, list(empty).getAdapter().getItemCount());

        // HTTP 503: a few immediate retries, then the loading panel goes as for a 404
        serverFailing();
        // A fresh start while every request gets 503; the only check is that the loading panel
        // goes away.
        final View failing = body(startMain(true).get()).getView();
        waitFor("the retries", () -> failing.findViewById(R.id.loadingPanel).getVisibility() == View.GONE);
    }

    @Test
    public void offlineShowsReconectarWhichReloads() throws Exception {
        // Set before the activity starts, so the very first load fails to connect.
        serverDown();
        MainActivity main = startMain(true).get();
        final View home = body(main).getView();
        waitFor("Reconectar", () -> home.findViewById(R.id.btnReconectar).getVisibility() == View.VISIBLE);
        assertEquals(main.getString(R.string.no_conexion), text(home, R.id.tvMensaje));

        serverUp();
        // The same fragment view reloads in place: the list fills with both games and the button
        // is hidden again.
        home.findViewById(R.id.btnReconectar).performClick();
        waitFor("the reload", () -> list(home).getChildCount() == 2);
        assertEquals(View.GONE, home.findViewById(R.id.btnReconectar).getVisibility());
    }

    @Test
    public void tappingARowOpensTheGame() throws Exception {
        MainActivity main = startMain(true).get();
        final View home = body(main).getView();
        waitFor("today's games", () -> list(home).getChildCount() == 2);
        list(home).getChildAt(0).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(DetalleActivity.class.getName(), started.getComponent().getClassName());
        // The game travels whole as a Serializable under "detalle"; its url is a path, not a full
        // address.
        Partido partido = (Partido) started.getSerializableExtra("detalle");
        assertEquals("Mayagüez", partido.getEquipo_visitante());
        assertEquals("In Progress", partido.getEstado());
        assertTrue(partido.getUrl().startsWith("/components/game/win/"));
    }

    @Test
    public void backTwiceLeavesTheApp() {
        MainActivity main = startMain(true).get();
        // The first back press leaves the activity running, and only a second one finishes it.
        main.onBackPressed();
        assertTrue(!main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
