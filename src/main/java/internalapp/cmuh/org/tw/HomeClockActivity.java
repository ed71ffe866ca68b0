/*
 * Shows a start screen with a live clock in the Minguo calendar and two ways in: a general-user
 * button that opens AnimationHomeActivity directly, and a member login dialog that checks
 * credentials through a ServiceAgent. On creation it can also fetch a Firebase token on a
 * background thread, pass it to ServerUtilities.register and cache it in SharedPreferences
 * together with the app versionCode. It listens for push-message broadcasts and shows each one as
 * a toast and a dialog. Service replies arrive in OnServiceComplete, which can open a
 * password-change dialog. The remembered login, the token and its version share one preference
 * file, and every finish call goes through a confirmation that ends by killing the process.
 */
package internalapp.cmuh.org.tw;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.firebase.iid.FirebaseInstanceId;

import internalapp.cmuh.org.tw.AlertDialog.CmuhAlertDialog;
import internalapp.cmuh.org.tw.AsyncService.OnServiceAgentCompleted;
import internalapp.cmuh.org.tw.AsyncService.ServiceAgent;
import internalapp.cmuh.org.tw.framework.GlobaleActivity;
import internalapp.cmuh.org.tw.util.ServerUtilities;
import internalapp.cmuh.org.tw.util.SystemInfo;
import internalapp.cmuh.org.tw.util.UserType;
import internalapp.cmuh.org.tw.wakelock.WakeLocker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Registers itself as the listener of each ServiceAgent it creates, so OnServiceComplete decides
 * what to do with the code returned by both the login check and the password change.
 */
public class HomeClockActivity extends GlobaleActivity implements OnServiceAgentCompleted
{
    private static final String TAG = HomeClockActivity.class.getSimpleName();

    /**
     * Web-service account pair sent as WSuserid and WSPassword with both the login request and the
     * password-change request, next to the member's own fields.
     */
    public static final String CMUH_APPMOBILE = "YOUR_WS_USER_ID";
    public static final String APPMOBILE_CMUH = "YOUR_WS_PASSWORD";
    /**
     * Hospital code sent as hospno in both request maps.
     */
    public static final String HOSPITAL_NUMBER = "01";
    /**
     * Static, so the chosen category is held at class level rather than per instance; onCreate
     * recreates it, the general-user button writes to it, and onFinish sets it to null just before
     * the process is killed.
     */
    public static UserType userType;

    //  廣播訊息使用的Action
    public static final String DISPLAY_MESSAGE_ACTION =
            "internalapp.cmuh.org.tw.DISPLAY_MESSAGE";
    //  把資料回傳給此頁面呼叫名稱
    public static final String EXTRA_MESSAGE = "message";

    // GCM/FCM sender id
    String SENDER_ID = "YOUR_SENDER_ID";

    //--------------------------
    //   FOR GCM
    //--------------------------
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    /**
     * Preference keys for the stored token and the versionCode it was saved under; they live in
     * the same preference file as the remembered login fields.
     */
    public static final String PROPERTY_REG_ID = "registration_id";
    /**
     * Device-type code passed to ServerUtilities.register together with the token.
     */
    public static final String PROPERTY_DEVICE_TYPE = "D8";
    public static final String PROPERTY_APP_VERSION = "appVersion";

    AtomicInteger msgId = new AtomicInteger();

    SharedPreferences prefs;
    Context context;
    /**
     * Token from FirebaseInstanceId; the background task writes it and the server-registration
     * task reads it, so it must be set before sendRegistrationIdToBackend runs.
     */
    String regid;
    private Handler handler;

    private TextView mSystemDate, mSystemTime, mSystemWeek;
    private EditText account, password;
    /**
     * Held only while server registration runs, so onDestroy can cancel it; onPostExecute resets
     * it to null.
     */
    private AsyncTask<Void, Void, Void> mRegisterTask;

