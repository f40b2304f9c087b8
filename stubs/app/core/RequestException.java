// Stand-in for the outside device-info uploader SDK's request error.
package app.core;

public class RequestException extends Exception {

    public RequestException(String message) {
        super(message);
    }
}
