/*
 * Stand-in for the film-data REST API that Filmfo talks to, which cannot be reached from here.
 * It serves the records of stubs/data.json on the routes that Filmfo calls, each answer wrapped in
 * the envelope that Filmfo.query reads: {"success": true, "result": ...} or
 * {"success": false, "error": "..."}.
 */
package filmapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONObject;

public class FilmApiServer {

    private final JSONObject titles;
    private final JSONObject names;
    private final HttpServer server;

    private FilmApiServer(JSONObject data, int port) throws IOException {
        this.titles = data.getJSONObject("titles");
        this.names = data.getJSONObject("names");
        this.server = HttpServer.create(new InetSocketAddress(port), 0);
        this.server.createContext("/", this::handle);
        this.server.start();
    }

    /**
     * Starts serving stubs/data.json (relative to the working directory); port 0 picks a free one.
     */
    public static FilmApiServer start(int port) throws IOException {
        return new FilmApiServer(new JSONObject(Files.readString(Path.of("stubs", "data.json"))), port);
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        FilmApiServer api = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("film-data stand-in serving on " + api.url());
    }

    private void handle(HttpExchange exchange) throws IOException {
        JSONObject envelope = new JSONObject();
        try {
            envelope.put("result", answer(exchange.getRequestURI())).put("success", true);
        } catch (IllegalArgumentException e) {
            envelope.put("success", false).put("error", e.getMessage());
        }
        byte[] body = envelope.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(envelope.getBoolean("success") ? 200 : 404, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject answer(URI uri) {
        String[] p = uri.getPath().replaceAll("^/+|/+$", "").split("/+");
        if (p[0].equals("search") && p.length == 1) {
            return search("all", query(uri));
        } else if (p[0].equals("search") && p.length == 2 && p[1].equals("name")) {
            return search("person", query(uri));
        } else if (p[0].equals("search") && p.length == 2 && p[1].equals("title")) {
            return search("title", query(uri));
        } else if (p[0].equals("title") && p.length == 2) {
            return record(titles, "title", p[1]);
        } else if (p[0].equals("title") && p.length == 4 && p[2].equals("season")) {
            JSONObject series = record(titles, "title", p[1]);
            JSONObject seasons = series.optJSONObject("seasons");
            if (seasons == null || !seasons.has(p[3])) {
                throw new IllegalArgumentException("unknown season: " + p[3] + " of " + p[1]);
            }
            return new JSONObject().put("title", series.getString("id")).put("title_name", series.getString("name"))
                    .put("season", Integer.parseInt(p[3])).put("episodes", seasons.getJSONArray(p[3]));
        } else if (p[0].equals("name") && p.length == 2) {
            return record(names, "name", p[1]);
        } else if (p[0].equals("name") && p.length == 3 && p[2].matches("bio|awards")) {
            JSONObject person = record(names, "name", p[1]);
            JSONObject result = new JSONObject().put("id", person.getString("id")).put("name", person.getString("name"));
            if (p[2].equals("awards")) {
                return result.put("awards", person.getJSONObject("award_groups"));
            }
            JSONObject bio = person.getJSONObject("bio");
            return result.put("text", bio.getString("text")).put("overview", bio.getJSONObject("overview"));
        }
        throw new IllegalArgumentException("unknown route: " + uri.getPath());
    }

    private static JSONObject record(JSONObject records, String kind, String id) {
        if (!records.has(id)) {
            throw new IllegalArgumentException("unknown " + kind + ": " + id);
        }
        return records.getJSONObject(id);
    }

    private static String query(URI uri) {
        String raw = uri.getRawQuery() == null ? "" : uri.getRawQuery();
        for (String pair : raw.split("&")) {
            if (pair.startsWith("q=") && pair.length() > 2) {
                return URLDecoder.decode(pair.substring(2), StandardCharsets.UTF_8);
            }
        }
        throw new IllegalArgumentException("missing search query q");
    }

    /**
     * Matches q case-insensitively within the names of titles (unless searchType is "person") and
     * of people (unless it is "title"), in id order.
     */
    private JSONObject search(String searchType, String q) {
        String needle = q.toLowerCase(Locale.ROOT);
        JSONArray results = new JSONArray();
        for (String id : new TreeSet<>(titles.keySet())) {
            JSONObject title = titles.getJSONObject(id);
            if (!searchType.equals("person") && title.getString("name").toLowerCase(Locale.ROOT).contains(needle)) {
                results.put(titleResult(searchType, title));
            }
        }
        for (String id : new TreeSet<>(names.keySet())) {
            JSONObject person = names.getJSONObject(id);
            if (!searchType.equals("title") && person.getString("name").toLowerCase(Locale.ROOT).contains(needle)) {
                JSONObject result = new JSONObject().put("id", id).put("name", person.getString("name"));
                if (searchType.equals("all")) {
                    result.put("type", "person").put("has_year", false).put("has_starring", false).put("has_poster", false);
                }
                results.put(result);
            }
        }
        return new JSONObject().put("search", q).put("search_type", searchType).put("results", results);
    }

    private static JSONObject titleResult(String searchType, JSONObject title) {
        JSONObject result = new JSONObject().put("id", title.getString("id")).put("name", title.getString("name"))
                .put("type", title.getString("type")).put("has_year", title.has("year"));
        if (title.has("year")) {
            result.put("year", Integer.parseInt(title.getString("year")));
        }
        if (searchType.equals("all")) {
            List<String> starring = new ArrayList<>();
            for (Object actor : title.getJSONArray("actors")) {
                starring.add(((JSONObject) actor).getString("name"));
            }
            result.put("has_starring", !starring.isEmpty()).put("starring", String.join(", ", starring))
                    .put("has_poster", title.has("poster")).put("poster", title.optJSONObject("poster"));
        }
        return result;
    }

}