    /**
     * Registers the push-message receiver first so broadcasts reach this screen, then picks
     * between token registration and the no-network toast, and finally builds the UI. The token
     * path runs only when SystemInfo.checkInterent returns false and checkPlayServices returns
     * true; an empty stored token starts registerInBackground, otherwise a toast says the device
     * is already registered.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_clock_layout);

        // Stored as a field so the click handlers and the background tasks all use this one
        // context.
        context = getApplicationContext();

        //  註冊下列方法的服務
        registerReceiver(mHandleMessageReceiver,
                new IntentFilter(DISPLAY_MESSAGE_ACTION));

        //  檢查有無網路環境
        if (!SystemInfo.checkInterent(context))
        {
            //  Google Play Service為手機必須連結MarketPlace的選項(GCM Setting)
            if (checkPlayServices())
            {
                //  regid 註冊使用的Google gcm 註冊碼
                regid = getRegistrationId(context);

                //  如果註冊碼為空則在背景執行GCM註冊
                if (regid.isEmpty())
                    registerInBackground();
                else
                    Toast.makeText(HomeClockActivity.this,"此裝置已在Google GCM Server 註冊",Toast.LENGTH_SHORT).show();
            }
            else Log.i(TAG, "No Valid Google Play Services APK found.");
        }
        else
        {
            // Reached when SystemInfo.checkInterent returns true; no token work is done in this
            // case.
            Toast.makeText(HomeClockActivity.this, R.string.NoInternetMessage, Toast.LENGTH_LONG).show();
        }

        //  使用者分類
        userType = new UserType();

        // Runs after userType exists, because the buttons wired inside write to it when clicked.
        initialization();
    }

    /**
     * Clears the remembered account, password and checkbox state on every creation, so a saved
     * login lasts only until the activity is next created; it then wires both buttons and starts
     * the clock.
     */
    public void initialization()
    {
        //  預先清空儲存的帳號與密碼
        storeUserInfomation(context, "", "", false);

        Button GeneralUserBtn = (Button) findViewById(R.id.GeneralUserBtn);
        Button MemberUserBtn = (Button) findViewById(R.id.MemberUserBtn);

        GeneralUserBtn.setOnClickListener(GeneralUserClickEvent);
        MemberUserBtn.setOnClickListener(MemberUserClickEvent);

        handler = new Handler();
        // The first tick is delayed 500 ms and queued on this main-thread handler, so it runs
        // after the three TextViews below have been looked up, even though they are assigned after
        // the post.
        handler.postDelayed(updateTimer, 500);

        mSystemDate = (TextView) findViewById(R.id.DatetextView);
        mSystemWeek = (TextView) findViewById(R.id.WeektextView);
        mSystemTime = (TextView) findViewById(R.id.TimetextView);
    }

    //  時間更新
    private Runnable updateTimer = new Runnable()
    {
        // Reposts itself before doing any work, so the clock keeps ticking every 500 ms until
        // onDestroy removes the callback; refreshing twice a second keeps the seconds display at
        // most about half a second behind.
        public void run()
        {
            //  定時更新
            handler.postDelayed(this, 500);

            //  取得日期資訊
            Calendar c = Calendar.getInstance();

            //  取得時間資訊
            SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");

            // All three views read the same Calendar snapshot, so time, weekday and date stay
            // consistent on a tick that crosses midnight.
            getTime(df, c);
            getWeek(c);
            getNowDate(c);
        }
    };

    //  取得現在時間
    public void getTime(SimpleDateFormat df, Calendar c)
    {
        String formattedDate = df.format(c.getTime());
        mSystemTime.setText(formattedDate);
    }

    //  取得現在星期
    public void getWeek(Calendar c)
    {
        // DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7), and each value maps to its Chinese
        // numeral: Calendar.WEDNESDAY gives 星期三. An unmatched value leaves the suffix empty, so
        // the label reads just 星期.
        int day_of_week = c.get(Calendar.DAY_OF_WEEK);
        String week_day = "";

        switch (day_of_week)
        {
            case (Calendar.MONDAY):
                week_day += "一";
                break;
            case (Calendar.TUESDAY):
                week_day += "二";
                break;
            case (Calendar.WEDNESDAY):
                week_day += "三";
                break;
            case (Calendar.THURSDAY):
                week_day += "四";
                break;
            case (Calendar.FRIDAY):
                week_day += "五";
                break;
            case (Calendar.SATURDAY):
                week_day += "六";
                break;
            case (Calendar.SUNDAY):
                week_day += "日";
                break;
            default:
        }
        mSystemWeek.setText("星期" + week_day);
    }

    //  取得現在日期
    public void getNowDate(Calendar c)
    {
        // Converts the Gregorian year to the Minguo year by subtracting 1911, so 2000 becomes 89.
        int Year = c.get(Calendar.YEAR) - 1911;
        // Calendar.MONTH is zero-based, so January (0) is shown as 1.
        int Month = c.get(Calendar.MONTH) + 1;
        int Day = c.get(Calendar.DAY_OF_MONTH);

        mSystemDate.setText("民國" + Year + "年" + Month + "月" + Day + "日");
    }

