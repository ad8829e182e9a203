/*
 * Order-verification callback whose three methods do nothing, passed by MessageHandler when
 * verifying a lifetime purchase.
 */
package com.obrevio.melleria.activity;

import com.obrevio.orderverify.TaskCallback;
import com.obrevio.orderverify.VerifyResponse;

import java.util.List;

public final class EmptyVerifyCallback implements TaskCallback {
    @Override
    public void onError(String message) {

    }

    @Override
    public void onResult(VerifyResponse verifyResponse) {

    }

    @Override
    public void onSuccess(List<VerifyResponse> productRequests) {

    }
}
