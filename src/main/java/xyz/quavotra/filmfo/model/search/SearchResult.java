/*
 * Builds immutable search results from JSON, one class serving person, title and all-types
 * searches through the three views it implements. fromJSON picks a parser by search type, and each
 * parser reads only the keys its view exposes. Unread fields stay at builder defaults of null,
 * false or 0. Optional values are read only when their has-flag in the JSON is true.
 */
package xyz.quavotra.filmfo.model.search;

import lombok.Builder;
import lombok.Getter;

import org.json.JSONObject;

import xyz.quavotra.filmfo.FilmfoException;

@Getter
@Builder
public class SearchResult implements PersonSearchResult, TitleSearchResult, GeneralSearchResult {

    private final String id;
    private final String name;

    private final boolean hasStarring;
    private final String starring;

    private final boolean hasYear;
    private final int year;

    private final String type;

    private final boolean hasPoster;
    private final Poster poster;

    private final String searchType;

    /**
     * These has-methods are written by hand because Lombok's getter for a boolean field named
     * hasStarring would be isHasStarring(), which does not match the interface.
     */
    @Override
    public boolean hasStarring() {
        return hasStarring;
    }

    @Override
    public boolean hasYear() {
        return hasYear;
    }

    @Override
    public boolean hasPoster() {
        return hasPoster;
    }

    /**
     * Example: "title" goes to getTitleFromJSON. The casts hold because every parser builds a
     * SearchResult. Any other string, including "Title", throws FilmfoException, and a null
     * searchType makes the switch throw NullPointerException.
     */
    public static SearchResult fromJSON(String searchType, JSONObject json) throws FilmfoException {
        switch (searchType) {
            case "person":
                return (SearchResult) getPersonFromJSON(searchType, json);
            case "title":
                return (SearchResult) getTitleFromJSON(searchType, json);
            case "all":
                return (SearchResult) getGeneralFromJSON(searchType, json);
            default:
                throw new FilmfoException("unexpected search_type: '" + searchType + "'");
        }
    }

    /**
     * type stays null, hasYear false and year 0, since these are never set; org.json throws
     * JSONException if id or name is missing.
     */
    public static PersonSearchResult getPersonFromJSON(String searchType, JSONObject json) throws FilmfoException {
        return SearchResult.builder()
                .id(json.getString("id"))
                .name(json.getString("name"))
                .searchType(searchType)
                .build();
    }

    public static TitleSearchResult getTitleFromJSON(String searchType, JSONObject json) throws FilmfoException {
        // The flag is read first so year is looked up only when present; has_year false stores -1.
        boolean hasYear = json.getBoolean("has_year");
        return SearchResult.builder()
                .id(json.getString("id"))
                .name(json.getString("name"))
                .type(json.getString("type"))
                .hasYear(hasYear)
                .year(hasYear ? json.getInt("year") : -1)
                .searchType(searchType)
                .build();
    }

    public static GeneralSearchResult getGeneralFromJSON(String searchType, JSONObject json) throws FilmfoException {
        boolean hasYear = json.getBoolean("has_year");
        boolean hasStarring = json.getBoolean("has_starring");
        // A false flag stores -1 for year and null for starring or poster, so callers check hasX()
        // before getX().
        boolean hasPoster = json.getBoolean("has_poster");
        return SearchResult.builder()
                .id(json.getString("id"))
                .name(json.getString("name"))
                .type(json.getString("type"))
                .hasYear(hasYear)
                .year(hasYear ? json.getInt("year") : -1)
                .hasStarring(hasStarring)
                .starring(hasStarring ? json.getString("starring") : null)
                .hasPoster(hasPoster)
                .poster(hasPoster ? SRPoster.fromJSON(json.getJSONObject("poster")) : null)
                .searchType(searchType)
                .build();
    }

    /**
     * Poster of an all-types result; fromJSON requires url, width and height in the poster object.
     */
    @Getter
    @Builder
    private static class SRPoster implements GeneralSearchResult.Poster {

        private final String url;
        private final int width;
        private final int height;

        static SRPoster fromJSON(JSONObject json) {
            return SRPoster.builder()
                    .url(json.getString("url"))
                    .width(json.getInt("width"))
                    .height(json.getInt("height"))
                    .build();
        }

    }

}
