/*
 * Runs the Filmfo client end to end against the local FilmApiServer stub. The stub is started once
 * on a free port before all tests and stopped after them, so every test shares one server and one
 * client. The top-level tests fetch each kind of record and each search, checking parsed fields.
 * The nested Rules class covers error envelopes, an unreachable host, type checks in the parsers,
 * date parsing, IMDB_ID_PATTERN and the builder's url requirement.
 */
package xyz.quavotra.filmfo;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDateTime;
import java.util.Map;

import filmapi.FilmApiServer;

import org.json.JSONObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;

import xyz.quavotra.filmfo.model.person.Person;
import xyz.quavotra.filmfo.model.person.PersonAwards;
import xyz.quavotra.filmfo.model.person.PersonBio;
import xyz.quavotra.filmfo.model.search.GeneralSearchResult;
import xyz.quavotra.filmfo.model.search.PersonSearchResults;
import xyz.quavotra.filmfo.model.search.SearchResults;
import xyz.quavotra.filmfo.model.search.TitleSearchResults;
import xyz.quavotra.filmfo.model.season.Season;
import xyz.quavotra.filmfo.model.title.EpisodeTitle;
import xyz.quavotra.filmfo.model.title.GameTitle;
import xyz.quavotra.filmfo.model.title.MovieTitle;
import xyz.quavotra.filmfo.model.title.SeriesTitle;

class FilmfoTest {

	private static FilmApiServer api;
	private static Filmfo filmfo;

	@BeforeAll
	static void startApi() throws Exception {
		// Port 0 lets the system choose a free port. The client can only be built after start
		// returns, since url() reports the port actually bound.
		api = FilmApiServer.start(0);
		filmfo = Filmfo.builder().url(api.url()).build();
	}

	@AfterAll
	static void stopApi() {
		// Frees the port; the client needs no closing here.
		api.stop();
	}

	@Test
	void movie() throws Exception {
		final MovieTitle movie = filmfo.getMovieTitle("tt0000101");
		assertEquals("The Lantern Keeper", movie.getName());
		assertEquals("2004", movie.getYear());
		assertEquals(118, movie.getRuntime());
		assertEquals(15230, movie.getRatingCount());
		assertEquals("Ilse Varga", movie.getDirectors()[0].getName());
		// Characters come back as a String map keyed by character id rather than as a list of
		// names.
		assertEquals(Map.of("ch0001", "Elias Hart"), movie.getActors()[0].getCharacters());
		assertEquals(Map.of("Homepage", "https://lantern.example.org"), movie.getOfficialSites());
	}

	@Test
	void series() throws Exception {
		final SeriesTitle series = filmfo.getSeriesTitle("tt0000102");
		assertEquals("Harbour Lights", series.getName());
		assertEquals(1, series.getTotalSeasons());
		assertEquals("nm0000201", series.getCreators()[0].getId());
	}

	@Test
	void episode() throws Exception {
		final EpisodeTitle episode = filmfo.getEpisodeTitle("tt0000103");
		assertEquals("tt0000102", episode.getSeriesId());
		assertEquals("Harbour Lights", episode.getSeriesName());
		assertEquals("2010-09-14", episode.getAirDate());
	}

	@Test
	void game() throws Exception {
		final GameTitle game = filmfo.getGameTitle("tt0000105");
		assertEquals("Lantern Run", game.getName());
		assertEquals("game", game.getType());
		assertArrayEquals(new String[] {"Adventure"}, game.getGenres());
	}

	@Test
	void season() throws Exception {
		final Season season = filmfo.getSeason("tt0000102", 1);
		assertEquals("Harbour Lights", season.getTitleName());
		assertEquals(2, season.getEpisodes().length);
		assertEquals("Fog Bank", season.getEpisodes()[1].getName());
		assertEquals(2, season.getEpisodes()[1].getEpisode());
		assertEquals("tt0000102", season.getEpisodes()[1].getTitleId());
		// Fetches the same season a second way, through the series view and the client, and
		// expects an equal object, not the same instance.
		assertEquals(season, filmfo.getSeriesTitle("tt0000102").getSeason(filmfo, 1));
	}

	@Test
	void person() throws Exception {
		final Person actor = filmfo.getPerson("nm0000202");
		assertArrayEquals(new String[] {"Actor"}, actor.getJobs());
		assertEquals("1 nomination", actor.getAwards());
		assertEquals("Inspector Lund", actor.getCredits().get("actor")[1].getCharacters().get("ch0002"));

		final Person director = filmfo.getPerson("nm0000201");
		// A director credit carries no characters: the flag is false and the map is null, not
		// empty.
		assertFalse(director.getCredits().get("director")[0].isHasCharacters());
		assertNull(director.getCredits().get("director")[0].getCharacters());
	}

