/*
 * Shows the current number of each clinic as flip-counter rows and refreshes them once a minute.
 * onCreate seeds the list with 0 to 9, builds the adapter and starts a HandlerThread. It then
 * posts one runnable that loops while isRunning. Each pass fetches XML from the clinic progress
 * service, turns it into JSON and then a ClinicResponse, and normalises the numbers. It swaps them
 * into the shared list on the UI thread, then sleeps. Any exception ends the loop. finish and
 * onDestroy clear isRunning and quit the thread's looper.
 */
package internalapp.cmuh.org.tw;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import internalapp.cmuh.org.tw.adapter.FlipNumberViewAdapter;
import internalapp.cmuh.org.tw.adapter.GenflipNumberView;
import internalapp.cmuh.org.tw.flipNumber.Flipmeter;
import internalapp.cmuh.org.tw.framework.GlobaleActivity;
import internalapp.cmuh.org.tw.util.SystemInfo;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONObject;
import org.json.XML;

public class RealtimeFlipNumberActivity extends GlobaleActivity {
    private static final String TAG = RealtimeFlipNumberActivity.class.getSimpleName();

    /**
     * Volatile because the UI thread clears it in finish or onDestroy while the worker reads it.
     * The worker only notices after its current pass or sleep ends.
     */
    public volatile boolean isRunning = false;
    /**
     * 1 × 60 × 1000 = 60000 ms, so one minute between fetches.
     */
    static final long TIME_SECTIONDELAY = 1 * 60 * 1000;

    private URL ClinicUrl;
    private HttpURLConnection HttpConnect;
    private ProgressDialog dialog;
    /**
     * Holds the rows the adapter shows. It is changed only on the UI thread; the worker builds a
     * separate list and hands it over.
     */
    private ArrayList<String> arraylist;

