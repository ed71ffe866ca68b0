/*
 * Tests that EyeProtection's layout has a visible WindmillView as its first child. It also checks
 * that the windmill draws again after its surface is destroyed and created anew. Drawing is
 * detected by entries logged under the tag "icer".
 */
package internalapp.cmuh.org.tw;

import static org.junit.Assert.assertTrue;

import android.view.SurfaceHolder;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import internalapp.cmuh.org.tw.WindmillView.WindmillView;

@RunWith(RobolectricTestRunner.class)
public class EyeProtectionTest {

    @Test
    public void showsTheWindmill() {
        EyeProtection activity = Robolectric.buildActivity(EyeProtection.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The first child of the content frame is the inflated layout, and the windmill is that
        // layout's first child.
        ViewGroup layout = (ViewGroup) content.getChildAt(0);
        assertTrue(layout.getChildAt(0) instanceof WindmillView);
        assertTrue(layout.getChildAt(0).isShown());
    }

    @Test
    public void windmillTurnsAgainWhenItsSurfaceComesBack() throws Exception {
        EyeProtection activity = Robolectric.buildActivity(EyeProtection.class).setup().get();
        ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        WindmillView windmill = (WindmillView) layout.getChildAt(0);
        SurfaceHolder holder = windmill.getHolder();
        windmill.surfaceDestroyed(holder); // the app went to the background
        // The log is cleared so that only entries written after the surface comes back count.
        ShadowLog.clear();
        windmill.surfaceCreated(holder); // and came back
        boolean drawing = false;
        // Waits at most about one second (100 checks, 10 ms apart) with real sleeps, because the
        // entries are awaited without idling the main looper.
        for (int i = 0; i < 100 && !drawing; i++) {
            drawing = !ShadowLog.getLogsForTag("icer").isEmpty();
            Thread.sleep(10);
        }
        // The surface is destroyed again before the assertion, so drawing is stopped even when the
        // test fails.
        windmill.surfaceDestroyed(holder);
        assertTrue(drawing);
    }
}
