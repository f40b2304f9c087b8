/*
 * Callers should read code first. authTokenResponce can be null, and an unset code reads 0, which
 * is none of the documented values.
 */
package com.quabedor.webusiness.bean;

/**
 * A token refresh result: code 200 with the reply, 401, or -1 when no answer came.
 */
public class PackGetAuthTokenResponce {
    private int code;
    private GetAuthTokenResponce authTokenResponce;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public GetAuthTokenResponce getAuthTokenResponce() {
        return authTokenResponce;
    }

    public void setAuthTokenResponce(GetAuthTokenResponce authTokenResponce) {
        this.authTokenResponce = authTokenResponce;
    }
}
