package internalapp.cmuh.org.tw;

import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import internalapp.cmuh.org.tw.WindmillView.WindmillView;

@RunWith(RobolectricTestRunner.class)
public class EyeProtectionTest {

    @Test
    public void showsTheWindmill() {
        EyeProtection activity = Robolectric.buildActivity(EyeProtection.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        ViewGroup layout = (ViewGroup) content.getChildAt(0);
        assertTrue(layout.getChildAt(0) instanceof WindmillView);
        assertTrue(layout.getChildAt(0).isShown());
    }
}
