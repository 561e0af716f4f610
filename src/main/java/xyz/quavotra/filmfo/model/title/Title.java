/*
 * Turns a title JSON object into one immutable Title that callers see through four view
 * interfaces. Each public factory starts from a shared builder chain, adds the keys of its own
 * view and then builds. The chain is common for the keys every view reads, plus released for year,
 * countries, awards and official sites. Episodes skip released and take series id, series name and
 * air date instead. Nested arrays are copied out of JSONArrays through streams, and toStringMap is
 * package-private so that TitleActor can reuse it.
 */
package xyz.quavotra.filmfo.model.title;

import java.util.AbstractMap;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import lombok.Builder;
import lombok.Getter;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One class backs the movie, series, episode and game views. Each factory reads only the keys of
 * its own view; fields that a view does not have keep the builder defaults: null or 0.
 */
@Getter
@Builder
public class Title implements MovieTitle, SeriesTitle, EpisodeTitle, GameTitle {

    private final String id;
    private final String name;
    private final String type;
    private final String year;

    private final String seriesId;
    private final String seriesName;
    private final String airDate;

    private final String[] genres;
    private final double rating;
    private final long ratingCount;
    private final String plot;
    private final int runtime;

    private final TitlePerson[] directors;
    private final TitlePerson[] creators;
    private final TitleActor[] actors;

    private final String[] countries;
    private final String[] languages;
    private final int totalSeasons;
    private final String awards;
    private final Map<String, String> officialSites;

    /**
     * A movie is the released keys plus runtime; getInt also accepts a numeric string such as
     * "118".
     */
    public static MovieTitle getMovieFromJSON(JSONObject json) {
        return released(json)
                .runtime(json.getInt("runtime"))
                .build();
    }

    /**
     * A series reads total_seasons on top of the movie keys, which is why it is the only view with
     * a non-zero totalSeasons.
     */
    public static SeriesTitle getSeriesFromJSON(JSONObject json) {
        return released(json)
                .runtime(json.getInt("runtime"))
                .totalSeasons(json.getInt("total_seasons"))
                .build();
    }

    /**
     * Because released is skipped, an episode record needs no year, countries, awards or
     * official_sites, and those getters return null for it.
     */
    public static EpisodeTitle getEpisodeFromJSON(JSONObject json) {
        return common(json)
                .seriesId(json.getString("series"))
                .seriesName(json.getString("series_name"))
                .airDate(json.getString("air_date"))
                .runtime(json.getInt("runtime"))
                .build();
    }

    /**
     * A game reads no runtime, so getRuntime on a game returns 0 even if the JSON has one.
     */
    public static GameTitle getGameFromJSON(JSONObject json) {
        return released(json).build();
    }

    /**
     * The keys that movies, series and games share beside the common ones.
     */
    private static TitleBuilder released(JSONObject json) {
        // year is read with getString, so it stays text such as "2004"; a numeric year in the JSON
        // throws instead of converting.
        return common(json)
                .year(json.getString("year"))
                .countries(toStrings(json.getJSONArray("countries")))
                .awards(json.getString("awards"))
                .officialSites(toStringMap(json.getJSONObject("official_sites")));
    }

    /**
     * The keys that every view reads; a missing one throws.
     */
    private static TitleBuilder common(JSONObject json) {
        // actors is built inline the way toPersons builds people, each element cast to JSONObject;
        // a non-object element fails with ClassCastException.
        return builder()
                .id(json.getString("id"))
                .name(json.getString("name"))
                .type(json.getString("type"))
                .genres(toStrings(json.getJSONArray("genres")))
                .rating(json.getDouble("rating"))
                .ratingCount(json.getLong("rating_count"))
                .plot(json.getString("plot"))
                .directors(toPersons(json.getJSONArray("directors")))
                .creators(toPersons(json.getJSONArray("creators")))
                .actors(StreamSupport.stream(json.getJSONArray("actors").spliterator(), false)
                        .map(e -> TitleActor.fromJSON((JSONObject) e))
                        .collect(Collectors.toList()).toArray(new TitleActor[0]))
                .languages(toStrings(json.getJSONArray("languages")));
    }

    /**
     * An empty JSON array gives an empty array, never null.
     */
    private static TitlePerson[] toPersons(JSONArray json) {
        return StreamSupport.stream(json.spliterator(), false)
                .map(e -> TitlePerson.fromJSON((JSONObject) e))
                .collect(Collectors.toList()).toArray(new TitlePerson[0]);
    }

    /**
     * Elements go through toString, so the number 7 becomes "7" and a JSON null becomes "null"
     * instead of throwing.
     */
    private static String[] toStrings(JSONArray json) {
        return StreamSupport.stream(json.spliterator(), false)
                .map(Object::toString)
                .collect(Collectors.toList()).toArray(new String[0]);
    }

    /**
     * Values are stored through toString, as Credit stores its characters.
     */
    static Map<String, String> toStringMap(JSONObject json) {
        // Keys from keySet are unique, so toMap never meets a duplicate key, and toString never
        // yields a null value. No key order is promised. Example: {"ch0001": "Elias Hart"} gives a
        // one-entry map.
        return json.keySet().stream()
                .map(k -> new AbstractMap.SimpleEntry<>(k, json.get(k).toString()))
                .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
    }

}
