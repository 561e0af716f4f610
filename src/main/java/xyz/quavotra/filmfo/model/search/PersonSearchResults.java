/*
 * Read-only view of a person search: query, search type and person results.
 */
package xyz.quavotra.filmfo.model.search;

public interface PersonSearchResults {

    String getSearch();

    String getSearchType();
    PersonSearchResult[] getResults();

}
