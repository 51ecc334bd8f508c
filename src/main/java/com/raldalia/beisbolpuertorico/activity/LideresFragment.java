/*
 * Shows league leaders for batting and pitching categories in a RecyclerView, with the category
 * picked from a spinner in the host activity's toolbar. Creating the view, choosing a spinner
 * entry and a swipe refresh all call cargarEstadisticas. That method cancels requests tagged TAG
 * and queues one Volley JSON request for the category's fixed URL, whose listener rebuilds the
 * Lider list and adapter from the response. A loading panel, a no-data panel and the swipe
 * indicator follow each request. onPause cancels outstanding requests, and the back handler
 * registered in onViewCreated swaps in HomeFragment. The host must be MainActivity and the
 * application AppController, as both are cast unchecked.
 */
package com.raldalia.beisbolpuertorico.activity;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.raldalia.beisbolpuertorico.AppController;
import com.raldalia.beisbolpuertorico.R;
import com.raldalia.beisbolpuertorico.adapter.LideresAdapter;
import com.raldalia.beisbolpuertorico.model.Lider;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves two callbacks. SwipeRefreshLayout calls onRefresh once onCreateView has set this fragment
 * as its listener, and MainActivity calls doBack once onViewCreated has registered this instance
 * as its back handler.
 */
public class LideresFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,MainActivity.OnBackPressedListener {
    /**
     * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them back;
     * changing one string without the other makes onCreate read null.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Tag given to every request this fragment queues and passed to cancelPendingRequests, so
     * cancelling by this value reaches the requests queued here.
     */
    public static final String TAG = "LideresFragment";
    private static final int TEMPORADA = 2017;
    /**
     * These values are matched against the raw spinner position in cargarEstadisticas, so the
     * spinner's entries must be ordered the same way. Positions 0 to 5 are batting categories read
     * from the hitting response, and 6 to 10 are pitching categories read from the pitching
     * response. A position above 10 matches no case, so no request is sent.
     */
    public static final int TIPO_H = 0;
    public static final int TIPO_R = 1;
    public static final int TIPO_RBI = 2;
    public static final int TIPO_AVG = 3;
    public static final int TIPO_HR = 4;
    public static final int TIPO_SB = 5;
    public static final int TIPO_ERA = 6;

    /**
     * The pitching categories continue the numbering after TIPO_ERA. Inserting a category in the
     * middle shifts every later value, so the spinner entries and the switch cases must move with
     * it.
     */
    public static final int TIPO_SV = 7;
    public static final int TIPO_W = 8;
    public static final int TIPO_L = 9;
    public static final int TIPO_SO = 10;


    /**
     * Batting leader queries. The six hitting URLs differ only in the sort_column parameter, and
     * each returns an object under the key milb_leader_hitting, which the batting cases unwrap.
     */
    private static final String URL_H = "http://mlb.mlb.com/lookup/json/named.milb_leader_hitting.bam?league_id=133&season=2017&sort_order=%27desc%27&sort_column=h&game_type=%27R%27";
    private static final String URL_R = "http://mlb.mlb.com/lookup/json/named.milb_leader_hitting.bam?league_id=133&season=2017&sort_order=%27desc%27&sort_column=r&game_type=%27R%27";
    private static final String URL_RBI = "http://mlb.mlb.com/lookup/json/named.milb_leader_hitting.bam?league_id=133&season=2017&sort_order=%27desc%27&sort_column=rbi&game_type=%27R%27";
    private static final String URL_AVG = "http://mlb.mlb.com/lookup/json/named.milb_leader_hitting.bam?league_id=133&season=2017&sort_order=%27desc%27&sort_column=avg&game_type=%27R%27";
    private static final String URL_HR = "http://mlb.mlb.com/lookup/json/named.milb_leader_hitting.bam?league_id=133&season=2017&sort_order=%27desc%27&sort_column=hr&game_type=%27R%27";
    private static final String URL_SB = "http://mlb.mlb.com/lookup/json/named.milb_leader_hitting.bam?league_id=133&season=2017&sort_order=%27desc%27&sort_column=sb&game_type=%27R%27";
    /**
     * The only query here with an ascending sort_order, so the lowest value comes first for this
     * category; every other URL sorts descending. Its response root is milb_leader_pitching.
     */
    private static final String URL_ERA ="http://mlb.mlb.com/lookup/json/named.milb_leader_pitching.bam?league_id=133&season=2017&sort_order=%27asc%27&sort_column=era&game_type=%27R%27";

    /**
     * The pitching leader queries share the ERA query's response layout and differ from each other
     * only in sort_column.
     */
    private static final String URL_SV ="http://mlb.mlb.com/lookup/json/named.milb_leader_pitching.bam?league_id=133&season=2017&sort_order=%27desc%27&sort_column=sv&game_type=%27R%27" ;
    private static final String URL_W ="http://mlb.mlb.com/lookup/json/named.milb_leader_pitching.bam?league_id=133&season=2017&sort_order=%27desc%27&sort_column=w&game_type=%27R%27";
    private static final String URL_L ="http://mlb.mlb.com/lookup/json/named.milb_leader_pitching.bam?league_id=133&season=2017&sort_order=%27desc%27&sort_column=l&game_type=%27R%27";
    private static final String URL_SO = "http://mlb.mlb.com/lookup/json/named.milb_leader_pitching.bam?league_id=133&season=2017&sort_order=%27desc%27&sort_column=so&game_type=%27R%27";


    private String mParam1;
    private String mParam2;

    /**
     * Belongs to the activity's toolbar, not to this fragment's layout; each run of onCreateView
     * sets a new selection listener on it.
     */
    private Spinner mSpinner;

    /**
     * Pull-to-refresh container. Its isRefreshing state decides whether cargarEstadisticas also
     * shows mLoading, and hideLoading clears that state.
     */
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Full loading panel, made visible by showLoading and hidden by hideLoading.
     */
    private RelativeLayout mLoading;
    /**
     * Panel holding the tvMensaje text. cargarEstadisticas sets its text and visibility before
     * each request, and a response listener shows it again when totalSize is zero or less.
     */
    private RelativeLayout mNoData;
    /**
     * Its adapter is replaced on every response that reaches the success listener, not updated in
     * place.
     */
    private RecyclerView listView;

