package internalapp.cmuh.org.tw.wheel;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import internalapp.cmuh.org.tw.wheel.adapter.NumericWheelAdapter;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

    /** As ValueWheelPicker builds each of its wheels. */
    private static WheelView wheel() {
        WheelView wheel = new WheelView(RuntimeEnvironment.getApplication());
        wheel.setCyclic(true);
        wheel.setViewAdapter(new NumericWheelAdapter(RuntimeEnvironment.getApplication(), 1, 12));
        wheel.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return wheel;
    }

    /** A slow drag of the finger by the given number of items (positive = down), then let go. */
    private static void drag(WheelView wheel, float items) {
        float item = wheel.getMeasuredHeight() / 5f; // it shows five items
        long t = SystemClock.uptimeMillis();
        float y = 200f;
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, y, 0));
        int steps = 10;
        for (int i = 1; i <= steps; i++) {
            wheel.onTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, 0, y + items * item * i / steps, 0));
        }
        wheel.onTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 0, y + items * item, 0));
    }

    @Test
    public void cyclicWheelRunsOnPastItsEnds() {
        WheelView wheel = wheel();
        drag(wheel, -2);
        assertEquals(2, wheel.getCurrentItem());
        drag(wheel, 3);
        assertEquals(11, wheel.getCurrentItem());
        wheel.setCurrentItem(13);
        assertEquals(1, wheel.getCurrentItem());
    }
}
