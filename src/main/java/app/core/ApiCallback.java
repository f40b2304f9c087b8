/*
 * Callback pair: call maps a JSON object to a T, and error takes a failure message.
 */
package app.core;

import org.json.JSONObject;

public interface ApiCallback<T> {

    public T call(JSONObject json);

    public void error(String error);
}