    private HandlerThread workThread;
    private Handler workThreadHandler;
    /**
     * Runs on workThread. A single post runs the whole polling loop, so the thread's queue stays
     * busy until the loop exits.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            while (isRunning) {
                    try {
                        // A new client and socket factories are built on every pass, with the
                        // browser-compatible hostname verifier on HTTPS.
                        SSLSocketFactory sslFactory;
                        X509HostnameVerifier hostnameVerifier = SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;
                        sslFactory = SSLSocketFactory.getSocketFactory();
                        sslFactory.setHostnameVerifier(hostnameVerifier);

                        SchemeRegistry schemeRegistry = new SchemeRegistry();
                        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
                        schemeRegistry.register(new Scheme("https", sslFactory, 443));
                        // This sets the default verifier for every HttpsURLConnection the process
                        // opens later, not just this request.
                        HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);

                        BasicHttpParams params = new BasicHttpParams();
                        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
                        HttpProtocolParams.setContentCharset(params, "UTF-8");
                        HttpClient httpclient = new DefaultHttpClient(params);

                        // The service address goes through SystemInfo.getServerUrl before the
                        // request is made.
                        HttpGet httpget = new HttpGet(SystemInfo.getServerUrl("http://203.0.113.10/webservice/registerService.asmx/getAllClinicProgress"));
                        HttpResponse response = httpclient.execute(httpget);

                        // 獲取網頁資料
                        BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));

                        StringBuilder strBuilder = new StringBuilder();
                        String line = null;
                        // readLine strips line breaks, so the XML is joined into one string.
                        while ((line = in.readLine()) != null) {
                            strBuilder.append(line);
                        }
                        in.close();
                        // Releases the connections, because each pass creates its own client.
                        httpclient.getConnectionManager().shutdown();
                        System.out.println(strBuilder.toString());

                        // Takes the "result" element. If it is missing, a JSONException reaches
                        // the catch below and polling stops.
                        JSONObject collection = XML.toJSONObject(strBuilder.toString()).getJSONObject("result");
                        Gson gson = new Gson();
                        ClinicResponse results = gson.fromJson(collection.toString(), ClinicResponse.class);

                        ArrayList<ClinicStruct> clinicstructs = results.results;
                        // 各診目前診號
                        final ArrayList<String> numbers = new ArrayList<String>();
                        for (ClinicStruct clinic : clinicstructs) {
                            // Parsing and re-formatting strips padding and leading zeros, so " 007
                            // " becomes "7". A non-numeric value throws and stops polling.
                            numbers.add(String.valueOf(Integer.parseInt(clinic.number.trim())));
                        }
                        // Adapter data may only change on the UI thread. clear plus addAll keeps
                        // the same list object that was passed to setData.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                arraylist.clear();
                                arraylist.addAll(numbers);
                                ((FlipNumberViewAdapter) ((ListView) findViewById(R.id.RealtimeFliplistView)).getAdapter()).notifyDataSetChanged();
                            }
                        });
                        // The first successful pass hides the loading dialog; later passes repeat
                        // the call.
                        dialog.dismiss();
                        // 時間區段更新間隔
                        Thread.sleep(TIME_SECTIONDELAY);
                    } catch (Exception e) {
                        // There is no retry: one failure ends polling until the activity is
                        // created again.
                        isRunning = false;
                        dialog.dismiss();
                        e.printStackTrace();
                    }
                finally {
                        // Runs after every pass, success or failure.
                        dialog.dismiss();
                    }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.realtime_flipnumber_layout);

        arraylist = new ArrayList<String>();
        // Placeholder rows 0 to 9 are shown until the first fetch completes.
        for(int i=0; i < 10; i++){
            arraylist.add(String.valueOf(i));
        }

        intialization();
        // HandlerThread繼承了Thread，方法呼叫了 start() 方法時，它就會開出一個獨立的執行緒。
        workThread = new HandlerThread("clinic");
        // A new instance always starts with isRunning false. The thread must be started here,
        // because getLooper below only returns a looper for a started thread.
        if(!isRunning) {
            isRunning = true;
            workThread.start();
            dialog.show();
        }
        workThreadHandler = new Handler(workThread.getLooper());
        workThreadHandler.post(runnable);
    }

    private void intialization() {
        TextView txTDetialTitle = (TextView) findViewById(R.id.DetialToolbarTitle);
        txTDetialTitle.setText("門診診號");
        Button backbutton = (Button) findViewById(R.id.backDetialBtn);
        backbutton.setOnClickListener(backBtnClickEvebt);

        Button phonecallbutton = (Button) findViewById(R.id.DetialphoneCallBtn);
        phonecallbutton.setOnClickListener(phoneCallBtnClickEvent);

        // Created here so the dialog already exists when onCreate shows it and the worker
        // dismisses it.
        dialog = new ProgressDialog(this);
        dialog.setMessage("資料載入中，請稍候...");

        ListView DataList = (ListView) findViewById(R.id.RealtimeFliplistView);
        FlipNumberViewAdapter defaultRealtimeClinicViewAdapter = new FlipNumberViewAdapter(this);
        defaultRealtimeClinicViewAdapter.setData(arraylist);
        // GenflipView supplies each row's view, as the inner class below.
        defaultRealtimeClinicViewAdapter.setGenFlipView(new GenflipView());
        DataList.setAdapter(defaultRealtimeClinicViewAdapter);
        DataList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Log.d("Click event", Integer.toString(i));
            }
        });
    }

    private View.OnClickListener backBtnClickEvebt = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RealtimeFlipNumberActivity.this.backPress();
        }
    };
    private View.OnClickListener phoneCallBtnClickEvent = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Button phoneCallBtn;
            phoneCallBtn = (Button) v.findViewById(R.id.DetialphoneCallBtn);
            // Switches the button's background and clears the new-message flag before opening the
            // message screen.
            phoneCallBtn.setBackgroundResource(R.drawable.mymessage_btn_clickevent);
            SystemInfo.isNewMessage = false;
            Intent appIntent = new Intent(v.getContext(), WebMyMessageActivity.class);
            v.getContext().startActivity(appIntent);
        }
    };

    @Override
    public void finish() {
        // removeCallbacks only drops posts that have not started. The running loop ends through
        // isRunning, and quit stops the looper once the runnable returns.
        if(workThreadHandler != null) workThreadHandler.removeCallbacks(runnable);
        if(workThread != null && isRunning){
            isRunning = false;
            workThread.getLooper().quit();
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Also when the screen goes without finish(): the worker ends after its current wait.
        isRunning = false;
        // workThread is always set in onCreate, so it is non-null here.
        workThread.quit();
        super.onDestroy();
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }

    @Override
    protected boolean backPress() {
        return super.backPress();
    }


    /**
     * Builds one row: it inflates the cell layout only when there is no view to reuse, then shows
     * the row's number on its Flipmeter.
     */
    private class GenflipView extends GenflipNumberView{
        @Override
        protected View genBody(Context _context, View _convertView, Object _item, int pos) {
            if(_convertView == null) {
                _convertView = LayoutInflater.from(_context).inflate(R.layout.realtime_flipnumber_ceil_layout, null);
            }
            Flipmeter TenDigitalFlipmeter = (Flipmeter)_convertView.findViewById(R.id.flipmeter);
            // Items are the strings in arraylist. After normalisation they are plain integers, so
            // parseInt succeeds.
            TenDigitalFlipmeter.setValue(Integer.parseInt((String) _item), true);

            return _convertView;
        }
    }
}
