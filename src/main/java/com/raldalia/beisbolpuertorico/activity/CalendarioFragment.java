/*
 * Loads the season schedule as JSON with Volley and shows it in a sticky-header list. onCreateView
 * finds the views and starts the request. The response listener turns each game into a Partido,
 * derives a header text and a numeric day id from its date, and hands the list to
 * CalendarioAdapter. The request carries TAG so that onPause can cancel it. A back press goes
 * through MainActivity to drawer entry 0.
 */
package com.raldalia.beisbolpuertorico.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.raldalia.beisbolpuertorico.AppController;
import com.raldalia.beisbolpuertorico.R;
import com.raldalia.beisbolpuertorico.adapter.CalendarioAdapter;
import com.raldalia.beisbolpuertorico.model.Partido;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * The season's games, under one sticky header per day.
 */
public class CalendarioFragment extends Fragment implements MainActivity.OnBackPressedListener {
    /**
     * Used both when queuing the request and when cancelling it in onPause.
     */
    public static final String TAG = "CalendarioFragment";
    private static final String URL_CALENDARIO = "http://data.example/calendario.json";

    /**
     * Parses "time_date" joined with "ampm": a date, a 12-hour time and AM or PM. Locale.US lets
     * the AM/PM marker parse whatever the device language is.
     */
    DateFormat format_fecha = new SimpleDateFormat("yyyy/MM/dd h:mm a", Locale.US);
    /**
     * Header text uses the device's default locale for the weekday and month names.
     */
    DateFormat format_header = new SimpleDateFormat("EEE, MMM dd");
    /**
     * The date's digits read as a long give each day its own id. Games on the same day share the
     * id and so fall under one header, and a later day gets a larger number.
     */
    DateFormat format_dia = new SimpleDateFormat("yyyyMMdd");

    private StickyListHeadersListView lista;
    private RelativeLayout mLoading, mNoData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_calendario, container, false);
        lista = (StickyListHeadersListView) rootView.findViewById(R.id.lista_calendario);
        mLoading = (RelativeLayout) rootView.findViewById(R.id.loadingPanel);
        mNoData = (RelativeLayout) rootView.findViewById(R.id.no_data);
        cargarCalendario();
        return rootView;
    }

    private void cargarCalendario() {
        JsonObjectRequest req = new JsonObjectRequest(URL_CALENDARIO,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Hidden on both the success path and the error path.
                        mLoading.setVisibility(View.GONE);
                        List<Partido> partidos = new ArrayList<>();
                        try {
                            // The path data.games.game must exist; otherwise getJSONObject throws,
                            // the catch below handles it, and the list is shown empty.
                            JSONArray games = response.getJSONObject("data").getJSONObject("games").getJSONArray("game");
                            for (int i = 0; i < games.length(); i++) {
                                JSONObject part = games.getJSONObject(i);
                                Partido partido = new Partido();
                                partido.setEquipo_casa(part.getString("home_team_name"));
                                partido.setEquipo_visitante(part.getString("away_team_name"));
                                // The logo is found by resource name, "equipo" followed by the
                                // team id; getIdentifier returns 0 when no drawable has that name.
                                partido.setLogo_casa(getResources().getIdentifier("equipo" + part.getInt("home_team_id"), "drawable", getActivity().getPackageName()));
                                partido.setLogo_visita(getResources().getIdentifier("equipo" + part.getInt("away_team_id"), "drawable", getActivity().getPackageName()));
                                partido.setEstado(part.getJSONObject("status").getString("ind"));
                                // optJSONObject returns null when there is no linescore, and the
                                // runs then stay at the Partido's defaults.
                                JSONObject linescore = part.optJSONObject("linescore");
                                if (linescore != null) {
                                    partido.setRun_casa(linescore.getJSONObject("r").getInt("home"));
                                    partido.setRun_visitante(linescore.getJSONObject("r").getInt("away"));
                                }
                                // The space matches the one in format_fecha's pattern between the
                                // time and the marker.
                                Date fecha = format_fecha.parse(part.getString("time_date") + " " + part.getString("ampm"));
                                partido.setFecha_partido(fecha);
                                partido.setHeader(format_header.format(fecha));
                                partido.setHeader_id(Long.parseLong(format_dia.format(fecha)));
                                partidos.add(partido);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The adapter is set even when the list is empty or only partly filled.
                        lista.setAdapter(new CalendarioAdapter(getActivity(), partidos));
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mLoading.setVisibility(View.GONE);
                ((TextView) mNoData.findViewById(R.id.tvMensaje)).setText(getString(R.string.no_conexion));
                mNoData.setVisibility(View.VISIBLE);
            }
        });
        AppController.getInstance().addToRequestQueue(req, TAG);
    }

    @Override
    public void onPause() {
        // Cancelling by tag keeps Volley from delivering a pending response to this fragment after
        // it has been paused.
        AppController.getInstance().cancelPendingRequests(TAG);
        super.onPause();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((MainActivity) getActivity()).setOnBackPressedListener(this);
    }

    @Override
    public void doBack() {
        ((MainActivity) getActivity()).onDrawerItemSelected(null, 0);
    }
}
