/*
 * Checks that a ServiceAgent set up for authorization still performs the login when a second agent
 * is given another type between execute() and the running of the background work. The listener
 * collects each callback's text. The test expects exactly one OnServiceComplete with "1" and no
 * modify callback. It also expects the global category to become MEMBER and NewMultiOptionActivity
 * to be started. The server comes from TestSupport and is shut down in tearDown.
 */
package internalapp.cmuh.org.tw.AsyncService;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import internalapp.cmuh.org.tw.NewMultiOptionActivity;
import internalapp.cmuh.org.tw.TestSupport;
import internalapp.cmuh.org.tw.define;
import internalapp.cmuh.org.tw.util.UserType;
import standin.HospitalServer;

@RunWith(RobolectricTestRunner.class)
public class ServiceAgentTest {
    private HospitalServer server;

    @After
    public void tearDown() {
        TestSupport.reset(server);
    }

    @Test
    public void anAgentKeepsItsTypeWhileAnotherIsSetUp() throws Exception {
        server = TestSupport.startServer();
        // These are the member id and password sent in the login map below.
        server.addMember("A123456789", "secret", "王小明", "0800101", "a@example.org", "00012345");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> replies = new ArrayList<String>();
        OnServiceAgentCompleted listener = new OnServiceAgentCompleted() {
            public void OnServiceComplete(String response) {
                replies.add(response);
            }

            public void OnModifyUserInfoFinish(String response) {
                replies.add("modify " + response);
            }
        };
        Map<String, String> login = new HashMap<String, String>();
        login.put("member_id", "A123456789");
        login.put("member_passwd", "secret");
        ServiceAgent agent = new ServiceAgent(activity);
        agent.SetOnServiceAgentCompleted(listener);
        agent.setServiceParam(login);
        // The type is chosen after the parameters and listener are set and before execute, which
        // is the order the test relies on.
        agent.ServiceUrl(ServiceAgent.Type.authorization);
        agent.execute();

        new ServiceAgent(activity).ServiceUrl(ServiceAgent.Type.checkmymessagelog); // while the login runs
        // This runs the queued background task and delivers its result, so the callbacks have
        // fired by the assertions.
        TestSupport.finishTasks();
        // A single "1" shows that the first agent's request went out as authorization, despite the
        // second agent's checkmymessagelog type.
        assertEquals(java.util.Arrays.asList("1"), replies);
        assertEquals(define.MEMBER, UserType.UserCategory);
        assertEquals(NewMultiOptionActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
