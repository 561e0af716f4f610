/*
 * Parses a search response into the query, its search type and the parsed results, exposed through
 * person, title or all-types views. Each public entry point fixes the expected type ("person",
 * "title" or "all"), fromJSON checks it against search_type, and toResults turns each element of
 * the results array into a SearchResult with that type.
 */
package xyz.quavotra.filmfo.model.search;

import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import lombok.Builder;
import lombok.Getter;

import org.json.JSONArray;
import org.json.JSONObject;

import xyz.quavotra.filmfo.FilmfoException;

@Getter
@Builder
public class SearchResults implements PersonSearchResults, TitleSearchResults, GeneralSearchResults {

    private final String search;
    private final String searchType;
    private final SearchResult[] results;

    public static PersonSearchResults getPersonsFromJSON(JSONObject json) throws FilmfoException {
        return fromJSON("person", json);
    }

    public static TitleSearchResults getTitlesFromJSON(JSONObject json) throws FilmfoException {
        return fromJSON("title", json);
    }

    public static GeneralSearchResults getGeneralFromJSON(JSONObject json) throws FilmfoException {
        return fromJSON("all", json);
    }

    /**
     * Fails when the response's search_type differs from expectedSearchType, so a response of one
     * search type is never read as another.
     */
    private static SearchResults fromJSON(String expectedSearchType, JSONObject json) throws FilmfoException {
        final String searchType;
        if (!expectedSearchType.equals(searchType = json.getString("search_type"))) {
            throw new FilmfoException("unexpected search type: " + searchType);
        } else {
            return builder()
                    .search(json.getString("search"))
                    .searchType(searchType)
                    .results(toResults(searchType, json.getJSONArray("results")))
                    .build();
        }
    }

    /**
     * Keeps array order. A FilmfoException from any element is rethrown through uncheck() because
     * stream lambdas cannot throw checked exceptions, so one bad element ends the whole conversion
     * unchecked; an element that is not a JSON object fails the cast.
     */
    private static SearchResult[] toResults(String searchType, JSONArray json) {
        return StreamSupport.stream(json.spliterator(), false)
                .map(e -> {
                    try {
                        return SearchResult.fromJSON(searchType, (JSONObject) e);
                    } catch (FilmfoException ex) {
                        throw ex.uncheck();
                    }
                })
                .collect(Collectors.toList()).toArray(new SearchResult[0]);
    }

}
