/*
 * Message handler that receives messages but takes no action for any code, including 0.
 */
package com.obrevio.melleria.activity;

import android.os.Handler;
import android.os.Message;

public final class ChristmasGoldHandler extends Handler {
    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {

            case 0:
                break;
        }
    }
}
