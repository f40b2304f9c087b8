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
 * enqueued calls answer on the main thread (set here, since Retrofit picks the main thread by
 * itself only on Dalvik).
 */
public class SimpleNetConnection {
    public static final String BASE_URL = "https://service.example";

    private final Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .callbackExecutor(new Executor() {
                private final Handler mainHandler = new Handler(Looper.getMainLooper());

                @Override
                public void execute(Runnable command) {
                    mainHandler.post(command);
                }
            })
            .build();

    public <T> T createNet(Class<T> service) {
        return retrofit.create(service);
    }
}
