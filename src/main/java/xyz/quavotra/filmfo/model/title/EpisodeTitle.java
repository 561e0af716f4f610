/*
 * Read-only accessors describing one episode; unlike the movie, game and series views it has no
 * year, countries, awards or official sites.
 */
package xyz.quavotra.filmfo.model.title;

public interface EpisodeTitle {

    public String getId();

    public String getName();

    public String getType();

    /**
     * These identify the parent series, and an air date stands in for a year.
     */
    public String getSeriesId();
    public String getSeriesName();
    public String getAirDate();

    public String[] getGenres();

    public double getRating();

    public long getRatingCount();

    public String getPlot();

    public int getRuntime();

    public TitlePerson[] getDirectors();

    public TitlePerson[] getCreators();

    public TitleActor[] getActors();

    public String[] getLanguages();
}
