/*
 * Shares the isRunning flag between the service's lifecycle callbacks and its worker thread.
 * onCreate builds the thread, the first handled intent sets the flag and starts it, and onDestroy
 * clears the flag and interrupts it. Each pass of the loop fetches the server reply and cuts the
 * marquee text out of it. It then sends that text in a broadcast whose action and extra key are
 * both PARAM_OUT_MSG.
 */
package internalapp.cmuh.org.tw.Service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import internalapp.cmuh.org.tw.util.SystemInfo;

import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Polls the marquee text from the server once a minute on its own thread, until the service is
 * destroyed, and broadcasts each value it reads.
 */
public class BannerService extends IntentService {
    public static final String TAG = BannerService.class.getSimpleName();

    private final String GET_MARUEE = "http://203.0.113.10/AppService/api/GetMaquee";
    private WorkThread thread;
    public static final String PARAM_IN_MSG = "imsg";
    public static final String PARAM_OUT_MSG = "omsg";
    /**
     * Guards thread.start, because a Thread can be started only once. It is also the loop
     * condition the worker reads.
     */
    public boolean isRunning = false;
    private String MAQUEE_TEXT = null;

    public BannerService(String name) {
        super(name);
    }

    public BannerService() {
        super("BannerService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (!isRunning) {
            isRunning = true;
            thread.start();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        thread = new WorkThread();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (isRunning) { // 工作執行緒仍在輪詢
            // Clearing the flag before the interrupt lets the loop end either at its next check or
            // through the InterruptedException thrown out of sleep.
            isRunning = false;
            thread.interrupt(); // 終止工作執行緒
        }
    }

    public void GetServerMarueeText() {
        HttpClient httpclient = new DefaultHttpClient();
        HttpGet request = new HttpGet(SystemInfo.getServerUrl(GET_MARUEE));

        ResponseHandler<String> handler = new BasicResponseHandler();
        try {
            String response = httpclient.execute(request, handler);

            // 表示伺服器有回應
            String[] arr = response.split("\\:");
            // Takes the fifth colon-separated piece and keeps what comes before its first comma.
            // For example, a piece ` "Welcome", "Id"` becomes `Welcome` once the quotes are
            // removed and the ends trimmed. A reply with fewer than five pieces throws, the catch
            // below logs it, and nothing is broadcast.
            MAQUEE_TEXT = arr[4].split("\\,")[0];
            MAQUEE_TEXT = MAQUEE_TEXT.replaceAll("\"", "");
            MAQUEE_TEXT = MAQUEE_TEXT.trim();

            Intent intent = new Intent();
            intent.setAction(PARAM_OUT_MSG);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra(PARAM_OUT_MSG, MAQUEE_TEXT);
            sendBroadcast(intent);

            if (!response.equalsIgnoreCase("")) {
                Log.d(TAG, "Get Response");
            }
        } catch (Exception e) {

            e.printStackTrace();

            // 錯誤處理
        } finally {
            // Runs whether or not the request succeeded, releasing the client that each call
            // creates for itself.
            httpclient.getConnectionManager().shutdown();
        }
    }


    class WorkThread extends Thread {
        static final long DELAY = 60000;

        @Override
        public void run() {
            while (isRunning) {
                Log.d(TAG, "Banner Thread is Running !!");

                try {
                    GetServerMarueeText();
                    Thread.sleep(DELAY);
                } catch (Exception e) {

                    // Any failure that reaches this handler, including the interrupt from
                    // onDestroy, stops the loop for good. Errors inside GetServerMarueeText are
                    // caught there and never reach it.
                    isRunning = false;
                    e.printStackTrace();
                }
            }
        }
    }
}
