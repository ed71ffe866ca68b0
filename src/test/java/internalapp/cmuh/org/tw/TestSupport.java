package internalapp.cmuh.org.tw;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import internalapp.cmuh.org.tw.util.SystemInfo;
import internalapp.cmuh.org.tw.util.UserType;
import standin.HospitalServer;

/** What the tests share: the stand-in server behind the server setting, the app's statics, waiting. */
public final class TestSupport {
    private TestSupport() {
    }

    /** A fresh stand-in server that the app's server setting points at. */
    public static HospitalServer startServer() throws Exception {
        HospitalServer server = new HospitalServer().start();
        SystemInfo.ServerAddress = server.address();
        return server;
    }

    /** Stops the server and puts back the statics the app's screens set (they outlive a test). */
    public static void reset(HospitalServer server) {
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
        UrlFactory.urlType = null;
        UrlFactory.httpType = null;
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
}
