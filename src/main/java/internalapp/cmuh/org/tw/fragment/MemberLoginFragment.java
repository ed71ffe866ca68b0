/*
 * Logs a member in from a form. onActivityCreated binds the fields and buttons and fills in a
 * remembered account. The login button checks for empty fields, network state and a push token,
 * then sends the credentials through a ServiceAgent, and OnServiceComplete handles the reply. A
 * reply of "1" saves or clears the remembered account in SystemInfo.setShared and sets
 * LoginSuccess, while "2", null and any other reply show a message. The two click listeners are
 * field initializers, so they already exist when onActivityCreated attaches them.
 */
package internalapp.cmuh.org.tw.fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import internalapp.cmuh.org.tw.AlertDialog.CmuhAlertDialog;
import internalapp.cmuh.org.tw.AsyncService.OnServiceAgentCompleted;
import internalapp.cmuh.org.tw.AsyncService.ServiceAgent;
import internalapp.cmuh.org.tw.HomeClockActivity;
import internalapp.cmuh.org.tw.R;
import internalapp.cmuh.org.tw.util.SystemInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The member login as a tab: account and password are checked by the authorization service, which
 * on "1" makes the user a member and opens the member menu. Like the login dialogs it needs the
 * network and a push token. A remembered account is filled in.
 */
public class MemberLoginFragment extends Fragment implements OnServiceAgentCompleted {
    private EditText account;
    private EditText password;
    private CheckBox rememberCheckBox;
    private CheckBox tmploginCheckBox;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.member_login_dialog_layout, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        account = (EditText) getView().findViewById(R.id.AccountField);
        password = (EditText) getView().findViewById(R.id.PasswordField);
        rememberCheckBox = (CheckBox) getView().findViewById(R.id.rememberCheckBox);
        tmploginCheckBox = (CheckBox) getView().findViewById(R.id.tmploginCheckBox);
        // The form is filled in only when the last successful login was saved with remember on.
        // SwitchStatus is written in OnServiceComplete.
        if (SystemInfo.setShared != null && SystemInfo.setShared.getBoolean("SwitchStatus", false)) {
            account.setText(SystemInfo.setShared.getString("Account", ""));
            password.setText(SystemInfo.setShared.getString("Password", ""));
            rememberCheckBox.setChecked(true);
        }

        Button loginConfirmOKBtn = (Button) getView().findViewById(R.id.loginConfirmOKBtn);
        loginConfirmOKBtn.setOnClickListener(loginClickEvent);
        Button loginConfirmCancelBtn = (Button) getView().findViewById(R.id.loginConfirmCancelBtn);
        loginConfirmCancelBtn.setOnClickListener(cancelClickEvent);
    }

    //  會員登入
    private View.OnClickListener loginClickEvent = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Activity activity = getActivity();
            // Empty fields are checked first, so the network and token checks run only on a filled
            // form.
            if (account.getText().length() == 0 || password.getText().length() == 0) {
                CmuhAlertDialog.getInstance(activity).MessageDialog(R.string.WarningMessageTitle, getString(R.string.EmptyFieldMessage), getString(R.string.ConfirmOK));
            } else if (SystemInfo.checkInterent(activity)) {
                CmuhAlertDialog.getInstance(activity).MessageDialog(R.string.ErrorMessage, getString(R.string.UseNetworkMessage), getString(R.string.ConfirmOK));
            } else if (SystemInfo.TOKEN_ID.isEmpty()) {
                CmuhAlertDialog.getInstance(activity).MessageDialog(R.string.ErrorMessage, getString(R.string.NoTokenIDMessage), getString(R.string.ConfirmOK));
            } else {
                // 驗證帳號密碼是否正確
                ServiceAgent Authorization = new ServiceAgent(activity);
                // This fragment receives the reply through OnServiceComplete.
                Authorization.SetOnServiceAgentCompleted(MemberLoginFragment.this);
                // The account is trimmed but the password is sent as typed. The remember step
                // saves the same two values.
                Authorization.setServiceParam(addServiceAuthParam(account.getText().toString().trim(), password.getText().toString()));
                Authorization.ServiceUrl(ServiceAgent.Type.authorization);
                Authorization.execute();
            }
        }
    };

    //  清除輸入
    private View.OnClickListener cancelClickEvent = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the two text fields are cleared. The check boxes and stored preferences stay as
            // they are.
            account.setText("");
            password.setText("");
        }
    };

    private Map<String, String> addServiceAuthParam(String account, String password) {
        // WSPassword, WSuserid and hospno are the fixed HomeClockActivity constants. tokenid is
        // the same SystemInfo.TOKEN_ID that was checked to be non-empty before the call.
        Map<String, String> mServiceParam = new HashMap<String, String>();
        mServiceParam.put("WSPassword", HomeClockActivity.APPMOBILE_CMUH);
        mServiceParam.put("WSuserid", HomeClockActivity.CMUH_APPMOBILE);
        mServiceParam.put("hospno", HomeClockActivity.HOSPITAL_NUMBER);
        mServiceParam.put("member_passwd", password);
        mServiceParam.put("member_id", account);
        mServiceParam.put("tokentype", HomeClockActivity.PROPERTY_DEVICE_TYPE);
        mServiceParam.put("tokenid", SystemInfo.TOKEN_ID);
        mServiceParam.put("tmpflg", tmploginCheckBox.isChecked() ? "Y" : "N"); //Y:臨時登入 N:長期
        return mServiceParam;
    }

    @Override
    public void OnServiceComplete(String result) {
        Activity activity = getActivity();
        if (result == null) {
            CmuhAlertDialog.getInstance(activity).MessageDialog(R.string.ErrorMessage, getString(R.string.api_error), getString(R.string.ConfirmOK));
        } else if (result.contentEquals("1")) {
            // 記住帳號密碼
            if (SystemInfo.setShared != null) {
                // With remember off, empty strings and SwitchStatus false are stored, so the next
                // form opens blank. LoginSuccess is set to true either way.
                boolean remember = rememberCheckBox.isChecked();
                SharedPreferences.Editor ed = SystemInfo.setShared.edit();
                ed.putString("Account", remember ? account.getText().toString().trim() : "");
                ed.putString("Password", remember ? password.getText().toString() : "");
                ed.putBoolean("SwitchStatus", remember);
                ed.putBoolean("LoginSuccess", true);
                // commit writes synchronously before the method returns.
                ed.commit();
            }
        } else if (result.contentEquals("2")) {
            // "2" shows the AuthoverTimeDialogTitle text as a warning. Any other non-null reply
            // gets the AuthErrorMessage error.
            CmuhAlertDialog.getInstance(activity).MessageDialog(R.string.WarningMessageTitle, getString(R.string.AuthoverTimeDialogTitle), getString(R.string.ConfirmOK));
        } else {
            CmuhAlertDialog.getInstance(activity).MessageDialog(R.string.ErrorMessage, getString(R.string.AuthErrorMessage), getString(R.string.ConfirmOK));
        }
    }

    /**
     * Required by OnServiceAgentCompleted; this screen has nothing to do here.
     */
    @Override
    public void OnModifyUserInfoFinish(String response) {
    }
}
