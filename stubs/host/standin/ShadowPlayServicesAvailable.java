/*
 * Stand-in for Google Play services being installed on the phone (the host's part). Every
 * availability check of play-services-basement ends in
 * GooglePlayServicesUtilLight.isGooglePlayServicesAvailable(Context, int); this Robolectric shadow
 * answers it with a settable result. Use it per test or class:
 * @Config(shadows = ShadowPlayServicesAvailable.class). Reset result after changing it.
 */
package standin;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtilLight;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GooglePlayServicesUtilLight.class)
public class ShadowPlayServicesAvailable {
    /** What the check answers; ConnectionResult.SUCCESS means installed and usable. */
    public static volatile int result = ConnectionResult.SUCCESS;

    @Implementation
    protected static int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
        return result;
    }
}
