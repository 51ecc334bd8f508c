/*
 * Shows a baseball game's box-score lineups as two sticky-header lists, one per team, switched by
 * a radio group. onCreate reads the Partido from the arguments. onCreateView labels the tabs with
 * the team names, builds the boxscore.json URL and starts two Volley requests on that same URL.
 * Each response handler parses one side of the boxscore into Alineacion rows: pitchers get id 0,
 * and batters other than "P" get id 1. It then sorts batters ahead of pitchers and hands the list
 * to its own adapter. cargarJugadasVisitante fills stickyList2 and cargarJugadasCasa fills
 * stickyList, and only one list is visible at a time.
 */
package com.raldalia.beisbolpuertorico.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.ShareActionProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.raldalia.beisbolpuertorico.AppController;
import com.raldalia.beisbolpuertorico.R;
import com.raldalia.beisbolpuertorico.adapter.AlineacionAdapter;
import com.raldalia.beisbolpuertorico.model.Alineacion;
import com.raldalia.beisbolpuertorico.model.Partido;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link AlineacionesFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class AlineacionesFragment  extends Fragment {


    private ShareActionProvider mShareActionProvider;
    public static final String TAG = "AlineacionesFragment";
    private static final String BASE_URL = "http://mlb.mlb.com/gdcross/";
    /**
     * Starts as BASE_URL and is replaced in onCreateView. Both request methods read it when
     * building their request, so it must be set before they are called.
     */
    private String URL = BASE_URL;
    View rootView;
    StickyListHeadersListView stickyList;
    RadioGroup rGroup;
    StickyListHeadersListView stickyList2;
    AlineacionAdapter adapter;
    AlineacionAdapter adapter2;
    /**
     * Both lists are recreated as a fresh ArrayList by their response handler, so a repeated
     * response replaces the earlier rows instead of appending to them.
     */
    List<Alineacion> alineacion_cas;
    List<Alineacion> alineacion_vis;

    private Partido partido;

    public static AlineacionesFragment newInstance(String param1, String param2) {
        AlineacionesFragment fragment = new AlineacionesFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public AlineacionesFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // onCreateView uses partido for the tab labels and the URL, so the "partido"
            // Serializable argument must be set before this fragment is shown.
            partido = (Partido)getArguments().getSerializable("partido");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.base_lineup, container, false);

        stickyList = (StickyListHeadersListView)rootView.findViewById(R.id.list_home);
        stickyList2 = (StickyListHeadersListView)rootView.findViewById(R.id.list_away);

        rGroup = (RadioGroup)rootView.findViewById(R.id.tab_equipos);
        RadioButton rb_c = (RadioButton)rootView.findViewById(R.id.tab_equipo_2);
        // tab_equipo_2 carries the home team name and tab_equipo_1 the visiting team name, both
        // upper-cased.
        rb_c.setText(partido.getEquipo_casa().toUpperCase());
        RadioButton rb_v = (RadioButton)rootView.findViewById(R.id.tab_equipo_1);
        rb_v.setText(partido.getEquipo_visitante().toUpperCase());

        rGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup rGroup, int checkedId) {
                RadioButton checkedRadioButton = (RadioButton)rGroup.findViewById(checkedId);
                boolean estaMarcado = checkedRadioButton.isChecked();
                // Exactly one list is shown. tab_equipo_1 shows stickyList and hides stickyList2,
                // and any other checked id does the reverse. No visibility is set here before the
                // first change, so the layout decides what shows initially.
                if (checkedId == R.id.tab_equipo_1) {
                    stickyList2.setVisibility(View.GONE);
                    stickyList.setVisibility(View.VISIBLE);
                } else {
                    stickyList2.setVisibility(View.VISIBLE);
                    stickyList.setVisibility(View.GONE);
                }
            }
        });

        // The request path is BASE_URL, then partido.getUrl(), then "/boxscore.json". Both loaders
        // below fetch this same document, and each parses a different side of it.
        URL = BASE_URL + partido.getUrl() + "/boxscore.json";

        // The two requests are queued independently. Their responses may arrive in either order,
        // and each one touches only its own list, adapter and view.
        cargarJugadasVisitante();

        cargarJugadasCasa();


        return rootView;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Fetches the boxscore and fills stickyList2 with rows built from pitching[1] and batting[0].
     * All the work happens in the response listener. A failed request is only logged, and
     * stickyList2 then gets no adapter from this call.
     */
    private void cargarJugadasVisitante () {
        // Creating volley request obj
        JsonObjectRequest jugadasReq = new JsonObjectRequest(URL,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        alineacion_vis = new ArrayList<Alineacion>();
                        if ( AlineacionesFragment.this.getContext() != null) {
                            // The adapter is bound to this still-empty list before parsing. Rows
                            // are appended to the same list object afterwards, and the final
                            // notifyDataSetChanged makes the view pick them up.
                            adapter2 = new AlineacionAdapter(AlineacionesFragment.this.getContext(), alineacion_vis);
                            stickyList2.setAdapter(adapter2);
                        } else {
                            // no context: the fragment has left its activity, so this response is
                            // dropped without parsing.
                            return;
                        }
                        try {
                            JSONObject data = response.getJSONObject("data");
                            JSONObject boxscore = data.getJSONObject("boxscore");
                            //sacamos pitching pitchers
                            JSONArray pitching = boxscore.getJSONArray("pitching");
                            JSONArray batting = boxscore.getJSONArray("batting");

                            // This side takes index 1 of pitching and index 0 of batting;
                            // cargarJugadasCasa uses the opposite indices. A missing index throws
                            // JSONException, which skips the rest of the parsing.
                            JSONObject pitching_v = pitching.getJSONObject(1);
                            JSONObject batting_v = batting.getJSONObject(0);

                            // optJSONArray returns null when "pitcher" is a single object rather
                            // than an array, which is why the else branch retries it with
                            // optJSONObject. If it is neither, no pitcher rows are added.
                            JSONArray pitcher_v = pitching_v.optJSONArray("pitcher");
                            JSONArray batter_v = batting_v.getJSONArray("batter");

                            if (pitcher_v != null) {
                                //agregamos primero a los pitchers
                                for (int i = 0; pitcher_v.length() > i; i++) {
                                    JSONObject pitcher_obj = pitcher_v.getJSONObject(i);

                                    // Outs are shown as innings.thirds: 7 outs give 7/3 = 2 and
                                    // 7%3 = 1, so "2.1", while 9 outs give "3.0". getInt throws if
                                    // "out" is missing or not numeric, which ends the parse.
                                    int innings = pitcher_obj.getInt("out") / 3;
                                    int tercios = pitcher_obj.getInt("out") % 3;
                                    Alineacion p = new Alineacion();
                                    p.setNombre(pitcher_obj.getString("name"));
                                    p.setAtr1(innings + "." + tercios);
                                    // optString returns an empty string for a missing stat, so
                                    // that column shows blank. The name uses getString and throws
                                    // instead.
                                    p.setAtr2(pitcher_obj.optString("h"));
                                    p.setAtr3(pitcher_obj.optString("r"));
                                    p.setAtr4(pitcher_obj.optString("er"));
                                    p.setAtr5(pitcher_obj.optString("so"));
                                    p.setAtr6(pitcher_obj.optString("bb"));
                                    p.setAtr7(pitcher_obj.optString("era"));
                                    // Id and header id 0 place pitchers under the "Pitchers"
                                    // header, and the sort below orders the groups by this id.
                                    p.setId(0);
                                    p.setHeader_id(0);
                                    p.setHeader("Pitchers");
                                    alineacion_vis.add(p);
                                }
                            } else {
                                //agregamos primero a los pitchers
                                JSONObject pitcher_obj = pitching_v.optJSONObject("pitcher");
                                if (pitcher_obj != null) {
                                    int innings = pitcher_obj.getInt("out") / 3;
                                    int tercios = pitcher_obj.getInt("out") % 3;
                                    Alineacion p = new Alineacion();
                                    p.setNombre(pitcher_obj.getString("name"));
                                    p.setAtr1(innings + "." + tercios);
                                    p.setAtr2(pitcher_obj.optString("h"));
                                    p.setAtr3(pitcher_obj.optString("r"));
                                    p.setAtr4(pitcher_obj.optString("er"));
                                    p.setAtr5(pitcher_obj.optString("so"));
                                    p.setAtr6(pitcher_obj.optString("bb"));
                                    p.setAtr7(pitcher_obj.optString("era"));
                                    p.setId(0);
                                    p.setHeader_id(0);
                                    p.setHeader("Pitchers");
                                    alineacion_vis.add(p);
                                }
                            }

                            //luego agregamos bateadores
                            for (int i = 0; batter_v.length() > i; i++) {

                                JSONObject batter_obj2 = batter_v.getJSONObject(i);
                                Alineacion b = new Alineacion();
                                // batting order not a multiple of 100: substitute, indented
                                if (batter_obj2.getInt("bo")%100 != 0) {
                                    // With bo 300, 300 % 100 = 0 and the name is left unchanged.
                                    // With bo 301 the remainder is 1, so the name gets a two-space
                                    // prefix.
                                    b.setNombre("  " + batter_obj2.getString("name"));
                                } else {
                                    b.setNombre(batter_obj2.getString("name"));
                                }

                                b.setAtr1(batter_obj2.optString("ab"));
                                b.setAtr2(batter_obj2.optString("r"));
                                b.setAtr3(batter_obj2.optString("h"));
                                b.setAtr4(batter_obj2.optString("rbi"));
                                b.setAtr5(batter_obj2.optString("bb"));
                                // Unlike the earlier columns, so, avg and pos use getString. A
                                // batter missing any of them throws and stops the loop, leaving
                                // only the rows added so far.
                                b.setAtr6(batter_obj2.getString("so"));
                                b.setAtr7(batter_obj2.getString("avg"));
                                b.setPosicion(batter_obj2.getString("pos"));
                                b.setId(1);
                                b.setHeader_id(1);
                                b.setHeader("Bateadores");
                                // A row whose trimmed position is exactly "P" is built but not
                                // added, since pitchers already appear in the pitcher section.
                                // Positions such as "PH" are kept.
                                if (!batter_obj2.getString("pos").trim().equals("P")) {
                                    alineacion_vis.add(b);
                                }
                            }


                        } catch (JSONException e) {
                            // A parse failure is only printed. Any rows added before it are still
                            // sorted and displayed below.
                            e.printStackTrace();
                        }


                        // The comparator returns 1 when object1's id is smaller, so it sorts by id
                        // descending and batters (id 1) come before pitchers (id 0).
                        // Collections.sort is stable, so each group keeps its order from the JSON.
                        Collections.sort(alineacion_vis, new Comparator<Alineacion>() {
                            @Override
                            public int compare(final Alineacion object1, final Alineacion object2) {
                                return object1.getId()<object2.getId() ? 1 : (object1.getId()>object2.getId() ? -1 : 0) ;
                            }
                        });

                        // notifying list adapter about data changes
                        // so that it renders the list view with updated data
                        adapter2.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are only logged, and no list or adapter is created for this response.
                VolleyLog.d(TAG, "Error: " + error.getMessage());
            }
        });

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jugadasReq);

    }

    /**
     * Mirrors cargarJugadasVisitante for stickyList and alineacion_cas, reading pitching[0] and
     * batting[1]. Row building, the "P" filter and the sort are the same. The queued request is
     * not cancelled when the view goes away, so the getContext() check in the listener handles
     * late responses.
     */
    private void cargarJugadasCasa () {
        // Creating volley request obj
        JsonObjectRequest jugadasReq = new JsonObjectRequest(URL,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        alineacion_cas = new ArrayList<Alineacion>();
                        if ( AlineacionesFragment.this.getContext() != null) {
                            adapter = new AlineacionAdapter(AlineacionesFragment.this.getContext(), alineacion_cas);
                            stickyList.setAdapter(adapter);
                        } else {
                            // no context: the fragment has left its activity, so this response is
                            // dropped without parsing.
                            return;
                        }
                        try {
                            JSONObject data = response.getJSONObject("data");
                            JSONObject boxscore = data.getJSONObject("boxscore");
                            //sacamos pitching pitchers
                            JSONArray pitching = boxscore.getJSONArray("pitching");
                            JSONArray batting = boxscore.getJSONArray("batting");

                            // The indices are the reverse of the visitor handler's: pitching[0] is
                            // paired with batting[1].
                            JSONObject pitching_c = pitching.getJSONObject(0);
                            JSONObject batting_c = batting.getJSONObject(1);

                            JSONArray pitcher_c = pitching_c.optJSONArray("pitcher");
                            JSONArray batter_c = batting_c.getJSONArray("batter");

                            if (pitcher_c != null) {
                                //agregamos primero a los pitchers
                                for (int i = 0; pitcher_c.length() > i; i++) {
                                    JSONObject pitcher_obj = pitcher_c.getJSONObject(i);
                                    Alineacion p = new Alineacion();
                                    // The innings.thirds format is the same as in the visitor
                                    // handler, so 4 outs give "1.1". The name is set after the
                                    // stats here, which changes nothing because all fields are set
                                    // before the row is added.
                                    int innings = pitcher_obj.getInt("out") / 3;
                                    int tercios = pitcher_obj.getInt("out") % 3;
                                    p.setAtr1(innings + "." + tercios);
                                    p.setAtr2(pitcher_obj.optString("h"));
                                    p.setAtr3(pitcher_obj.optString("r"));
                                    p.setAtr4(pitcher_obj.optString("er"));
                                    p.setAtr5(pitcher_obj.optString("so"));
                                    p.setAtr6(pitcher_obj.optString("bb"));
                                    p.setAtr7(pitcher_obj.optString("era"));
                                    p.setNombre(pitcher_obj.getString("name"));
                                    p.setId(0);
                                    p.setHeader_id(0);
                                    p.setHeader("Pitchers");
                                    alineacion_cas.add(p);
                                }
                            } else {
                                //agregamos primero a los pitchers
                                JSONObject pitcher_obj = pitching_c.optJSONObject("pitcher");
                                if (pitcher_obj != null) {
                                    int innings = pitcher_obj.getInt("out") / 3;
                                    int tercios = pitcher_obj.getInt("out") % 3;
                                    Alineacion p = new Alineacion();
                                    p.setNombre(pitcher_obj.getString("name"));
                                    p.setAtr1(innings + "." + tercios);
                                    p.setAtr2(pitcher_obj.optString("h"));
                                    p.setAtr3(pitcher_obj.optString("r"));
                                    p.setAtr4(pitcher_obj.optString("er"));
                                    p.setAtr5(pitcher_obj.optString("so"));
                                    p.setAtr6(pitcher_obj.optString("bb"));
                                    p.setAtr7(pitcher_obj.optString("era"));
                                    p.setId(0);
                                    p.setHeader_id(0);
                                    p.setHeader("Pitchers");
                                    alineacion_cas.add(p);
                                }
                            }

                            //luego agregamos bateadores
                            for (int i = 0; batter_c.length() > i; i++) {
                                JSONObject batter_obj = batter_c.getJSONObject(i);
                                Alineacion b = new Alineacion();
                                // batting order not a multiple of 100: substitute, indented
                                if (batter_obj.getInt("bo") % 100 != 0) {
                                    b.setNombre("  " + batter_obj.getString("name"));
                                } else {
                                    b.setNombre(batter_obj.getString("name"));
                                }
                                b.setAtr1(batter_obj.optString("ab"));
                                b.setAtr2(batter_obj.optString("r"));
                                b.setAtr3(batter_obj.optString("h"));
                                b.setAtr4(batter_obj.optString("rbi"));
                                b.setAtr5(batter_obj.optString("bb"));
                                b.setAtr6(batter_obj.getString("so"));
                                b.setAtr7(batter_obj.getString("avg"));
                                b.setPosicion(batter_obj.getString("pos"));
                                b.setId(1);
                                b.setHeader_id(1);
                                b.setHeader("Bateadores");
                                // This is the same exact-"P" filter as in the visitor list:
                                // pitchers listed among the batters are left out.
                                if (!batter_obj.getString("pos").trim().equals("P")) {
                                    alineacion_cas.add(b);
                                }
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // The same descending-id sort places the Bateadores group above the
                        // Pitchers group.
                        Collections.sort(alineacion_cas, new Comparator<Alineacion>() {
                            @Override
                            public int compare(final Alineacion object1, final Alineacion object2) {
                                return object1.getId()<object2.getId() ? 1 : (object1.getId()>object2.getId() ? -1 : 0) ;
                            }
                        });

                        // notifying list adapter about data changes
                        // so that it renders the list view with updated data
                        adapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
            }
        });

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jugadasReq);

    }

}
