package internalapp.cmuh.org.tw;

import android.app.Application;
import android.content.Context;

import internalapp.cmuh.org.tw.eventbus.MyEventBusIndex;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/**
 * The application: keeps the application context for the classes that have none of their own,
 * and installs the EventBus subscriber index on the default bus.
 */
public class App extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        try {
            EventBus.builder().addIndex(new MyEventBusIndex()).installDefaultEventBus();
        } catch (EventBusException e) {
            // the default bus exists already in this process (it outlives one Application)
        }
    }

    public static Context getContext() {
        return context;
    }
}
