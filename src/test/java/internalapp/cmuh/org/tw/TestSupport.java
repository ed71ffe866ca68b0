package internalapp.cmuh.org.tw;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;

import internalapp.cmuh.org.tw.Service.BannerService;
import internalapp.cmuh.org.tw.cert.UserSingleton;
import internalapp.cmuh.org.tw.util.SystemInfo;
import internalapp.cmuh.org.tw.util.UserType;
import standin.HospitalServer;

/** What the tests share: the stand-in server behind the server setting, the app's statics, waiting, common steps. */
public final class TestSupport {
    /** What the web screens post for member M01 on device dev1 of hospital 1 (after signIn). */
    public static final String BODY = "&tokentype=D8&tokenid=tok1&memberno=M01&hospaliasno=1"
            + "&WSuserid=YOUR_WS_USER_ID&WSPassword=YOUR_WS_PASSWORD&deviceid=dev1";

    private TestSupport() {
    }

    /** A fresh stand-in server that the app's server setting points at. */
    public static HospitalServer startServer() throws Exception {
        HospitalServer server = new HospitalServer().start();
        SystemInfo.ServerAddress = server.address();
        return server;
    }

    /** Waits for the app's background tasks, stops the server and puts back the statics the screens set. */
    public static void reset(HospitalServer server) {
        finishTasks();
        if (server != null) server.stop();
        SystemInfo.ServerAddress = null;
        SystemInfo.TOKEN_ID = "";
        SystemInfo.HospAliasno = "1";
        SystemInfo.NowHospitalType = SingletonInfo.HospitalType.China_generalHospital;
        SystemInfo.isNewMessage = false;
        SystemInfo.isTablet = false;
        SystemInfo.ForceRenew = false;
        SystemInfo.setShared = null;
        SystemInfo.SetdefaultHosp = null;
        SingletonInfo.hospitalType = null;
        UserType.UserCategory = null;
        SystemInfo.Android_id = "";
        UrlFactory.urlType = null;
        UrlFactory.httpType = null;
        PDFutilCommand.Url = null;
        UserSingleton.getInstance().setStrSelectBranchNo("1");
        UserSingleton.getInstance().setStrSelectHospital("台中");
        UserSingleton.getInstance().setStrBaseDomainUrl("https://cert.hospital.example/");
        UserSingleton.getInstance().setUserRsaKeyModel(null);
    }

    /**
     * Waits until the app's AsyncTasks (one by one on SERIAL_EXECUTOR, or side by side on THREAD_POOL_EXECUTOR, which
     * runs both) are done and their replies handled: a late one would reach the next test's looper or server. Rounds
     * go on while a round saw another task finish (its reply or its own body may have queued more).
     */
    public static void finishTasks() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (int round = 0; round < 20; round++) {
            long before = pool.getCompletedTaskCount();
            CountDownLatch ran = new CountDownLatch(1);
            AsyncTask.SERIAL_EXECUTOR.execute(ran::countDown); // behind every task queued so far
            int[] quiet = {0}; // two looks in a row without a running task (one may be on its way to a thread)
            try {
                if (!idleUntil(() -> ran.getCount() == 0 && (pool.getActiveCount() == 0 ? ++quiet[0] : (quiet[0] = 0)) >= 2)) break;
            } catch (InterruptedException e) {
                break;
            }
            if (pool.getCompletedTaskCount() == before + 1) return;
        }
        throw new AssertionError("the app's AsyncTasks did not finish");
    }

    /** Ends a BannerService that a test started (its destroy stops the polling thread). */
    public static void stop(ServiceController<BannerService> service) {
        if (service == null) return;
        service.destroy();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (background work may be running); false after 10 s. */
    public static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            idle();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(50);
        }
        return false;
    }

    /** Activities get contexts of their own, as on a phone: {@code @Rule public final TestRule c = TestSupport.activityContexts();} */
    public static TestRule activityContexts() {
        return new ExternalResource() {
            @Override
            protected void before() {
                System.setProperty("robolectric.createActivityContexts", "true");
            }

            @Override
            protected void after() {
                System.clearProperty("robolectric.createActivityContexts");
            }
        };
    }

    /** The launcher's preferences, set as SystemInfo.setShared (where the later screens read them). */
    public static SharedPreferences launcherPrefs() {
        return SystemInfo.setShared = RuntimeEnvironment.getApplication().getSharedPreferences("SystemChoiceActivity", Context.MODE_PRIVATE);
    }

    /** The member and device a logged-in phone has (the launcher's preferences). */
    public static void signIn() {
        launcherPrefs().edit().putString("registration_id", "tok1").putString("AccoutMemberNo", "M01").commit();
        SystemInfo.Android_id = "dev1";
        UserType.UserCategory = define.MEMBER;
    }

    /** The web view's shadow (the test class runs with PostRecordingWebView). */
    public static PostRecordingWebView web(Activity a, int id) {
        return Shadow.extract(a.findViewById(id));
    }

    public static PostRecordingWebView web(Activity a) {
        return web(a, R.id.GloblewebViewLink);
    }

    /** Starts the WebviewActivity that an intent the app started asks for. */
    public static WebviewActivity webScreen(Intent started) {
        assertEquals(WebviewActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(WebviewActivity.class, started).setup().get();
    }

    /** Clicks the home screen's button (as a guest) and starts the screen it asks for. */
    public static <T extends Activity> T fromHome(int button, Class<T> screen) {
        UserType.UserCategory = define.GENERAL;
        AnimationHomeActivity home = Robolectric.setupActivity(AnimationHomeActivity.class);
        home.findViewById(button).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Expands the registration menu's group and clicks the row showing the text, as the user does. */
    public static void clickChild(View root, int group, String text) {
        ExpandableListView list = root.findViewById(R.id.RegSysExpandablelistView);
        for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) list.collapseGroup(g);
        list.expandGroup(group);
        idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row instanceof TextView && text.contentEquals(((TextView) row).getText())) {
                int pos = list.getFirstVisiblePosition() + i;
                list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** The message of the latest AlertDialog while it shows, else null. */
    public static String alertMessage() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d != null && d.isShowing() ? String.valueOf(shadowOf(d).getMessage()) : null;
    }
}
