/*
 * Read-only view of a person search result: just its id and name.
 */
package xyz.quavotra.filmfo.model.search;

public interface PersonSearchResult {

    String getId();
    String getName();

}
