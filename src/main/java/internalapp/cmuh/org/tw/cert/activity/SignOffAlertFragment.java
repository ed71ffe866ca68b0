/*
 * Dialog that takes a JSON list of EChartsModel records, sends them to the server one at a time,
 * and shows each outcome. init parses the argument, locks the buttons and starts record 0.
 * choiceStatusSigned then sends either a hash request or an invalidate request, and the replies
 * arrive in onSuccessConnect through EventBus. Each finished record goes through
 * recordResponseData, which stores the result and lets sendNextSignToServer advance intRunNumber,
 * so only one record is worked on at a time. An empty token in a reply triggers a token refresh
 * through checkMobileCertExist, after which the same record is retried.
 */
package internalapp.cmuh.org.tw.cert.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.style.DoubleBounce;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import internalapp.cmuh.org.tw.R;
import internalapp.cmuh.org.tw.cert.activity.adapter.SignOffAdapter;
import internalapp.cmuh.org.tw.cert.connect.SignOffConnect;
import internalapp.cmuh.org.tw.cert.connect.SignatureConnect;
import internalapp.cmuh.org.tw.cert.model.DeResponseModel;
import internalapp.cmuh.org.tw.cert.model.EChartsModel;
import internalapp.cmuh.org.tw.cert.model.RequestInfoModel;
import internalapp.cmuh.org.tw.cert.utils.Callback;
import internalapp.cmuh.org.tw.cert.utils.CustomBaseDialogFragment;
import internalapp.cmuh.org.tw.cert.utils.encrypt.RSASignature;
import internalapp.cmuh.org.tw.eventbus.EventCenter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SignOffAlertFragment extends CustomBaseDialogFragment {

    /*********************** Parameter ***************************/

    private SignOffConnect signOffConnect;
    /**
     * This connection is used only to request a fresh token. All record requests go through
     * signOffConnect.
     */
    private SignatureConnect signatureConnect;

    /**
     * The adapter first shows every waiting record. Later it is switched to the finished-results
     * list and the success or failure filters.
     */
    private SignOffAdapter signOffAdapter;
    /**
     * Holds the records in processing order. intRunNumber indexes the record awaiting a reply and
     * equals the list size once every record is done.
     */
    private List<EChartsModel> listWaitSign;
    private int intRunNumber = 0;

    /**
     * 簽章儲存
     */
    private List<EChartsModel> listSignOff = new ArrayList<>();
    /**
     * Each finished record is appended here in completion order, and the filters read from this
     * list. After the first result, listSignOff refers to this same list object.
     */
    private List<EChartsModel> listSignOffOrign = new ArrayList<>();

    /**
     * 回傳值
     */
    Callback<String> selectCallback;

    /**
     * Set only when the host is a SignatureActivity. init and onDestroy use it without a null
     * check, so the fragment must be hosted there.
     */
    private SignatureActivity activity;

    /**
     * 旗標
     */
    private Boolean isReGetToken = false;


    /************************** View ********************************/

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.tvStatusTitle)
    TextView tvStatusTitle;

    @BindView(R.id.tvStatusContent)
    TextView tvStatusContent;

    @BindView(R.id.lyBtns)
    RadioGroup lyBtns;

    @BindView(R.id.btnSignAll)
    RadioButton btnSignAll;

    @BindView(R.id.btnSignSuccess)
    RadioButton btnSignSuccess;

    @BindView(R.id.btnSignFail)
    RadioButton btnSignFail;


    @BindView(R.id.lvSignList)
    ListView lvSignList;

    @BindView(R.id.btnBack)
    Button btnBack;

    @BindView(R.id.clLoading)
    ConstraintLayout clLoading;

    @BindView(R.id.spin_kit)
    SpinKitView skView;


    /*********************** Create Instance ************************/

    // 取得此Fragment並取得值用
    public static SignOffAlertFragment newInstance(String strJson, Callback<String> callback) {
        // The callback lives in a field, not in the bundle, so a fragment recreated by the system
        // has a null callback. btnBack checks for null before using it.
        SignOffAlertFragment signOffAlertFragment = new SignOffAlertFragment();
        signOffAlertFragment.selectCallback = callback;
        Bundle bundle = new Bundle();
        // The "ECharts" argument must hold a JSON array of EChartsModel records for init to parse.
        bundle.putString("ECharts", strJson);
        signOffAlertFragment.setArguments(bundle);
        return signOffAlertFragment;
    }

    /************************* Attach ***************************/

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        //取得傳入的Activity
        if (context instanceof SignatureActivity) {
            // Keeping the screen on stops the device from sleeping during a long run. onDestroy
            // clears the flag.
            activity = (SignatureActivity) context;
            //保持螢幕開啟
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /************************* Init ***********************************/

    @Override
    protected void init() {

        //創建畫面外觀
        setView(R.layout.alert_signoff, true);

        //連線使用
        this.signOffConnect = new SignOffConnect(activity);
        this.signatureConnect = new SignatureConnect(activity);

        // 取得傳遞的資訊
        String strJson = getArguments().getString("ECharts");
        //取得json
        Gson gson = new Gson();
        Type type = new TypeToken<List<EChartsModel>>() {
        }.getType();
        // Gson returns null for a null argument string. The array must also hold at least one
        // record, because init calls listWaitSign.size() and starts record 0 unconditionally.
        this.listWaitSign = gson.fromJson(strJson, type);

        //設定建置器
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //設定Adpater
        signOffAdapter = new SignOffAdapter(activity, listWaitSign, layoutInflater);
        //設定lvSignList的Adapter
        lvSignList.setAdapter(signOffAdapter);

        //資訊等待動畫
        ProgressBar progressBar = new ProgressBar(activity);
        DoubleBounce doubleBounce = new DoubleBounce();
        progressBar.setIndeterminateDrawable(doubleBounce);

        // 設定執行中，按鈕功能停止
        btnBack.setClickable(false);
        // The buttons stay unclickable until sendNextSignToServer finds no records left, so the
        // dialog cannot be closed or filtered in the middle of a run.
        btnSignAll.setClickable(false);
        btnSignSuccess.setClickable(false);
        btnSignFail.setClickable(false);

        //設定狀態說明資訊
        this.tvStatusContent.setText(listFilterResult(true).size() + "/" + listFilterResult(false).size() + "/" + this.listWaitSign.size());
        //開始執行第一筆
        this.choiceStatusSigned(intRunNumber);

    }


    /************************ Override *****************************/

    @Override
    public void onResume() {
        // Registration is checked first because onResume runs again after every pause, while the
        // subscriber stays registered until destroy.
        super.onResume();
        //註冊 (until destroy, so a reply that arrives while paused still goes on with the run)
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Once this fragment is unregistered, a reply still pending never reaches
        // recordResponseData.
        super.onDestroy();
        //解除註冊
        EventBus.getDefault().unregister(this);

        //取消FLAG
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }

    /************************* Listener ********************************/

    @OnClick({R.id.btnBack, R.id.btnSignSuccess, R.id.btnSignFail, R.id.btnSignAll})
    public void onViewClicked(View view) {
        // The filter buttons only swap the adapter data, leaving listSignOffOrign untouched.
        // btnSignAll shows the very list that recordResponseData keeps filling.
        switch (view.getId()) {
            case R.id.btnBack:
                if (selectCallback != null) {
                    // "Back" is reported to the caller before the dialog is dismissed.
                    selectCallback.callback("Back");
                }
                dismiss();
                break;
            case R.id.btnSignSuccess:
                signOffAdapter.setData(listFilterResult(true));
                break;
            case R.id.btnSignFail:
                signOffAdapter.setData(listFilterResult(false));
                break;
            case R.id.btnSignAll:
                signOffAdapter.setData(listSignOffOrign);
                break;
        }
    }

    /**************************** EvnetBus Method *******************************/

    /**
     * 接收到伺服器的資訊
     *
     * @param result 傳入的內容
     */
    @Subscribe
    public void onSuccessConnect(Map<String, Object> result) {
        //如果type = 1000 , 則為自行定義錯誤訊息

        /**
         * 連線有問題，不等待伺服器訊息，直接顯示錯誤訊息
         */
        if ((int) result.get("type") == EventCenter.ERROR_MESSAGE) {
            //顯示連線錯誤訊息
            String strErrorMessage = (String) (result.get("data"));
            // A transport error marks the current record as failed and advances the run, so that
            // record is not retried.
            Toast.makeText(activity, strErrorMessage, Toast.LENGTH_LONG).show();
            //不論如何狀態變更為錯誤
            this.recordResponseData(false, "連線異常");
        } else if (((int) result.get("type") == EventCenter.SIGNOFF_GET_HASH_VALUE)) {
            /* 取得簽章雜湊值 */
            //取得解密後的資訊
            DeResponseModel deResponseModel = this.getResponseMoel(result.get("data"));
            //如果有資訊
            if (deResponseModel != null) {
                //更新MobileToken時間
                this.userSingleton.setStrNowVerify(deResponseModel.getStrToken());

                /*執行取得ASPToken動作*/
                if (deResponseModel.getStrToken().equals("")) {
                    // On the first empty token, this requests a fresh token and returns without
                    // recording anything. The SIGN_CHECK_MOBILE_CERT_EXIST reply then restarts the
                    // same record. If a refresh already happened, the flag is cleared and
                    // processing goes on despite the empty token.
                    if (!isReGetToken) {
                        //發動重取MobileToken
                        isReGetToken = true;
                        signatureConnect.checkMobileCertExist(this.getCheckMobileCertExistEncyptRequest());
                        //退出
                        return;
                    } else {
                        //重先取過一次，清空歸零
                        isReGetToken = false;
                    }
                }

                /* 開始執行作廢動作 */
                if (deResponseModel.getStrErrorMessage().equals("")) {
                    // No error and an empty hash string counts as success with nothing to sign. A
                    // non-empty hash is signed and sent as an add request for the current record.
                    if (deResponseModel.getStrStringResult().equals("")) {
                        recordResponseData(true, "");
                    } else {
                        sendSignatureToServer(true, listWaitSign.get(intRunNumber), deResponseModel.getStrStringResult());
                    }
                } else {
                    //不論如何狀態變更為錯誤
                    this.recordResponseData(false, "簽章雜湊值-取得失敗，伺服器回傳：" + deResponseModel.getStrErrorMessage());
                }
            }
            //查詢失敗
            else {
                //不論如何狀態變更為錯誤
                this.recordResponseData(false, "簽章雜湊值-查詢失敗");
            }
        } else if (((int) result.get("type") == EventCenter.SIGNOFF_ADD_EMR_INFO) || ((int) result.get("type") == EventCenter.SIGNOFF_INVALID_EMR_INFO)) {

            //取得解密後的資訊
            DeResponseModel deResponseModel = this.getResponseMoel(result.get("data"));
            //如果有資訊
            if (deResponseModel != null) {
                //更新MobileToken時間
                this.userSingleton.setStrNowVerify(deResponseModel.getStrToken());
                //操作成功
                if (deResponseModel.getBoolResult()) {
                    //通知成功
                    recordResponseData(true, "");
                }
                //如果Token為空，則重新取得MobileToken
                else if (deResponseModel.getStrToken().equals("")) {
                    //如果旗標是否True，則在取一次
                    if (!isReGetToken) {
                        //發動重取MobileToken
                        isReGetToken = true;
                        // This is reached only when getBoolResult is false. The retry runs
                        // choiceStatusSigned again, so a status "10" record starts over from the
                        // hash request.
                        signatureConnect.checkMobileCertExist(this.getCheckMobileCertExistEncyptRequest());
                        //退出
                        return;
                    }
                    //旗標是true(已經更新過)，執行錯誤通知並設定為警報旗標
                    //已經再次更新過仍無法更新，將其錯誤訊息傳出
                    else {
                        //重先取過一次，清空歸零
                        isReGetToken = false;
                        //不論如何狀態變更為錯誤
                        this.recordResponseData(false, "新增／作廢簽章-" + ((deResponseModel.getStrErrorMessage() == null) || deResponseModel.getStrErrorMessage().equals("") ? "取得失敗" : deResponseModel.getStrErrorMessage()));
                    }
                } else {
                    //不論如何狀態變更為錯誤
                    this.recordResponseData(false, "簽章錯誤-" + deResponseModel.getStrErrorMessage());
                }
            }
            //查詢失敗
            else {
                //不論如何狀態變更為錯誤
                this.recordResponseData(false, "簽章雜湊值-操作失敗");
            }
        } else if ((int) result.get("type") == EventCenter.SIGN_CHECK_MOBILE_CERT_EXIST) {
            /* 重取MobileToken後，重新執行此筆 */
            DeResponseModel deResponseModel = this.getResponseMoel(result.get("data"));
            // The refreshed token is stored before the retry, because both request builders read
            // getStrNowVerify for the token field. If the refresh fails, the current record is
            // recorded as failed and the run moves on.
            if (deResponseModel != null && deResponseModel.getBoolResult()) {
                this.userSingleton.setStrNowVerify(deResponseModel.getStrToken());
                // intRunNumber is unchanged, so the same record is processed again.
                this.choiceStatusSigned(intRunNumber);
            } else {
                //不論如何狀態變更為錯誤
                this.recordResponseData(false, "行動憑證-取得失敗");
            }
        }
    }


    /**
     * 開始進入狀態簽章串流
     *
     * @param the_intRunNumber 目前執行的索引
     */
    private void choiceStatusSigned(int the_intRunNumber) {
        //取得現在執行資整
        final EChartsModel record = listWaitSign.get(the_intRunNumber);
        //判斷進入作廢流程(等待作廢[10])
        if (record.getStrStatus().equals("10")) {
            //建立取的雜湊值Request
            String strEncryptRequest = this.getHashValueEncryptRequest(record);
            //送至取的雜湊值
            signOffConnect.getHashValue(strEncryptRequest);
        }
        //判斷進入作廢流程(簽章資料不存在[82])
        else if (record.getStrStatus().equals("82")) {
            // Status "82" skips the hash step. The empty hash makes getSignatureEncryptRequest
            // leave the signed data unset, and isAdd false routes the request to invalidEmrInfo. A
            // record with any other status sends no request, so nothing calls recordResponseData
            // for it.
            sendSignatureToServer(false, record, "");
        }

    }

    /**
     * 取得雜湊值的加密資訊
     *
     * @param record EChart的紀錄
     * @return
     */
    private String getHashValueEncryptRequest(EChartsModel record) {
        //建立資訊
        RequestInfoModel requestInfoModel = new RequestInfoModel();
        // These identity fields match getSignatureEncryptRequest. The token field carries whatever
        // onSuccessConnect last stored through setStrNowVerify.
        requestInfoModel.setStrEmpNo(this.userSingleton.getStrUserIdNo());
        requestInfoModel.setStrDeviceId(this.userSingleton.getUserRsaKeyModel().getStrDeviceId());
        requestInfoModel.setStrUserId(this.userSingleton.getStrUserId());
        requestInfoModel.setStrAppId(this.activity.getApplicationContext().getPackageName());
        requestInfoModel.setStrHospital(this.userSingleton.getStrSelectHospital());
        requestInfoModel.setStrBranchNo(this.userSingleton.getStrSelectBranchNo());
        //建立單次憑證
        requestInfoModel.setStrToken(this.userSingleton.getStrNowVerify());

        requestInfoModel.setObjEChartsModel(record);

        // The whole model is serialized to JSON, including the embedded record, and then encrypted
        // as the request body.
        String strEncryptRequest = new Gson().toJson(requestInfoModel);
        strEncryptRequest = this.encryptByAES(strEncryptRequest, "", false);
        return strEncryptRequest;
    }


    /**
     * 取得有簽章時的加密資訊
     *
     * @param record   EChart的紀錄
     * @param strHash  雜湊值
     * @return
     */
    private String getSignatureEncryptRequest(EChartsModel record, String strHash) {
        //建立資訊
        RequestInfoModel requestInfoModel = new RequestInfoModel();
        requestInfoModel.setStrEmpNo(this.userSingleton.getStrUserIdNo());
        requestInfoModel.setStrDeviceId(this.userSingleton.getUserRsaKeyModel().getStrDeviceId());
        requestInfoModel.setStrUserId(this.userSingleton.getStrUserId());
        requestInfoModel.setStrAppId(this.activity.getApplicationContext().getPackageName());
        requestInfoModel.setStrHospital(this.userSingleton.getStrSelectHospital());
        requestInfoModel.setStrBranchNo(this.userSingleton.getStrSelectBranchNo());
        //建立單次憑證
        requestInfoModel.setStrToken(this.userSingleton.getStrNowVerify());


        requestInfoModel.setObjEChartsModel(record);

        //資訊是否有值，沒有值則為作廢。
        //有簽章值，則為新增。
        if (!strHash.equals("")) {
            // The hash is signed with the stored private key. doCheck verifies the signature
            // against the public key, but its result is only logged. If signing throws, the trace
            // is printed and the request goes out without signed data.
            try {
                // 以私鑰對雜湊值做簽章
                String strSignHash = RSASignature.sign(strHash, this.userSingleton.getUserRsaKeyModel().getStrPrivateKey(), "UTF-8");
                Boolean isTure = RSASignature.doCheck(strHash, strSignHash, this.userSingleton.getUserRsaKeyModel().getStrPublicKey());
                Log.e("Main", "SignHash:" + strSignHash + ", isTure:" + isTure);
                //設定簽章後資訊
                requestInfoModel.setStrSignedData(strSignHash);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String strEncryptRequest = new Gson().toJson(requestInfoModel);
        strEncryptRequest = this.encryptByAES(strEncryptRequest, "", false);
        return strEncryptRequest;
    }


    /**
     * 串流加簽資訊到伺服器
     *
     * @param isAdd    是否是新增動作
     * @param record   EChart的紀錄
     * @param strHash  雜湊值
     */
    private void sendSignatureToServer(Boolean isAdd, EChartsModel record, String strHash) {
        //建立簽章Request
        String strEncryptRequest = this.getSignatureEncryptRequest(record, strHash);
        // isAdd chooses the endpoint: true after a hash reply that carried a hash string, false
        // for status "82" invalidation.
        if (isAdd)
            signOffConnect.addEmrInfo(strEncryptRequest);
        else
            signOffConnect.invalidEmrInfo(strEncryptRequest);
    }

    /****************************** Method ******************************/


    /**
     * 紀錄回覆資訊
     *
     * @param isSuccess  是否成功
     * @param strErrInfo 錯誤訊息
     */
    private void recordResponseData(Boolean isSuccess, String strErrInfo) {
        //取出現在執行中的訊息
        EChartsModel objTemp = listWaitSign.get(intRunNumber);
        //如果傳入成功訊息
        if (isSuccess) {
            //設定成功訊息
            objTemp.setStrServerResponseResult("成功");
            // These literals are the exact strings listFilterResult compares against, so changing
            // one means changing both.
            objTemp.setStrServerResponseErrMsg("無");
        } else {
            objTemp.setStrServerResponseResult("失敗");
            // objTemp is the same object held in listWaitSign, so the result fields change there
            // too. listSignOffOrign stores references to those objects.
            objTemp.setStrServerResponseErrMsg(strErrInfo);

        }
        //加入list內
        listSignOffOrign.add(objTemp);
        //加入list內
        listSignOff = listSignOffOrign;
        //更新Adapter資料
        signOffAdapter.setData(listSignOff);
        //發送下方筆數做簽章
        sendNextSignToServer();
    }

    /**
     * 作廢完成或發生錯誤訊息，發送下一筆訊息
     */
    private void sendNextSignToServer() {
        //將執行次數++
        intRunNumber++;
        //更新最新狀態訊息
        this.tvStatusContent.setText(listFilterResult(true).size() + "/" + listFilterResult(false).size() + "/" + this.listWaitSign.size());
        //重置旗標
        isReGetToken = false;
        //判斷執行次數是否小於等待新增總次數
        if (intRunNumber < listWaitSign.size()) {
            // With 3 records, the second result leaves intRunNumber at 2, which is below 3, so
            // record 2 starts. After the third result it is 3, and the run ends. The status text
            // reads success/failure/total; for example, two successes and one failure out of five
            // reads "2/1/5".
            choiceStatusSigned(intRunNumber);
        } else {
            //隱藏遮罩
            clLoading.setVisibility(View.GONE);
            // 設定執行中，按鈕功能回復
            btnBack.setClickable(true);
            // The buttons are re-enabled here, once the last result is recorded.
            btnSignAll.setClickable(true);
            btnSignSuccess.setClickable(true);
            btnSignFail.setClickable(true);
        }

    }


    /**
     * 調整清單狀態
     *
     * @param isSuccess 是否挑選出成功狀態
     *                  <li>true 為挑選成功訊息</>
     *                  <li>false 為挑選失敗訊息</>
     * @return
     */
    private List<EChartsModel> listFilterResult(Boolean isSuccess) {

        //決定要挑選什麼文字
        String strTitle = isSuccess ? "成功" : "失敗";

        /*開始調整*/
        List<EChartsModel> listTemp = new ArrayList<>();
        // The list is rebuilt on every call and keeps completion order. It is empty before the
        // first result, which is why init shows "0/0/n".
        for (int i = 0; i < listSignOffOrign.size(); i++) {
            EChartsModel record = listSignOffOrign.get(i);
            // Only recordResponseData adds to listSignOffOrign, and it sets the result first, so
            // every record here has a non-null result string.
            if (record.getStrServerResponseResult().equals(strTitle)) {
                listTemp.add(record);
            }
        }
        return listTemp;
    }

}
