/*
 * Loads the league standings as JSON through the app's shared Volley queue and lists the first
 * four rows in a ListView. The screen also has a banner ad, a loading overlay, pull-to-refresh and
 * a no-connection panel. onCreateView builds the views and starts the first load. A swipe, a
 * resume after a cancelled load, and each online error call cargarPosiciones again. Every request
 * carries TAG, so onPause can cancel them together. Back presses routed from MainActivity replace
 * this fragment with HomeFragment.
 */
package com.raldalia.beisbolpuertorico.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.raldalia.beisbolpuertorico.AppController;
import com.raldalia.beisbolpuertorico.R;
import com.raldalia.beisbolpuertorico.adapter.PosicionesAdapter;
import com.raldalia.beisbolpuertorico.model.Posicion;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the league standings table.
 * Use the {@link PosicionesFragment#newInstance} factory method to create an instance of this fragment.
 */
public class PosicionesFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, MainActivity.OnBackPressedListener {
    /**
     * Tags every queued request and is the same key onPause passes to cancelPendingRequests, so
     * both uses must match for cancellation to reach these requests.
     */
    public static final String TAG = "PosicionesFragment";

    // Facebook Ads
    private AdView adView;

    //Sync layout
    private RelativeLayout mLoading;

    //No Data
    private RelativeLayout mNoConex;

    //Swipe to refresh
    private SwipeRefreshLayout mSwipeRefreshLayout;

    //Lista
    private ListView listView2;
    /**
     * Rebuilt around a fresh list after each successful parse, and the list view is then pointed
     * at the new instance.
     */
    private PosicionesAdapter adapter2;
    //ArrayList
    private List<Posicion> mPosicionesList2;

    // Immediate retries after an online error, at most MAX_INTENTOS until a load succeeds
    private static final int MAX_INTENTOS = 3;
    /**
     * Counts online failures since the last successful response; only onResponse sets it back to
     * 0.
     */
    private int intentos;

    // Set in onPause, whose cancel onResume makes up for
    private boolean pausado;


    /**
     * onResponse walks milb_standings_display_flip, then standings_all, then queryResults, then
     * the row array of this query's answer.
     */
    public static final String URL_POSICIONES = "http://mlb.mlb.com/lookup/json/named.milb_standings_display_flip.bam?sit_code=%27h0%27&sit_code=%27h1%27&sit_code=%27h2%27&league_id=133&org_id=133&season=2017";

    public PosicionesFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment PosicionesFragment.
     */
    public static PosicionesFragment newInstance() {
        // The arguments are an empty Bundle, so getArguments() is non-null for instances made
        // here.
        PosicionesFragment fragment = new PosicionesFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast requires the host application to be AppController; the tracker is fetched and
        // the returned value is not kept.
        AppController application = (AppController) getActivity().getApplication();
        application.getDefaultTracker();

        if (getArguments() != null) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_posiciones, container, false);

        //Facebook Banner
        adView = new AdView(getContext(), getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
        // The layout must hold a LinearLayout with id adView; the banner is attached there, then
        // loadAd starts fetching, and onDestroyView releases it.
        LinearLayout adcontainer = (LinearLayout) rootView.findViewById(R.id.adView);
        adcontainer.addView(adView);
        adView.loadAd();

        //Swipe to refresh
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        // This fragment is the listener, so a pull calls onRefresh, which reloads while the swipe
        // spinner stands in for the overlay.
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.blue, R.color.blue, R.color.blue);

        //Loading overlay
        mLoading = (RelativeLayout) rootView.findViewById(R.id.loadingPanel);

        listView2 = (ListView) rootView.findViewById(R.id.listView2);
        // Starts empty, so the list shows nothing until the first response swaps in a filled list
        // and a new adapter.
        mPosicionesList2 = new ArrayList<>();

        mNoConex = (RelativeLayout) rootView.findViewById(R.id.no_data);

        adapter2 = new PosicionesAdapter(getActivity(),mPosicionesList2);

        listView2.setAdapter(adapter2);

        // The first load starts here, before onResume; on the first resume pausado is still false,
        // so onResume does not start a second one.
        cargarPosiciones();

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void showLoading(){
        mLoading.setVisibility(View.VISIBLE);
    }

    private void hideLoading(){
        mLoading.setVisibility(View.GONE);

        // The success, offline and retries-exhausted paths all end with this call, so one call
        // clears both the overlay and the swipe spinner.
        if(mSwipeRefreshLayout.isRefreshing()){
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onPause() {
        // Cancelling by TAG means Volley does not deliver the listeners of in-flight requests, so
        // no callback touches this fragment's views after pause. onResume starts a cancelled load
        // again.
        AppController.getInstance().cancelPendingRequests(TAG);
        // onResume only reloads after a pause, so the resume that follows view creation does not
        // repeat the load started in onCreateView.
        pausado = true;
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

    @Override
    public void onResume() {
        super.onResume();
        // A load still showing its overlay or spinner was cancelled by onPause.
        if (pausado && (mLoading.getVisibility() == View.VISIBLE || mSwipeRefreshLayout.isRefreshing())) {
            cargarPosiciones();
        }
    }

    @Override
    public void onDestroy() {
        // adView is only assigned in onCreateView, so it is null if the view was never created.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // The SwipeRefreshLayout calls this with its spinner already running, so cargarPosiciones
        // skips the overlay.
        cargarPosiciones();
    }

    private void cargarPosiciones(){
        // The overlay appears only when the swipe spinner is not already running, so the two
        // indicators never show together for one load.
        if(!mSwipeRefreshLayout.isRefreshing()){
            showLoading();
        }

        // This constructor sends a GET for the URL. Volley delivers the listeners on the main
        // thread, and a request cancelled by TAG delivers neither of them.
        final JsonObjectRequest posicionesReq = new JsonObjectRequest(URL_POSICIONES,new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Hidden before parsing, so the overlay and the swipe spinner clear even when the
                // JSON is malformed. An answer also clears an earlier no-connection panel.
                hideLoading();
                mNoConex.setVisibility(View.GONE);
                // A success ends a retry run, so the next online failure again gets up to
                // MAX_INTENTOS immediate retries.
                intentos = 0;

                try {
                    // A new list is built rather than clearing the old one, because the current
                    // adapter keeps reading the old list until the swap below.
                    mPosicionesList2 = new ArrayList<>();

                    JSONArray row = response.getJSONObject("milb_standings_display_flip").getJSONObject("standings_all")
                            .getJSONObject("queryResults").getJSONArray("row");

                    // Takes exactly the first four rows. A shorter array or a missing key throws
                    // JSONException, and the catch then skips the adapter swap, so the list keeps
                    // its previous rows.
                    for(int i=0; 4>i;i++){
                        JSONObject _posicion = row.getJSONObject(i);
                        Posicion posicion = new Posicion();
                        // The logo is found by name from team_id: team_id 42 looks up the drawable
                        // equipo42, and getIdentifier returns 0 when no such drawable exists.
                        posicion.setLogo(getResources().getIdentifier("equipo"+_posicion.getInt("team_id"), "drawable", getActivity().getPackageName()));
                        posicion.setTeam(_posicion.getString("team_short"));
                        posicion.setWins(_posicion.getString("w"));
                        posicion.setLoses(_posicion.getString("l"));
                        posicion.setPct(_posicion.getString("pct"));
                        posicion.setGb(_posicion.getString("gb"));
                        posicion.setL10(_posicion.getString("last_ten"));
                        posicion.setStreak(_posicion.getString("streak"));
                        posicion.setPts(_posicion.getString("points"));

                        mPosicionesList2.add(posicion);
                    }

                    // The view gets a fresh adapter around the new list instead of a changed
                    // version of the list the old adapter reads.
                    adapter2 = new PosicionesAdapter(getActivity(),mPosicionesList2);
                    listView2.setAdapter(adapter2);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                adapter2.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Volley error", error.getMessage());
                // An error can arrive after the fragment is detached, when getActivity() is null;
                // then nothing is shown or retried. The cast below requires the host to be
                // MainActivity.
                if(getActivity() != null){
                    // Offline shows the no-data panel and stops. Online retries at once, up to
                    // MAX_INTENTOS times, and then only clears the loading indicators.
                    if(!((MainActivity)getActivity()).isOnline()){
                        mNoConex.setVisibility(View.VISIBLE);
                        hideLoading();
                    }else{
                        mNoConex.setVisibility(View.GONE);
                        // The test uses a post-increment. At intentos 0, 1 and 2 it passes and a
                        // new request goes out. The fourth failure in a row sees 3 < 3, leaves
                        // intentos at 4 and clears the indicators, so one load makes at most four
                        // requests.
                        if (intentos++ < MAX_INTENTOS) {
                            // A retry keeps the current overlay or spinner showing, since nothing
                            // here hides it and showLoading does not stack a second indicator.
                            cargarPosiciones();
                        } else {
                            hideLoading();
                        }
                    }
                }
            }
        });

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(posicionesReq, TAG);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Registers this fragment with MainActivity so that Back calls doBack; the cast requires
        // the host to be MainActivity.
        super.onViewCreated(view, savedInstanceState);
        ((MainActivity) getActivity()).setOnBackPressedListener(this);
    }

    @Override
    public void doBack() {
        // Makes the activity's tabs_group visible again before this fragment is replaced.
        LinearLayout tabs = (LinearLayout) getActivity().findViewById(R.id.tabs_group);
        tabs.setVisibility(View.VISIBLE);


        Bundle bundle = new Bundle();
        // HomeFragment gets date = 1 as its only argument.
        bundle.putInt("date", 1);

        Fragment fragment = new HomeFragment();
        fragment.setArguments(bundle);

        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Replaces whatever is in container_body, including this fragment, and tags the new
        // fragment with drawerTAG. There is no addToBackStack call, so no back-stack entry leads
        // back here.
        fragmentTransaction.replace(R.id.container_body, fragment, getString(R.string.drawerTAG));
        fragmentTransaction.commit();
        // A RuntimeException from the cast or the action bar calls is printed, and the fragment
        // swap already committed above still goes ahead.
        try {
            MainActivity activity = (MainActivity) getActivity();
            activity.getSupportActionBar().setDisplayShowTitleEnabled(true);
            activity.getSupportActionBar().setTitle(getString(R.string.title_home));
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        // Releases the banner created in onCreateView together with the view hierarchy.
        adView.destroy();
        super.onDestroyView();
    }
}
