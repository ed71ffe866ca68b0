/*
 * Host shadow (the phone's part): hands a receiver registered at run time the context it was
 * registered through, as Android does (ContextImpl registers it with its outer context, so a
 * receiver registered by an Activity gets that Activity in onReceive). Robolectric hands it the
 * sender's context instead. Use it per test or class: @Config(shadows = ShadowReceiverContext.class),
 * with activities given contexts of their own as on a phone (system property
 * robolectric.createActivityContexts=true while the activities are built); without that every
 * activity shares the application's context and the receiver gets the application.
 */
package standin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.atomic.AtomicBoolean;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBroadcastReceiver;
import org.robolectric.util.ReflectionHelpers;

@Implements(BroadcastReceiver.class)
public class ShadowReceiverContext extends ShadowBroadcastReceiver {
    @RealObject
    private BroadcastReceiver self;

    @Override
    public void onReceive(Context context, Intent intent, AtomicBoolean abort) {
        for (ShadowApplication.Wrapper w : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (w.broadcastReceiver == self && w.context != null) {
                Context outer = ReflectionHelpers.callInstanceMethod(w.context, "getOuterContext");
                context = outer != null ? outer : w.context;
            }
        }
        super.onReceive(context, intent, abort);
    }
}