	@Test
	void bio() throws Exception {
		final PersonBio bio = filmfo.getPersonBio("nm0000201");
		assertTrue(bio.getText().startsWith("Ilse Varga grew up"));
		// Born holds a single string, while Nicknames holds an array; the test expects asString on
		// that array to give its first element, "Isa".
		assertEquals("1971 in Bergen", bio.getOverview().get("Born").asString());
		assertArrayEquals(new String[] {"Isa", "The Captain"}, bio.getOverview().get("Nicknames").asArray());
		assertEquals("Isa", bio.getOverview().get("Nicknames").asString());
	}

	@Test
	void awards() throws Exception {
		final PersonAwards awards = filmfo.getPersonAwards("nm0000201");
		assertEquals(2, awards.getAwards().size());
		final PersonAwards.Awards won = awards.getAwards().get("Nordic Film Prize")[0];
		assertEquals(2005, won.getYear());
		assertEquals("tt0000101", won.getTitleId());
		assertEquals("The Lantern Keeper", won.getTitleName());
	}

	@Test
	void searchEverything() throws Exception {
		final GeneralSearchResult[] results = filmfo.searchEverything("ilse v").getResults();
		assertEquals(1, results.length);
		// A person found by the everything search reports all three has_ flags false.
		assertFalse(results[0].hasYear() || results[0].hasStarring() || results[0].hasPoster());
		// A missing year reads as -1 instead of throwing.
		assertEquals(-1, results[0].getYear());

		final GeneralSearchResult movie = filmfo.searchEverything("Lantern Keeper").getResults()[0];
		assertEquals(2004, movie.getYear());
		assertEquals("Tomas Brandt", movie.getStarring());
		assertEquals(900, movie.getPoster().getHeight());
	}

	@Test
	void searchPeople() throws Exception {
		// The query is uppercase yet finds Brandt, because matching ignores case.
		final PersonSearchResults people = filmfo.searchPeople("BRANDT");
		assertEquals("person", people.getSearchType());
		assertEquals("nm0000202", people.getResults()[0].getId());
	}

	@Test
	void searchTitles() throws Exception {
		final TitleSearchResults titles = filmfo.searchTitles("lantern");
		assertEquals("lantern", titles.getSearch());
		assertEquals(2, titles.getResults().length);
		assertEquals("game", titles.getResults()[1].getType());
		// The stub lists matches in id order, so the game, with the later id, comes second.
		assertEquals(2015, titles.getResults()[1].getYear());
	}

	@Nested
	class Rules {

		@Test
		void unsuccessfulEnvelopeCarriesServerMessage() {
			// A success:false envelope becomes a FilmfoException whose message is exactly the
			// server's error text.
			final FilmfoException ex = assertThrows(FilmfoException.class, () -> filmfo.getMovieTitle("tt9999999"));
			assertEquals("unknown title: tt9999999", ex.getMessage());
		}

		@Test
		void unreachableServer() {
			// Nothing is expected to listen on port 1, so the connection fails; the test expects
			// that failure wrapped as FilmfoException rather than a raw I/O error.
			final Filmfo nowhere = Filmfo.builder().url("http://localhost:1").build();
			assertThrows(FilmfoException.class, () -> nowhere.query("/title/tt0000101"));
		}

		@Test
		void searchOfAnotherTypeIsRefused() throws Exception {
			// A person search parsed as titles must be rejected, since its search_type is
			// "person", not "title".
			final JSONObject people = filmfo.query("/search/name/?q=brandt");
			assertThrows(FilmfoException.class, () -> SearchResults.getTitlesFromJSON(people));
		}

		@Test
		void bioOverviewOfAnotherType() {
			// Age maps to a number, neither a string nor an array, so the overview entry cannot be
			// read and fromJSON throws.
			final JSONObject json = new JSONObject("{\"id\":\"nm1\",\"name\":\"n\",\"text\":\"t\",\"overview\":{\"Age\":42}}");
			assertThrows(FilmfoException.class, () -> PersonBio.fromJSON(json));
		}

		@Test
		void parseDate() {
			// Only a full, valid yyyy-MM-dd date parses; month 13, a missing day and null all give
			// null instead of throwing.
			assertEquals(LocalDateTime.of(2016, 3, 9, 0, 0), Filmfo.parseDate("2016-03-09"));
			assertNull(Filmfo.parseDate("2016-13-09"));
			assertNull(Filmfo.parseDate("2016-03"));
			assertNull(Filmfo.parseDate(null));
		}

		@Test
		void imdbIdPattern() {
			// matches needs the whole input to fit, while find accepts a match anywhere in it; the
			// uppercase TT shows the test expects case to be ignored.
			assertTrue(Filmfo.IMDB_ID_PATTERN.matcher("TT0111161").matches());
			assertFalse(Filmfo.IMDB_ID_PATTERN.matcher("see tt0111161").matches());
			assertTrue(Filmfo.IMDB_ID_PATTERN.matcher("see tt0111161").find());
		}

		@Test
		void nullUrlFailsAtBuild() {
			// Leaving url unset fails at build() with NullPointerException rather than at the
			// first request.
			assertThrows(NullPointerException.class, () -> Filmfo.builder().build());
		}

	}

}
