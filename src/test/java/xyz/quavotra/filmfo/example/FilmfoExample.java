/*
 * Command-line demo for a real or stub server. It prints each title matching a search word, then a
 * one-line movie summary, then season 1 of a series. Unirest.shutdown sits in the finally block so
 * it runs even when a request throws.
 */
package xyz.quavotra.filmfo.example;

import com.mashape.unirest.http.Unirest;

import xyz.quavotra.filmfo.Filmfo;
import xyz.quavotra.filmfo.model.search.TitleSearchResult;
import xyz.quavotra.filmfo.model.title.MovieTitle;

/**
 * Usage: FilmfoExample <base url> <search word> <movie id> <series id>
 */
public class FilmfoExample {

	public static void main(final String[] args) throws Exception {
		final Filmfo filmfo = Filmfo.builder().url(args[0]).build();
		try
		{
			for (final TitleSearchResult result : filmfo.searchTitles(args[1]).getResults())
				System.out.println("found " + result.getType() + " " + result.getId() + ": " + result.getName());

			final MovieTitle movie = filmfo.getMovieTitle(args[2]);
			System.out.println("movie " + movie.getName() + " (" + movie.getYear() + "), " + movie.getRuntime()
					+ " min, rated " + movie.getRating() + ", directed by " + movie.getDirectors()[0].getName());

			System.out.println(filmfo.getSeriesTitle(args[3]).getSeason(filmfo, 1));
		}
		finally
		{
			Unirest.shutdown();
		}
	}

}
