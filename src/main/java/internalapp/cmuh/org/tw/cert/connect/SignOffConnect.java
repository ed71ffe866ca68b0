/*
 * Sends the sign-off requests for encrypted EMR data and reports each outcome through EventCenter
 * rather than through a return value. Each public method passes an OnLoadData to loadApiData, so
 * the work runs only when a network is available. Inside it, the method shows the loading dialog,
 * wraps the input as {"encryptionInfo": value}, builds the address from the user's base domain and
 * enqueues an asynchronous PUT. The callback posts the body on success or an error string
 * otherwise, and dismisses the dialog on every path.
 */
package internalapp.cmuh.org.tw.cert.connect;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import internalapp.cmuh.org.tw.R;
import internalapp.cmuh.org.tw.cert.UserSingleton;
import internalapp.cmuh.org.tw.cert.model.ResponseModel;
import internalapp.cmuh.org.tw.eventbus.EventCenter;
import internalapp.cmuh.org.tw.util.SystemInfo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignOffConnect extends BaseConnect {
    public SignOffConnect(Context context) {
        super(context);
    }

    /**
     * Requests a hash value for the given encrypted info; the method returns at once, and the
     * result arrives later through sendGetHashValue.
     */
    public void getHashValue(final String strEncryptionInfo) {
        loadApiData(new OnLoadData() {
            @Override
            public void loadData() {
                loadingDialogManager.show("Loading...");
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("encryptionInfo", strEncryptionInfo);
                new Gson().toJson(jsonObject);
                // The domain is read from UserSingleton on each call, so a change made there
                // applies to the next request; it is joined to the relative path before
                // SystemInfo.getServerUrl processes the result.
                strBasicDomainUrl = UserSingleton.getInstance().getStrBaseDomainUrl();
                Log.e("BaseConnect", "BasicDomain:" + strBasicDomainUrl);
                // enqueue runs the request off the calling thread; on Android, Retrofit delivers
                // the callback on the main thread, where the dialog can be dismissed.
                apiService.getHashValue(SystemInfo.getServerUrl(strBasicDomainUrl + ConnectInfo.GET_HASH_VALUE), jsonObject).enqueue(new Callback<ResponseModel>() {
                    @Override
                    public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                        // isSuccessful is true for HTTP 200 to 299; a 204 or 205 reply gives a
                        // null body, which is passed on as is.
                        if (response.isSuccessful()) {
                            EventCenter.getInstance().sendGetHashValue(response.body());
                        } else {
                            // Any other status, such as 404 or 500, reaches here and becomes the
                            // api_connect_error message; the body is not read.
                            EventCenter.getInstance().sendErrorEvent(context.getString(R.string.api_connect_error));
                        }

                        // Kept outside the if and else so that both success and an HTTP error
                        // close the dialog.
                        loadingDialogManager.dismiss();
                    }

                    @Override
                    public void onFailure(Call<ResponseModel> call, Throwable t) {
                        // Reached when no HTTP reply could be converted, for example a timeout
                        // after the 20 seconds set in BaseConnect, a lost connection or a body
                        // Gson cannot parse; this is reported with the separate api_error message.
                        EventCenter.getInstance().sendErrorEvent(context.getString(R.string.api_error));
                        loadingDialogManager.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Same flow as getHashValue, sent through addEmrInfo to ADD_EMR_INFO and reported with
     * sendAddEmrInfo.
     */
    public void addEmrInfo(final String strEncryptionInfo) {
        loadApiData(new OnLoadData() {
            @Override
            public void loadData() {
                loadingDialogManager.show("Loading...");
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("encryptionInfo", strEncryptionInfo);
                new Gson().toJson(jsonObject);
                strBasicDomainUrl = UserSingleton.getInstance().getStrBaseDomainUrl();
                Log.e("BaseConnect", "BasicDomain:" + strBasicDomainUrl);
                apiService.addEmrInfo(SystemInfo.getServerUrl(strBasicDomainUrl + ConnectInfo.ADD_EMR_INFO), jsonObject).enqueue(new Callback<ResponseModel>() {
                    @Override
                    public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                        if (response.isSuccessful()) {
                            EventCenter.getInstance().sendAddEmrInfo(response.body());
                        }
                        else {
                            EventCenter.getInstance().sendErrorEvent(context.getString(R.string.api_connect_error));
                        }

                        loadingDialogManager.dismiss();
                    }

                    @Override
                    public void onFailure(Call<ResponseModel> call, Throwable t) {
                        EventCenter.getInstance().sendErrorEvent(context.getString(R.string.api_error));
                        loadingDialogManager.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Same flow as getHashValue, sent through invalidEmrInfo to INVALID_EMR_INFO and reported with
     * sendInvalidEmrInfo.
     */
    public void invalidEmrInfo(final String strEncryptionInfo) {
        loadApiData(new OnLoadData() {
            @Override
            public void loadData() {
                loadingDialogManager.show("Loading...");
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("encryptionInfo", strEncryptionInfo);
                new Gson().toJson(jsonObject);
                strBasicDomainUrl = UserSingleton.getInstance().getStrBaseDomainUrl();
                Log.e("BaseConnect", "BasicDomain:" + strBasicDomainUrl);
                apiService.invalidEmrInfo(SystemInfo.getServerUrl(strBasicDomainUrl + ConnectInfo.INVALID_EMR_INFO), jsonObject).enqueue(new Callback<ResponseModel>() {
                    @Override
                    public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                        if (response.isSuccessful()) {
                            EventCenter.getInstance().sendInvalidEmrInfo(response.body());
                        } else {
                            EventCenter.getInstance().sendErrorEvent(context.getString(R.string.api_connect_error));
                        }

                        loadingDialogManager.dismiss();
                    }

                    @Override
                    public void onFailure(Call<ResponseModel> call, Throwable t) {
                        EventCenter.getInstance().sendErrorEvent(context.getString(R.string.api_error));
                        loadingDialogManager.dismiss();
                    }
                });
            }
        });
    }

}
