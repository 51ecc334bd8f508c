/*
 * Robolectric tests of what surrounds the screens: the notification setting kept in the
 * BeisbolConfig preferences and shared by the main and game-detail menus, the about screen,
 * opening push notifications through the OneSignal SDK, the version check that offers the store
 * page, and the stored cup flag. Menu items are read from each activity's Toolbar through
 * menuItem, and started activities are taken from Robolectric's shadows. The request-counting
 * tests start MainActivity through startCounting, then pass await a request name and the number of
 * requests expected.
 */
package com.raldalia.beisbolpuertorico;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.onesignal.OneSignal;
import com.raldalia.beisbolpuertorico.activity.AboutActivity;
import com.raldalia.beisbolpuertorico.activity.DetalleActivity;
import com.raldalia.beisbolpuertorico.activity.MainActivity;
import com.raldalia.beisbolpuertorico.model.Partido;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class ServiciosTest extends AppTestBase {

    /**
     * The item is looked up after waitForIdle; findItem gives null for an id the menu does not
     * hold, and the checks that use the item would then fail with a NullPointerException.
     */
    private static MenuItem menuItem(AppCompatActivity activity, int id) {
        waitForIdle();
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(id);
    }

    @Test
    public void notificationsToggleIsStoredAndReadBack() {
        // The preferences are read directly so each step checks the stored value and not only the
        // menu's check mark.
        SharedPreferences prefs = context().getSharedPreferences("BeisbolConfig", Context.MODE_PRIVATE);
        MainActivity main = startMain(true).get();
        MenuItem item = menuItem(main, R.id.action_notificaciones);
        assertTrue(item.isChecked());
        main.onOptionsItemSelected(item);
        assertFalse(item.isChecked());
        // getBoolean's default is true here, so this passes only if selecting the item stored
        // false.
        assertFalse(prefs.getBoolean("NotificacionConfig", true));

        // A Preview game is enough for DetalleActivity to set up; its menu item has to reflect the
        // false that MainActivity stored.
        Partido partido = new Partido();
        partido.setEquipo_casa("Caguas");
        partido.setEquipo_visitante("Santurce");
        partido.setEstado("Preview");
        DetalleActivity detalle = Robolectric.buildActivity(DetalleActivity.class,
                new Intent(context(), DetalleActivity.class).putExtra("detalle", partido)).setup().get();
        MenuItem enDetalle = menuItem(detalle, R.id.action_notificaciones);
        assertFalse(enDetalle.isChecked());
        detalle.onOptionsItemSelected(enDetalle);
        // Here the default is false, so only a stored true passes.
        assertTrue(prefs.getBoolean("NotificacionConfig", false));
        // A new MainActivity reads the stored true back as a checked item.
        assertTrue(menuItem(startMain(true).get(), R.id.action_notificaciones).isChecked());
    }

    @Test
    public void aboutOpensFromTheMenu() {
        MainActivity main = startMain(true).get();
        main.onOptionsItemSelected(menuItem(main, R.id.about_title));
        Intent about = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        // The test builds AboutActivity from the very intent MainActivity started, and reads the
        // version text from its decor view.
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertEquals("Versión 1.0", text(activity.getWindow().getDecorView(), R.id.version));
    }

    /**
     * Controller of the MainActivity built from the last opened notification, kept so a test can
     * recreate it.
     */
    private ActivityController<MainActivity> notificada;

    /** Opens a notification with this data through the push SDK; returns what MainActivity then starts. */
    private Intent openNotification(JSONObject data) throws Exception {
        // The custom field is itself a JSON string, holding an id under i and the data under a.
        // The id ends in the data's key count, so the test's two notifications get different ids:
        // 7 keys for the game, 2 for the link.
        JSONObject payload = new JSONObject().put("alert", "Béisbol")
                .put("custom", new JSONObject().put("i", "00000000-0000-0000-0000-00000000000" + data.length()).put("a", data).toString());
        OneSignal.handleNotificationOpen(context(), new JSONArray().put(payload), false, null);
        // The intent is looked for on the Application's shadow; peek leaves it in place for the
        // get below, which takes it.
        waitFor("MainActivity", () -> shadowOf((Application) context()).peekNextStartedActivity() != null);
        Intent started = shadowOf((Application) context()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // The notification's data reaches MainActivity as the onesignal_data string extra, equal
        // to the JSON that was sent.
        assertEquals(data.toString(), started.getStringExtra("onesignal_data"));
        // commit writes synchronously, so primeraVez is true before the activity below is set up.
        context().getSharedPreferences("BeisbolConfig", Context.MODE_PRIVATE).edit().putBoolean("primeraVez", true).commit();
        notificada = Robolectric.buildActivity(MainActivity.class, started).setup();
        // What the notified MainActivity starts in turn, taken from that activity's own shadow.
        return shadowOf(notificada.get()).getNextStartedActivity();
    }

    @Test
    public void openedNotificationOpensTheGameOrTheLink() throws Exception {
        Intent detalle = openNotification(new JSONObject().put("tipo", "detalle").put("equipo_casa", "Santurce")
                .put("equipo_visita", "Mayagüez").put("id_partido", "/components/game/win/x").put("estado", "In Progress")
                .put("logo_casa", "102").put("logo_visita", "103"));
        // The game fields map onto Partido: equipo_visita to the visitor, id_partido to the URL,
        // and the logo id "102" to R.drawable.equipo102.
        assertEquals(DetalleActivity.class.getName(), detalle.getComponent().getClassName());
        Partido partido = (Partido) detalle.getSerializableExtra("detalle");
        assertEquals("Mayagüez", partido.getEquipo_visitante());
        assertEquals("Santurce", partido.getEquipo_casa());
        assertEquals("/components/game/win/x", partido.getUrl());
        assertEquals("In Progress", partido.getEstado());
        assertEquals(R.drawable.equipo102, partido.getLogo_casa());
        // After recreate the new instance starts nothing; the assertion message describes the
        // failure case.
        notificada.recreate();
        assertNull("a recreated MainActivity opens the game again", shadowOf(notificada.get()).getNextStartedActivity());

        // The spaces around the URL are trimmed before it becomes the VIEW intent's data.
        Intent link = openNotification(new JSONObject().put("tipo", "publicidad").put("url_publicidad", " https://app.example/promo "));
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://app.example/promo", link.getDataString());
    }

    /** Starts MainActivity, counting the requests that finish from then on. */
    private MainActivity startCounting() {
        // countRequests comes before startMain, so requests made while the activity starts are
        // counted too.
        countRequests();
        return startMain(true).get();
    }

    @Test
    public void newerVersionOffersTheStorePage() throws Exception {
        MainActivity main = startCounting();
        await("version.php", 1);
        // With the data set's version, the version.php answer makes the app show an AlertDialog;
        // its positive button opens this package's store page.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForIdle();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals("market://details?id=com.raldalia.beisbolpuertorico", store.getDataString());
    }

    @Test
    public void sameVersionShowsNoDialog() throws Exception {
        // FeedServer answers version.php with versiones[id] as version_code; at 1 no dialog
        // appears, and ShadowDialog.getLatestDialog gives null when no dialog was shown.
        server.data.getJSONObject("versiones").put("com.raldalia.beisbolpuertorico", 1);
        startCounting();
        await("version.php", 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNull(dialog);
    }

    @Test
    public void cupPeriodIsStoredOnlyWhenTrue() throws Exception {
        SharedPreferences prefs = context().getSharedPreferences("BeisbolConfig", Context.MODE_PRIVATE);
        MainActivity main = startCounting();
        // verificarCopa is called directly. The first answer carries the data set's copa value,
        // and _copa is left unset, so a false answer stores nothing.
        main.verificarCopa();
        await("copa.json", 1);
        assertFalse(prefs.contains("_copa"));

        server.data.put("copa", true);
        // After copa is set to true in the server data, this second counted copa.json request gets
        // {"_copa": true}, and the flag is stored.
        main.verificarCopa();
        await("copa.json", 2);
        assertTrue(prefs.getBoolean("_copa", false));
    }
}
