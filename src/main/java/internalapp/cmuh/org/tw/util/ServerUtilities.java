/*
 * Builds a form body from the token, the member, the device type, the device id held in
 * SystemInfo, the stored hospital and the app version code. It posts that body to the registration
 * address after SystemInfo.getServerUrl applies the server setting. Every failure is logged and
 * caught, so the caller gets no result either way.
 */
package internalapp.cmuh.org.tw.util;

import android.content.Context;
import android.util.Log;

import internalapp.cmuh.org.tw.SystemChoiceActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Registers the device's push token with the hospital's server.
 */
public final class ServerUtilities {
    private static final String TAG = ServerUtilities.class.getSimpleName();
    /**
     * Its scheme, host and port can be replaced by SystemInfo.ServerAddress.
     */
    private static final String REGISTER_URL = "http://203.0.113.10/AppService/api/RegisterToken";

    /** Sends the token. Runs on a background thread. */
    public static void register(Context context, String regId, String memberId, String deviceType) {
        HttpURLConnection conn = null;
        try {
            // the stored hospital: the launcher's spinner sets HospAliasno from it only after this may run
            String hospno = context.getSharedPreferences(SystemChoiceActivity.class.getSimpleName(), Context.MODE_PRIVATE)
                    .getString("hospaliasno", SystemInfo.HospAliasno);
            // The version code is an int and is appended as is; every other value is URL-encoded
            // as UTF-8.
            String body = "tokenid=" + URLEncoder.encode(regId, "UTF-8")
                    + "&member_id=" + URLEncoder.encode(memberId, "UTF-8")
                    + "&tokentype=" + URLEncoder.encode(deviceType, "UTF-8")
                    + "&deviceid=" + URLEncoder.encode(SystemInfo.Android_id, "UTF-8")
                    + "&hospno=" + URLEncoder.encode(hospno, "UTF-8")
                    + "&version=" + SystemInfo.getVersionCode(context);
            byte[] bytes = body.getBytes("UTF-8");
            conn = (HttpURLConnection) new URL(SystemInfo.getServerUrl(REGISTER_URL)).openConnection();
            conn.setDoOutput(true);
            // The body is fully built before the connection opens, so its exact length is known
            // and sent as Content-Length.
            conn.setFixedLengthStreamingMode(bytes.length);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(bytes);
            out.close();
            // Reading the status makes the exchange complete; the value itself is not used.
            conn.getResponseCode();
        } catch (Exception e) {
            // Catches everything, including an exception from URLEncoder.encode on a null
            // argument, so registration problems only reach the log.
            Log.e(TAG, "token registration failed", e);
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}