    /**
     * Cleared in onDetach; onButtonPressed checks it for null before use.
     */
    private OnFragmentInteractionListener mListener;

    /**
     * Replaced by a new list in onCreateView and again at the start of every success listener, so
     * it holds rows only from the most recent response that reached a listener.
     */
    private List<Lider> mLiderList= new ArrayList<>();
    /**
     * Rebuilt together with mLiderList in each success listener, and set on listView before any
     * rows are added to the list.
     */
    private LideresAdapter adapter;

    /**
     * Last spinner position, taken from the spinner's selection in onCreateView and updated on
     * every selection change; onRefresh reloads this category.
     */
    private int actualPosition;
    /**
     * Banner created in onCreateView and added into the layout's ad container.
     */
    AdView adView;
    /**
     * The framework re-creates fragments through this no-argument constructor, so any input must
     * travel in the arguments Bundle, as newInstance does, rather than in constructor parameters.
     */
    public LideresFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment LideresFragment.
     */
    public static LideresFragment newInstance(String param1, String param2) {
        // Arguments set before the fragment is attached survive re-creation, which is how onCreate
        // finds param1 and param2 again after the framework rebuilds this fragment.
        LideresFragment fragment = new LideresFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs before onCreateView. It reads the factory arguments when present and leaves mParam1 and
     * mParam2 null when the fragment was created without arguments.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the manifest's application class to be AppController; any other class
        // throws ClassCastException here, before the view exists.
        AppController application = (AppController) getActivity().getApplication();
        application.getDefaultTracker();
        // getArguments is null when the fragment was built with the bare constructor instead of
        // newInstance, and getString returns null for a key that was never put.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Builds the view, the ad banner, the refresh layout and the list, hooks the toolbar spinner,
     * and starts the first load. The activity's toolbar must already be inflated, because the
     * spinner is looked up there. This runs again whenever the view is re-created, which resets
     * the list and the adapter.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Placeholder only: the spinner's current selection overwrites it before the first load.
        actualPosition = 0;
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_lideres, container, false);

