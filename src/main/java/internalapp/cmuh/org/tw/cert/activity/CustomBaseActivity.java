/*
 * Base activity that its subclasses extend. onCreate calls the subclass's init, and init is
 * expected to call setView. setView inflates the layout, binds the toolbar views and creates the
 * Gson instance, which the request and response helpers need. The class also swaps fragments into
 * a container or over the whole content area. It wraps AES encryption of JSON request bodies and
 * decryption of ResponseModel payloads, using a key string chosen by getAESKeyOrigin. Session
 * identity comes from the shared UserSingleton held in userSingleton.
 */
package internalapp.cmuh.org.tw.cert.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import internalapp.cmuh.org.tw.R;
import internalapp.cmuh.org.tw.cert.UserSingleton;
import internalapp.cmuh.org.tw.cert.model.DeResponseModel;
import internalapp.cmuh.org.tw.cert.model.RequestInfoModel;
import internalapp.cmuh.org.tw.cert.model.ResponseModel;
import internalapp.cmuh.org.tw.cert.utils.encrypt.AESCryptUtil;

/**
 * 自訂Activity Base，主要會使用到的處理方法
 */
abstract public class CustomBaseActivity extends AppCompatActivity {

    /**
     * The companion binding looks this id up as required, so any layout passed to setView must
     * contain it.
     */
    @BindView(R.id.btnBackDetial)
    Button btnBackDetail;

    @BindView(R.id.btnBackHome)
    Button btnBackHome;

    @BindView(R.id.tvToolbarTitle)
    TextView tvToolbarTitle;


