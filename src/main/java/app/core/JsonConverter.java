/*
 * Converts between objects and JSON with one shared Gson that leaves HTML characters unescaped.
 * getObject parses with org.json first, so text that is not a JSON object throws JSONException
 * before Gson runs.
 */
package app.core;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonConverter<T> {

    private static Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    public String getString(T entry) {
        return gson.toJson(entry);
    }

    public T getObject(String jsonString, Class type) throws JSONException {
        JSONObject json = new JSONObject(jsonString);

        return (T) gson.fromJson(json.toString(), type);
    }
}
