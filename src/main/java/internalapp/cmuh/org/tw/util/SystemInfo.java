/*
 * Keeps public static fields that act as shared state: screen size and density, device and token
 * ids, the chosen hospital, preferences and flags. Beside them are helpers that read the device
 * and the package. getServerUrl rewrites a fixed address through ServerAddress. The version check
 * runs one request on an AsyncTask, sets ForceRenew from the reply, and passes the version code,
 * or -1, to the listener on the UI thread.
 */
package internalapp.cmuh.org.tw.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.util.DisplayMetrics;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import internalapp.cmuh.org.tw.AsyncService.ServiceAgent;
import internalapp.cmuh.org.tw.SingletonInfo.HospitalType;
import internalapp.cmuh.org.tw.cert.utils.tools.NetworkChecker;

/**
 * Process-wide device, hospital and user state, the app-version check, and the server setting.
 */
public class SystemInfo {
    /**
     * Queried by getServerVerCode, after getServerUrl has applied the server setting.
     */
    private static final String VERSION_URL = "http://203.0.113.10/AppService/api/GetAppVersion";

    /**
     * The server setting: when set (scheme://host:port), it takes the place of the scheme, host
     * and port of the fixed server addresses where a connection is opened. Null keeps them.
     */
    public static String ServerAddress = null;

    /**
     * Filled by isPhoneDevice; until it runs, densityValue is 1 and the sizes are 0.
     */
    public static int densityValue = 1;
    public static int deviceWidth;
    public static int deviceHeight;
    public static boolean isTablet = false;
    public static String Android_id = "";
    public static String TOKEN_ID = "";
    /**
     * Fallback hospital; ServerUtilities uses it only when the preferences hold no stored
     * hospital.
     */
    public static String HospAliasno = "1";
    public static HospitalType NowHospitalType = HospitalType.China_generalHospital;
    public static SharedPreferences setShared;
    public static SharedPreferences SetdefaultHosp;
    public static boolean isFirstExecute = false;
    /**
     * Set by getServerVerCode from the reply's ForceRenew, which counts as false when absent.
     */
    public static boolean ForceRenew = false;
    public static boolean isNewMessage = false;

    /**
     * Created lazily by getInstance; the class has no instance fields, so an instance only serves
     * to call getServerVerCode.
     */
    private static SystemInfo instance;

    public interface OnTaskCompleted {
        void onCheckVersionTaskCompleted(Integer result);
    }

    /**
     * synchronized so two threads cannot each create an instance; the context is not used.
     */
    public static synchronized SystemInfo getInstance(Context context) {
        if (instance == null) {
            instance = new SystemInfo();
        }
        return instance;
    }

    public static String getServerUrl(String url) {
        // Returns url unchanged when there is no setting or url is null.
        if (ServerAddress == null || ServerAddress.isEmpty() || url == null) {
            return url;
        }
        return url.replaceFirst("^[a-zA-Z][a-zA-Z0-9+.-]*://[^/?#]*", ServerAddress);
    }

    /** True when there is NO network. */
    public static boolean checkInterent(Context context) {
        return !NetworkChecker.getInstance(context).isNetwork();
    }

    /** Fills the screen fields; true on a phone, false on a tablet. */
    public static boolean isPhoneDevice(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        deviceWidth = metrics.widthPixels;
        deviceHeight = metrics.heightPixels;
        // Rounded to a whole number, so a density of 1.5 is stored as 2 and 2.75 as 3.
        densityValue = Math.round(metrics.density);
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        // The large and xlarge size classes count as tablets; the mask keeps only the size bits of
        // screenLayout.
        isTablet = size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        return !isTablet;
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // -1 means the package could not be read; it is lower than any real version code.
            return -1;
        }
    }

    /** A mobile number, accepted in place of an e-mail address. */
    public static boolean isPhoneNumber(String text) {
        // Exactly ten digits starting with 09, such as 0912345678; matches tests the whole string,
        // so spaces or a leading + fail.
        return text != null && text.matches("09\\d{8}");
    }

    /** Asks the server for the newest version code (and ForceRenew); -1 when that fails. */
    public void getServerVerCode(final OnTaskCompleted listener) {
        // AsyncTask runs doInBackground on a worker thread and onPostExecute on the UI thread, so
        // the listener can update views.
        new AsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(getServerUrl(VERSION_URL)).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    // Any status other than 200 counts as failure, as do network errors,
                    // unreadable JSON and a missing VersionCode, which the catch turns into -1.
                    if (conn.getResponseCode() != 200) {
                        return -1;
                    }
                    InputStream in = conn.getInputStream();
                    JSONObject reply = new JSONObject(ServiceAgent.convertStreamToString(in));
                    // Written on the worker thread before the result is posted, so it is already
                    // set when the listener runs.
                    ForceRenew = reply.optBoolean("ForceRenew", false);
                    return reply.getInt("VersionCode");
                } catch (Exception e) {
                    return -1;
                } finally {
                    if (conn != null) conn.disconnect();
                }
            }

            @Override
            protected void onPostExecute(Integer result) {
                // Called on failure too, with -1.
                listener.onCheckVersionTaskCompleted(result);
            }
        }.execute();
    }
}
