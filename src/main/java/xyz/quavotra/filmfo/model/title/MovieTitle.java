/*
 * Read-only accessors describing one movie, including its runtime, cast and crew, countries,
 * awards and official sites.
 */
package xyz.quavotra.filmfo.model.title;

import java.util.Map;

public interface MovieTitle {

    public String getId();

    public String getName();

    public String getType();

    public String getYear();

    public String[] getGenres();

    public double getRating();

    public long getRatingCount();

    public String getPlot();

    public int getRuntime();

    public TitlePerson[] getDirectors();

    public TitlePerson[] getCreators();

    /**
     * Actors use TitleActor, while directors and creators share TitlePerson.
     */
    public TitleActor[] getActors();

    public String[] getCountries();

    public String[] getLanguages();

    public String getAwards();

    /**
     * Both keys and values are strings.
     */
    public Map<String, String> getOfficialSites();
}
