/*
 * Checks how the stored primeraVez flag picks the first screen. With cleared preferences the flag
 * is absent, so the app opens FavoritoFragment titled "Favorito". With the flag true it opens
 * HomeFragment titled "Inicio" and shows the day tabs.
 */
package com.raldalia.beisbolpuertorico;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import com.raldalia.beisbolpuertorico.activity.FavoritoFragment;
import com.raldalia.beisbolpuertorico.activity.HomeFragment;
import com.raldalia.beisbolpuertorico.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTestBase {

    @Test
    public void firstStartOpensFavoritoLaterStartsOpenHome() {
        context().getSharedPreferences("BeisbolConfig", Context.MODE_PRIVATE).edit().clear().commit();
        // Built directly, not through startMain, so no primeraVez value is written before the
        // start.
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(body(first) instanceof FavoritoFragment);
        assertEquals("Favorito", first.getSupportActionBar().getTitle());

        MainActivity later = startMain(true).get();
        assertTrue(body(later) instanceof HomeFragment);
        assertEquals("Inicio", later.getSupportActionBar().getTitle());
        assertEquals(View.VISIBLE, later.findViewById(R.id.tabs_group).getVisibility());
    }
}