    /**
     * Handles the code returned by a ServiceAgent: null and "1" do nothing, "2" opens the
     * password-change dialog, and any other string is ignored. Both the login agent and the
     * password-change agent use this activity as listener, so the same rules apply to either
     * reply.
     */
    @Override
    public void OnServiceComplete(String result)
    {
        if (result != null && !result.contentEquals("1"))
        {
            if (result.contentEquals("2"))
            {
                ModifyAlertDialog(R.string.AuthoverTimeDialogTitle,getString(R.string.ConfirmOK),getString(R.string.ModifyCancel));
            }
        }
    }

    /**
     * Overrides finish so it does not close the activity directly: it shows a confirmation dialog,
     * and only the positive button goes on to onFinish. Every caller of finish, checkPlayServices
     * included, ends up here.
     */
    @Override
    public void finish()
    {
        Log.v("GlobaleActiviy", "現在是最後一個Activity");
        AlertDialog.Builder finishDialog = new AlertDialog.Builder(this);
        finishDialog.setTitle(R.string.ConfirmTitle);
        finishDialog.setMessage(getString(R.string.ExitappMessage));

        finishDialog.setNegativeButton(getString(R.string.ConfirmCancel), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });

        finishDialog.setPositiveButton(getString(R.string.ConfirmOK), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                onFinish();
            }
        });

        finishDialog.create();
        finishDialog.show();
    }

    /**
     * Checks Play services again each time the screen returns to the foreground, so the resolution
     * dialog can reappear while the problem stays unresolved.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        //  檢查裝置安裝Play是否成功
        checkPlayServices();
    }

    /**
     * Sets the static user category to null and then kills this app's own process, so nothing
     * after this call runs and every activity in the process ends with it.
     */
    @Override
    public void onFinish()
    {
        super.onFinish();

        userType = null;
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Undoes what onCreate started, in this order: the pending server-registration task, the
     * broadcast receiver, then the clock callbacks.
     */
    @Override
    protected void onDestroy()
    {
        // release the AsyncTask
        if (mRegisterTask != null)
        {
            mRegisterTask.cancel(true);
        }

        // release the receiver
        try
        {
            // Wrapped because unregisterReceiver throws IllegalArgumentException when the receiver
            // is not registered; the error is only logged.
            unregisterReceiver(mHandleMessageReceiver);
        }
        catch (Exception e)
        {
            Log.e("UnRegister Receiver Error", "> " + e.getMessage());
        }

        // Without this, the self-reposting updateTimer would keep posting updates to the views of
        // a destroyed activity.
        handler.removeCallbacks(updateTimer);

        super.onDestroy();
    }

    /**
     * Builds the form fields for the login check. It differs from addServiceModifyParam only in
     * sending the password under member_passwd instead of newpasswd, and renaming any key changes
     * what is sent.
     */
    private Map<String, String> addServiceAuthParam(String account, String password, String hospno, String WSuserid, String WSPassword)
    {
        Map<String, String> mServiceParam = new HashMap<String, String>();

        mServiceParam.put("WSPassword", WSPassword);
        mServiceParam.put("WSuserid", WSuserid);
        mServiceParam.put("hospno", hospno);
        mServiceParam.put("member_passwd", password);
        mServiceParam.put("member_id", account);

        return mServiceParam;
    }

    private Map<String, String> addServiceModifyParam(String account, String newpasswd, String hospno, String WSuserid, String WSPassword)
    {
        Map<String, String> mServiceParam = new HashMap<String, String>();

        mServiceParam.put("WSPassword", WSPassword);
        mServiceParam.put("WSuserid", WSuserid);
        mServiceParam.put("hospno", hospno);
        mServiceParam.put("newpasswd", newpasswd);
        mServiceParam.put("member_id", account);

        return mServiceParam;
    }

    //  檢查裝置安裝Play是否成功
    private boolean checkPlayServices()
    {
        // Only ConnectionResult.SUCCESS returns true. A recoverable error shows the Play services
        // resolution dialog with request code 9000 and returns false. An unrecoverable one logs,
        // calls finish (which here opens the exit confirmation) and also returns false.
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);

        if (resultCode != ConnectionResult.SUCCESS)
        {
            //  Result不等於0
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode))
            {
                //  找極小版本的Google Play Services重安裝
                GooglePlayServicesUtil.getErrorDialog(resultCode, this, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            }
            else
            {
                Log.i(TAG, "This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }

    //  依目前的app版本取得註冊碼
    private String getRegistrationId(Context context)
    {
        // Returns an empty string in two cases, which makes onCreate register again: no token is
        // stored, or the token was saved under a different versionCode, so an app update forces a
        // new token. A missing version reads as Integer.MIN_VALUE and fails the comparison with a
        // normal positive versionCode.
        SharedPreferences prefs = getGCMPreferences(context);
        String registrationId = prefs.getString(PROPERTY_REG_ID, "");

        if (registrationId.isEmpty())
        {
            Log.i(TAG, "Registration not found.");
            return "";
        }

        int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
        int currentVersion = getAppVersion(context);
        if (registeredVersion != currentVersion)
        {
            Log.i(TAG, "App version changer.");
            return "";
        }

        return registrationId;
    }

    //  取得GCM設定檔
    private SharedPreferences getGCMPreferences(Context context)
    {
        // Uses the same file name as the remembered-login storage, so the token keys and the
        // Account, Password and SwitchStatus keys share one preference file.
        return getSharedPreferences(HomeClockActivity.class.getSimpleName(), Context.MODE_PRIVATE);
    }

    //    取得App版本
    private static int getAppVersion(Context context)
    {
        try
        {
            // Flags 0 asks for basic package info, which includes versionCode.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            // Looking up this app's own package name is not expected to fail, so a failure becomes
            // an unchecked exception instead of a returned version.
            throw new RuntimeException("Could not get package name：" + e);
        }
    }


    //  在背景註冊GCM
    private void registerInBackground()
    {
        // Fetches the token off the main thread, hands it to the server and then stores it
        // locally. Any exception skips the remaining steps and becomes the "Error：" message logged
        // in onPostExecute; success logs an empty string.
        new AsyncTask<Void, String, String>()
        {
            @Override
            protected String doInBackground(Void... params)
            {
                String msg = "";
                try
                {
                    // 取得註冊新Token
                    regid = FirebaseInstanceId.getInstance().getToken();
                    Log.d("HomeClock Token regid","HomeClock Token regid received");

                    // Starts a second task and returns at once, so the token is stored locally
                    // below without waiting for the server call to finish.
                    sendRegistrationIdToBackend();
                    //  儲存註冊碼
                    storeRegistrationId(context, regid);
                }
                catch (Exception ex)
                {
                    msg = "Error：" + ex.getMessage();
                }
                return msg;
            }

            @Override
            protected void onPostExecute(String msg)
            {
                Log.i(TAG, msg);
            }
        }.execute(null, null, null);
    }


    //  註冊完成註冊碼傳給後台Server
    private void sendRegistrationIdToBackend()
    {
        // Keeps the task in a field so onDestroy can cancel it while it runs.
        mRegisterTask = new AsyncTask<Void, Void, Void>()
        {
            // Reads the regid field when it runs, so it registers whatever token the background
            // task last set, with an empty third argument and the D8 device type.
            @Override
            protected Void doInBackground(Void... params)
            {
                //  註冊
                ServerUtilities.register(HomeClockActivity.this, regid, "",PROPERTY_DEVICE_TYPE);
                return null;
            }

            @Override
            protected void onPostExecute(Void result)
            {
                mRegisterTask = null;
            }
        };
        // execute AsyncTask
        mRegisterTask.execute(null, null, null);
    }

    //  儲存註冊碼
    private void storeRegistrationId(Context context, String regId)
    {
        // Saves the token together with the current versionCode, which getRegistrationId compares
        // to decide whether the token is still usable. commit writes synchronously, which fits
        // here because this method is only reached from the background task.
        final SharedPreferences prefs = getGCMPreferences(context);
        int appVersion = getAppVersion(context);
        Log.i(TAG, "Saving regId on app version " + appVersion);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PROPERTY_REG_ID, regId);
        editor.putInt(PROPERTY_APP_VERSION, appVersion);
        editor.commit();
    }

    //  儲存帳號與密碼
    private void storeUserInfomation(Context context, String account, String password, boolean checkboxchecked)
    {
        // Overwrites all three login keys together, so the stored account, password and checkbox
        // flag always change as a set; passing empty strings and false clears them.
        final SharedPreferences prefs = getSharedPreferences(HomeClockActivity.class.getSimpleName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("Account", account);
        editor.putString("Password", password);
        editor.putBoolean("SwitchStatus", checkboxchecked);
        editor.commit();
    }

    //  普通使用者點選登入開啟APP
    private View.OnClickListener GeneralUserClickEvent = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Marks the session as a general user before leaving; no credentials are checked on
            // this path.
            userType.UserCategory = define.GENERAL;

            //  直接跳頁到首頁Animation
            Intent intent = new Intent(HomeClockActivity.this, AnimationHomeActivity.class);
            startActivity(intent);
        }
    };

    //  會員登入方法
    private View.OnClickListener MemberUserClickEvent = new View.OnClickListener()
    {
        // Builds a fresh login dialog on every click and points the shared account and password
        // fields at its EditTexts, so the checkbox listener and the OK handler read the dialog now
        // on screen.
        @Override
        public void onClick(View v)
        {
            //LayoutInflater為讀取使用者UI的方法
            final LayoutInflater inflater = LayoutInflater.from(v.getContext());

            //  會員登入
            final View MemberDialogView = inflater.inflate(R.layout.member_login_dialog_layout, null);

            final SharedPreferences prefs = getSharedPreferences(HomeClockActivity.class.getSimpleName(), Context.MODE_PRIVATE);

            account = (EditText) MemberDialogView.findViewById(R.id.AccountField);
            password = (EditText) MemberDialogView.findViewById(R.id.PasswordField);
            final CheckBox rememberCheckBox = (CheckBox) MemberDialogView.findViewById(R.id.rememberCheckBox);
            rememberCheckBox.setOnCheckedChangeListener(rememberCheckBoxChengeEvent);

            if (prefs != null)
            {
                // The text fields are filled before the checkbox is set. Calling setChecked(true)
                // on an unchecked box fires rememberCheckBoxChengeEvent, which saves whatever the
                // fields hold at that moment, so this order rewrites the same stored values rather
                // than empty ones.
                account.setText(prefs.getString("Account", ""));
                password.setText(prefs.getString("Password", ""));
                rememberCheckBox.setChecked(prefs.getBoolean("SwitchStatus", false));
            }

            AlertDialog.Builder MemberDialog = new AlertDialog.Builder(v.getContext());
            MemberDialog.setIcon(android.R.drawable.ic_dialog_info);
            MemberDialog.setTitle(R.string.AlertDialogLoginTitle);
            MemberDialog.setView(MemberDialogView);

            //  點選確認按鈕
            MemberDialog.setPositiveButton(R.string.ConfirmOK, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                    // Both fields must be non-empty; otherwise a warning dialog is shown and no
                    // request is made.
                    if (account.getText().length() != 0 && password.getText().length() != 0)
                    {
                        //  檢查網路連線
                        if (!SystemInfo.checkInterent(context))
                        {
                            // Saves or clears the login before the request is sent, so the
                            // remember choice takes effect whether or not the login succeeds.
                            if (rememberCheckBox.isChecked())
                            {
                                storeUserInfomation(context, account.getText().toString(), password.getText().toString(), true);
                            }
                            else
                            {
                                storeUserInfomation(context, "", "", false);
                            }

                            // 驗證帳號密碼是否正確
                            ServiceAgent Authorization = new ServiceAgent(HomeClockActivity.this);
                            // With this activity as listener, OnServiceComplete treats a reply of
                            // "2" as a request to change the password.
                            Authorization.SetOnServiceAgentCompleted(HomeClockActivity.this);
                            Authorization.setServiceParam(addServiceAuthParam(account.getText().toString(), password.getText().toString(), HOSPITAL_NUMBER, CMUH_APPMOBILE, APPMOBILE_CMUH));
                            // Selects the authorization endpoint type before execute.
                            Authorization.ServiceUrl(ServiceAgent.Type.authorization);
                            Authorization.execute();
                        }
                        else
                        {
                            // Shown when SystemInfo.checkInterent returns true, the same condition
                            // that skips token registration in onCreate.
                            CmuhAlertDialog.getInstance(HomeClockActivity.this).MessageDialog(R.string.ErrorMessage, getString(R.string.UseNetworkMessage), getString(R.string.ConfirmOK));
                        }
                    }
                    else
                    {
                        CmuhAlertDialog.getInstance(HomeClockActivity.this).MessageDialog(R.string.WarningMessageTitle, getString(R.string.EmptyFieldMessage), getString(R.string.ConfirmOK));
                    }
                }
            });
            //  點選取消按鈕
            MemberDialog.setNegativeButton(R.string.ConfirmCancel, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                }
            });
            MemberDialog.show();
        }
    };

    //  記住密碼CheckBox事件
    private CompoundButton.OnCheckedChangeListener rememberCheckBoxChengeEvent = new CompoundButton.OnCheckedChangeListener()
    {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {
            final SharedPreferences prefs = getSharedPreferences(HomeClockActivity.class.getSimpleName(), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();

            // Checking saves the current text of the open dialog's fields, and unchecking clears
            // the stored login at once instead of waiting for OK.
            if (isChecked)
            {
                storeUserInfomation(context, account.getText().toString(), password.getText().toString(), true);
            }
            else
            {
                storeUserInfomation(context, "", "", false);
            }

            editor.commit();
        }
    };

    /**
     * Receiving push messages
     */
    private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver()
    {
        // Runs for each DISPLAY_MESSAGE_ACTION broadcast while the receiver is registered, between
        // onCreate and onDestroy; the text comes from the EXTRA_MESSAGE extra.
        @Override
        public void onReceive(Context context, Intent intent)
        {
            Log.i(TAG, "準備");
            // getExtras() is used without a check, so each broadcast sent to this action needs an
            // extras bundle.
            String newMessage = intent.getExtras().getString(EXTRA_MESSAGE);

            // Waking up mobile if it is sleeping
            WakeLocker.acquire(getApplicationContext());

            // Showing received message
            Toast.makeText(getApplicationContext(), "範例機構通知：\n" + newMessage, Toast.LENGTH_LONG).show();

            // Showing message dialog
            new AlertDialog.Builder(context)
                    .setTitle(R.string.Message)
                    .setMessage(newMessage)
                    .setPositiveButton(R.string.Close, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.dismiss();
                        }
                    }).show();
            // Releasing wake lock
            WakeLocker.release();
        }
    };


    /**
     * Builds the password-change dialog from the given title and button texts. The account and new
     * password typed into it go to the modifyuserinfo endpoint with the same web-service
     * credentials and hospital code as the login.
     */
    private void ModifyAlertDialog(int title,String okText,String cancelText)
    {
        //  取得使用者的語言環境
        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        //  會員修改密碼View
        View Modifiedialogview = inflater.inflate(R.layout.member_modify_dialog_layout, null);

        final EditText ModifyAccount = (EditText) Modifiedialogview.findViewById(R.id.ModifyAccountField);
        final EditText ModifyPassword = (EditText) Modifiedialogview.findViewById(R.id.ModifyPasswordField);

        //  會員修改密碼dialog
        AlertDialog.Builder Modifydialog = new AlertDialog.Builder(HomeClockActivity.this);
        Modifydialog.setIcon(android.R.drawable.ic_dialog_info);
        Modifydialog.setTitle(title);
        Modifydialog.setView(Modifiedialogview);

        //  確定按鈕
        Modifydialog.setPositiveButton(okText, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();

                // Both fields must be non-empty; otherwise a message dialog asks for them and
                // nothing is sent.
                if (!ModifyAccount.getText().toString().isEmpty() && !ModifyPassword.getText().toString().isEmpty())
                {
                    ServiceAgent ModifyUserInfo = new ServiceAgent(HomeClockActivity.this);
                    // Uses the same listener as the login, so OnServiceComplete applies its code
                    // rules to this reply too.
                    ModifyUserInfo.SetOnServiceAgentCompleted(HomeClockActivity.this);
                    ModifyUserInfo.setServiceParam(addServiceModifyParam(ModifyAccount.getText().toString(), ModifyPassword.getText().toString(), HOSPITAL_NUMBER, CMUH_APPMOBILE, APPMOBILE_CMUH));
                    ModifyUserInfo.ServiceUrl(ServiceAgent.Type.modifyuserinfo);
                    ModifyUserInfo.execute();
                }
                else
                {
                    CmuhAlertDialog.getInstance(HomeClockActivity.this).MessageDialog(R.string.Message, getString(R.string.ModifyPasswordEmptyMessage), getString(R.string.ConfirmOK));
                }
            }
        });

        //  取消按鈕
        Modifydialog.setNegativeButton(cancelText, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });

        Modifydialog.create();
        Modifydialog.show();
    }

    /**
     * Empty body: any result passed here is ignored.
     */
    @Override
    public void OnModifyUserInfoFinish(String result)
    {

    }
}
