/*
 * Turns a person's JSON awards object into a map. Each key maps to an array of Awards, and each
 * entry is parsed by the nested Awards.fromJSON. Every field is required, so a missing key throws
 * a JSONException instead of leaving a gap.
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
public class PersonAwards {

	private final String id;
	private final String name;
	private final Map<String, Awards[]> awards;

	public static PersonAwards fromJSON(final JSONObject json) {
		return PersonAwards.builder()
				.id(json.getString("id"))
				.name(json.getString("name"))
				.awards(toAwardsMap(json.getJSONObject("awards")))
				.build();
	}

	/**
	 * Keys are kept exactly as sent. Collectors.toMap gives no guaranteed key order, so callers
	 * should not depend on iteration order.
	 */
	private static Map<String, Awards[]> toAwardsMap(final JSONObject json) {
		return json.keySet().stream()
				.map(k -> new AbstractMap.SimpleEntry<>(k, toAwards(json.getJSONArray(k))))
				.collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
	}

	/**
	 * Array order is kept, so awards keep the sequence the service returned them in.
	 */
	private static Awards[] toAwards(final JSONArray json) {
		return StreamSupport.stream(json.spliterator(), false)
				.map(e -> Awards.fromJSON((JSONObject) e))
				.collect(Collectors.toList())
				.toArray(new Awards[0]);
	}

	@Builder
	@Getter
	@AllArgsConstructor(access = AccessLevel.PACKAGE)
	public static class Awards {

		private final int year;
		private final String outcome;
		private final String outcomeType;
		private final String description;
		private final String titleId;
		private final String titleName;

		/**
		 * Field names differ from JSON keys: "title" holds the title id, "title_name" holds its
		 * display name, and "outcome_type" feeds outcomeType.
		 */
		public static Awards fromJSON(final JSONObject json) {
			return Awards.builder()
					.year(json.getInt("year"))
					.outcome(json.getString("outcome"))
					.outcomeType(json.getString("outcome_type"))
					.description(json.getString("description"))
					.titleId(json.getString("title"))
					.titleName(json.getString("title_name"))
					.build();
		}

	}

}
