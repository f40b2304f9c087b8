/*
 * A single shared Gson instance turns one value into JSON text, then adjusts only String results.
 */
package app.core;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * One value as a JSON literal: strings quoted and escaped, numbers and booleans plain, null as null.
 * ApiUploader URL-decodes the bodies it is given, so a string's '%' and '+' (Base64 avatars) are
 * written URL-encoded, which that decoding turns back.
 */
public class OrderedMapJson {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    public static String object2json(Object value) {
        String json = GSON.toJson(value);
        // '%' is replaced first so the '%' of "%2B" is not encoded again. Example: a+b% becomes
        // "a%2Bb%25".
        return value instanceof String ? json.replace("%", "%25").replace("+", "%2B") : json;
    }
}
