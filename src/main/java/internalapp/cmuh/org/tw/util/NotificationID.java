package internalapp.cmuh.org.tw.util;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Gives each notification its own id, so a new one does not replace the last.
 */
public class NotificationID {
    private static final AtomicInteger counter = new AtomicInteger(0);

    public int getID() {
        return counter.incrementAndGet();
    }
}
