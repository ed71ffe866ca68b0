/*
 * Shared base for the connect classes: the constructor builds one Retrofit client plus the dialog,
 * network and parser helpers that subclasses reach through protected fields. Subclasses wrap each
 * request in an OnLoadData, fill strBasicDomainUrl and enqueue a call on apiService inside it.
 * loadApiData runs that callback only when NetworkChecker reports a connection.
 */
package internalapp.cmuh.org.tw.cert.connect;

import android.content.Context;

import internalapp.cmuh.org.tw.cert.utils.tools.JSONParser;
import internalapp.cmuh.org.tw.cert.utils.tools.LoadingDialogManager;
import internalapp.cmuh.org.tw.cert.utils.tools.NetworkChecker;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class BaseConnect {
    public interface OnLoadData {
        void loadData();
    }

    protected ApiService apiService;
    protected LoadingDialogManager loadingDialogManager;
    protected Context context;
    public NetworkChecker networkChecker;
    protected JSONParser parser;
    protected Retrofit retrofit;
    /**
     * Overwritten by subclasses before every request, so it holds the domain of the last one.
     */
    protected String strBasicDomainUrl;
    // 設定逾時時間
    private final int TIME_OUT = 20;

    public BaseConnect(Context context) {
        this.context = context;
        // This base URL applies only to relative @Url values; an absolute one replaces it.
        this.retrofit = new Retrofit.Builder()
                .baseUrl(ConnectInfo.getWeb())
                .addConverterFactory(GsonConverterFactory.create())
                .client(getOkHttpClient())
                .build();
        this.apiService = retrofit.create(ApiService.class);
        this.loadingDialogManager = new LoadingDialogManager(context);
        this.networkChecker = NetworkChecker.getInstance(context);
        this.parser = new JSONParser();
    }

    protected void loadApiData(OnLoadData onLoadData) {
        // Without a network the callback is skipped, so no dialog is shown and no event is posted.
        if (networkChecker.isNetworkAvailable()) {
            onLoadData.loadData();
        }
    }

    private OkHttpClient getOkHttpClient() {
        return new OkHttpClient.Builder()
                .readTimeout(TIME_OUT, TimeUnit.SECONDS)
                .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                .build();
    }

}
