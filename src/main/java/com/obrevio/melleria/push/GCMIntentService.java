/*
 * Defines a service that does no work and whose onBind returns null, so it refuses binding.
 */
package com.obrevio.melleria.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class GCMIntentService extends Service
{

    @Override
    public final IBinder onBind(Intent intent) {
	return null;
    }

}
