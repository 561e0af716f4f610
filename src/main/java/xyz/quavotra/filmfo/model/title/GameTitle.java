/*
 * Read-only accessors describing one game; the members match the movie view except that there is
 * no runtime.
 */
package xyz.quavotra.filmfo.model.title;

import java.util.Map;

public interface GameTitle {

    public String getId();

    public String getName();

    public String getType();

    /**
     * The year is held as a string, not a number.
     */
    public String getYear();

    public String[] getGenres();

    public double getRating();

    /**
     * The count is a long, kept separate from the double returned by getRating.
     */
    public long getRatingCount();

    public String getPlot();

    public TitlePerson[] getDirectors();

    public TitlePerson[] getCreators();

    public TitleActor[] getActors();

    public String[] getCountries();

    public String[] getLanguages();

    public String getAwards();

    public Map<String, String> getOfficialSites();
}
