/*
 * Shows one day's winter-league games from a remote scoreboard JSON feed in a list with
 * swipe-to-refresh. onCreateView turns the "date" argument into a day offset, builds the feed
 * address and stores day, month and year for later matching. Each load (started by the timer set
 * up in onResume, a swipe or the reconnect button) goes through CargarPartidos. The success
 * listener rebuilds partidosList and the adapter from the feed. The error listener retries a
 * bounded number of times or shows a no-connection state. onPause cancels the timer, and onResume
 * creates a new one.
 */
package com.raldalia.beisbolpuertorico.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.raldalia.beisbolpuertorico.AppController;
import com.raldalia.beisbolpuertorico.R;
import com.raldalia.beisbolpuertorico.adapter.CustomAdapter;
import com.raldalia.beisbolpuertorico.model.Partido;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeFragment extends Fragment implements
		SwipeRefreshLayout.OnRefreshListener,
		MainActivity.OnBackPressedListener {
	public static final String TAG = "HomeFragment";
	/**
	 * Overwritten in onCreateView with the chosen day's address, which runs before onResume starts
	 * the first load.
	 */
	private String url = "http://mlb.mlb.com/gdcross/components/game/mlb/year_2015/month_09/day_19/master_scoreboard.json";
	private ProgressDialog pDialog;
	private RecyclerView listView;
	private RelativeLayout mLoading, mNoData;
	private Button btnReconectar;
	private CustomAdapter adapter;
	private List<Partido> partidosList = new ArrayList<Partido>();
	DateFormat format_fecha = new SimpleDateFormat("yyyy/MM/dd hh:mm");
	DateFormat format_hora = new SimpleDateFormat("hh:mm aa");
	private String date;
	protected Activity mActivity;
	/**
	 * Set in onCreateView with a 1-based month and compared against each game's "original_date",
	 * so they must match the day used in the address.
	 */
	int month, year, day;
	private Timer autoUpdate;
	private SwipeRefreshLayout mSwipeRefreshLayout;

	/**
	 * Period of the auto-refresh timer, in milliseconds; one minute.
	 */
	private static int TIEMPO_REFRESH = 60000;

	/**
	 * Immediate retries after an HTTP error other than 404, at most MAX_INTENTOS until a load
	 * succeeds; after them the next periodic refresh tries again.
	 */
	private static final int MAX_INTENTOS = 3;
	/**
	 * Reset to 0 by every successful response and incremented in the error listener's limit check.
	 */
	private int intentos;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // obtain the shared Tracker instance
        AppController application = (AppController) getActivity().getApplication();
       application.getDefaultTracker();
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Offset relative to the base day: 1 means the base day itself, 0 the day before, 2 the
		// day after.
		int date = getArguments().getInt("date");

		Date today = new Date();
		Date inicio = new Date(116, 9, 27);

		Calendar calendar = Calendar.getInstance();
		Date currentDate = null;

		// Before that start day the base is the start day, keeping the current time of day; from
		// then on the base is now.
		if (today.before(inicio))
			calendar.set(2016, 9, 27);
		else {
			currentDate = calendar.getTime();
			calendar.setTime(currentDate);
		}

		// Calendar.add carries into larger fields. For example, date 3 on 31 December adds 2 days
		// and gives 2 January of the next year.
		calendar.add(Calendar.DAY_OF_YEAR, date - 1);

		day = calendar.get(Calendar.DAY_OF_MONTH);
		// Calendar.MONTH is 0-based, so October (9) becomes 10 here, matching the feed's
		// numbering.
		month = calendar.get(Calendar.MONTH) + 1;
		year = calendar.get(Calendar.YEAR);

		// Month and day are zero-padded to two digits, so 27 October 2016 gives the path pieces
		// year_2016, month_10 and day_27.
		url = "http://mlb.mlb.com/gdcross/components/game/win/year_"
				+ (year)
				+ "/month_"
				+ String.format("%02d", month)
				+ "/day_"
				+ String.format("%02d", day)
				+ "/master_scoreboard.json";

		View rootView = inflater
				.inflate(R.layout.fragment_home, container, false);
		
		mSwipeRefreshLayout = (SwipeRefreshLayout) rootView
				.findViewById(R.id.swipe_refresh_layout);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		mSwipeRefreshLayout.setColorSchemeResources(R.color.blue, R.color.blue,
				R.color.blue);
		mLoading = (RelativeLayout) rootView.findViewById(R.id.loadingPanel);
		mNoData = (RelativeLayout) rootView.findViewById(R.id.no_data);
		listView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
		// Only the first adapter; every successful response replaces both the list and the
		// adapter.
		adapter = new CustomAdapter(getContext(), partidosList);
		listView.setAdapter(adapter);
		listView.setLayoutManager(new LinearLayoutManager(getContext()));

		btnReconectar = (Button) rootView.findViewById(R.id.btnReconectar);
		// Shown only by the error listener when no response arrived; a successful load hides it
		// again.
		btnReconectar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				CargarPartidos();

			}
		});

		return rootView;
	}

	@Override
	public void onRefresh() {
		// The spinner is turned off again in the success listener once the feed has been parsed.
		mSwipeRefreshLayout.setRefreshing(true);
		CargarPartidos();
	}

	/**
	 * Reads a "hh:mm aa" time as today's time in the time zone zona and returns the same instant
	 * formatted in the device zone. If parsing fails, the current time is used.
	 */
	private String convertirATimeZone(String hora, String zona) {

		DateFormat format_hora = new SimpleDateFormat("hh:mm aa");

		Date date1 = new Date();
		try {
			date1 = format_hora.parse(hora);
		} catch (Exception e) {

		}

		Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone(zona));
		calendar.set(Calendar.HOUR_OF_DAY, date1.getHours());
		calendar.set(Calendar.MINUTE, date1.getMinutes());
		calendar.set(Calendar.SECOND, date1.getSeconds());

		Calendar calendar2 = new GregorianCalendar(TimeZone.getDefault());
		calendar2.setTimeInMillis(calendar.getTimeInMillis());

		String nueva_hora = format_hora.format(calendar2.getTime());

		return nueva_hora;
	}

	@Override
	public void onResume() {
		super.onResume();
		// A java.util.Timer cannot be rescheduled after cancel(), so each resume builds a new one
		// to pair with the cancel in onPause.
		autoUpdate = new Timer();
		autoUpdate.schedule(new TimerTask() {
			@Override
			public void run() {
				// TimerTask runs on the timer's background thread, while CargarPartidos and its
				// listeners touch views, so the call is posted to the UI thread.
				getActivity().runOnUiThread(new Runnable() {
					public void run() {
						CargarPartidos();
					}
				});
			}
		}, 0, TIEMPO_REFRESH);
	}

	private void CargarPartidos() {
		JsonObjectRequest partidosReq = new JsonObjectRequest(url,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						btnReconectar.setVisibility(View.GONE);
						intentos = 0;
						// A fresh list and adapter drop the games of the previous load. If parsing
						// fails part way, the list shows only the games added before the
						// exception.
						partidosList = new ArrayList<Partido>();
						adapter = new CustomAdapter(getContext(), partidosList);
						listView.setAdapter(adapter);

						// contador counts the games that matched. It is read after both
						// branches, to hide the no-data panel.
						int contador = 0;
						hideLoading();
						if (mSwipeRefreshLayout.isRefreshing()) {

							mSwipeRefreshLayout.setRefreshing(false);

						}

						try {
							// Any missing key along this path throws, lands in the catch at the
							// end, and leaves the list empty.
							JSONObject data = response.getJSONObject("data");
							JSONObject games = data.getJSONObject("games");
							JSONArray game = null;

							// The feed gives "game" as an array when there are several games and
							// as a single object when there is one; in that case getJSONArray
							// throws, game stays null, and the single-object branch below handles
							// it.
							try {
								game = games.getJSONArray("game");

							} catch (Exception e) {

							}

							if (game == null) {

								JSONObject part = games.getJSONObject("game");
								Partido partido = new Partido();

								int id = part.getInt("home_league_id");
								String descr = part.getString("description");

								String original_date = part
										.getString("original_date");

								// Keeps only games with home_league_id 133 whose original_date
								// equals the shown day, for example "2016/10/27", or whose
								// description contains "ppd". Other games leave contador
								// unchanged.
								if (id == 133
										&& (original_date.trim().equals(
												year
														+ "/"
														+ String.format(
																"%02d", month)
														+ "/"
														+ String.format("%02d",
																day)) || descr
												.contains("ppd"))) {
									String tipo = part.getString("game_type");

									partido.setTipo_juego(tipo);

									contador++;
									partido.setEquipo_casa(part
											.getString("home_team_name"));
									partido.setEquipo_visitante(part
											.getString("away_team_name"));
									// Logos are looked up by name: team id 5 gives the drawable
									// "equipo5". getIdentifier returns 0 when no drawable has that
									// name.
									partido
											.setLogo_casa(getResources()
													.getIdentifier(
															"equipo"
																	+ part.getInt("home_team_id"),
															"drawable",
															getActivity()
																	.getPackageName()));
									partido
											.setLogo_visita(getResources()
													.getIdentifier(
															"equipo"
																	+ part.getInt("away_team_id"),
															"drawable",
															getActivity()
																	.getPackageName()));
									partido.setUrl(part
											.getString("game_data_directory"));

									JSONObject status = part
											.getJSONObject("status");
									String statusStr = status
											.getString("status");
									// Stored as shown in the feed, for example "7:05" and "PM"
									// give "7:05 PM".
									partido.setHora(part.getString("time")
											+ " " + part.getString("ampm"));
									partido.setEstado(statusStr);

									// optInt returns 4 when "series_num" is absent, so a missing
									// value still passes the 1 to 7 range check.
									Integer series_num = part.optInt(
											"series_num", 4);
									// In this single-game branch series wins are copied without
									// the win/loss cross-check done in the array branch.
									if ((tipo.equals("D") || tipo.equals("W") || tipo
											.equals("L"))
											&& series_num > 0
											&& series_num < 8
											&& series_num != null) {

										partido.setGanados_casa(part
												.optInt("home_win"));
										partido.setGanados_visita(part
												.optInt("away_win"));

									}

									// Runs are read only for states that have a score; a game that
									// has not started keeps the Partido defaults.
									if (statusStr.trim()
											.equals("In Progress")
											|| statusStr.trim().contains(
													"Completed")
											|| statusStr.trim().equals("Final")
											|| statusStr.trim().equals(
													"Game Over")
											|| statusStr.trim().contains(
													"Challenge")) {

										JSONObject linescore = part
												.getJSONObject("linescore");

										if (linescore != null) {
											JSONObject r = linescore
													.getJSONObject("r");
											partido.setRun_casa(r
													.getInt("home"));
											partido.setRun_visitante(r
													.getInt("away"));
										}
									}

									// Inning, count, half-inning arrow and base runners are filled
									// in only for live games.
									if (statusStr.trim()
											.equals("In Progress")
											|| statusStr.trim().contains(
													"Challenge")) {

										partido.setInning(status
												.getInt("inning"));
										partido
												.setTop_inning(status
														.getString("top_inning")
														.trim()
														.equals("Y") ? getResources()
														.getIdentifier(
																"alto",
																"drawable",
																getActivity()
																		.getPackageName())
														: getResources()
																.getIdentifier(
																		"bajo",
																		"drawable",
																		getActivity()
																				.getPackageName()));
										partido.setOuts(status.getInt("o"));
										partido.setStrikes(status.getInt("s"));
										partido.setBalls(status.getInt("b"));

										JSONObject runners = part
												.getJSONObject("runners_on_base");

										// The runners "status" number picks the drawable by name,
										// for example status 3 gives "base3".
										int resID = getResources()
												.getIdentifier(
														"base"
																+ runners
																		.getInt("status"),
														"drawable",
														getActivity()
																.getPackageName());
										partido.setBases(resID);
									}

									// Live and challenge games are inserted at index 0 and the
									// rest are appended in feed order. If two live games A then B
									// arrive, the list starts B, A.
									if (!partido.getEstado().trim()
											.equals("In Progress")
											&& !statusStr.trim().contains(
													"Challenge"))

										partidosList.add(partido);
									else
										partidosList.add(0, partido);
								}
							} else {

								for (int i = 0; i < game.length(); i++) {
									JSONObject part = game.getJSONObject(i);
									Partido partido = new Partido();

									int id = part.getInt("home_league_id");
									String descr = part.getString("description");
									
									// Unlike the single-game branch, type and series wins are read
									// for every game before the league and date filter.
									String tipo = part.getString("game_type");
									partido.setTipo_juego(tipo);
									
									Integer series_num = part.optInt(
											"series_num", 4);
									if ((tipo.equals("D") || tipo.equals("W") || tipo
											.equals("L"))
											&& series_num > 0
											&& series_num < 8
											&& series_num != null) {
										
										// Wins are shown only when both teams' records agree. For
										// example, home_win 2 with away_loss 2 and away_win 1 with
										// home_loss 1 sets 2 and 1; any mismatch leaves both
										// unset.
										if ((part.optInt("away_win") == part.optInt("home_loss"))&&
												(part.optInt("home_win") == part.optInt("away_loss"))) {
											partido.setGanados_casa(part
													.optInt("home_win"));
											partido.setGanados_visita(part
													.optInt("away_win"));
										}
									}
									
									
									String original_date = part
											.getString("original_date");

									if (id == 133
											&& (original_date.trim()
													.equals(year
															+ "/"
															+ String.format(
																	"%02d",
																	month)
															+ "/"
															+ String.format(
																	"%02d", day)) || descr
													.contains("ppd"))) {

										contador++;
										partido.setEquipo_casa(part
												.getString("home_team_name"));
										partido
												.setEquipo_visitante(part
														.getString("away_team_name"));
										partido
												.setLogo_casa(getResources()
														.getIdentifier(
																"equipo"
																		+ part.getInt("home_team_id"),
																"drawable",
																getActivity()
																		.getPackageName()));
										partido
												.setLogo_visita(getResources()
														.getIdentifier(
																"equipo"
																		+ part.getInt("away_team_id"),
																"drawable",
																getActivity()
																		.getPackageName()));
										partido.setUrl(part
												.getString("game_data_directory"));

										JSONObject status = part
												.getJSONObject("status");
										String statusStr = status
												.getString("status");
										partido.setHora(part.getString("time")
												+ " " + part.getString("ampm"));
										partido.setEstado(statusStr);

										
										
										// This branch also treats "Delayed" as a state with a
										// score and live details. Because ordering checks only "In
										// Progress" and "Challenge", delayed games are still
										// appended at the end.
										if (statusStr.trim().equals(
												"In Progress")
												|| statusStr.trim().contains(
														"Delayed")
												|| statusStr.trim().contains(
														"Completed")
												|| statusStr.trim().equals(
														"Final")
												|| statusStr.trim().equals(
														"Game Over")
												|| statusStr.trim().contains(
														"Challenge")) {

											// The inner try keeps a game in the list with no runs
											// set when "linescore" or "r" is missing, instead of
											// aborting the whole load.
											try {

												JSONObject linescore = part
														.getJSONObject("linescore");

												if (linescore != null) {
													JSONObject r = linescore
															.getJSONObject("r");
													partido
															.setRun_casa(r
																	.getInt("home"));
													partido
															.setRun_visitante(r
																	.getInt("away"));
												}
											} catch (Exception ex) {

											}
										}

										if (statusStr.trim().equals(
												"In Progress")
												|| statusStr.trim().contains(
														"Delayed")
												|| statusStr.trim().contains(
														"Challenge")) {

											// Any missing live field stops filling the remaining
											// ones, and the game is still listed with what was set
											// so far.
											try {

												partido.setInning(status
														.getInt("inning"));
												partido
														.setTop_inning(status
																.getString(
																		"top_inning")
																.trim()
																.equals("Y") ? getResources()
																.getIdentifier(
																		"alto",
																		"drawable",
																		getActivity()
																				.getPackageName())
																: getResources()
																		.getIdentifier(
																				"bajo",
																				"drawable",
																				getActivity()
																						.getPackageName()));
												partido.setOuts(status
														.getInt("o"));
												partido.setStrikes(status
														.getInt("s"));
												partido.setBalls(status
														.getInt("b"));

												JSONObject runners = part
														.getJSONObject("runners_on_base");

												int resID = getResources()
														.getIdentifier(
																"base"
																		+ runners
																				.getInt("status"),
																"drawable",
																getActivity()
																		.getPackageName());
												partido.setBases(resID);
											} catch (Exception e) {

											}
										}

										if (!partido.getEstado().trim()
												.equals("In Progress")
												&& !statusStr.trim().contains(
														"Challenge"))
											partidosList.add(partido);

										else
											partidosList.add(0, partido);
									}

								}

							}

							// The no-data panel is only ever hidden here; with no matching games
							// it keeps whatever visibility it had.
							if (contador > 0) {
								mNoData.setVisibility(View.GONE);
							}

						} catch (Exception e) {
							e.printStackTrace();
						}

						// Needed because games were added to the list after the new adapter was
						// attached.
						adapter.notifyDataSetChanged();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// A 404 only hides the loading panel. Any other HTTP error issues a new
						// request at once, up to MAX_INTENTOS times, and then only hides the
						// loading panel. No response at all shows the no-connection message and
						// the reconnect button.
						if (error.networkResponse != null) {
							// The post-increment compares the old count. Starting from 0, errors
							// at 0, 1 and 2 retry, and the fourth error stops at 3 and leaves
							// intentos at 4. Until a success resets it, later errors hide the
							// loading panel without retrying. A 404 short-circuits and does not
							// count.
							if (error.networkResponse.statusCode == 404 || intentos++ >= MAX_INTENTOS) {
								hideLoading();
							} else {
								Log.d("intento", "Intentando de nuevo");
								CargarPartidos();
							}
						} else {
							hideLoading();
							// Writes the message into the no-data panel's text view; the panel's
							// own visibility is not changed here.
							TextView tv = (TextView) mNoData
									.findViewById(R.id.tvMensaje);
							tv.setText(getString(R.string.no_conexion));
							btnReconectar.setVisibility(View.VISIBLE);
						}
					}
				});
		int socketTimeout = 5000;
		// A 5-second timeout with zero Volley retries, so each failure reaches the error listener
		// at once and the retry count is kept by intentos.
		RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
				0,
				1.0f);

		partidosReq.setRetryPolicy(policy);
		// Añadir la request a la cola

		AppController.getInstance().addToRequestQueue(partidosReq,
				TAG + Double.toString(Math.random()));

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		mActivity = activity;
	}

	/**
	 * Called on success and on every error path so the loading panel never stays up after a
	 * response. Clearing pDialog makes a second call skip the dismiss.
	 */
	private void hideLoading() {

		if (pDialog != null) {
			pDialog.dismiss();
			pDialog = null;
		}

		mLoading.setVisibility(View.GONE);

	}

	@Override
	public void onStop() {
		super.onStop();

	}

	@Override
	public void onPause() {
		// Stops periodic loads while the fragment is not visible. onResume creates a new timer
		// because a cancelled one cannot be reused.
		autoUpdate.cancel();
		AppController.getInstance().cancelPendingRequests(TAG);
		super.onPause();

	}

	@Override
	public void onDestroy() {

		AppController.getInstance().cancelPendingRequests(TAG);
		super.onDestroy();

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		((MainActivity) getActivity()).setOnBackPressedListener(this);

	}

	@Override
	public void doBack() {
		// Back opens the home screen instead of popping this fragment, leaving the app running in
		// the background.
		Intent startMain = new Intent(Intent.ACTION_MAIN);
		startMain.addCategory(Intent.CATEGORY_HOME);
		startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(startMain);

	}
}
