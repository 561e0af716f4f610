/*
 * Read-only accessors describing one series: the movie view's members plus a season count, and one
 * default method that fetches a season through a supplied Filmfo instance.
 */
package xyz.quavotra.filmfo.model.title;

import java.util.Map;

import xyz.quavotra.filmfo.Filmfo;
import xyz.quavotra.filmfo.FilmfoException;
import xyz.quavotra.filmfo.model.season.Season;

public interface SeriesTitle {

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

    public TitleActor[] getActors();

    public String[] getCountries();

    public String[] getLanguages();

    /**
     * getSeason does not check the requested number against this count.
     */
    public int getTotalSeasons();

    public String getAwards();

    public Map<String, String> getOfficialSites();

    /**
     * Passes this series' id and the season number to the given Filmfo, so getId must return an id
     * that instance accepts; any FilmfoException propagates unchanged.
     */
    public default Season getSeason(Filmfo filmfo, int season) throws FilmfoException {
        return filmfo.getSeason(this.getId(), season);
    }
}
