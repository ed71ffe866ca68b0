/*
 * Base dialog fragment that lets a subclass build its view in init(), which must call setView so
 * that onCreateView has a view to return. setView inflates the layout with the inflater and
 * container saved just before init runs, binds ButterKnife fields, and records whether the dialog
 * fills the screen. onStart then stretches the window, and onDestroyView releases the bindings.
 * The helpers wrap FunctionUtil's AES methods and build or read the encrypted JSON for the
 * mobile-certificate check, using fields from the shared UserSingleton.
 */
package internalapp.cmuh.org.tw.cert.utils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.LayoutRes;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;

import internalapp.cmuh.org.tw.cert.UserSingleton;
import internalapp.cmuh.org.tw.cert.model.DeResponseModel;
import internalapp.cmuh.org.tw.cert.model.RequestInfoModel;
import internalapp.cmuh.org.tw.cert.model.ResponseModel;

/**
 * 自訂DialogFragment Base，主要會使用到的處理方法 (同 CustomBaseActivity)
 */
abstract public class CustomBaseDialogFragment extends DialogFragment {

    /*********************** Parameter ************************/
    protected UserSingleton userSingleton = UserSingleton.getInstance();

    /**
     * Valid only during onCreateView; setView relies on this field and container being set there
     * before init runs.
     */
    private LayoutInflater inflater;
    private ViewGroup container;
    /**
     * Null until setView runs; if init never calls it, onCreateView returns null and the dialog
     * has no content view.
     */
    private View view;
    private Unbinder unbinder;
    private boolean isFullScreen;

    /************************* Method **************************/
    // Abstract: 在 onAttach 之後、建立畫面時呼叫
    abstract protected void init();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        init();
        // Returned as is, so init must have called setView by now.
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is null when the fragment is shown embedded rather than as a dialog, and
        // then nothing is resized.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (isFullScreen && window != null) {
            // Done in onStart, once the dialog window has been created.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null when setView never ran or the view was already torn down; resetting it to null
        // keeps a second call from unbinding twice.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * 創建畫面外觀
     *
     * @param layoutResId  外觀ID
     * @param isFullScreen 是否滿版：true 時對話盒佔滿畫面，且只能由畫面上的按鈕關閉
     */
    protected void setView(@LayoutRes int layoutResId, boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
        // A full-screen dialog ignores back presses and outside touches, so only its own buttons
        // can close it.
        setCancelable(!isFullScreen);
        // Uses the saved inflater and container, so setView works only from within init during
        // onCreateView.
        view = inflater.inflate(layoutResId, container, false);
        //bind view and listener view
        unbinder = ButterKnife.bind(this, view);
    }

    /**
     * 使用AES加密方法 (固定金鑰或以員工編號產生)
     */
    protected String encryptByAES(String param, String strEmpNo, Boolean isUseDynamicSecret) {
        return new FunctionUtil().encryptByAES(param, strEmpNo, isUseDynamicSecret);
    }

    /**
     * 使用AES解密方法 (固定金鑰或以員工編號產生)
     */
    protected String dencryptByAES(String param, String strEmpNo, Boolean isUseDynamicSecret) {
        return new FunctionUtil().dencryptByAES(param, strEmpNo, isUseDynamicSecret);
    }

    /**
     * 取得 檢查是否存在行動憑證裝置之加密資訊
     *
     * @return
     */
    protected String getCheckMobileCertExistEncyptRequest() {
        //建立資訊
        RequestInfoModel requestInfoModel = new RequestInfoModel();
        requestInfoModel.setStrEmpNo(userSingleton.getStrUserIdNo());
        // getUserRsaKeyModel() must return non-null here, or this chained call throws
        // NullPointerException.
        requestInfoModel.setStrDeviceId(userSingleton.getUserRsaKeyModel().getStrDeviceId());
        requestInfoModel.setStrUserId(userSingleton.getStrUserId());
        requestInfoModel.setStrAppId(requireContext().getApplicationContext().getPackageName());
        requestInfoModel.setStrHospital(userSingleton.getStrSelectHospital());
        requestInfoModel.setStrBranchNo(userSingleton.getStrSelectBranchNo());

        // The token field is sent empty for this request.
        requestInfoModel.setStrToken("");

        // Serialised to JSON, then encrypted on the next line with the fixed key (dynamic secret
        // off, no employee number).
        String strRequest = new Gson().toJson(requestInfoModel);
        //doAES
        return this.encryptByAES(strRequest, "", false);
    }

    /**
     * 取得回傳解密結果並轉型別
     *
     * @param resultInfo 伺服器回傳的加密資訊
     * @return
     */
    protected DeResponseModel getResponseMoel(Object resultInfo) {
        //decode
        String strDeResult = this.dencryptByAES(((ResponseModel) resultInfo).getStrEncryptionInfo(), "", false);
        //轉型別
        return new Gson().fromJson(strDeResult, DeResponseModel.class);
    }
}
