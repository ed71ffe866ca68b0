/*
 * Sends the certificate and chart requests used by the signature flow and reports each result
 * through EventCenter. Three of the four public methods share one pattern: loadApiData runs the
 * work only when a network is available, then the loading dialog is shown, the input is wrapped as
 * {"encryptionInfo": value}, the per-user domain is joined to a relative path and a PUT is
 * enqueued. getBranchInfos differs: it sends a GET with no body to a fixed absolute address. Every
 * callback posts the body on an HTTP 2xx reply, api_connect_error on other statuses and api_error
 * on failure, then dismisses the dialog.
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

public class SignatureConnect extends BaseConnect {
    public SignatureConnect(Context context) {
        super(context);
    }

    /**
     * Sends the encrypted info to CHECK_MOBILE_CERT_EXIST; the method returns as soon as the call
     * is queued, and the reply is posted later through sendCheckMobileCertExist.
     */
    public void checkMobileCertExist(final String strEncryptionInfo) {
        loadApiData(new OnLoadData() {
            @Override
            public void loadData() {
                loadingDialogManager.show("Loading...");
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("encryptionInfo", strEncryptionInfo);
                new Gson().toJson(jsonObject);
                // Read on every call, so the request goes to whichever domain UserSingleton holds
                // now; the path has no leading slash, so the domain must end with one.
                strBasicDomainUrl = UserSingleton.getInstance().getStrBaseDomainUrl();
                Log.e("BaseConnect", "BasicDomain:" + strBasicDomainUrl);
                apiService.checkMobileCertExist(SystemInfo.getServerUrl(strBasicDomainUrl + ConnectInfo.CHECK_MOBILE_CERT_EXIST), jsonObject).enqueue(new Callback<ResponseModel>() {
                    @Override
                    public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                        if (response.isSuccessful()) {
                            // A 204 or 205 reply counts as successful with a null body, which is
                            // posted unchanged.
                            EventCenter.getInstance().sendCheckMobileCertExist(response.body());
                        } else {
                            EventCenter.getInstance().sendErrorEvent(context.getString(R.string.api_connect_error));
                        }

                        // Placed after the if and else so both HTTP outcomes close the dialog.
                        loadingDialogManager.dismiss();
                    }

                    @Override
                    public void onFailure(Call<ResponseModel> call, Throwable t) {
                        // Covers timeouts after the 20 seconds set in BaseConnect, lost
                        // connections and bodies Gson cannot convert; the status-code error above
                        // uses a different message.
                        EventCenter.getInstance().sendErrorEvent(context.getString(R.string.api_error));
                        loadingDialogManager.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Sends to GET_MOBILE_ECHART through apiService.getMobileEChart and posts the reply with
     * sendGetMobileEChart.
     */
    public void getMobileEchart(final String strEncryptionInfo) {
        loadApiData(new OnLoadData() {
            @Override
            public void loadData() {
                loadingDialogManager.show("Loading...");
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("encryptionInfo", strEncryptionInfo);
                new Gson().toJson(jsonObject);
                strBasicDomainUrl = UserSingleton.getInstance().getStrBaseDomainUrl();
                Log.e("BaseConnect", "BasicDomain:" + strBasicDomainUrl);
                apiService.getMobileEChart(SystemInfo.getServerUrl(strBasicDomainUrl + ConnectInfo.GET_MOBILE_ECHART), jsonObject).enqueue(new Callback<ResponseModel>() {
                    @Override
                    public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                        if (response.isSuccessful()) {
                            EventCenter.getInstance().sendGetMobileEChart(response.body());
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
     * Takes no input and does not use the per-user domain, so the address is the same for every
     * user.
     */
    public void getBranchInfos() {
        loadApiData(new OnLoadData() {
            @Override
            public void loadData() {
                // Uses the show overload without text, unlike the other requests.
                loadingDialogManager.show();
                JsonObject jsonObject = new JsonObject();
                new Gson().toJson(jsonObject);

                // A GET with no body; the reply is read as a plain JsonObject instead of
                // ResponseModel, so sendBranchInfos receives the unconverted JSON tree.
                apiService.getBranchInfos(SystemInfo.getServerUrl(ConnectInfo.GET_BRANCH_INFOS)).enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // As with the other calls, the body may be null on a 204 or 205 reply.
                        if (response.isSuccessful()) {
                            EventCenter.getInstance().sendBranchInfos(response.body());
                        }
                        else {
                            EventCenter.getInstance().sendErrorEvent(context.getString(R.string.api_connect_error));
                        }

                        loadingDialogManager.dismiss();
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        EventCenter.getInstance().sendErrorEvent(context.getString(R.string.api_error));
                        loadingDialogManager.dismiss();
                    }

                });
            }
        });
    }

    /**
     * Named for the mapping endpoint, it calls apiService.mobileCertMapping, a PUT to
     * GET_MOBILECERT_MAPPING, and posts the reply with sendMobileCertMapping.
     */
    public void getMobileCertMapping(final String strEncryptionInfo) {
        loadApiData(new OnLoadData() {
            @Override
            public void loadData() {
                loadingDialogManager.show("Loading...");
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("encryptionInfo", strEncryptionInfo);
                new Gson().toJson(jsonObject);
                strBasicDomainUrl = UserSingleton.getInstance().getStrBaseDomainUrl();
                Log.e("BaseConnect", "BasicDomain:" + strBasicDomainUrl);
                apiService.mobileCertMapping(SystemInfo.getServerUrl(strBasicDomainUrl + ConnectInfo.GET_MOBILECERT_MAPPING), jsonObject).enqueue(new Callback<ResponseModel>() {
                    @Override
                    public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                        if (response.isSuccessful()) {
                            EventCenter.getInstance().sendMobileCertMapping(response.body());
                        } else {
                            EventCenter.getInstance().sendErrorEvent(context.getString(R.string.api_connect_error));
                        }
                        // Runs for both status branches; onFailure dismisses the dialog
                        // separately.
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
