/*
 * Turns Retrofit's two callbacks into optional onSuccess and onError hooks, both of which do
 * nothing until overridden.
 */
package app.core;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A Retrofit callback that hands a 2xx body to onSuccess, and any other HTTP code to onError as
 * a Throwable whose message is the code (callers refresh the token on "401").
 */
public abstract class CallbackAdapter<T> implements Callback<T> {

    public void onSuccess(int code, T response) {
    }

    public void onError(Throwable t) {
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // isSuccessful covers codes 200 to 299, and the body may still be null, for example with
        // 204.
        if (response.isSuccessful()) {
            onSuccess(response.code(), response.body());
        } else {
            onError(new Exception(String.valueOf(response.code())));
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // Network and conversion failures arrive here with their own Throwable rather than an HTTP
        // code.
        onError(t);
    }
}
