/*
 * Immutable credit entry built from one JSON object; characters are read only when the caller says
 * the credit has them, otherwise null.
 */
package xyz.quavotra.filmfo.model.person;

import java.util.AbstractMap;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;

import org.json.JSONObject;

@Builder
@Getter
@AllArgsConstructor(access = AccessLevel.PACKAGE)
public class Credit {

	private final String id;
	private final String title;
	private final int year;
	private final boolean hasCharacters;
	private final Map<String, String> characters;

	public static Credit fromJSON(final boolean hasCharacters, final JSONObject json) {
		return Credit.builder()
				.id(json.getString("id"))
				.title(json.getString("title"))
				.year(json.getInt("year"))
				.hasCharacters(hasCharacters)
				.characters(hasCharacters ? toCharacters(json.getJSONObject("characters")) : null)
				.build();
	}

	/**
	 * Each value is stored in its toString form, so a number or a nested object becomes its text.
	 * Keys come from one JSON object, so toMap never sees a duplicate.
	 */
	private static Map<String, String> toCharacters(final JSONObject o) {
		return o.keySet().stream()
				.map(k -> new AbstractMap.SimpleEntry<>(k, o.get(k).toString()))
				.collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
	}

}
