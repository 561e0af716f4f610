/*
 * Holds one episode of a season as an immutable value. Lombok's equals compares all six fields, so
 * the same episode parsed from two separate responses compares equal.
 */
package xyz.quavotra.filmfo.model.season;

import lombok.Builder;
import lombok.Data;

import org.json.JSONObject;

@Data
@Builder
public class SeasonEpisode {

    private final String titleId;
    private final int season;

    private final String id;
    private final String name;
    private final int episode;
    private final String airDate;

    /**
     * The series' title id and season number come from the Season that holds this episode.
     */
    public static SeasonEpisode fromJSON(String titleId, int season, JSONObject json) {
        // Each getter throws a JSONException when its key is absent or of the wrong type, so one
        // bad field fails the whole episode.
        return builder()
                .titleId(titleId)
                .season(season)
                .id(json.getString("id"))
                .name(json.getString("name"))
                .episode(json.getInt("episode"))
                .airDate(json.getString("air_date"))
                .build();
    }

}
