package app.core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps a shared JSON parser with HTML escaping turned off.
 */
public class JsonConverter<T> {

    private static JsonParser gson = new JsonParserBuilder().disableHtmlEscaping().create();

    public String getString(T entry) {
        return gson.toJson(entry);
    }

    public T getObject(String jsonString, Class type) throws JSONException {
        // Parsing through JSONObject first means malformed text or a top-level array throws
        // JSONException.
        JSONObject json = new JSONObject(jsonString);

        T object = (T) gson.fromJson(json.toString(), type);
        return object;
    }
}
