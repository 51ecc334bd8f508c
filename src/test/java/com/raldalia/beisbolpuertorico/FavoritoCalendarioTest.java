/*
 * Covers the favorite-team screen and the calendar. Picking a team stores it in the BeisbolConfig
 * preferences, sets primeraVez and moves to HomeFragment. A later start opens Home directly, and
 * the favorite screen reopened from the drawer shows the stored team checked. A separate test
 * checks that back on the favorite screen goes home. The calendar test checks that stub games fall
 * under one sticky header per day, with finished rows showing scores and scheduled rows showing
 * the hour.
 */
package com.raldalia.beisbolpuertorico;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;

import com.raldalia.beisbolpuertorico.activity.CalendarioFragment;
import com.raldalia.beisbolpuertorico.activity.FavoritoFragment;
import com.raldalia.beisbolpuertorico.activity.HomeFragment;
import com.raldalia.beisbolpuertorico.activity.MainActivity;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class FavoritoCalendarioTest extends AppTestBase {

    @Test
    public void choosingATeamStoresItAndLaterStartsOpenHome() {
        SharedPreferences prefs = context().getSharedPreferences("BeisbolConfig", Context.MODE_PRIVATE);
        // Cleared so that favorito starts absent and the stored value can only come from the click
        // below.
        prefs.edit().clear().commit();
        // With primeraVez false the activity opens FavoritoFragment, whose listaEquipos is read
        // next.
        MainActivity first = startMain(false).get();
        ListView equipos = (ListView) body(first).getView().findViewById(R.id.listaEquipos);
        // Position 2 is the row for Mayagüez: the click stores that name and sets primeraVez to
        // true.
        equipos.performItemClick(equipos.getChildAt(2), 2, 2);
        // The fragment change is posted, so the looper must run before body is checked.
        waitForIdle();
        assertEquals("Mayagüez", prefs.getString("favorito", null));
        assertTrue(prefs.getBoolean("primeraVez", false));
        assertEquals(HomeFragment.class, body(first).getClass());

        // The flag just stored is read back, so this start shows what the app itself saved.
        MainActivity later = startMain(prefs.getBoolean("primeraVez", false)).get();
        assertEquals(HomeFragment.class, body(later).getClass());
        // Drawer item 3 reopens the team list. Its checked row 2 shows that the stored favorite is
        // restored.
        later.onDrawerItemSelected(null, 3);
        waitForIdle();
        ListView again = (ListView) body(later).getView().findViewById(R.id.listaEquipos);
        assertEquals(2, again.getCheckedItemPosition());
    }

    @Test
    public void backOnFavoritoGoesHome() {
        MainActivity main = startMain(false).get();
        assertEquals(FavoritoFragment.class, body(main).getClass());
        main.onBackPressed();
        // As above, the switch to Home runs only once the looper idles.
        waitForIdle();
        assertEquals(HomeFragment.class, body(main).getClass());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tabs_group).getVisibility());
    }

    @Test
    public void calendarPutsTheGamesUnderOneHeaderPerDay() throws Exception {
        MainActivity main = startMain(true).get();
        // Drawer item 4 opens the calendar.
        main.onDrawerItemSelected(null, 4);
        waitForIdle();
        assertEquals(CalendarioFragment.class, body(main).getClass());
        final StickyListHeadersListView lista = (StickyListHeadersListView) body(main).getView().findViewById(R.id.lista_calendario);
        // The stub holds 8 games, and the adapter is filled only after the feed answers.
        waitFor("the calendar", () -> lista.getAdapter() != null && lista.getAdapter().getCount() == 8);
        StickyListHeadersAdapter adapter = lista.getAdapter();
        Set<Long> days = new HashSet<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            days.add(adapter.getHeaderId(i));
        }
        // The 8 games fall on 5 days, and rows 0 and 2 sit under different headers.
        assertEquals(5, days.size());
        assertTrue(adapter.getHeaderId(0) != adapter.getHeaderId(2));

        // A null convertView makes the adapter inflate a fresh row. Row 2 is finished, so it shows
        // scores and hides the hour; row 6 is scheduled, so it shows 19:00 and hides the score.
        View terminado = adapter.getView(2, null, lista.getWrappedList());
        assertEquals("Caguas", text(terminado, R.id.nombre_equipo_visita));
        assertEquals("4", text(terminado, R.id.marcador_visita));
        assertEquals("2", text(terminado, R.id.marcador_casa));
        assertEquals(View.GONE, terminado.findViewById(R.id.hora_juego).getVisibility());

        View programado = adapter.getView(6, null, lista.getWrappedList());
        assertEquals("Santurce", text(programado, R.id.nombre_equipo_visita));
        assertEquals("19:00", text(programado, R.id.hora_juego));
        assertEquals(View.GONE, programado.findViewById(R.id.marcador_casa).getVisibility());
    }
}
