/*
 * Tests BannerService, which fetches the marquee text from a HospitalServer. One test checks that
 * the fetched text reaches MainFragmentActivity's marquee after a single GET to the marquee
 * endpoint. The other checks that destroying the service ends its polling thread.
 */
package internalapp.cmuh.org.tw.Service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Collections;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import internalapp.cmuh.org.tw.AutoScrollTextView;
import internalapp.cmuh.org.tw.MainFragmentActivity;
import internalapp.cmuh.org.tw.R;
import internalapp.cmuh.org.tw.TestSupport;
import standin.HospitalServer;
import standin.ShadowReceiverContext;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowReceiverContext.class)
public class BannerServiceTest {
    private HospitalServer server;
    private ServiceController<BannerService> service;

    @Rule
    public final TestRule contexts = TestSupport.activityContexts();

    @After
    public void tearDown() {
        TestSupport.stop(service);
        TestSupport.reset(server);
    }

    @Test
    public void aPollReachesTheMarquee() throws Exception {
        server = TestSupport.startServer();
        server.setMarquee("週六下午門診停診 Doctors on leave");
        MainFragmentActivity activity = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        // The activity only records its start request, so the service is built from that intent
        // and started by the test.
        service = Robolectric.buildService(BannerService.class, shadowOf(activity).getNextStartedService()).create().startCommand(0, 1);
        AutoScrollTextView marquee = activity.findViewById(R.id.marqueeTextView);
        assertTrue(TestSupport.idleUntil(() -> "週六下午門診停診 Doctors on leave".contentEquals(marquee.getText())));
        // The list must hold exactly one request by the time the text appears.
        assertEquals(Collections.singletonList("GET /AppService/api/GetMaquee"), server.requests());
    }

    @Test
    public void destroyEndsThePollingThread() throws Exception {
        server = TestSupport.startServer();
        service = Robolectric.buildService(BannerService.class).create().startCommand(0, 1);
        // The private thread field is read by reflection so the test can join that thread after
        // destroy.
        Thread poll = ReflectionHelpers.getField(service.get(), "thread");
        // Waiting for the first request ensures the thread is already polling before destroy is
        // called.
        assertTrue(TestSupport.idleUntil(() -> server.requests().size() == 1));
        service.destroy();
        // The join is limited to 5 seconds, so a thread that keeps running fails the assertion
        // instead of hanging the test.
        poll.join(5000);
        assertFalse(poll.isAlive());
    }
}
