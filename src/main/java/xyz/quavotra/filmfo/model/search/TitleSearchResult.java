package xyz.quavotra.filmfo.model.search;

/**
 * A title result; year is -1 unless hasYear returns true.
 */
public interface TitleSearchResult {

    String getId();
    String getName();

    String getType();

    boolean hasYear();
    int getYear();

}
