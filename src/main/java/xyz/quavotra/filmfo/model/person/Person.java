/*
 * Builds a Person from one JSON object. Scalar fields are copied directly, and the "jobs" array
 * becomes strings. The "credits" object becomes a map from each group key to an array of Credit,
 * and the group's key decides whether its credits parse character names.
 */
package xyz.quavotra.filmfo.model.person;

import java.util.AbstractMap;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;

import org.json.JSONArray;
import org.json.JSONObject;

@Builder
@Getter
@AllArgsConstructor(access = AccessLevel.PACKAGE)
public class Person {

	private final String id;
	private final String name;
	private final String awards;
	private final String[] jobs;
	private final Map<String, Credit[]> credits;

	public static Person fromJSON(final JSONObject json) {
		return Person.builder()
				.id(json.getString("id"))
				.name(json.getString("name"))
				.awards(json.getString("awards"))
				.jobs(toStrings(json.getJSONArray("jobs")))
				.credits(toCredits(json.getJSONObject("credits")))
				.build();
	}

	/**
	 * Every element is converted with toString, and array order is kept.
	 */
	private static String[] toStrings(final JSONArray array) {
		return StreamSupport.stream(array.spliterator(), false)
				.map(Object::toString)
				.collect(Collectors.toList())
				.toArray(new String[0]);
	}

	// only credits under the "actor" key carry character names
	private static Map<String, Credit[]> toCredits(final JSONObject json) {
		// The key test is exact and case-sensitive. For {"actor": [...], "director": [...]} the
		// actor credits get a characters map, the director credits get null, and a key spelled
		// "Actor" would also get null.
		return json.keySet().stream()
				.map(k -> new AbstractMap.SimpleEntry<>(k, toCredits("actor".equals(k), json.getJSONArray(k))))
				.collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
	}

	private static Credit[] toCredits(final boolean hasCharacters, final JSONArray json) {
		return StreamSupport.stream(json.spliterator(), false)
				.map((e) -> Credit.fromJSON(hasCharacters, (JSONObject) e))
				.collect(Collectors.toList())
				.toArray(new Credit[0]);
	}

}
