/*
 * Builds one Retrofit instance per SimpleNetConnection against BASE_URL. It uses Gson conversion
 * and RxJava call adapters. createNet turns an annotated service interface into a working
 * implementation that shares this configuration.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's Retrofit connection to its service. Observables from createNet run synchronously on
 * the subscribing thread (callers such as AdsSyncManager read the result right after subscribe);
 * enqueued calls answer on the main thread.
 */
public class SimpleNetConnection {
    public static final String BASE_URL = "https://service.example";

    // what Retrofit picks by itself on a device; on a plain JVM it would answer on OkHttp's thread
    private static final Executor MAIN_THREAD = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            // Posting to the main looper's Handler runs each callback later, on the UI thread, in
            // posting order.
            handler.post(command);
        }
    };

    /**
     * Built once when a SimpleNetConnection is constructed; every service created from this object
     * shares it.
     */
    private final Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .callbackExecutor(MAIN_THREAD)
            .build();

    /**
     * service must be an interface; Retrofit returns a proxy that turns its annotated methods into
     * HTTP calls.
     */
    public <T> T createNet(Class<T> service) {
        return retrofit.create(service);
    }
}