    /*********************** Parameter ************************/
    protected UserSingleton userSingleton = UserSingleton.getInstance();
    /**
     * This field is null until setView runs. getCheckMobileCertExistEncyptRequest and
     * getResponseMoel both use it, so calling either before setView throws NullPointerException.
     */
    protected Gson gson;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init is the only subclass hook and runs inside onCreate, so the subclass must call
        // setView there if it needs the bound views or Gson.
        init();

    }

    /************************* Method **************************/
    // Abstract
    abstract public void init();


    /**
     * 創建畫面外觀
     *
     * @param layoutResID 外觀ID
     */
    public void setView(@LayoutRes int layoutResID) {

        setContentView(layoutResID);
        //bind view and listener view
        ButterKnife.bind(this);
        // Gson is created here rather than in onCreate, so it exists only for subclasses that call
        // setView.
        gson = new Gson();

    }

    public void goToFragment(int viewID, Fragment fragment) {
        // Passing null keeps any arguments the fragment already carries, because goFragment sets
        // arguments only when a bundle is given.
        goFragment(viewID, fragment, null);
    }

    public void goToFragment(int viewID, Fragment fragment, Bundle bundle){
        goFragment(viewID, fragment, bundle);
    }

    private void goFragment(int viewID, Fragment fragment, Bundle bundle) {
        // This replaces whatever fragment sits in the container viewID and adds nothing to the
        // back stack, so Back does not return to the previous fragment.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if(bundle!=null)
            fragment.setArguments(bundle);
        transaction.replace(viewID, fragment);
        // commit only schedules the transaction. Unlike baseReplace, nothing here runs pending
        // transactions, so the new fragment's views may not exist yet when this method returns.
        transaction.commit();
    }

    public void replaceFragment(Fragment fragment, boolean isBack) {
        baseReplace(fragment, isBack);
    }

    private void baseReplace(Fragment fragment, boolean isBack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // android.R.id.content is the activity's root content view, so the fragment covers the
        // whole layout set by setView.
        transaction.replace(android.R.id.content, fragment);
        if (isBack)
            transaction = transaction.addToBackStack(null);
        transaction.commit();
        // Running pending transactions immediately means the fragment is attached and its view
        // created before baseReplace returns.
        if (getSupportFragmentManager() != null)
            getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * 使用AES加密方法
     *
     * @param param             欲加密的資訊
     * @param strEmpNo          加密使用密碼(ex:員工編號)
     * @param isUseDynamicSecret 是否動態加密
     * @return
     */
    protected String encryptByAES(String param, String strEmpNo, Boolean isUseDynamicSecret) {
        // The key string depends on strEmpNo only when isUseDynamicSecret is true. With false,
        // strEmpNo is ignored.
        String secret = this.getAESKeyOrigin(strEmpNo, isUseDynamicSecret);
        return AESCryptUtil.encrypt(param, secret);
    }

    /**
     * 使用AES解密方法
     *
     * @param param             欲解密的資訊
     * @param strEmpNo          解密使用密碼(ex:員工編號)
     * @param isUseDynamicSecret 是否動態加密
     * @return
     */
    protected String dencryptByAES(String param, String strEmpNo, Boolean isUseDynamicSecret) {
        // Decryption must use the same strEmpNo and flag that produced the ciphertext, because
        // together they select the key string.
        String secret = this.getAESKeyOrigin(strEmpNo, isUseDynamicSecret);
        return AESCryptUtil.decrypt(param, secret);
    }

    /**
     * 取得AES加密源頭資料
     *
     * @param strEmpNo           員工編號
     * @param isUseDynamicSecret 是否動態產生</br>
     *                          <li>true 以員工編號產生</li>
     *                          <li>false 使用固定金鑰</li>
     * @return
     */
    private String getAESKeyOrigin(String strEmpNo, Boolean isUseDynamicSecret) {

        // For example, strEmpNo "A123" with true yields "A123" followed by the fixed suffix, while
        // false yields the fixed key whatever strEmpNo holds. A null flag throws
        // NullPointerException when it is unboxed.
        String strKey = isUseDynamicSecret ? strEmpNo + "KEY_SUFFIX_PLACEHOLDER" : "AES_KEY_PLACEHOLDER";

        return strKey;
    }

    /**
     * 產生訊息對話盒
     *
     * @param strTitle   對話盒Title
     * @param strMessage 對話盒訊息
     * @param isLogOut   是否執行登出動作
     */
    protected void showAlertDialog(final String strTitle, final String strMessage, final Boolean isLogOut) {
        // The builder takes the activity as its context, so this must be called while the activity
        // is alive.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(strTitle);
        builder.setMessage(strMessage);
        // The single button just closes the dialog unless isLogOut is true, in which case it also
        // finishes the activity. A null isLogOut throws on unboxing when the button is pressed.
        builder.setNegativeButton("確定", new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (isLogOut) {
                    finish();
                }
            }
        });
        builder.show();
    }

    /**
     * 取得 檢查是否存在行動憑證裝置之加密資訊
     *
     * @return
     */
    protected String getCheckMobileCertExistEncyptRequest() {
        //建立資訊
        RequestInfoModel requestInfoModel = new RequestInfoModel();
        // Identity fields come from the session singleton. getUserRsaKeyModel must return a
        // non-null model, or building this request throws.
        requestInfoModel.setStrEmpNo(userSingleton.getStrUserIdNo());
        requestInfoModel.setStrDeviceId(userSingleton.getUserRsaKeyModel().getStrDeviceId());
        requestInfoModel.setStrUserId(userSingleton.getStrUserId());
        requestInfoModel.setStrAppId(getApplicationContext().getPackageName());
        requestInfoModel.setStrHospital(userSingleton.getStrSelectHospital());
        requestInfoModel.setStrBranchNo(userSingleton.getStrSelectBranchNo());

        // The token is left empty here. In SignOffAlertFragment, the token in this request's reply
        // is stored as the current one before the pending record is retried.
        requestInfoModel.setStrToken("");

        String strRequest = gson.toJson(requestInfoModel);
        //doAES
        String strEncryptRequest = this.encryptByAES(strRequest, "", false);
        Log.e("Request", "Request：" + strRequest + " , En：" + strEncryptRequest);
        return strEncryptRequest;
    }

    /**
     * 檢查是否超過10分鐘
     *
     * @return true:超過
     */
    protected Boolean checkIsTimeOut() {
        // When the singleton reports more than ten minutes idle, the dialog is shown with isLogOut
        // true, so pressing its button finishes the activity. Callers should stop their work when
        // this returns true.
        if (userSingleton.isOutOfTenMin()) {
            showAlertDialog(getString(R.string.alert_title_remind), "閒置時間超過十分鐘，請重新登入", true);
            return true;
        }
        return false;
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
        return gson.fromJson(strDeResult, DeResponseModel.class);
    }

}
