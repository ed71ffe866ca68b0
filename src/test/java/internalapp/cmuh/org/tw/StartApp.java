package internalapp.cmuh.org.tw;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import internalapp.cmuh.org.tw.util.SystemInfo;
import standin.HospitalServer;
import standin.ShadowPlayServicesAvailable;

/**
 * The start (not one of the tests): runs the stand-in hospital server, points the server setting
 * at it, launches the launcher SystemChoiceActivity on Robolectric's phone, saves screenshots of
 * the screen and of the member-login dialog that opens on it under target/screenshots, and prints
 * the texts they show, with the latest toast (the version check's answer).
 *
 *     mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowPlayServicesAvailable.class, qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        HospitalServer server = new HospitalServer().start();
        try {
            server.setNewestVersion(SystemInfo.getVersionCode(RuntimeEnvironment.getApplication()), false);
            SystemInfo.ServerAddress = server.address();
            System.out.println("START stand-in hospital server at " + server.address());

            Activity activity = Robolectric.buildActivity(SystemChoiceActivity.class).setup().get();
            // the push token is registered and the version check has toasted its answer
            TestSupport.idleUntil(() -> !server.tokens().isEmpty() && ShadowToast.shownToastCount() >= 2);
            System.out.println("START push token registered: " + server.tokens());
            System.out.println("START latest toast: " + ShadowToast.getTextOfLatestToast());

            shoot(activity.getWindow().getDecorView(), "SystemChoiceActivity");
            Dialog login = ShadowDialog.getLatestDialog();
            if (login != null && login.isShowing()) {
                shoot(login.getWindow().getDecorView(), "MemberLoginDialog");
            }
        } finally {
            SystemInfo.ServerAddress = null;
            server.stop();
        }
    }

    private static void shoot(View root, String name) throws Exception {
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File out = new File("target/screenshots/" + name + ".png");
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("START " + name + " " + root.getWidth() + "x" + root.getHeight() + " -> " + out.getPath());
        dump(root);
    }

    private static void dump(View v) {
        if (!v.isShown()) return;
        Rect r = new Rect();
        if (v instanceof TextView && v.getGlobalVisibleRect(r) && ((TextView) v).getText().length() > 0) {
            System.out.println("TEXT " + v.getClass().getSimpleName() + " \"" + ((TextView) v).getText() + "\"");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i));
        }
    }
}