        // Banner height is fixed at 50dp, and the placement id comes from the fb_banner string
        // resource.
        adView= new AdView(getContext(), getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
        // Add the ad view to your activity layout
        AdSettings.addTestDevice("d9563de914b2b8d0bc5add3831380261");
        // The view with the adView id in fragment_lideres must be a LinearLayout, or this cast
        // throws ClassCastException.
        LinearLayout adContainer = (LinearLayout) rootView.findViewById(R.id.adView);
        adContainer.addView(adView);
        // Request an ad
        adView.loadAd();




        // Must be found before the first load, because cargarEstadisticas and hideLoading both
        // call isRefreshing on it.
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(
                R.id.swipe_refresh_layout);
        // Swiping calls onRefresh on this fragment, which reloads the current category.
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The same color is given three times, so every phase of the refresh animation is blue.
        mSwipeRefreshLayout.setColorSchemeResources(R.color.blue, R.color.blue,
                R.color.blue);

        // Must be assigned before the first load, since showLoading and hideLoading use it without
        // a null check.
        mLoading= (RelativeLayout) rootView.findViewById(R.id.loadingPanel);
        // Find the view by its id that was defined in the main content's XML
        listView = (RecyclerView) rootView
                .findViewById(R.id.recyclerView);
        // A fresh list for each new view, so a re-created view starts empty instead of keeping
        // rows from the previous view until the first response arrives.
        mLiderList = new ArrayList<>();

        // This first adapter shows the empty list until a success listener sets its own adapter.
        adapter = new LideresAdapter(getContext(), mLiderList);
        listView.setAdapter(adapter);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Must be found before the first load, because cargarEstadisticas changes this panel's
        // text and visibility at its very start.
        mNoData=(RelativeLayout) rootView.findViewById(R.id.no_data);
        // Looked up in the activity, not in rootView. If the activity has no view with the toolbar
        // id, this is null and the next line throws NullPointerException.
        Toolbar mToolbar=  (Toolbar) getActivity().findViewById(R.id.toolbar);
        View view = mToolbar.findViewById(R.id.toolbar_spinner);
        // findViewById on a view whose own id matches returns that view, so this yields the same
        // object as view when view is itself the spinner.
        mSpinner= (Spinner)view.findViewById(R.id.toolbar_spinner);
        // Keeps whatever category the spinner already shows, so a re-created view reloads that
        // list instead of the first category.
        actualPosition=mSpinner.getSelectedItemPosition();
        // Replaces any earlier listener on the activity's spinner with one bound to this fragment
        // instance.
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View selectedView, int position, long id) {
                // Loads before the position is recorded. cargarEstadisticas takes the position as
                // an argument and does not read actualPosition, so this order matters only to
                // onRefresh.
                cargarEstadisticas(position);
                // Remembered so that a later swipe refresh reloads the same category.
                actualPosition=position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });
        // Starts the first load without waiting for a selection event. If the spinner then reports
        // its selection too, the second call cancels the first request and queues the same one
        // again.
        cargarEstadisticas(actualPosition);

        return rootView;
    }

    /**
     * Forwards to mListener only when it is set. While mListener is null, including after
     * onDetach, the call does nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * Calls through to the superclass without assigning mListener.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Drops the listener reference when the fragment leaves its activity, so onButtonPressed does
     * nothing from then on.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Cancels every pending request tagged TAG before pausing. Volley does not deliver responses
     * for cancelled requests, so no listener touches this fragment's views while it is paused or
     * being replaced.
     */
    @Override
    public void onPause() {
        AppController.getInstance().cancelPendingRequests(TAG);
        super.onPause();
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Nothing is reloaded on resume. A request cancelled in onPause is sent again only when
     * onCreateView, a spinner change or a swipe refresh calls cargarEstadisticas.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reloads the remembered category. The refresh layout is already refreshing when this runs, so
     * cargarEstadisticas skips showLoading, and the swipe indicator stays until hideLoading turns
     * it off.
     */
    @Override
    public void onRefresh() {
        cargarEstadisticas(actualPosition);

    }

    /**
     * Takes a TIPO_ value, which is also a spinner position. It sets up the no-data panel for the
     * current connection state, shows loading unless a swipe refresh is already showing its
     * indicator, cancels earlier requests, and queues one request whose listener replaces the
     * list. It returns before any data arrives; results come later through the Volley listeners on
     * the main thread.
     */
    public void cargarEstadisticas(int tipoEstadistica)
    {

        // Requires the host to be MainActivity. When offline the panel shows the no_conexion
        // message, and execution still continues to the request below.
        if(!((MainActivity) getActivity()).isOnline())
        {

            TextView tv= (TextView) mNoData.findViewById(R.id.tvMensaje);
            tv.setText(getString(R.string.no_conexion));
            mNoData.setVisibility(View.VISIBLE);
        }

        else
        {
            // When online the message is preset to lideres_no_data and the panel is hidden, so an
            // empty response later only has to make the panel visible.
            TextView tv= (TextView) mNoData.findViewById(R.id.tvMensaje);
            tv.setText(getString(R.string.lideres_no_data));
            mNoData.setVisibility(View.GONE);
        }
        // During a swipe refresh only the swipe indicator shows. Otherwise the loading panel
        // covers the list until a listener calls hideLoading.
        if(!mSwipeRefreshLayout.isRefreshing())
        {
            showLoading();
        }
        // A request still pending for the category shown before is cancelled, so its late answer
        // does not replace this category's list.
        AppController.getInstance().cancelPendingRequests(TAG);
        // Cases are keyed by the TIPO_ constants. A value outside 0 to 10 matches no case, queues
        // nothing, and leaves the loading panel or swipe indicator showing.
        switch (tipoEstadistica)
        {
            //---------------------------------HITTERS--------------------------------------------------------
            case TIPO_H:

                // estadisticasReq is declared in this first case and only assigned in the later
                // ones. Java scopes a declaration inside a case to the whole switch, so this case
                // must stay textually first, or the declaration must move above the switch.
                JsonObjectRequest estadisticasReq = new JsonObjectRequest(URL_H,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                // Runs before parsing, so the loading panel and the swipe
                                // indicator go away even when parsing then throws.
                                hideLoading();
                                // Parsing json response
                                try {
                                    // A new list and adapter for each response drop the rows of
                                    // the category shown before. Rows are added afterwards, and
                                    // notifyDataSetChanged at the end of the try block makes the
                                    // list redraw them.
                                    mLiderList = new ArrayList<>();
                                    adapter = new LideresAdapter(getContext(), mLiderList);
                                    listView.setAdapter(adapter);
                                    // Both nested objects must exist. If either is missing,
                                    // getJSONObject throws JSONException, the catch below prints
                                    // it, and the freshly set empty adapter remains with the
                                    // no-data panel left hidden.
                                    JSONObject _hito = response.getJSONObject("milb_leader_hitting").getJSONObject("queryResults");
                                    int totalSize= _hito.getInt("totalSize");
                                    // A totalSize of zero or less makes the no-data panel visible
                                    // with whichever message cargarEstadisticas set, and the list
                                    // stays empty.
                                    if(totalSize<=0)
                                    {
                                        mNoData.setVisibility(View.VISIBLE);
                                    }
                                    else
                                    {
                                        // The loop runs once per row; for example three rows give
                                        // i = 0, 1 and 2. The condition length() > i is the same
                                        // test as i < length().
                                        JSONArray _jLider= _hito.getJSONArray("row");
                                        for(int i=0;_jLider.length()>i;i++)
                                        {
                                            // Every value is read with getString, which returns
                                            // numbers as text; for example a numeric 25 becomes
                                            // "25". A missing key throws JSONException, which ends
                                            // the loop early and skips notifyDataSetChanged,
                                            // leaving only the rows added so far.
                                            Lider lider= new Lider();
                                            JSONObject jl=_jLider.getJSONObject(i);
                                            lider.setPlayerId(jl.getString("player_id"));
                                            // Records the category code H on each row. Every case
                                            // writes its own code, so each row carries the
                                            // category of the list it came from.
                                            lider.setTipo("H");
                                            lider.setTeamAbbrev(jl.getString("team"));
                                            lider.setPos(jl.getString("pos"));
                                            lider.setAb(jl.getString("ab"));
                                            lider.setG(jl.getString("g"));
                                            lider.setAvg(jl.getString("avg"));
                                            lider.setHr(jl.getString("hr"));
                                            lider.setRbi(jl.getString("rbi"));
                                            lider.setSlg(jl.getString("slg"));
                                            lider.setBb(jl.getString("bb"));
                                            lider.setTb(jl.getString("tb"));
                                            lider.setSo(jl.getString("so"));
                                            lider.setR(jl.getString("r"));
                                            lider.setSb(jl.getString("sb"));
                                            lider.setH(jl.getString("h"));
                                            lider.setDoble(jl.getString("d"));
                                            lider.setTriple(jl.getString("t"));
                                            lider.setTeamName(jl.getString("team_name"));
                                            lider.setTeamId(jl.getString("team_id"));
                                            // Finds the team logo by name: team_id 123 gives the
                                            // drawable name equipo123. getInt accepts the value
                                            // whether it arrives as a number or as a numeric
                                            // string, and getIdentifier returns 0 when the app has
                                            // no drawable with that name.
                                            lider.setLogoId(getResources().getIdentifier("equipo"+jl.getInt("team_id") , "drawable", getActivity().getPackageName()));
                                            lider.setNameDisplayFirstLast(jl.getString("name_display_first_last"));
                                            // Rows keep the server's order, which is the sort
                                            // order requested in the URL.
                                            mLiderList.add(lider);
                                        }
                                    }

                                    // Tells the RecyclerView to rebind from the adapter. It is
                                    // reached only when every row parsed without an exception.
                                    adapter.notifyDataSetChanged();
                                } catch (JSONException e) {
                                    // Parse failures are only printed. The user sees whatever the
                                    // new adapter already holds, and hideLoading has already run.
                                    e.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or HTTP error the previous adapter stays on screen, because
                        // adapters are replaced only in onResponse, and the no-data panel keeps
                        // the state cargarEstadisticas gave it. error.getMessage may be null.
                        VolleyLog.d("Volley error", error.getMessage());
                        hideLoading();
                    }
                });
                // Adding request to volley request queue
                AppController.getInstance().addToRequestQueue(estadisticasReq, TAG);
                break;

            //R
            case TIPO_R:
                // Same parsing as TIPO_H against the hitting response, requested with sort_column
                // r; rows are tagged R.
                estadisticasReq = new JsonObjectRequest(URL_R,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                hideLoading();
                                // Parsing json response
                                try {
                                    // Replaced before parsing, so even a response that fails to
                                    // parse clears the list of the earlier category.
                                    mLiderList = new ArrayList<>();
                                    adapter = new LideresAdapter(getContext(), mLiderList);
                                    listView.setAdapter(adapter);
                                    JSONObject _hito = response.getJSONObject("milb_leader_hitting").getJSONObject("queryResults");
                                    int totalSize= _hito.getInt("totalSize");
                                    if(totalSize<=0)
                                    {
                                        mNoData.setVisibility(View.VISIBLE);
                                    }
                                    else
                                    {
                                        JSONArray _jLider= _hito.getJSONArray("row");
                                        for(int i=0;_jLider.length()>i;i++)
                                        {
                                            Lider lider= new Lider();
                                            JSONObject jl=_jLider.getJSONObject(i);
                                            lider.setPos(jl.getString("pos"));
                                            // Category code for this list; it is the only row
                                            // value that differs from the TIPO_H case.
                                            lider.setTipo("R");

                                            lider.setPlayerId(jl.getString("player_id"));
                                            lider.setTeamAbbrev(jl.getString("team"));
                                            lider.setAb(jl.getString("ab"));
                                            lider.setG(jl.getString("g"));
                                            lider.setAvg(jl.getString("avg"));
                                            lider.setHr(jl.getString("hr"));
                                            lider.setRbi(jl.getString("rbi"));
                                            lider.setSlg(jl.getString("slg"));
                                            lider.setBb(jl.getString("bb"));
                                            lider.setSo(jl.getString("so"));
                                            lider.setR(jl.getString("r"));
                                            lider.setTb(jl.getString("tb"));
                                            lider.setSb(jl.getString("sb"));
                                            lider.setH(jl.getString("h"));
                                            lider.setDoble(jl.getString("d"));
                                            lider.setTriple(jl.getString("t"));
                                            lider.setTeamName(jl.getString("team_name"));
                                            lider.setTeamId(jl.getString("team_id"));
                                            // Same logo lookup as the other cases; a team_id
                                            // without a matching equipo drawable leaves the logo
                                            // id at 0.
                                            lider.setLogoId(getResources().getIdentifier("equipo"+jl.getInt("team_id") , "drawable", getActivity().getPackageName()));
                                            lider.setNameDisplayFirstLast(jl.getString("name_display_first_last"));
                                            mLiderList.add(lider);
                                        }
                                    }

                                    // Redraw happens only after the whole row array parsed.
                                    adapter.notifyDataSetChanged();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Errors keep the list from the earlier category on screen; only the
                        // loading state is cleared.
                        VolleyLog.d("Volley error", error.getMessage());
                        hideLoading();
                    }
                });
                // Adding request to volley request queue
                AppController.getInstance().addToRequestQueue(estadisticasReq, TAG);
                break;
            //RBI
            case TIPO_RBI:
                // Same hitting response layout as TIPO_H, requested with sort_column rbi; rows are
                // tagged RBI.
                estadisticasReq = new JsonObjectRequest(URL_RBI,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                hideLoading();
                                // Parsing json response
                                try {
                                    mLiderList = new ArrayList<>();
                                    adapter = new LideresAdapter(getContext(), mLiderList);
                                    listView.setAdapter(adapter);
                                    JSONObject _hito = response.getJSONObject("milb_leader_hitting").getJSONObject("queryResults");
                                    int totalSize= _hito.getInt("totalSize");
                                    // An empty result shows the no-data panel and leaves the fresh
                                    // adapter empty.
                                    if(totalSize<=0)
                                    {
                                        mNoData.setVisibility(View.VISIBLE);
                                    }
                                    else
                                    {
                                        JSONArray _jLider= _hito.getJSONArray("row");
                                        for(int i=0;_jLider.length()>i;i++)
                                        {
                                            Lider lider= new Lider();
                                            JSONObject jl=_jLider.getJSONObject(i);
                                            lider.setPos(jl.getString("pos"));
                                            // Category code RBI marks these rows.
                                            lider.setTipo("RBI");
                                            lider.setPlayerId(jl.getString("player_id"));
                                            lider.setTeamAbbrev(jl.getString("team"));
                                            lider.setAb(jl.getString("ab"));
                                            lider.setG(jl.getString("g"));
                                            lider.setAvg(jl.getString("avg"));
                                            lider.setHr(jl.getString("hr"));
                                            lider.setRbi(jl.getString("rbi"));
                                            lider.setSlg(jl.getString("slg"));
                                            lider.setBb(jl.getString("bb"));
                                            lider.setSo(jl.getString("so"));
                                            lider.setR(jl.getString("r"));
                                            lider.setSb(jl.getString("sb"));
                                            lider.setH(jl.getString("h"));
                                            lider.setDoble(jl.getString("d"));
                                            lider.setTb(jl.getString("tb"));
                                            lider.setTriple(jl.getString("t"));
                                            lider.setTeamName(jl.getString("team_name"));
                                            lider.setTeamId(jl.getString("team_id"));
                                            lider.setLogoId(getResources().getIdentifier("equipo"+jl.getInt("team_id") , "drawable", getActivity().getPackageName()));
                                            lider.setNameDisplayFirstLast(jl.getString("name_display_first_last"));
                                            mLiderList.add(lider);
                                        }
                                    }

                                    adapter.notifyDataSetChanged();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d("Volley error", error.getMessage());
                        hideLoading();
                    }
                });
                // Adding request to volley request queue
                AppController.getInstance().addToRequestQueue(estadisticasReq, TAG);
                break;
            //AVG
            case TIPO_AVG:
                // Same as the other batting cases, with sort_column avg and tag AVG. The setter
                // calls inside the loop come in a different order than in other cases, and all of
                // them read from the same row object jl.
                estadisticasReq = new JsonObjectRequest(URL_AVG,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                hideLoading();
                                // Parsing json response
                                try {
                                    mLiderList = new ArrayList<>();
                                    adapter = new LideresAdapter(getContext(), mLiderList);
                                    listView.setAdapter(adapter);
                                    JSONObject _hito = response.getJSONObject("milb_leader_hitting").getJSONObject("queryResults");
                                    int totalSize= _hito.getInt("totalSize");
                                    // Same empty-result rule: zero or less rows reported by
                                    // totalSize shows the no-data panel.
                                    if(totalSize<=0)
                                    {
                                        mNoData.setVisibility(View.VISIBLE);
                                    }
                                    else
                                    {
                                        JSONArray _jLider= _hito.getJSONArray("row");
                                        for(int i=0;_jLider.length()>i;i++)
                                        {
                                            Lider lider= new Lider();
                                            JSONObject jl=_jLider.getJSONObject(i);
                                            lider.setPos(jl.getString("pos"));
                                            lider.setPlayerId(jl.getString("player_id"));
                                            // Category code AVG marks these rows.
                                            lider.setTipo("AVG");
                                            lider.setTeamAbbrev(jl.getString("team"));
                                            lider.setAb(jl.getString("ab"));
                                            lider.setG(jl.getString("g"));
                                            lider.setAvg(jl.getString("avg"));
                                            lider.setHr(jl.getString("hr"));
                                            lider.setRbi(jl.getString("rbi"));
                                            lider.setSlg(jl.getString("slg"));
                                            lider.setBb(jl.getString("bb"));
                                            lider.setSo(jl.getString("so"));
                                            lider.setR(jl.getString("r"));
                                            lider.setSb(jl.getString("sb"));
                                            lider.setH(jl.getString("h"));
                                            lider.setDoble(jl.getString("d"));
                                            lider.setTriple(jl.getString("t"));
                                            lider.setTb(jl.getString("tb"));
                                            lider.setTeamName(jl.getString("team_name"));
                                            lider.setTeamId(jl.getString("team_id"));
                                            lider.setLogoId(getResources().getIdentifier("equipo"+jl.getInt("team_id") , "drawable", getActivity().getPackageName()));
                                            lider.setNameDisplayFirstLast(jl.getString("name_display_first_last"));
                                            mLiderList.add(lider);
                                        }
                                    }

                                    adapter.notifyDataSetChanged();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d("Volley error", error.getMessage());
                        hideLoading();
                    }
                });
                // Adding request to volley request queue
                AppController.getInstance().addToRequestQueue(estadisticasReq, TAG);
                break;
            //HR
            case TIPO_HR:
                // Same as the other batting cases, with sort_column hr and tag HR.
                estadisticasReq = new JsonObjectRequest(URL_HR,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                hideLoading();
                                // Parsing json response
                                try {
                                    mLiderList = new ArrayList<>();
                                    adapter = new LideresAdapter(getContext(), mLiderList);
                                    listView.setAdapter(adapter);
                                    JSONObject _hito = response.getJSONObject("milb_leader_hitting").getJSONObject("queryResults");
                                    int totalSize= _hito.getInt("totalSize");
                                    if(totalSize<=0)
                                    {
                                        mNoData.setVisibility(View.VISIBLE);
                                    }
                                    else
                                    {
                                        JSONArray _jLider= _hito.getJSONArray("row");
                                        for(int i=0;_jLider.length()>i;i++)
                                        {
                                            Lider lider= new Lider();
                                            JSONObject jl=_jLider.getJSONObject(i);
                                            lider.setPos(jl.getString("pos"));
                                            // Category code HR marks these rows.
                                            lider.setTipo("HR");

                                            lider.setPlayerId(jl.getString("player_id"));
                                            lider.setTeamAbbrev(jl.getString("team"));
                                            lider.setAb(jl.getString("ab"));
                                            lider.setG(jl.getString("g"));
                                            lider.setAvg(jl.getString("avg"));
                                            lider.setHr(jl.getString("hr"));
                                            lider.setRbi(jl.getString("rbi"));
                                            lider.setSlg(jl.getString("slg"));
                                            lider.setBb(jl.getString("bb"));
                                            lider.setSo(jl.getString("so"));
                                            lider.setR(jl.getString("r"));
                                            lider.setSb(jl.getString("sb"));
                                            lider.setH(jl.getString("h"));
                                            lider.setDoble(jl.getString("d"));
                                            lider.setTriple(jl.getString("t"));
                                            lider.setTb(jl.getString("tb"));
                                            lider.setTeamName(jl.getString("team_name"));
                                            lider.setTeamId(jl.getString("team_id"));
                                            lider.setLogoId(getResources().getIdentifier("equipo"+jl.getInt("team_id") , "drawable", getActivity().getPackageName()));
                                            lider.setNameDisplayFirstLast(jl.getString("name_display_first_last"));
                                            mLiderList.add(lider);
                                        }
                                    }

                                    adapter.notifyDataSetChanged();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d("Volley error", error.getMessage());
                        hideLoading();
                    }
                });
                // Adding request to volley request queue
                AppController.getInstance().addToRequestQueue(estadisticasReq, TAG);
                break;
            //SB
            case TIPO_SB:
                // Last batting case, with sort_column sb and tag SB; the next case switches to the
                // pitching response layout.
                estadisticasReq = new JsonObjectRequest(URL_SB,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                hideLoading();
                                // Parsing json response
                                try {
                                    mLiderList = new ArrayList<>();
                                    adapter = new LideresAdapter(getContext(), mLiderList);
                                    listView.setAdapter(adapter);
                                    JSONObject _hito = response.getJSONObject("milb_leader_hitting").getJSONObject("queryResults");
                                    int totalSize= _hito.getInt("totalSize");
                                    if(totalSize<=0)
                                    {
                                        mNoData.setVisibility(View.VISIBLE);
                                    }
                                    else
                                    {
                                        JSONArray _jLider= _hito.getJSONArray("row");
                                        for(int i=0;_jLider.length()>i;i++)
                                        {
                                            Lider lider= new Lider();
                                            JSONObject jl=_jLider.getJSONObject(i);
                                            lider.setPos(jl.getString("pos"));
                                            // Category code SB marks these rows.
                                            lider.setTipo("SB");
                                            lider.setPlayerId(jl.getString("player_id"));
                                            lider.setTeamAbbrev(jl.getString("team"));
                                            lider.setAb(jl.getString("ab"));
                                            lider.setG(jl.getString("g"));
                                            lider.setAvg(jl.getString("avg"));
                                            lider.setHr(jl.getString("hr"));
                                            lider.setRbi(jl.getString("rbi"));
                                            lider.setSlg(jl.getString("slg"));
                                            lider.setBb(jl.getString("bb"));
                                            lider.setSo(jl.getString("so"));
                                            lider.setR(jl.getString("r"));
                                            lider.setSb(jl.getString("sb"));
                                            lider.setH(jl.getString("h"));
                                            lider.setTb(jl.getString("tb"));
                                            lider.setDoble(jl.getString("d"));
                                            lider.setTriple(jl.getString("t"));
                                            lider.setTeamName(jl.getString("team_name"));
                                            lider.setTeamId(jl.getString("team_id"));
                                            lider.setLogoId(getResources().getIdentifier("equipo"+jl.getInt("team_id") , "drawable", getActivity().getPackageName()));
                                            lider.setNameDisplayFirstLast(jl.getString("name_display_first_last"));
                                            mLiderList.add(lider);
                                        }
                                    }

                                    adapter.notifyDataSetChanged();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d("Volley error", error.getMessage());
                        hideLoading();
                    }
                });
                // Adding request to volley request queue
                AppController.getInstance().addToRequestQueue(estadisticasReq, TAG);
                break;

            //-------------------------PITCHERS----------------------------------------------

            //ERA
            case TIPO_ERA:

                // First pitching case. The request uses the ascending URL, and the listener
                // unwraps milb_leader_pitching instead of milb_leader_hitting.
                estadisticasReq = new JsonObjectRequest(URL_ERA,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                hideLoading();
                                // Parsing json response
                                try {
                                    mLiderList = new ArrayList<>();
                                    adapter = new LideresAdapter(getContext(),  mLiderList);
                                    listView.setAdapter(adapter);
                                    // Pitching rows live under milb_leader_pitching; reading the
                                    // hitting key here would throw JSONException and leave the
                                    // list empty.
                                    JSONObject _hito = response.getJSONObject("milb_leader_pitching").getJSONObject("queryResults");
                                    int totalSize= _hito.getInt("totalSize");
                                    if(totalSize<=0)
                                    {
                                        mNoData.setVisibility(View.VISIBLE);
                                    }
                                    else
                                    {
                                        JSONArray _jLider= _hito.getJSONArray("row");
                                        for(int i=0;_jLider.length()>i;i++)
                                        {
                                            Lider lider= new Lider();
                                            JSONObject jl=_jLider.getJSONObject(i);
                                            // Position is set to P instead of being read from the
                                            // row, and the same holds in every pitching case.
                                            lider.setPos("P");
                                            lider.setPlayerId(jl.getString("player_id"));
                                            lider.setTipo("ERA");
                                            lider.setTeamAbbrev(jl.getString("team"));

                                            // Pitching rows fill era, sv, w, l, gs, ip, er and
                                            // whip besides the shared g, avg, h, r, hr, bb and so.
                                            // The batting-only fields ab, slg, tb, d, t and sb are
                                            // not set for pitchers.
                                            lider.setEra(jl.getString("era"));
                                            lider.setSv(jl.getString("sv"));
                                            lider.setW(jl.getString("w"));
                                            lider.setL(jl.getString("l"));
                                            lider.setG(jl.getString("g"));
                                            lider.setAvg(jl.getString("avg"));
                                            lider.setGs(jl.getString("gs"));
                                            lider.setIp(jl.getString("ip"));
                                            lider.setH(jl.getString("h"));
                                            lider.setR(jl.getString("r"));
                                            lider.setEr(jl.getString("er"));
                                            lider.setHr(jl.getString("hr"));
                                            lider.setBb(jl.getString("bb"));
                                            lider.setSo(jl.getString("so"));
                                            lider.setWhip(jl.getString("whip"));
                                            lider.setTeamName(jl.getString("team_name"));
                                            lider.setTeamId(jl.getString("team_id"));
                                            // Logo lookup works the same for pitchers: equipo plus
                                            // the numeric team_id, or 0 when no drawable matches.
                                            lider.setLogoId(getResources().getIdentifier("equipo"+jl.getInt("team_id") , "drawable", getActivity().getPackageName()));
                                            lider.setNameDisplayFirstLast(jl.getString("name_display_first_last"));
                                            mLiderList.add(lider);
                                        }
                                    }

                                    // Redraws only after every pitching row parsed.
                                    adapter.notifyDataSetChanged();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d("Volley error", error.getMessage());
                        hideLoading();
                    }
                });
                // Adding request to volley request queue
                AppController.getInstance().addToRequestQueue(estadisticasReq, TAG);
                break;

            //SV
            case TIPO_SV:

                // Same pitching layout as TIPO_ERA, with sort_column sv in descending order; rows
                // are tagged SV.
                estadisticasReq = new JsonObjectRequest(URL_SV,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                hideLoading();
                                // Parsing json response
                                try {
                                    mLiderList = new ArrayList<>();
                                    adapter = new LideresAdapter(getContext(),  mLiderList);
                                    listView.setAdapter(adapter);
                                    JSONObject _hito = response.getJSONObject("milb_leader_pitching").getJSONObject("queryResults");
                                    int totalSize= _hito.getInt("totalSize");
                                    if(totalSize<=0)
                                    {
                                        mNoData.setVisibility(View.VISIBLE);
                                    }
                                    else
                                    {
                                        JSONArray _jLider= _hito.getJSONArray("row");
                                        for(int i=0;_jLider.length()>i;i++)
                                        {
                                            Lider lider= new Lider();
                                            JSONObject jl=_jLider.getJSONObject(i);
                                            lider.setPos("P");
                                            lider.setPlayerId(jl.getString("player_id"));
                                            lider.setTeamAbbrev(jl.getString("team"));
                                            lider.setEra(jl.getString("era"));
                                            lider.setSv(jl.getString("sv"));
                                            // Category code SV marks these rows.
                                            lider.setTipo("SV");

                                            lider.setW(jl.getString("w"));
                                            lider.setL(jl.getString("l"));
                                            lider.setG(jl.getString("g"));
                                            lider.setGs(jl.getString("gs"));
                                            lider.setIp(jl.getString("ip"));
                                            lider.setAvg(jl.getString("avg"));
                                            lider.setH(jl.getString("h"));
                                            lider.setR(jl.getString("r"));
                                            lider.setEr(jl.getString("er"));
                                            lider.setHr(jl.getString("hr"));
                                            lider.setBb(jl.getString("bb"));
                                            lider.setSo(jl.getString("so"));
                                            lider.setWhip(jl.getString("whip"));
                                            lider.setTeamName(jl.getString("team_name"));
                                            lider.setTeamId(jl.getString("team_id"));
                                            lider.setLogoId(getResources().getIdentifier("equipo"+jl.getInt("team_id") , "drawable", getActivity().getPackageName()));
                                            lider.setNameDisplayFirstLast(jl.getString("name_display_first_last"));
                                            mLiderList.add(lider);
                                        }
                                    }

                                    adapter.notifyDataSetChanged();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d("Volley error", error.getMessage());
                        hideLoading();
                    }
                });
                // Adding request to volley request queue
                AppController.getInstance().addToRequestQueue(estadisticasReq, TAG);
                break;

            //W
            case TIPO_W:

                // Same pitching layout as TIPO_ERA, with sort_column w; rows are tagged W.
                estadisticasReq = new JsonObjectRequest(URL_W,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                hideLoading();
                                // Parsing json response
                                try {
                                    mLiderList = new ArrayList<>();
                                    adapter = new LideresAdapter(getContext(),  mLiderList);
                                    listView.setAdapter(adapter);
                                    JSONObject _hito = response.getJSONObject("milb_leader_pitching").getJSONObject("queryResults");
                                    int totalSize= _hito.getInt("totalSize");
                                    if(totalSize<=0)
                                    {
                                        mNoData.setVisibility(View.VISIBLE);
                                    }
                                    else
                                    {
                                        JSONArray _jLider= _hito.getJSONArray("row");
                                        for(int i=0;_jLider.length()>i;i++)
                                        {
                                            Lider lider= new Lider();
                                            JSONObject jl=_jLider.getJSONObject(i);
                                            lider.setPos("P");
                                            // Category code W marks these rows.
                                            lider.setTipo("W");

                                            lider.setPlayerId(jl.getString("player_id"));
                                            lider.setTeamAbbrev(jl.getString("team"));
                                            lider.setEra(jl.getString("era"));
                                            lider.setSv(jl.getString("sv"));
                                            lider.setW(jl.getString("w"));
                                            lider.setL(jl.getString("l"));
                                            lider.setG(jl.getString("g"));
                                            lider.setGs(jl.getString("gs"));
                                            lider.setIp(jl.getString("ip"));
                                            lider.setH(jl.getString("h"));
                                            lider.setR(jl.getString("r"));
                                            lider.setEr(jl.getString("er"));
                                            lider.setHr(jl.getString("hr"));
                                            lider.setBb(jl.getString("bb"));
                                            lider.setSo(jl.getString("so"));
                                            lider.setAvg(jl.getString("avg"));
                                            lider.setWhip(jl.getString("whip"));
                                            lider.setTeamName(jl.getString("team_name"));
                                            lider.setTeamId(jl.getString("team_id"));
                                            lider.setLogoId(getResources().getIdentifier("equipo"+jl.getInt("team_id") , "drawable", getActivity().getPackageName()));
                                            lider.setNameDisplayFirstLast(jl.getString("name_display_first_last"));
                                            mLiderList.add(lider);
                                        }
                                    }

                                    adapter.notifyDataSetChanged();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d("Volley error", error.getMessage());
                        hideLoading();
                    }
                });
                // Adding request to volley request queue
                AppController.getInstance().addToRequestQueue(estadisticasReq, TAG);
                break;
            //L
            case TIPO_L:

                // Same pitching layout as TIPO_ERA, with sort_column l; rows are tagged L.
                estadisticasReq = new JsonObjectRequest(URL_L,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                hideLoading();
                                // Parsing json response
                                try {
                                    mLiderList = new ArrayList<>();
                                    adapter = new LideresAdapter(getContext(),  mLiderList);
                                    listView.setAdapter(adapter);
                                    JSONObject _hito = response.getJSONObject("milb_leader_pitching").getJSONObject("queryResults");
                                    int totalSize= _hito.getInt("totalSize");
                                    if(totalSize<=0)
                                    {
                                        mNoData.setVisibility(View.VISIBLE);
                                    }
                                    else
                                    {
                                        JSONArray _jLider= _hito.getJSONArray("row");
                                        for(int i=0;_jLider.length()>i;i++)
                                        {
                                            Lider lider= new Lider();
                                            JSONObject jl=_jLider.getJSONObject(i);
                                            lider.setPos("P");
                                            lider.setPlayerId(jl.getString("player_id"));
                                            // Category code L marks these rows.
                                            lider.setTipo("L");

                                            lider.setTeamAbbrev(jl.getString("team"));
                                            lider.setEra(jl.getString("era"));
                                            lider.setSv(jl.getString("sv"));
                                            lider.setW(jl.getString("w"));
                                            lider.setL(jl.getString("l"));
                                            lider.setG(jl.getString("g"));
                                            lider.setGs(jl.getString("gs"));
                                            lider.setAvg(jl.getString("avg"));
                                            lider.setIp(jl.getString("ip"));
                                            lider.setH(jl.getString("h"));
                                            lider.setR(jl.getString("r"));
                                            lider.setEr(jl.getString("er"));
                                            lider.setHr(jl.getString("hr"));
                                            lider.setBb(jl.getString("bb"));
                                            lider.setSo(jl.getString("so"));
                                            lider.setWhip(jl.getString("whip"));
                                            lider.setTeamName(jl.getString("team_name"));
                                            lider.setTeamId(jl.getString("team_id"));
                                            lider.setLogoId(getResources().getIdentifier("equipo"+jl.getInt("team_id") , "drawable", getActivity().getPackageName()));
                                            lider.setNameDisplayFirstLast(jl.getString("name_display_first_last"));
                                            mLiderList.add(lider);
                                        }
                                    }

                                    adapter.notifyDataSetChanged();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d("Volley error", error.getMessage());
                        hideLoading();
                    }
                });
                // Adding request to volley request queue
                AppController.getInstance().addToRequestQueue(estadisticasReq, TAG);
                break;
            //SO
            case TIPO_SO:

                // Last case, same pitching layout as TIPO_ERA with sort_column so; rows are tagged
                // SO.
                estadisticasReq = new JsonObjectRequest(URL_SO,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                hideLoading();
                                // Parsing json response
                                try {
                                    mLiderList = new ArrayList<>();
                                    adapter = new LideresAdapter(getContext(),  mLiderList);
                                    listView.setAdapter(adapter);
                                    JSONObject _hito = response.getJSONObject("milb_leader_pitching").getJSONObject("queryResults");
                                    int totalSize= _hito.getInt("totalSize");
                                    if(totalSize<=0)
                                    {
                                        mNoData.setVisibility(View.VISIBLE);
                                    }
                                    else
                                    {
                                        JSONArray _jLider= _hito.getJSONArray("row");
                                        for(int i=0;_jLider.length()>i;i++)
                                        {
                                            Lider lider= new Lider();
                                            JSONObject jl=_jLider.getJSONObject(i);
                                            lider.setPos("P");
                                            lider.setPlayerId(jl.getString("player_id"));
                                            lider.setTeamAbbrev(jl.getString("team"));
                                            lider.setEra(jl.getString("era"));
                                            // Category code SO marks these rows.
                                            lider.setTipo("SO");

                                            lider.setSv(jl.getString("sv"));
                                            lider.setW(jl.getString("w"));
                                            lider.setL(jl.getString("l"));
                                            lider.setG(jl.getString("g"));
                                            lider.setGs(jl.getString("gs"));
                                            lider.setIp(jl.getString("ip"));
                                            lider.setH(jl.getString("h"));
                                            lider.setR(jl.getString("r"));
                                            lider.setEr(jl.getString("er"));
                                            lider.setHr(jl.getString("hr"));
                                            lider.setBb(jl.getString("bb"));
                                            lider.setAvg(jl.getString("avg"));
                                            lider.setSo(jl.getString("so"));
                                            lider.setWhip(jl.getString("whip"));
                                            lider.setTeamName(jl.getString("team_name"));
                                            lider.setTeamId(jl.getString("team_id"));
                                            lider.setLogoId(getResources().getIdentifier("equipo"+jl.getInt("team_id") , "drawable", getActivity().getPackageName()));
                                            lider.setNameDisplayFirstLast(jl.getString("name_display_first_last"));
                                            mLiderList.add(lider);
                                        }
                                    }

                                    adapter.notifyDataSetChanged();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d("Volley error", error.getMessage());
                        hideLoading();
                    }
                });
                // Adding request to volley request queue
                AppController.getInstance().addToRequestQueue(estadisticasReq, TAG);
                break;

        }

    }
    /**
     * Called first by every success and error listener. Turning off the swipe indicator here is
     * what ends a pull-to-refresh, since no other shown code resets it.
     */
    private void hideLoading()
    {
        mLoading.setVisibility(View.GONE);
        if(mSwipeRefreshLayout.isRefreshing())
            mSwipeRefreshLayout.setRefreshing(false);
    }
    /**
     * Called only when no swipe refresh is in progress, so the two indicators do not show
     * together.
     */
    private void showLoading()
    {
        mLoading.setVisibility(View.VISIBLE);
    }
    /**
     * Registers this fragment with MainActivity so that back presses reach doBack; the host must
     * be MainActivity for the cast.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((MainActivity) getActivity()).setOnBackPressedListener(this);
    }

    /**
     * Replaces this fragment with HomeFragment and restores the activity chrome: the tab bar
     * becomes visible, the title shows title_home and the spinner is hidden. The replace removes
     * this fragment, so its onPause cancels any pending leader request.
     */
    @Override
    public void doBack() {
        // Looked up in the activity; a missing tabs_group view throws NullPointerException before
        // the fragment is replaced.
        LinearLayout mTabs = (LinearLayout) getActivity().findViewById(R.id.tabs_group);
        mTabs.setVisibility(View.VISIBLE);
        Bundle args = new Bundle();
        args.putInt("date", 1);
        Fragment fragment = new HomeFragment();
        fragment.setArguments(args);
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Replaces whatever fragment is in container_body and tags the new one with the drawerTAG
        // string. commit schedules the change, so it takes effect after this method returns.
        fragmentTransaction.replace(R.id.container_body, fragment, getString(R.string.drawerTAG));
        fragmentTransaction.commit();

        // The action bar calls sit in a try block. A null action bar or spinner throws
        // NullPointerException, which is caught and printed, and the transaction committed above
        // still goes through.
        try {
            MainActivity main= (MainActivity) getActivity();
            main.getSupportActionBar().setDisplayShowTitleEnabled(true);
            main.getSupportActionBar().setTitle(getString(R.string.title_home));
            // Reads MainActivity's own mSpinner field directly, so that field must stay accessible
            // from this package.
            main.mSpinner.setVisibility(View.GONE);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Callback type for mListener; onButtonPressed passes a Uri through it.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
