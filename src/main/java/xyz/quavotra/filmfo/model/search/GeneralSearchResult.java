/*
 * Read-only view of one all-types search result, where year, starring and poster each come with a
 * has-flag saying whether they are present.
 */
package xyz.quavotra.filmfo.model.search;

public interface GeneralSearchResult {

    String getId();

    String getName();

    String getType();

    boolean hasYear();
    int getYear();

    boolean hasStarring();
    String getStarring();

    boolean hasPoster();
    Poster getPoster();




    interface Poster {

        String getUrl();
        int getWidth();
        int getHeight();

    }

}
