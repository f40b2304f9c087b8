/*
 * Builds one RangeDownloadApi lazily, on the first request, and hands that same instance to every
 * caller.
 */
package app.core;

/**
 * The download service on the app's connection: range downloads of absolute URLs.
 */
public class ApiClient {
    private static RangeDownloadApi httpService;

    /**
     * Synchronized, so two threads making the first call cannot each build their own instance.
     */
    public static synchronized RangeDownloadApi getHttpService() {
        if (httpService == null) {
            httpService = new SimpleNetConnection().createNet(RangeDownloadApi.class);
        }
        return httpService;
    }
}
