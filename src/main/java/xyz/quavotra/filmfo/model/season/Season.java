/*
 * Builds a Season from JSON, where the "title" key supplies the title id. That id and the season
 * number are passed to each SeasonEpisode.fromJSON call along with the episode's own object.
 */
package xyz.quavotra.filmfo.model.season;

import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import lombok.Builder;
import lombok.Data;

import org.json.JSONArray;
import org.json.JSONObject;

@Data
@Builder
public class Season {

    private final String titleId;
    private final String titleName;

    private final int season;
    private final SeasonEpisode[] episodes;

    public static Season fromJSON(JSONObject json) {
        final String titleId = json.getString("title");
        final int season = json.getInt("season");
        return builder()
                .titleId(titleId)
                .titleName(json.getString("title_name"))
                .season(season)
                .episodes(toSeasonEpisodes(titleId, season, json.getJSONArray("episodes")))
                .build();
    }

    /**
     * Episodes keep the JSON array order; an empty array yields an empty SeasonEpisode array, not
     * null.
     */
    private static SeasonEpisode[] toSeasonEpisodes(String titleId, int season, JSONArray json) {
        return StreamSupport.stream(json.spliterator(), false)
                .map(e -> SeasonEpisode.fromJSON(titleId, season, (JSONObject) e))
                .collect(Collectors.toList()).toArray(new SeasonEpisode[0]);
    }

}
