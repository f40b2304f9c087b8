/*
 * A single call that hands the download to RxJava without choosing threads.
 */
package app.core;

import okhttp3.ResponseBody;

import rx.Subscriber;

/**
 * Streams a file from an absolute URL to the subscriber, on the calling thread.
 */
public class DownloadConnection extends SimpleNetConnection {

    public void downloading(String url, Subscriber<ResponseBody> subscriber) {
        // No subscribeOn or observeOn is applied, so the request runs where subscribe is called,
        // and the subscriber owns the body it receives.
        createNet(WebusinessApi.FileDownloadApi.class).downloading(url).subscribe(subscriber);
    }
}
