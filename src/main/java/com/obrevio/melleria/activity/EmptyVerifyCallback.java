/*
 * Verification callback that ignores every outcome. ResultHandler passes it when verifying a
 * lifetime purchase, where no result is used.
 */
package com.obrevio.melleria.activity;

import com.obrevio.orderverify.TaskCallback;
import com.obrevio.orderverify.VerifyResponse;

import java.util.List;

public final class EmptyVerifyCallback implements TaskCallback {

    @Override
    public void onResult(VerifyResponse response) {
        // No-op
    }

    @Override
    public void onError(String info) {
        // No-op
    }

    @Override
    public void onSuccess(List<VerifyResponse> responses) {
        // No-op
    }
}
