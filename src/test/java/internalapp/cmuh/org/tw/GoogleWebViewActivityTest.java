/*
 * Tests GoogleWebViewActivity, which waits for a location fix and then loads a maps route from
 * that fix to the hospital chosen in SingletonInfo.hospitalType. A second test switches location
 * off and expects a toast that asks for GPS and Wi-Fi.
 */
package internalapp.cmuh.org.tw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GoogleWebViewActivityTest {

    @After
    public void tearDown() {
        TestSupport.reset(null);
    }

    private static Location at(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        // Each fix gets the current time as its timestamp.
        l.setTime(System.currentTimeMillis());
        return l;
    }

    @Test
    public void firstLocationLoadsTheRouteToTheChosenHospital() {
        // This screen reads SingletonInfo.hospitalType, not the SystemInfo.NowHospitalType used by
        // the map screen.
        SingletonInfo.hospitalType = SingletonInfo.HospitalType.Annan_branchHospital;
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Activity a = Robolectric.buildActivity(GoogleWebViewActivity.class).setup().get();
        TestSupport.idle();
        WebView web = a.findViewById(R.id.GloblewebViewLink);
        // No page is loaded until a location arrives.
        assertNull(shadowOf(web).getLastLoadedUrl());

        // simulateLocation hands the fix to the registered listeners. The URL takes it as saddr,
        // and as daddr the Annan coordinates held by the activity.
        shadowOf(lm).simulateLocation(at(23.0, 120.2));
        TestSupport.idle();
        assertEquals("http://maps.google.com/maps?saddr=23.0,120.2&daddr=23.064069,120.222956", shadowOf(web).getLastLoadedUrl());
    }

    /** With location switched off there is no provider: the screen opens and asks for GPS and Wi-Fi. */
    @Test
    public void withLocationOffItOpensAndAsksForIt() {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLocationEnabled(false);
        // get() is not needed, because only the toast is checked.
        Robolectric.buildActivity(GoogleWebViewActivity.class).setup();
        TestSupport.idle();
        assertEquals("請啟用您的GPS定位與WIFI功能！", ShadowToast.getTextOfLatestToast());
    }
}
