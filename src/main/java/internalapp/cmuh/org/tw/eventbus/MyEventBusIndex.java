/*
 * Lookup table EventBus can use instead of reflection to find subscriber methods. The static block
 * registers SignOffAlertFragment's onSuccessConnect and SignatureActivity's onSuccessEvent, each
 * taking a Map, which matches the maps EventCenter posts. The class and method names here must
 * match the subscribers exactly, or EventBus cannot invoke them.
 */
package internalapp.cmuh.org.tw.eventbus;

import internalapp.cmuh.org.tw.cert.activity.SignOffAlertFragment;
import internalapp.cmuh.org.tw.cert.activity.SignatureActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

public class MyEventBusIndex implements SubscriberInfoIndex {
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // The true flag makes EventBus also check the superclass for subscriber methods.
        putIndex(new SimpleSubscriberInfo(SignOffAlertFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSuccessConnect", Map.class),
        }));

        putIndex(new SimpleSubscriberInfo(SignatureActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSuccessEvent", Map.class),
        }));

    }

    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Classes not listed give null, and EventBus then falls back to its other lookup.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
