/*
 * Lets a user pick a hospital branch, load the records awaiting signature in a date range, tick
 * some of them and sign them through a dialog fragment. Responses arrive as EventBus maps keyed by
 * "type", and the handlers in onSuccessEvent each fire the next request. The branch list fills the
 * spinner, and the mapping response stores a branch number and opens another app's activity for
 * the certificate. That activity's encrypted result is decrypted into a key model and starts the
 * certificate check, and a passing check loads the records. Each response token is saved in
 * userSingleton and sent with the next request, while two lists, all records and the chosen ones,
 * track the adapter's checkboxes.
 */
package internalapp.cmuh.org.tw.cert.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import internalapp.cmuh.org.tw.R;
import internalapp.cmuh.org.tw.cert.activity.adapter.EChartAdapter;
import internalapp.cmuh.org.tw.cert.activity.adapter.SpinnerAdapter;
import internalapp.cmuh.org.tw.cert.connect.SignatureConnect;
import internalapp.cmuh.org.tw.cert.model.BranchInfoModel;
import internalapp.cmuh.org.tw.cert.model.DeResponseModel;
import internalapp.cmuh.org.tw.cert.model.EChartsModel;
import internalapp.cmuh.org.tw.cert.model.RequestInfoModel;
import internalapp.cmuh.org.tw.cert.model.ResponseModel;
import internalapp.cmuh.org.tw.cert.model.UserRsaKeyModel;
import internalapp.cmuh.org.tw.cert.utils.Callback;
import internalapp.cmuh.org.tw.cert.utils.FunctionUtil;
import internalapp.cmuh.org.tw.cert.utils.date.TimePickerFragment;
import internalapp.cmuh.org.tw.eventbus.EventCenter;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.chrono.MinguoDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives checkbox changes from the record adapter through onCheckBoxClickListener, which keeps
 * listChoiceEcharts in step with what the user has ticked.
 */
