/*
 * Replacement server for the app's outside feeds, which can't be reached here: the MLB-style
 * scoreboard, box score, leaders and standings feeds (mlb.mlb.com), the version service
 * (versions.example) and the maker's data files (data.example: copa.json, calendario.json).
 * The app reaches it through the JVM's proxy settings (http.proxyHost / http.proxyPort), so its
 * URLs stay as they are; it routes on the host and path of the absolute URI in the request line and
 * computes every answer from the data set in stubs/data.json.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedServer {
    private static final Pattern SCOREBOARD = Pattern.compile(
            "mlb\\.mlb\\.com/gdcross/components/game/win/year_(\\d{4})/month_(\\d{2})/day_(\\d{2})/master_scoreboard\\.json");
    private static final Pattern BOXSCORE = Pattern.compile("mlb\\.mlb\\.com/gdcross(/components/game/win/.+)/boxscore\\.json");
    /** The playoff game types, whose games show the series' wins. */
    private static final List<String> PLAYOFF = Arrays.asList("D", "W", "L");

    private final HttpServer server;
    private final String dataFile;
    private final LocalDate today = LocalDate.now();
    /** The data set; a test may change it, and reload() reads the file again. */
    public JSONObject data;

    public FeedServer(int port, String dataFile) throws IOException, JSONException {
        this.dataFile = dataFile;
        reload();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void reload() throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
    }

    public static void main(String[] args) throws Exception {
        FeedServer s = new FeedServer(Integer.getInteger("stub.port", 8089), System.getProperty("stub.data", "stubs/data.json"));
        System.out.println("feed server on 127.0.0.1:" + s.getPort());
    }

    private void handle(HttpExchange ex) throws IOException {
        String host = ex.getRequestURI().getHost() != null ? ex.getRequestURI().getHost() : ex.getRequestHeaders().getFirst("Host");
        String path = (host + ex.getRequestURI().getPath()).replaceAll("/+", "/");
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        Object body = null;
        try {
            Matcher m;
            if ((m = SCOREBOARD.matcher(path)).matches()) {
                body = scoreboard(LocalDate.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3))));
            } else if ((m = BOXSCORE.matcher(path)).matches()) {
                body = boxscore(m.group(1));
            } else if (path.equals("mlb.mlb.com/lookup/json/named.milb_leader_hitting.bam")) {
                body = leaders("milb_leader_hitting", "hitters", q);
            } else if (path.equals("mlb.mlb.com/lookup/json/named.milb_leader_pitching.bam")) {
                body = leaders("milb_leader_pitching", "pitchers", q);
            } else if (path.equals("mlb.mlb.com/lookup/json/named.milb_standings_display_flip.bam")) {
                body = standings(q);
            } else if (path.equals("versions.example/apps/aplicaciones/apis/version.php") && data.getJSONObject("versiones").has(q.get("id"))) {
                body = new JSONObject().put("version_code", data.getJSONObject("versiones").getInt(q.get("id")));
            } else if (path.equals("data.example/copa.json")) {
                body = new JSONObject().put("_copa", data.getBoolean("copa"));
            } else if (path.equals("data.example/calendario.json")) {
                JSONArray all = new JSONArray();
                for (JSONObject g : games()) {
                    all.put(game(g));
                }
                body = wrapGames(all);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] bytes = body == null ? "not found".getBytes(StandardCharsets.UTF_8) : body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", body == null ? "text/plain" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                q.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8).replace("'", "") : "");
            }
        }
        return q;
    }

    // ---------------------------------------------------------------- games

    /** The games, in date order, each with its date ("fecha") and directory filled in. */
    private List<JSONObject> games() throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        JSONArray games = data.getJSONArray("games");
        for (int i = 0; i < games.length(); i++) {
            JSONObject g = games.getJSONObject(i);
            // Game dates are offsets in days from the day this server object was built, so the
            // data set's games move with the calendar, unlike the real feeds, whose games keep the
            // dates they were played on.
            LocalDate fecha = today.plusDays(g.getInt("day"));
            g.put("fecha", fecha.toString());
            g.put("dir", String.format("/components/game/win/year_%d/month_%02d/day_%02d/gid_%d_%02d_%02d_%swin_%swin_1",
                    fecha.getYear(), fecha.getMonthValue(), fecha.getDayOfMonth(), fecha.getYear(), fecha.getMonthValue(),
                    fecha.getDayOfMonth(), team(g.getInt("away")).getString("code"), team(g.getInt("home")).getString("code")));
            list.add(g);
        }
        list.sort((a, b) -> a.optString("fecha").compareTo(b.optString("fecha")));
        return list;
    }

    private JSONObject team(int id) throws JSONException {
        JSONArray teams = data.getJSONArray("teams");
        for (int i = 0; i < teams.length(); i++) {
            if (teams.getJSONObject(i).getInt("id") == id) {
                return teams.getJSONObject(i);
            }
        }
        throw new JSONException("no team " + id);
    }

    private static int sum(JSONObject box, String key) throws JSONException {
        int total = 0;
        JSONArray batters = box.getJSONArray("batters");
        for (int i = 0; i < batters.length(); i++) {
            total += batters.getJSONObject(i).getInt(key);
        }
        return total;
    }

    private static boolean finished(JSONObject g) {
        return g.optString("status").equals("Final");
    }

    /**
     * A team's wins [0] and losses [1] in the finished games before the given game; for a playoff
     * game, only those of its series (the same two teams, the same game_type).
     */
    private int[] record(int team, JSONObject game) throws JSONException {
        int[] wl = new int[2];
        String type = game.optString("game_type", "R");
        int rival = game.getInt("home") + game.getInt("away") - team;
        for (JSONObject g : games()) {
            if (finished(g) && g.getString("fecha").compareTo(game.getString("fecha")) < 0 && (g.getInt("home") == team || g.getInt("away") == team)
                    && (!PLAYOFF.contains(type) || (g.optString("game_type", "R").equals(type) && (g.getInt("home") == rival || g.getInt("away") == rival)))) {
                wl[winner(g) == team ? 0 : 1]++;
            }
        }
        return wl;
    }

    private static int winner(JSONObject g) throws JSONException {
        return sum(g.getJSONObject("home_box"), "r") > sum(g.getJSONObject("away_box"), "r") ? g.getInt("home") : g.getInt("away");
    }

    /** One game in the scoreboard feed's form. */
    private JSONObject game(JSONObject g) throws JSONException {
        LocalDate fecha = LocalDate.parse(g.getString("fecha"));
        JSONObject home = team(g.getInt("home")), away = team(g.getInt("away"));
        int[] homeRec = record(home.getInt("id"), g);
        int[] awayRec = record(away.getInt("id"), g);
        JSONObject status = new JSONObject().put("status", g.getString("status")).put("ind", g.getString("ind"))
                .put("inning", String.valueOf(g.optInt("inning"))).put("top_inning", g.optString("top_inning", "N"))
                .put("o", String.valueOf(g.optInt("o"))).put("s", String.valueOf(g.optInt("s"))).put("b", String.valueOf(g.optInt("b")));
        JSONObject game = new JSONObject()
                .put("game_type", g.optString("game_type", "R")).putOpt("series_num", g.has("series_num") ? String.valueOf(g.getInt("series_num")) : null)
                .put("home_league_id", String.valueOf(data.getInt("league_id")))
                .put("description", g.optString("description"))
                .put("original_date", fecha.format(DateTimeFormatter.ofPattern("yyyy/MM/dd")))
                .put("time", g.getString("time")).put("ampm", g.getString("ampm"))
                .put("time_date", fecha.format(DateTimeFormatter.ofPattern("yyyy/MM/dd")) + " " + g.getString("time"))
                .put("home_team_id", String.valueOf(home.getInt("id"))).put("away_team_id", String.valueOf(away.getInt("id")))
                .put("home_team_name", home.getString("name")).put("away_team_name", away.getString("name"))
                .put("home_win", String.valueOf(homeRec[0])).put("home_loss", String.valueOf(homeRec[1]))
                .put("away_win", String.valueOf(awayRec[0])).put("away_loss", String.valueOf(awayRec[1]))
                .put("game_data_directory", g.getString("dir"))
                .put("status", status)
                .put("runners_on_base", new JSONObject().put("status", String.valueOf(g.optInt("runners"))));
        if (g.has("home_box")) {
            JSONObject hb = g.getJSONObject("home_box"), ab = g.getJSONObject("away_box");
            game.put("linescore", new JSONObject()
                    .put("r", new JSONObject().put("home", String.valueOf(sum(hb, "r"))).put("away", String.valueOf(sum(ab, "r")))));
        }
        return game;
    }

    private static JSONObject wrapGames(Object game) throws JSONException {
        return new JSONObject().put("data", new JSONObject().put("games", new JSONObject().put("game", game)));
    }

    /** The day's games; one game is sent as an object, as the feed does. */
    private JSONObject scoreboard(LocalDate day) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject g : games()) {
            if (g.getString("fecha").equals(day.toString())) {
                list.put(game(g));
            }
        }
        if (list.length() == 0) {
            return null;
        }
        return wrapGames(list.length() == 1 ? list.get(0) : list);
    }

    /**
     * Pitching is [away, home] and batting [home, away], each with its team_flag; a game without
     * box-score lines yet (not begun) has a box score without them.
     */
    private JSONObject boxscore(String dir) throws JSONException {
        for (JSONObject g : games()) {
            if (g.getString("dir").equals(dir)) {
                JSONObject box = new JSONObject();
                if (g.has("home_box")) {
                    box.put("pitching", new JSONArray().put(pitching(g, "away")).put(pitching(g, "home")))
                            .put("batting", new JSONArray().put(batting(g, "home")).put(batting(g, "away")));
                }
                return new JSONObject().put("data", new JSONObject().put("boxscore", box));
            }
        }
        return null;
    }

    private static JSONObject pitching(JSONObject g, String flag) throws JSONException {
        JSONArray pitchers = strings(g.getJSONObject(flag + "_box").getJSONArray("pitchers"));
        return new JSONObject().put("team_flag", flag).put("pitcher", pitchers.length() == 1 ? pitchers.get(0) : pitchers);
    }

    private static JSONObject batting(JSONObject g, String flag) throws JSONException {
        return new JSONObject().put("team_flag", flag).put("batter", strings(g.getJSONObject(flag + "_box").getJSONArray("batters")));
    }

    /** The lines with every value as text, as the feeds send them. */
    private static JSONArray strings(JSONArray lines) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = 0; i < lines.length(); i++) {
            JSONObject line = lines.getJSONObject(i), copy = new JSONObject();
            for (java.util.Iterator<String> k = line.keys(); k.hasNext(); ) {
                String key = k.next();
                copy.put(key, String.valueOf(line.get(key)));
            }
            out.put(copy);
        }
        return out;
    }

    // ---------------------------------------------------------------- leaders and standings

    private static String rate(double value) {
        String s = String.format(Locale.US, "%.3f", value);
        return s.startsWith("0") ? s.substring(1) : s;
    }

    private JSONObject leaders(String name, String kind, Map<String, String> q) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        JSONArray lines = data.getJSONArray(kind);
        for (int i = 0; i < lines.length(); i++) {
            JSONObject l = lines.getJSONObject(i);
            if (!String.valueOf(l.getInt("league_id")).equals(q.get("league_id")) || !String.valueOf(l.getInt("season")).equals(q.get("season"))) {
                continue;
            }
            JSONObject team = team(l.getInt("team"));
            JSONObject row = new JSONObject().put("player_id", String.valueOf(l.getInt("player_id")))
                    .put("name_display_first_last", l.getString("name")).put("team", team.getString("code").toUpperCase(Locale.US))
                    .put("team_name", team.getString("name")).put("team_id", String.valueOf(team.getInt("id")));
            for (java.util.Iterator<String> k = l.keys(); k.hasNext(); ) {
                String key = k.next();
                if (!row.has(key) && !key.equals("name")) {
                    row.put(key, String.valueOf(l.get(key)));
                }
            }
            if (kind.equals("hitters")) {
                int ab = l.getInt("ab"), tb = l.getInt("h") + l.getInt("d") + 2 * l.getInt("t") + 3 * l.getInt("hr");
                row.put("avg", rate(ab == 0 ? 0 : (double) l.getInt("h") / ab)).put("slg", rate(ab == 0 ? 0 : (double) tb / ab))
                        .put("tb", String.valueOf(tb));
            } else {
                int out = l.getInt("out");
                row.put("era", String.format(Locale.US, "%.2f", out == 0 ? 0 : l.getInt("er") * 27.0 / out))
                        .put("ip", out / 3 + "." + out % 3)
                        .put("whip", String.format(Locale.US, "%.2f", out == 0 ? 0 : (l.getInt("bb") + l.getInt("h")) * 3.0 / out))
                        .put("avg", rate(l.getInt("ab") == 0 ? 0 : (double) l.getInt("h") / l.getInt("ab")));
            }
            rows.add(row);
        }
        final String column = q.get("sort_column");
        final int order = "asc".equals(q.get("sort_order")) ? 1 : -1;
        rows.sort((a, b) -> order * Double.compare(a.optDouble(column, 0), b.optDouble(column, 0)));
        JSONObject results = new JSONObject().put("totalSize", String.valueOf(rows.size())).put("row", new JSONArray(rows));
        return new JSONObject().put(name, new JSONObject().put("queryResults", results));
    }

    /** Standings from the finished games; a win is worth two points. */
    private JSONObject standings(Map<String, String> q) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        if (String.valueOf(data.getInt("league_id")).equals(q.get("league_id"))) {
            JSONArray teams = data.getJSONArray("teams");
            List<JSONObject> games = games();
            for (int i = 0; i < teams.length(); i++) {
                int id = teams.getJSONObject(i).getInt("id");
                List<Boolean> results = new ArrayList<>();
                for (JSONObject g : games) {
                    if (finished(g) && (g.getInt("home") == id || g.getInt("away") == id)) {
                        results.add(winner(g) == id);
                    }
                }
                int w = Collections.frequency(results, true), l = results.size() - w;
                List<Boolean> last = results.subList(Math.max(0, results.size() - 10), results.size());
                int streak = 0;
                for (int k = results.size() - 1; k >= 0 && results.get(k).equals(results.get(results.size() - 1)); k--) {
                    streak++;
                }
                rows.add(new JSONObject().put("team_id", String.valueOf(id)).put("team_short", teams.getJSONObject(i).getString("name"))
                        .put("w", String.valueOf(w)).put("l", String.valueOf(l)).put("pct", rate(results.isEmpty() ? 0 : (double) w / results.size()))
                        .put("last_ten", Collections.frequency(last, true) + "-" + Collections.frequency(last, false))
                        .put("streak", results.isEmpty() ? "-" : (results.get(results.size() - 1) ? "W" : "L") + streak)
                        .put("points", String.valueOf(2 * w)));
            }
            rows.sort((a, b) -> Double.compare(b.optDouble("pct", 0), a.optDouble("pct", 0)));
            JSONObject first = rows.isEmpty() ? null : rows.get(0);
            for (JSONObject r : rows) {
                double gb = ((first.getInt("w") - r.getInt("w")) + (r.getInt("l") - first.getInt("l"))) / 2.0;
                r.put("gb", gb == 0 ? "-" : String.format(Locale.US, "%.1f", gb));
            }
        }
        JSONObject results = new JSONObject().put("totalSize", String.valueOf(rows.size())).put("row", new JSONArray(rows));
        return new JSONObject().put("milb_standings_display_flip", new JSONObject()
                .put("standings_all", new JSONObject().put("queryResults", results)));
    }
}
