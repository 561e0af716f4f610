package xyz.quavotra.filmfo.model.search;

/**
 * Holds the results of a search whose search_type is "title".
 */
public interface TitleSearchResults {

    String getSearch();

    String getSearchType();
    TitleSearchResult[] getResults();

}
