/*
 * Stand-in for the receiver of Google's old GCM client library (gcm.jar), which no registry
 * serves. The library's receiver starts <package>.GCMIntentService; this app's service is
 * Service.GcmIntentService, so that is the one this receiver hands each GCM intent to.
 */
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        intent.setClassName(context, context.getPackageName() + ".Service.GcmIntentService");
        context.startService(intent);
        setResult(android.app.Activity.RESULT_OK, null, null);
    }
}
