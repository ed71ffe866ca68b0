package internalapp.cmuh.org.tw.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import internalapp.cmuh.org.tw.MainFragmentActivity;
import internalapp.cmuh.org.tw.NewMultiOptionActivity;
import internalapp.cmuh.org.tw.R;
import internalapp.cmuh.org.tw.TestSupport;
import internalapp.cmuh.org.tw.define;
import internalapp.cmuh.org.tw.util.SystemInfo;
import internalapp.cmuh.org.tw.util.UserType;
import standin.HospitalServer;

@RunWith(RobolectricTestRunner.class)
public class MemberLoginFragmentTest {
    private HospitalServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        server.addMember("A123456789", "s3cret", "王大同", "0800101", "wang@mail.example", "00012345");
        SystemInfo.TOKEN_ID = "token-1";
        activity = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        ((FragmentTabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTabByTag("會員登入");
        TestSupport.idle();
    }

    @After
    public void tearDown() {
        TestSupport.reset(server);
    }

    private void login(String account, String password) {
        ((EditText) activity.findViewById(R.id.AccountField)).setText(account);
        ((EditText) activity.findViewById(R.id.PasswordField)).setText(password);
        activity.findViewById(R.id.loginConfirmOKBtn).performClick();
        TestSupport.idle();
    }

    private boolean says(int message) throws InterruptedException {
        String text = activity.getString(message);
        return TestSupport.idleUntil(() -> text.equals(TestSupport.alertMessage()));
    }

    @Test
    public void memberOpensTheMemberMenu() throws Exception {
        activity.findViewById(R.id.tmploginCheckBox).performClick(); // a temporary login
        login("A123456789", "s3cret");
        assertTrue(TestSupport.idleUntil(() -> UserType.UserCategory == define.MEMBER));
        assertEquals(NewMultiOptionActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(server.tokens().contains("token-1"));
        assertEquals("Y", server.member("A123456789").tmpflg);
    }

    @Test
    public void refusalsShowTheLoginDialogsMessages() throws Exception {
        login("A123456789", "");
        assertTrue(says(R.string.EmptyFieldMessage));
        login("A123456789", "wrong");
        assertTrue(says(R.string.AuthErrorMessage));
        SystemInfo.TOKEN_ID = "";
        login("A123456789", "s3cret");
        assertTrue(says(R.string.NoTokenIDMessage));
        SystemInfo.TOKEN_ID = "token-1";
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).clearAllNetworks();
        login("A123456789", "s3cret");
        assertTrue(says(R.string.UseNetworkMessage));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(1, server.requests().size());
    }
}
