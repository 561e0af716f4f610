/*
 * Parses a person's biography. Each overview value may be a single string or an array of strings,
 * and both shapes are wrapped in PersonBioElement, which can be read either way. toElement signals
 * an unexpected shape with a FilmfoException, and it is carried out of the stream by wrapping and
 * unwrapping.
 */
package xyz.quavotra.filmfo.model.person;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;

import org.json.JSONArray;
import org.json.JSONObject;

import xyz.quavotra.filmfo.FilmfoException;

@Builder
@Getter
@AllArgsConstructor(access = AccessLevel.PACKAGE)
public class PersonBio {

	private final String id;
	private final String name;
	private final String text;
	private final Map<String, PersonBioElement> overview;

	public static PersonBio fromJSON(final JSONObject json) throws FilmfoException {
		return PersonBio.builder()
				.id(json.getString("id"))
				.name(json.getString("name"))
				.overview(toElementMap(json.getJSONObject("overview")))
				.text(json.getString("text"))
				.build();
	}

	private static Map<String, PersonBioElement> toElementMap(final JSONObject json) throws FilmfoException {
		try
		{
			return json.keySet().stream()
					.map(k -> {
						try
						{
							// toElement's checked exception cannot leave the lambda; it is
							// unwrapped below and leaves fromJSON as the FilmfoException.
							return new AbstractMap.SimpleEntry<>(k, toElement(json.get(k)));
						}
						catch (final FilmfoException e)
						{
							throw e.uncheck();
						}
					})
					.collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
		}
		catch (final RuntimeException ex)
		{
			// Only runtime exceptions caused by a FilmfoException are unwrapped; others, such as a
			// JSONException or ClassCastException, propagate unchanged.
			if (ex.getCause() instanceof FilmfoException)
				throw (FilmfoException) ex.getCause();
			throw ex;
		}
	}

	/**
	 * JSONObject.NULL and numbers fall through both checks and reach the exception, whose message
	 * includes the type and value.
	 */
	private static PersonBioElement toElement(final Object object) throws FilmfoException {
		if (object instanceof String)
			return new PersonBioElement((String) object);

		if (object instanceof JSONArray)
			return new PersonBioElement(StreamSupport.stream(((JSONArray) object).spliterator(), false)
					.map(o -> (String) o)
					.collect(Collectors.toList())
					.toArray(new String[0]));

		throw new FilmfoException("unexpected type: " + object.getClass() + " == " + object);
	}

	/**
	 * Holds one overview value in both shapes at once, so callers need not know whether the
	 * service sent a string or an array.
	 */
	public static class PersonBioElement {

		private final String stringValue;
		private final String[] arrayValue;

		public PersonBioElement(final String value) {
			this.stringValue = value;
			// A single string is also exposed as a one-element array, so "x" reads back as ["x"]
			// from asArray.
			this.arrayValue = new String[] {value};
		}

		public PersonBioElement(final String[] value) {
			// The string view of an array is its first element, or null when the array is empty;
			// ["a", "b"] reads as "a".
			this.stringValue = value.length == 0 ? null : value[0];
			this.arrayValue = value;
		}

		public String asString() {
			return this.stringValue;
		}

		public String[] asArray() {
			// Returns a copy, so changing the returned array never alters the stored one.
			return Arrays.copyOf(this.arrayValue, this.arrayValue.length);
		}
	}

}
