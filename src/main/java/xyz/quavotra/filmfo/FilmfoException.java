/*
 * Checked exception for every client failure; uncheck wraps it so lambdas can throw it, and
 * PersonBio recovers it through getCause.
 */
package xyz.quavotra.filmfo;

public class FilmfoException extends Exception {

	public FilmfoException(final String message) {
		super(message);
	}

	public FilmfoException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public FilmfoException(final Throwable cause) {
		super(cause);
	}

	public RuntimeException uncheck() {
		return new RuntimeException(this);
	}

}
