/*
 * Reads one actor object into an id, a name and a map of characters built by Title.toStringMap.
 * That helper is package-private, so this class must stay in Title's package. The package-private
 * constructor leaves the builder and fromJSON as the public ways in.
 */
package xyz.quavotra.filmfo.model.title;

import java.util.Map;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;

import org.json.JSONObject;

/**
 * An actor of a title, with the characters played.
 */
@Builder
@Getter
@AllArgsConstructor(access = AccessLevel.PACKAGE)
public class TitleActor {

    private final String id;
    private final String name;
    private final Map<String, String> characters;

    public static TitleActor fromJSON(final JSONObject json) {
        return TitleActor.builder()
                .id(json.getString("id"))
                .name(json.getString("name"))
                .characters(Title.toStringMap(json.getJSONObject("characters")))
                .build();
    }

}
