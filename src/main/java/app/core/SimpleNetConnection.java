package app.core;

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

    private final Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .build();

    public <T> T createNet(Class<T> service) {
        return retrofit.create(service);
    }
}
