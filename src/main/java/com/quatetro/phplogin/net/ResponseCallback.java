/*
 * The failure/success pair through which each HttpRequest call reports its outcome.
 */
package com.quatetro.phplogin.net;

public interface ResponseCallback {

    public void onFailure(OkHttpException error);

    public void onSuccess(Object responseObj);
}
