// Stand-in for the outside device-info uploader SDK's POST client (only its callback type is used).
package app.core;

public class JsonPostClient {

    public interface ResponseCallback {
        void onSuccess(ApiResponse response);

        void onError(RequestException exception);
    }
}
