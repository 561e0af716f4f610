/*
 * Reads a person's id and name from a JSON object. A missing or non-string value throws, and any
 * other keys are ignored.
 */
package xyz.quavotra.filmfo.model.title;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;

import org.json.JSONObject;

/**
 * A director or creator of a title.
 */
@Builder
@Getter
@AllArgsConstructor(access = AccessLevel.PACKAGE)
public class TitlePerson {

    private final String id;
    private final String name;

    public static TitlePerson fromJSON(final JSONObject json) {
        return TitlePerson.builder()
                .id(json.getString("id"))
                .name(json.getString("name"))
                .build();
    }

}
