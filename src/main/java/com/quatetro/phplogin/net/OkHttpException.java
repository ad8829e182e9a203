package com.quatetro.phplogin.net;

/**
 * A failed request: the transport error or the HTTP status with the body the server sent.
 */
public class OkHttpException extends Exception {

    public final String emsg;

    public OkHttpException(String emsg) {
        super(emsg);
        this.emsg = emsg;
    }

    public String getEmsg() {
        return emsg;
    }
}
