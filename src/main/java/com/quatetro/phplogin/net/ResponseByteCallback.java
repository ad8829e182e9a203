package com.quatetro.phplogin.net;

import java.io.File;

/**
 * Receives the result of an image request: the file the body was saved to, or the failure.
 */
public interface ResponseByteCallback {

    public void onFailure(OkHttpException error);

    public void onSuccess(File file);
}
