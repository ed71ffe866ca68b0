/*
 * Stand-in for Google Play services being installed on the phone (the host's part). Every
 * availability check of play-services-basement ends in
 * GooglePlayServicesUtilLight.isGooglePlayServicesAvailable(Context, int); this Robolectric shadow
 * answers it with ConnectionResult.SUCCESS (installed and usable). Use it per test or class:
 * @Config(shadows = ShadowPlayServicesAvailable.class).
 */
package standin;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtilLight;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GooglePlayServicesUtilLight.class)
public class ShadowPlayServicesAvailable {
    @Implementation
    protected static int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
        return ConnectionResult.SUCCESS;
    }
}
