/*
 * Base for JSON API calls over one shared OkHttp client. The constructor serializes the params
 * once with Gson. buildUrl joins the static host and version with the subclass name. getResponse
 * sends the body as a POST or, when usesPost is false, as query parameters, then parses a 2xx
 * reply into the response class. setBaseHost and setApiVersion are static and must be called
 * before any request builds a URL. The last HTTP status is kept for getCode, and downloading
 * fetches a raw URL instead.
 */
package app.core;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;

public abstract class BaseRequest<RE, RS> {
    private final static OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
    private final static OkHttpClient client;
    /**
     * Shared by every subclass; if it is never set, String.format writes the text null into the
     * URL.
     */
    private static String baseHost;
    private static String apiVersion;

    public static void setBaseHost(String host) {
        baseHost = host;
    }

    public static void setApiVersion(String version) {
        apiVersion = version;
    }

    static{
        // Every client from buildClient inherits these limits: 12 s to connect, and 30 s each for
        // reads and writes.
        clientBuilder.connectTimeout(12, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(30, TimeUnit.SECONDS);
        clientBuilder.readTimeout(30, TimeUnit.SECONDS);
        client = clientBuilder.build();
    }

    private Map<String, String> headers = new HashMap<>(1);
    private int responseCode;
    private String body;
    private File cacheDirectory;

    /**
     * The body is fixed here, so changing params after construction does not change what is sent.
     */
    protected BaseRequest(RE params) {
        serializeBody(params);
    }

    protected abstract String getName();

    protected boolean isHttps() {
        return true;
    }

    protected abstract Class<RS> getResponseClass();

    protected boolean isCacheEnabled() {
        return false;
    }

    protected File getCacheDirectory() {
        return cacheDirectory;
    }

    protected void setCacheDirectory(File cacheDirectory) {
        this.cacheDirectory = cacheDirectory;
    }

    /**
     * 10 * 1024 * 1024 = 10485760 bytes, used only when buildClient attaches a cache.
     */
    public int getCacheSize() {
        return 10 * 1024 * 1024;
    }

    protected String buildUrl() {
        String url;
        if (this.isHttps()) {
            url = String.format("%s%s%s", baseHost, apiVersion, this.getName());
        } else {
            url = String.format("%s%s%s", baseHost.replace("https", "http"), apiVersion, this.getName());
        }
        return url;
    }

    /**
     * A repeated key keeps only its last value; headers must be added before getResponse runs.
     */
    public void addHeader(String key, String value) {
        this.headers.put(key, value);
    }

    protected boolean usesPost() {
        return true;
    }

    protected OkHttpClient buildClient() {
        // newBuilder keeps the static client's timeouts and shares its connection pool. A new
        // Cache is attached only when caching is enabled and a directory was set.
        OkHttpClient.Builder clientBuilder = client.newBuilder();
        if (this.isCacheEnabled() && this.getCacheDirectory() != null) {
            clientBuilder.cache(new Cache(this.getCacheDirectory(), this.getCacheSize()));
        }
        return clientBuilder.build();
    }

    private void serializeBody(RE params) {
        JsonConverter<RE> converter = new JsonConverter<>();
        // Gson leaves out null fields by default, so params that were never set are absent from
        // the body.
        body = converter.getString(params);
    }

    public RequestBody getRequestBody() {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), this.getJsonBody());
    }

    protected String getJsonBody() {
        return body;
    }

    /**
     * Flattens the JSON body into query parameters; the body must be a flat JSON object. Example:
     * {"a":"1","b":"2"} becomes url?a=1&b=2, or url&a=1&b=2 when url already has '?'. Keys and
     * values are URL-encoded, so {"q":"a b&c"} gives q=a+b%26c.
     */
    private String buildGetUrl() throws JSONException, IOException {
        String json = getJsonBody();
        JsonConverter<Map<String, String>> converter = new JsonConverter<>();
        Map<String, String> map = converter.getObject(json, Map.class);

        String url = buildUrl();
        String queryString = "";
        String separator = "";

        if(url.contains("?")){
            separator = "&";
        }else {
            separator = "?";
        }

        int index = 0;

        // The first pair gets no leading '&' and later pairs are joined with '&', in the map's
        // iteration order.
        for (String key : map.keySet()) {

            if(index == 0){
                queryString += URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(map.get(key), "UTF-8");
            }else {
                queryString += "&" + URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(map.get(key), "UTF-8");
            }

            index ++;
        }

        return url + separator + queryString;
    }

    public Response downloading(String url) throws IOException{

        Request.Builder requestBuilder = new Request.Builder();

        if (this.isCacheEnabled()) {
            // The CacheControl has no directives. Headers stored with addHeader are not sent on
            // downloads.
            CacheControl cacheControl = new CacheControl.Builder().build();
            requestBuilder.cacheControl(cacheControl);
        }

        Request request = requestBuilder.url(url).build();
        Response response = this.buildClient().newCall(request).execute();
        // A non-2xx reply is closed here and reported as null. On success the caller owns the
        // response and must close it.
        if (!response.isSuccessful()) {
            response.close();
            return null;
        }

        return response;
    }

    public RS getResponse() throws IOException, JSONException {
        Request.Builder requestBuilder = new Request.Builder();

        if (headers.size() > 0) {
            for (String key : this.headers.keySet()) {
                requestBuilder.addHeader(key, this.headers.get(key));
            }
        }

        if (!this.usesPost()) {
            //add params
            Request request = requestBuilder.url(buildGetUrl()).build();
            Response response = this.buildClient().newCall(request).execute();

            // Recorded before the success check, so getCode also reports a failed status. An
            // IOException from execute leaves the previous code in place.
            responseCode = response.code();

            if (response.isSuccessful()) {
                JsonConverter<RS> converter = new JsonConverter<>();
                String body = response.body().string();
                // JsonConverter parses the text as a JSONObject first, so a body that is a JSON
                // array, or not JSON at all, throws JSONException.
                RS entity = converter.getObject(body, getResponseClass());
                try {
                    response.close();
                } catch (Throwable ignored) {}

                return entity;
            }else {
                if(response!=null){
                    response.close();
                }
            }
        } else {
            Request request = requestBuilder.url(buildUrl()).post(getRequestBody()).build();
            Response response = this.buildClient().newCall(request).execute();

            responseCode = response.code();

            if (response.isSuccessful()) {
                JsonConverter<RS> converter = new JsonConverter<>();
                String body = response.body().string();
                RS entity = converter.getObject(body, getResponseClass());
                try {
                    response.close();
                } catch (Throwable ignored) {}

                return entity;
            }else {
                response.close();
            }
        }

        // Reached only for a non-2xx status; getCode tells which one.
        return null;
    }

    /**
     * Stays 0 until a request has returned a response.
     */
    public int getCode() {
        return responseCode;
    }
}
