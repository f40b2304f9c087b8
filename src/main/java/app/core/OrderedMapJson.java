package app.core;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * One value as a JSON literal: strings quoted and escaped, numbers and booleans plain, null as null.
 */
public class OrderedMapJson {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    public static String object2json(Object value) {
        return GSON.toJson(value);
    }
}