public class SignatureActivity extends CustomBaseActivity implements
        EChartAdapter.CheckboxListener {
    @BindView(R.id.lvList)
    ListView lvList;
    @BindView(R.id.btnStartTime)
    Button btnStartTime;
    @BindView(R.id.btnEndTime)
    Button btnEndTime;
    @BindView(R.id.btnSearch)
    Button btnSearch;
    @BindView(R.id.btnSignature)
    Button btnSignature;
    @BindView(R.id.spHosp)
    Spinner spHosp;

    /**
     * Shows listEcharts and gets both lists again through setData whenever either list is
     * replaced.
     */
    private EChartAdapter eChartAdapter;
    /**
     * Every record from the latest record response; the signature button refuses to proceed when
     * it is empty.
     */
    private List<EChartsModel> listEcharts;
    /**
     * The ticked subset of listEcharts; it is serialized and handed to the sign-off dialog.
     */
    private List<EChartsModel> listChoiceEcharts;
    /**
     * Read by spinner positions, so its order must match the order in which items were added to
     * spinnerAdapter.
     */
    private List<BranchInfoModel> listBranchInfos = new ArrayList<>();
    private SpinnerAdapter spinnerAdapter;
    private Context mContext;
    private SignatureConnect signatureConnect;
    /**
     * Read from userSingleton once in init, before the spinner can change the selection, so the
     * mapping request always reports the hospital in use at start.
     */
    private String strLoginHosp, strLoginHospNo;
    /**
     * True until the first spinner selection event; while true, that event only records the branch
     * and does not start the mapping request itself.
     */
    private Boolean isFristSpinner = true;
    /**
     * Set from the mapping response and read when ResultContract builds the intent, so the launch
     * must come after it is assigned.
     */
    private String strMappingCertBranchNo = "";

    /**
     * Builds the view state and starts the request chain, ending with getBranchInfos; the spinner
     * adapter starts empty, so no selection event fires before branch data arrives.
     */
    @Override
    public void init() {
        setView(R.layout.activity_signature);
        mContext = this;
        signatureConnect = new SignatureConnect(this);
        tvToolbarTitle.setText("行動簽章");
        btnBackHome.setVisibility(View.GONE);
        userSingleton.setDateTimeLastUse(new Date());
        // The default search range runs from three years before today to today, for example
        // 2021/05/10 to 2024/05/10.
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        c.add(Calendar.YEAR, -3);
        Date threeYearsAgo = c.getTime();

        // Dates are shown as yyyy/MM/dd because transferADDateToMinguoDate parses the button text
        // with that same pattern.
        SimpleDateFormat simp = new SimpleDateFormat("yyyy/MM/dd");
        btnStartTime.setText(simp.format(threeYearsAgo));
        Date date = new Date();
        btnEndTime.setText(simp.format(date));
        listChoiceEcharts = new ArrayList<>();
        listEcharts = new ArrayList<>();


        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // The adapter is handed the list objects themselves, so later code that replaces the
        // fields must call setData to keep the adapter current.
        eChartAdapter = new EChartAdapter(this, listEcharts, inflater, listChoiceEcharts);
        lvList.setAdapter(eChartAdapter);
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        strLoginHosp = userSingleton.getStrSelectHospital();
        strLoginHospNo = userSingleton.getStrSelectBranchNo();
        spinnerAdapter = new SpinnerAdapter(this,
                android.R.layout.simple_spinner_dropdown_item,
                listBranchInfos);
        spHosp.setAdapter(spinnerAdapter);
        // Each selection writes the branch number, hospital name and base URL into userSingleton;
        // the record and mapping requests read them from there.
        spHosp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The branch number is trimmed before it is stored, so padded values from the
                // response do not reach the requests.
                userSingleton.setStrSelectBranchNo(listBranchInfos.get(position).getStrBranchNo().trim());
                userSingleton.setStrSelectHospital(listBranchInfos.get(position).getStrRemark());
                userSingleton.setStrBaseDomainUrl(listBranchInfos.get(position).getStrBaseDomainUrl());
                // After the first event, any change of branch asks for a new certificate mapping,
                // which runs the full chain again for that branch.
                if (!isFristSpinner) {
                    goMobileCertApp();
                } else {
                    isFristSpinner = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Fetching branch info starts the whole chain: branch list (32), certificate mapping (43),
        // certificate app result, certificate check (30), then records (31).
        signatureConnect.getBranchInfos();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered from the first resume until destroy, so responses posted while the activity
        // is paused are still delivered here.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    /**
     * Pairs with the registration made in onResume.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Dispatches on the integer under "type"; each branch casts "data" to the type its request
     * produces, so a mismatched payload would fail at the cast.
     */
    @Subscribe
    public void onSuccessEvent(Map<String, Object> map) {
        // Error events only show their message; no later step of the chain is started.
        if ((int) map.get("type") == EventCenter.ERROR_MESSAGE) {
            Toast.makeText(this, (String) map.get("data"), Toast.LENGTH_LONG).show();
        } else if ((int) map.get("type") == EventCenter.SIGN_CHECK_MOBILE_CERT_EXIST && getSupportFragmentManager().findFragmentByTag("SignOff") == null) {//驗證行動憑證
            // While the sign-off run is shown, a certificate check is its token re-fetch, which the
            // run itself answers.
            DeResponseModel deResponseModel = getResponseMoel(map.get("data"));
            // A null result means the payload could not be parsed, and that dialog is the only one
            // of the three here that passes true.
            if (deResponseModel != null) {
                // On success, the token from the check must be stored first, because
                // getMobileEChartEncryptRequest sends strNowVerify.
                if (deResponseModel.getBoolResult()) {
                    userSingleton.setStrNowVerify(deResponseModel.getStrToken());
                    signatureConnect.getMobileEchart(getMobileEChartEncryptRequest());
                } else {
                    showAlertDialog(getString(R.string.alert_title_error), "線上查無行動憑證", false);
                }
            } else {
                showAlertDialog(getString(R.string.alert_title_error), "資料解析異常(CheckMobileCertExist)，請重新再試一次", true);
            }
        } else if ((int) map.get("type") == EventCenter.SIGN_GET_MOBILE_ECHART) {//醫療資料
            // An empty token marks a failed search; the server's error text is shown and the
            // stored token is left as it was.
            DeResponseModel deResponseModel = getResponseMoel(map.get("data"));
            if (deResponseModel != null) {
                if (deResponseModel.getStrToken().equals("")) {
                    showAlertDialog(getString(R.string.alert_title_error), "搜尋失敗(getMobilEChart)，伺服器回傳：" +
                            deResponseModel.getStrErrorMessage(), false);
                } else {
                    userSingleton.setStrNowVerify(deResponseModel.getStrToken());
                    // A non-empty result replaces both lists; an empty one gives fresh empty
                    // lists, so the signature button later reports that there is nothing to sign.
                    if (deResponseModel.getListECharts().size() != 0) {
                        //所有選項
                        listEcharts = deResponseModel.getListECharts();
                        // The choice list is a copy, so every fetched record starts out chosen and
                        // a removal from it leaves the record in listEcharts.
                        listChoiceEcharts = new ArrayList<>(listEcharts);
                        eChartAdapter.setData(listEcharts, listChoiceEcharts);
                    } else {
                        listEcharts = new ArrayList<>();
                        listChoiceEcharts = new ArrayList<>();
                        eChartAdapter.setData(listEcharts, listChoiceEcharts);
                        Toast.makeText(mContext, "目前無需簽章資料", Toast.LENGTH_LONG).show();
                    }

                }
            } else {
                showAlertDialog(getString(R.string.alert_title_error), "資料解析異常(GetMobileEChart)，請重新再試一次", true);
            }

        } else if ((int) map.get("type") == EventCenter.BRANCH_INFOS) {
            // The payload is a Gson JsonObject whose "BranchInfo" member is turned back into text
            // and then parsed as a list of BranchInfoModel.
            JsonObject jsonResponse = (JsonObject) map.get("data");
            String strMapResponse = String.valueOf(jsonResponse.get("BranchInfo"));
            Type type = new TypeToken<List<BranchInfoModel>>() {
            }.getType();
            listBranchInfos = gson.fromJson(strMapResponse, type);
            // The adapter is cleared and refilled with the parsed items in their parsed order, so
            // spinner positions line up with the new listBranchInfos.
            spinnerAdapter.clear();
            spinnerAdapter.addAll(listBranchInfos);
            spinnerAdapter.notifyDataSetChanged();
            // Selects the branch whose remark equals the stored hospital name; if several match,
            // the last one wins, and if none match, no selection is set here.
            for (int i = 0; i < listBranchInfos.size(); i++) {
                if (listBranchInfos.get(i).getStrRemark().equals(userSingleton.getStrSelectHospital())) {
                    spHosp.setSelection(i);
                }
            }
            // While no spinner event has cleared the flag, the branch response starts the mapping
            // request itself.
            if (isFristSpinner) {
                goMobileCertApp();
            }
        } else if ((int) map.get("type") == EventCenter.MOBILECERT_MAPPING) {
            // Type 43 answers the certificate mapping request. The branch number it returns is
            // encrypted into the intent built by ResultContract, so it must be stored before
            // launch is called.
            ResponseModel response = (ResponseModel) map.get("data");
            // The mapping payload is encrypted and is decrypted with the same empty-key,
            // false-flag call used for outgoing requests.
            String strResult = dencryptByAES(response.getStrEncryptionInfo(), "", false);
            try {
                JSONObject jsonObject = new JSONObject(strResult);
                JSONObject responseData = jsonObject.getJSONObject("MobileCertMapping");
                strMappingCertBranchNo = responseData.getString("CertBranchNo");
                // The Boolean passed here is not read by ResultContract.createIntent; launching
                // opens the certificate app with the stored branch number.
                launcher.launch(true);
            } catch (JSONException e) {
                // A response without the expected JSON members stops the app with an unchecked
                // exception rather than showing an alert.
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Registered as a field initializer, so registration happens while the activity is being
     * constructed, which the Activity Result API requires before the activity starts.
     */
    ActivityResultLauncher launcher = registerForActivityResult(new ResultContract(), new ActivityResultCallback<String>() {
        @Override
        public void onActivityResult(String result) {
            // Null or empty comes from parseResult when no intent or no "MobileCertReturn" extra
            // came back, and is reported as a failure to get the certificate.
            if (result == null || result.equals("")) {
                showAlertDialog(getString(R.string.alert_title_error), "行動憑證取得失敗，請重新再試一次", false);
            } else if (!result.equals("cancel")) {//成功
                FunctionUtil functionUtil = new FunctionUtil();
                // Unlike the request payloads, this result is decrypted with the user's ID number
                // as key and the flag set to true.
                String strResult = functionUtil.dencryptByAES(result, userSingleton.getStrUserIdNo(), true);

                UserRsaKeyModel userRsaKeyModel = gson.fromJson(strResult, UserRsaKeyModel.class);
                userSingleton.setUserRsaKeyModel(userRsaKeyModel);
                // Storing the key model first is required, because the record request later reads
                // the device ID from it.
                signatureConnect.checkMobileCertExist(getCheckMobileCertExistEncyptRequest());
            }
        }
    });


    /**
     * Serves the back, date, search and signature buttons; any ID without a case falls to the
     * empty default.
     */
    @OnClick({R.id.btnBackHome, R.id.btnBackDetial, R.id.btnStartTime,
            R.id.btnEndTime, R.id.btnSearch,
            R.id.btnSignature})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnBackDetial:
                finish();
                break;
            case R.id.btnStartTime:
            // Both date buttons open the picker seeded with their own current text and write the
            // picked date back into that same button.
            case R.id.btnEndTime:
                //跳轉選日
                showTimePickerDialog(((Button) view).getText().toString(), date -> {
                    ((Button) view).setText(date);
                });
                break;
            case R.id.btnSearch:
                // Each action runs only when checkIsTimeOut returns false.
                if (!checkIsTimeOut()) {
                    if (btnStartTime.getText().equals("") || btnEndTime.getText().equals("")) {
                        showAlertDialog(getString(R.string.alert_title_remind), "請選擇日期", false);
                    } else {
                        signatureConnect.getMobileEchart(getMobileEChartEncryptRequest());
                    }
                }
                break;
            // Signing needs at least one record and at least one ticked record, checked in that
            // order so the message matches the case.
            case R.id.btnSignature:
                if (!checkIsTimeOut()) {
                    if (listEcharts.size() == 0) {
                        showAlertDialog(getString(R.string.alert_title_remind), "無待簽章資料", false);
                    } else if (listChoiceEcharts.size() == 0) {
                        Toast.makeText(mContext, "請勾選簽章資料", Toast.LENGTH_LONG).show();
                    } else {
                        // The chosen records travel to the dialog as a JSON string.
                        String strList = gson.toJson(listChoiceEcharts);
                        Bundle bundle = new Bundle();
                        bundle.putString("choiceList", strList);
                        // The "SignOff" tag lets onSuccessEvent tell whether the dialog is
                        // showing; on success, the callback reloads the records with the current
                        // token.
                        SignOffAlertFragment.newInstance(strList, new Callback<String>() {
                            @Override
                            public void callback(String responseData) {//成功後
                                signatureConnect.getMobileEchart(getMobileEChartEncryptRequest());
                            }
                        }).show(getSupportFragmentManager(), "SignOff");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows the date picker under the tag "timePicker"; the callback receives the picked date as
     * text.
     */
    public void showTimePickerDialog(String date, internalapp.cmuh.org.tw.cert.utils.date.Callback<String> callback) {
        TimePickerFragment.createTimePickerFragment(date, callback).show(getSupportFragmentManager(), "timePicker");
    }

    /**
     * Builds the encrypted record query from userSingleton and the two date buttons; the RSA key
     * model must already be set, or reading the device ID fails.
     */
    private String getMobileEChartEncryptRequest() {
        RequestInfoModel requestInfoModel = new RequestInfoModel();
        requestInfoModel.setStrEmpNo(userSingleton.getStrUserIdNo());
        requestInfoModel.setStrDeviceId(userSingleton.getUserRsaKeyModel().getStrDeviceId());
        requestInfoModel.setStrUserId(userSingleton.getStrUserId());
        requestInfoModel.setStrAppId(getApplicationContext().getPackageName());
        // Both dates are sent as Minguo strings, for example 2024/03/05 becomes 1130305.
        requestInfoModel.setStrStartDate(transferADDateToMinguoDate(btnStartTime.getText().toString()));
        requestInfoModel.setStrEndDate(transferADDateToMinguoDate(btnEndTime.getText().toString()));
        requestInfoModel.setStrHospital(userSingleton.getStrSelectHospital());
        requestInfoModel.setStrBranchNo(userSingleton.getStrSelectBranchNo());
        // Carries the token stored from the previous response, which links this request to the
        // chain.
        requestInfoModel.setStrToken(userSingleton.getStrNowVerify());
        return encryptByAES(gson.toJson(requestInfoModel), "", false);
    }

    /**
     * The login hospital stays fixed while the branch number follows the spinner, so after a
     * branch change the two can refer to different branches.
     */
    private String getMobileCertMappingRequest() {
        RequestInfoModel requestInfoModel = new RequestInfoModel();
        requestInfoModel.setStrUserId(userSingleton.getStrUserId());//使用者
        requestInfoModel.setStrHospital(strLoginHosp);//登入醫院
        requestInfoModel.setStrBranchNo(userSingleton.getStrSelectBranchNo());//打勾轉換醫院
        return encryptByAES(gson.toJson(requestInfoModel), "", false);
    }

    /**
     * Resets the choice list to every record and marks every adapter position as ticked, so the
     * checkboxes and the list agree.
     */
    private void selectAll() {
        listChoiceEcharts.clear();
        listChoiceEcharts.addAll(listEcharts);
        if (listEcharts.size() != 0) {
            for (int i = 0; i < listEcharts.size(); i++) {
                // The ticked flags live in a static map on EChartAdapter, keyed by list position.
                EChartAdapter.getIsSelected().put(i, true);
            }
        }
        eChartAdapter.notifyDataSetChanged();
    }

    /**
     * Ticking appends the record; unticking removes the first chosen record with the same SeqNo,
     * so identity rests on SeqNo, not on object equality.
     */
    @Override
    public void onCheckBoxClickListener(int position, Boolean isCheck, EChartsModel eChartsModel) {
        if (isCheck) {
            listChoiceEcharts.add(eChartsModel);
        }
        // The !isCheck term in the condition keeps this loop from running for a tick.
        for (int i = 0; !isCheck && i < listChoiceEcharts.size(); i++) {
            if (listChoiceEcharts.get(i).getStrSeqNo().equals(eChartsModel.getStrSeqNo())) {
                listChoiceEcharts.remove(i);
                break;
            }
        }
    }

    /**
     * Starts the certificate part of the chain; its answer is handled under MOBILECERT_MAPPING.
     */
    private void goMobileCertApp() {
        signatureConnect.getMobileCertMapping(getMobileCertMappingRequest());
    }

    /* 西元日期(yyyy/MM/dd)轉民國日期字串(yyyMMdd)
     */
    public static String transferADDateToMinguoDate(String adDate) {
        // Subtracts 1911 from the Gregorian year and pads it to three digits: 2005/01/02 gives
        // year 94 and the string 0940102. From API 26 this is done with the java.time Minguo
        // chronology, and earlier versions use Calendar arithmetic instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return MinguoDate
                    .from(LocalDate.parse(adDate, DateTimeFormatter.ofPattern("yyyy/MM/dd")))
                    .format(DateTimeFormatter.ofPattern("yyyMMdd"));
        } else {
            //取年月日的預設台灣格式
            Calendar calendar = Calendar.getInstance();
            // The calendar starts at the current time, so if parsing fails, today's date is
            // converted instead of the input.
            calendar.setTimeInMillis(System.currentTimeMillis());
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.TAIWAN);
            try {
                Date date = simpleDateFormat.parse(adDate);
                calendar.setTime(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            //民國年
            int minguoYear = calendar.get(Calendar.YEAR) - 1911;
            System.out.print("民國" + minguoYear + "年");

            //民國月
            int minguoMonth = calendar.get(Calendar.MONTH) + 1;
            System.out.print(minguoMonth + "月");

            //民國日
            int minguoDay = calendar.get(Calendar.DATE);
            System.out.println(minguoDay + "日");

            // The %03d keeps the year three digits wide, matching the yyy pattern of the java.time
            // branch.
            return String.format(Locale.US, "%03d%02d%02d", minguoYear, minguoMonth, minguoDay);
        }
    }

    /**
     * An empty user ID loads the built-in sample records and ticks them all; otherwise the user
     * and device IDs are set directly and the certificate check starts without opening the
     * certificate app.
     */
    private void goTest(String strUserId, String strDeviceId) {
        if (strUserId.equals("")) {
            DeResponseModel deResponseModel = getTestData();
            listEcharts = deResponseModel.getListECharts();
            listChoiceEcharts = new ArrayList<>(listEcharts);
            eChartAdapter.setData(listEcharts, listChoiceEcharts);
            selectAll();
        } else {
            //方便測試
            userSingleton.setStrUserId(strUserId);
            UserRsaKeyModel userRsaKeyModel = new UserRsaKeyModel();
            userRsaKeyModel.setStrDeviceId(strDeviceId);
            userSingleton.setUserRsaKeyModel(userRsaKeyModel);
            signatureConnect.checkMobileCertExist(getCheckMobileCertExistEncyptRequest());
        }
    }

    /**
     * Parses a fixed JSON response, with a token, a list of records and a false BoolResult, into
     * the same model that real record responses use.
     */
    private DeResponseModel getTestData() {
        return gson.fromJson("{\"Token\":\"TOKEN_PLACEHOLDER\",\"ECharts\":[{\"EmrType\":\"151 \",\"CompleteDate\":\"1101014\",\"SeqNo\":526.0,\"CompleteTime\":\"0930\",\"CompleteUser\":\"D0001 \",\"SourceNo\":\"O\",\"VisitSeq\":\"92156802\",\"Status\":\"10\",\"ChartNo\":\"0011684976\",\"HerDept\":\"1E3 \",\"SignUser\":\"D0001 \",\"SignDate\":\"1101014\",\"SignTime\":\"1049\",\"HisIndex\":\"CA-123011764470\",\"DeleteUser\":\"D0001\",\"DeleteDate\":\"1101014\",\"DeleteTime\":\"0925\",\"Remark1\":\"    \",\"Remark2\":\"    \",\"NewStatus\":null,\"DataBase\":1,\"EmrTypeName\":\"檢查報告\"},{\"EmrType\":\"151 \",\"CompleteDate\":\"1101014\",\"SeqNo\":528.0,\"CompleteTime\":\"0930\",\"CompleteUser\":\"D0001 \",\"SourceNo\":\"O\",\"VisitSeq\":\"92686363\",\"Status\":\"10\",\"ChartNo\":\"0012576963\",\"HerDept\":\"1E3 \",\"SignUser\":\"D0001 \",\"SignDate\":\"1101014\",\"SignTime\":\"1049\",\"HisIndex\":\"CA-123011764473\",\"DeleteUser\":\"D0001 \",\"DeleteDate\":\"1101014\",\"DeleteTime\":\"0926\",\"Remark1\":\"    \",\"Remark2\":\"    \",\"NewStatus\":null,\"DataBase\":1,\"EmrTypeName\":\"檢查報告\"},{\"EmrType\":\"151 \",\"CompleteDate\":\"1101014\",\"SeqNo\":533.0,\"CompleteTime\":\"0930\",\"CompleteUser\":\"D0001 \",\"SourceNo\":\"O\",\"VisitSeq\":\"92156830\",\"Status\":\"10\",\"ChartNo\":\"0025145794\",\"HerDept\":\"1E3 \",\"SignUser\":\"D0001 \",\"SignDate\":\"1101014\",\"SignTime\":\"1049\",\"HisIndex\":\"CA-123011764455\",\"DeleteUser\":\"D00002\",\"DeleteDate\":\"1101014\",\"DeleteTime\":\"1058\",\"Remark1\":\"    \",\"Remark2\":\"    \",\"NewStatus\":null,\"DataBase\":1,\"EmrTypeName\":\"檢查報告\"},{\"EmrType\":\"151 \",\"CompleteDate\":\"1101014\",\"SeqNo\":605.0,\"CompleteTime\":\"0945\",\"CompleteUser\":\"D0001 \",\"SourceNo\":\"O\",\"VisitSeq\":\"92457244\",\"Status\":\"10\",\"ChartNo\":\"0000956977\",\"HerDept\":\"1E3 \",\"SignUser\":\"D0001 \",\"SignDate\":\"1101014\",\"SignTime\":\"1049\",\"HisIndex\":\"CA-123011764429\",\"DeleteUser\":\"D00002\",\"DeleteDate\":\"1101014\",\"DeleteTime\":\"1057\",\"Remark1\":\"    \",\"Remark2\":\"    \",\"NewStatus\":null,\"DataBase\":1,\"EmrTypeName\":\"檢查報告\"},{\"EmrType\":\"151 \",\"CompleteDate\":\"1101014\",\"SeqNo\":607.0,\"CompleteTime\":\"0945\",\"CompleteUser\":\"D0001 \",\"SourceNo\":\"O\",\"VisitSeq\":\"92820052\",\"Status\":\"10\",\"ChartNo\":\"0022912752\",\"HerDept\":\"1E3 \",\"SignUser\":\"D0001 \",\"SignDate\":\"1101014\",\"SignTime\":\"1049\",\"HisIndex\":\"CA-123011764410\",\"DeleteUser\":\"D00002\",\"DeleteDate\":\"1101014\",\"DeleteTime\":\"1057\",\"Remark1\":\"    \",\"Remark2\":\"    \",\"NewStatus\":null,\"DataBase\":1,\"EmrTypeName\":\"檢查報告\"},{\"EmrType\":\"151 \",\"CompleteDate\":\"1101014\",\"SeqNo\":609.0,\"CompleteTime\":\"0945\",\"CompleteUser\":\"D0001 \",\"SourceNo\":\"O\",\"VisitSeq\":\"92819907\",\"Status\":\"10\",\"ChartNo\":\"0028935985\",\"HerDept\":\"1E3 \",\"SignUser\":\"D0001 \",\"SignDate\":\"1101014\",\"SignTime\":\"1049\",\"HisIndex\":\"CA-123011764404             \",\"DeleteUser\":\"D00002\",\"DeleteDate\":\"1101014\",\"DeleteTime\":\"1057\",\"Remark1\":\"    \",\"Remark2\":\"    \",\"NewStatus\":null,\"DataBase\":1,\"EmrTypeName\":\"檢查報告\"},{\"EmrType\":\"151 \",\"CompleteDate\":\"1101014\",\"SeqNo\":614.0,\"CompleteTime\":\"0945\",\"CompleteUser\":\"D0001 \",\"SourceNo\":\"O\",\"VisitSeq\":\"92633887\",\"Status\":\"82\",\"ChartNo\":\"0000725022\",\"HerDept\":\"1E3 \",\"SignUser\":\"D0001 \",\"SignDate\":\"1101014\",\"SignTime\":\"1049\",\"HisIndex\":\"CA-123011764425\",\"DeleteUser\":\"D0001 \",\"DeleteDate\":\"1101014\",\"DeleteTime\":\"0943\",\"Remark1\":\"    \",\"Remark2\":\"    \",\"NewStatus\":null,\"DataBase\":1,\"EmrTypeName\":\"檢查報告\"},{\"EmrType\":\"151 \",\"CompleteDate\":\"1101014\",\"SeqNo\":616.0,\"CompleteTime\":\"0945\",\"CompleteUser\":\"D0001 \",\"SourceNo\":\"O\",\"VisitSeq\":\"92639214\",\"Status\":\"10\",\"ChartNo\":\"0032575270\",\"HerDept\":\"1E3 \",\"SignUser\":\"D0001 \",\"SignDate\":\"1101014\",\"SignTime\":\"1049\",\"HisIndex\":\"CA-123011764466             \",\"DeleteUser\":\"D00002\",\"DeleteDate\":\"1101014\",\"DeleteTime\":\"1058\",\"Remark1\":\"    \",\"Remark2\":\"    \",\"NewStatus\":null,\"DataBase\":1,\"EmrTypeName\":\"檢查報告\"},{\"EmrType\":\"151 \",\"CompleteDate\":\"1101014\",\"SeqNo\":698.0,\"CompleteTime\":\"0955\",\"CompleteUser\":\"D0001 \",\"SourceNo\":\"O\",\"VisitSeq\":\"92354565\",\"Status\":\"10\",\"ChartNo\":\"0037536993\",\"HerDept\":\"1E3 \",\"SignUser\":\"D0001 \",\"SignDate\":\"1101014\",\"SignTime\":\"1049\",\"HisIndex\":\"CA-123011764403             \",\"DeleteUser\":\"D0001 \",\"DeleteDate\":\"1101014\",\"DeleteTime\":\"0943\",\"Remark1\":\"    \",\"Remark2\":\"    \",\"NewStatus\":null,\"DataBase\":1,\"EmrTypeName\":\"檢查報告\"},{\"EmrType\":\"151 \",\"CompleteDate\":\"1101014\",\"SeqNo\":1339.0,\"CompleteTime\":\"1100\",\"CompleteUser\":\"D0001 \",\"SourceNo\":\"O\",\"VisitSeq\":\"92354565\",\"Status\":\"10\",\"ChartNo\":\"0037536993\",\"HerDept\":\"1E3 \",\"SignUser\":\"   \",\"SignDate\":\"    \",\"SignTime\":\"  \",\"HisIndex\":\"CA-123011764403             \",\"DeleteUser\":\"   \",\"DeleteDate\":\"    \",\"DeleteTime\":\"  \",\"Remark1\":\"    \",\"Remark2\":\"    \",\"NewStatus\":null,\"DataBase\":1,\"EmrTypeName\":\"檢查報告\"}],\"Base64HashValue\":null,\"StringResult\":null,\"BoolResult\":false,\"ErrorMessage\":\"\"}\n", DeResponseModel.class);
    }

    /**
     * Opens the certificate app's PIN activity and turns its reply into the string that the
     * launcher callback receives.
     */
    class ResultContract extends ActivityResultContract<Boolean, String> {
        @Override
        public Intent createIntent(Context context, Boolean input) {
            Intent intent = new Intent();
            // An explicit class name in another package, so that app must be installed for the
            // launch to resolve.
            intent.setClassName("tw.org.cmuh.mobilecert", "tw.org.cmuh.mobilecert.activity.KeyPinCodeActivity");
            Bundle bundle = new Bundle();
            FunctionUtil functionUtil = new FunctionUtil();
            // The user ID and the mapped branch number are each encrypted with the empty-key,
            // false-flag call before they are put in the extras.
            String strEncyUserId = functionUtil.encryptByAES(userSingleton.getStrUserId(), "", false);
            String strEncHospNo = new FunctionUtil().encryptByAES(strMappingCertBranchNo, "", false);
            bundle.putString("EnUserId", strEncyUserId);
            bundle.putString("EnHospNo", strEncHospNo);
            intent.putExtras(bundle);
            return intent;
        }

        @Override
        public String parseResult(int resultCode, Intent intent) {
            // Defaults to an empty string, which the callback treats as a failure; the result code
            // is not read, only the returned extras.
            String result = "";
            if (intent != null) {
                Bundle bundle = intent.getExtras();
                // Bundle.getString returns null when the extra is absent, which the callback also
                // treats as a failure.
                result = bundle.getString("MobileCertReturn");
            }
            return result;
        }
    }
}
