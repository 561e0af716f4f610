/*
 * Wraps a JSON web service reached at a base URL. Each getter or search method builds an endpoint
 * path and passes it to query, then hands the returned "result" object to a model factory that
 * builds a typed object. query does an HTTP GET through Unirest, checks the response's "success"
 * flag, and turns any exception into a FilmfoException. Search methods URL-encode their free text
 * before appending it, while ids are appended unencoded. parseDate is a separate static helper
 * that turns "year-month-day" text into a midnight LocalDateTime, or null.
 */
package xyz.quavotra.filmfo;

import com.mashape.unirest.http.Unirest;

import java.net.URLEncoder;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.regex.Pattern;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.NonNull;

import org.json.JSONObject;

import xyz.quavotra.filmfo.model.person.Person;
import xyz.quavotra.filmfo.model.person.PersonAwards;
import xyz.quavotra.filmfo.model.person.PersonBio;
import xyz.quavotra.filmfo.model.search.GeneralSearchResults;
import xyz.quavotra.filmfo.model.search.PersonSearchResults;
import xyz.quavotra.filmfo.model.search.SearchResults;
import xyz.quavotra.filmfo.model.search.TitleSearchResults;
import xyz.quavotra.filmfo.model.season.Season;
import xyz.quavotra.filmfo.model.title.EpisodeTitle;
import xyz.quavotra.filmfo.model.title.GameTitle;
import xyz.quavotra.filmfo.model.title.MovieTitle;
import xyz.quavotra.filmfo.model.title.SeriesTitle;
import xyz.quavotra.filmfo.model.title.Title;

@Builder
@AllArgsConstructor(access = AccessLevel.PACKAGE)
public class Filmfo {

	/**
	 * Matches "tt" followed by exactly seven digits and ignores case, so both "tt0123456" and
	 * "TT0123456" match.
	 */
	public static final Pattern IMDB_ID_PATTERN = Pattern.compile("tt[0-9]{7}", Pattern.CASE_INSENSITIVE);

	/**
	 * Endpoints are joined to this base by plain concatenation and begin with "/", so a base
	 * ending in "/" produces a doubled slash; Lombok's NonNull rejects a null base when the object
	 * is built.
	 */
	@NonNull
	private final String url;

	private static final DateTimeFormatter DATE_TIME_FORMATTER = DateTimeFormatter.ISO_DATE;

	public MovieTitle getMovieTitle(final String id) throws FilmfoException {
		return Title.getMovieFromJSON(this.query("/title/" + id));
	}

	public SeriesTitle getSeriesTitle(final String id) throws FilmfoException {
		return Title.getSeriesFromJSON(this.query("/title/" + id));
	}

	public EpisodeTitle getEpisodeTitle(final String id) throws FilmfoException {
		return Title.getEpisodeFromJSON(this.query("/title/" + id));
	}

	public GameTitle getGameTitle(final String id) throws FilmfoException {
		return Title.getGameFromJSON(this.query("/title/" + id));
	}

	/**
	 * The season number is appended in decimal, so id "tt0123456" with season 2 requests
	 * "/title/tt0123456/season/2".
	 */
	public Season getSeason(final String id, final int season) throws FilmfoException {
		return Season.fromJSON(this.query("/title/" + id + "/season/" + season));
	}

	public Person getPerson(final String id) throws FilmfoException {
		return Person.fromJSON(this.query("/name/" + id));
	}

	public PersonBio getPersonBio(final String id) throws FilmfoException {
		return PersonBio.fromJSON(this.query("/name/" + id + "/bio"));
	}

	public PersonAwards getPersonAwards(final String id) throws FilmfoException {
		return PersonAwards.fromJSON(this.query("/name/" + id + "/awards"));
	}

	public GeneralSearchResults searchEverything(final String search) throws FilmfoException {
		return SearchResults.getGeneralFromJSON(this.query("/search/?q=" + this.encodeQuery(search)));
	}

	public PersonSearchResults searchPeople(final String search) throws FilmfoException {
		return SearchResults.getPersonsFromJSON(this.query("/search/name/?q=" + this.encodeQuery(search)));
	}

	public TitleSearchResults searchTitles(final String search) throws FilmfoException {
		return SearchResults.getTitlesFromJSON(this.query("/search/title/?q=" + this.encodeQuery(search)));
	}

	public JSONObject query(final String endpoint) throws FilmfoException {
		try
		{
			final String response = Unirest.get(this.url + endpoint).asString().getBody();
			final JSONObject object = new JSONObject(response);
			// A missing "success" or "error" key throws a JSONException, which the catch below
			// wraps in a FilmfoException like any other failure.
			if (!object.getBoolean("success"))
				throw new FilmfoException(object.getString("error"));

			return object.getJSONObject("result");
		}
		catch (final Exception ex)
		{
			// unwrap a FilmfoException that was wrapped by an unchecked exception
			Exception exception = ex;
			if (ex.getCause() instanceof FilmfoException)
				exception = (FilmfoException) ex.getCause();

			// A FilmfoException, whether direct or unwrapped from a cause, is rethrown unchanged
			// rather than being wrapped a second time.
			throw exception instanceof FilmfoException ? (FilmfoException) exception : new FilmfoException(exception);
		}
	}

	private String encodeQuery(final String query) throws FilmfoException {
		try
		{
			// Form encoding turns spaces into "+", so "the matrix" is sent as "the+matrix".
			return URLEncoder.encode(query, "UTF-8");
		}
		catch (final Exception ex)
		{
			throw new FilmfoException(ex);
		}
	}

	public static LocalDateTime parseDate(final String date) {
		try
		{
			// "2019-07-04" splits into [2019, 7, 4] and becomes 2019-07-04T00:00. Parts beyond the
			// third are ignored.
			final int[] parts = Arrays.stream(date.split("-")).mapToInt(Integer::valueOf).toArray();
			return LocalDateTime.of(parts[0], parts[1], parts[2], 0, 0, 0);
		}
		catch (final Exception ex)
		{
			// A null input, fewer than three parts, a non-numeric part or an impossible date such
			// as "2019-02-30" all end here and yield null.
			return null;
		}
	}

}
