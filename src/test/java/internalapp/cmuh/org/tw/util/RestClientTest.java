package internalapp.cmuh.org.tw.util;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import internalapp.cmuh.org.tw.TestSupport;
import standin.HospitalServer;

@RunWith(RobolectricTestRunner.class)
public class RestClientTest {
    private HospitalServer server;

    @Before
    public void start() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void stop() {
        TestSupport.reset(server);
    }

    private static RestClient call(String url, RestClient.RequestMethod method, String... params) throws Exception {
        RestClient client = new RestClient(url);
        for (int i = 0; i < params.length; i += 2) client.addParam(params[i], params[i + 1]);
        client.execute(method);
        return client;
    }

    /** The form goes in the POST body (encoded); code and body come back. */
    @Test
    public void postsAForm() throws Exception {
        server.addMember("A123", "p&w 1", "王小明", "0800101", "tester1@mail.example", "00001234");
        RestClient post = call("http://member.partner.example/bind.php", RestClient.RequestMethod.POST,
                "email", "tester1@mail.example", "password", "p&w 1", "name", "王大同");
        assertEquals(200, post.getResponseCode());
        assertEquals("Add", post.getResponse());
        assertEquals("POST /bind.php", server.requests().get(0));
    }
}
