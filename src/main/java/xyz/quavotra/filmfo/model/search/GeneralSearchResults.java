/*
 * Read-only view of an all-types search: query, search type and results.
 */
package xyz.quavotra.filmfo.model.search;

public interface GeneralSearchResults {

    String getSearch();

    String getSearchType();
    GeneralSearchResult[] getResults();

}
