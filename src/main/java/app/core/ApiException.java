/*
 * Checked exception that can carry a status code and status message beside its detail message;
 * none of the constructors set these two fields, so they stay null until the setters are called.
 */
package app.core;

public class ApiException extends Exception {

    private String statusCode;
    private String statusMsg;

    public ApiException() {
        super();
    }

    public ApiException(String detailMessage) {
        super(detailMessage);
    }

    public ApiException(Exception e) {
        super(e);
    }

    public String getStatuscode() {
        return statusCode;
    }

    public void setStatuscode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatusmsg() {
        return statusMsg;
    }

    public void setStatusmsg(String statusMsg) {
        this.statusMsg = statusMsg;
    }
}
