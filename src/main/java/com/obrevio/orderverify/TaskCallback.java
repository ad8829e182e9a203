/*
 * Receives verification outcomes: a single result, a batch list, or an error message.
 */
package com.obrevio.orderverify;

import java.util.List;

public interface TaskCallback {

    public void onResult(VerifyResponse verifyResultData);

    public void onSuccess(List<VerifyResponse> resultDatas);

    public void onError(String message);

}
