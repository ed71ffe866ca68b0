/*
 * Runs the launch screen: it picks a hospital branch, signs the user in through a login dialog,
 * registers the device's Firebase push token, and checks for and installs newer builds of the app.
 * onCreate resolves the device id, starts the remote version check, restores the last saved branch
 * in the spinner and starts token registration; onResume then clicks the branch button, which
 * opens the login dialog. The login dialog sends credentials through a ServiceAgent, and the reply
 * comes back to OnServiceComplete, which stores the account or moves on to NewMultiOptionActivity.
 * Selection state lives in static SystemInfo, SingletonInfo and UserSingleton fields, and one
 * SharedPreferences file holds the remembered account, the saved branch and the push token. A
 * newer server version leads through NewVersionUpdate, DownloadFileTask and openDownloadPak, which
 * installs the file only if its signature matches this app.
 */
package internalapp.cmuh.org.tw;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.firebase.iid.FirebaseInstanceId;

import internalapp.cmuh.org.tw.AlertDialog.CmuhAlertDialog;
import internalapp.cmuh.org.tw.AsyncService.OnServiceAgentCompleted;
import internalapp.cmuh.org.tw.AsyncService.ServiceAgent;
import internalapp.cmuh.org.tw.SingletonInfo.HospitalType;
import internalapp.cmuh.org.tw.cert.UserSingleton;
import internalapp.cmuh.org.tw.framework.GlobaleActivity;
import internalapp.cmuh.org.tw.util.ServerUtilities;
import internalapp.cmuh.org.tw.util.SystemInfo;
import internalapp.cmuh.org.tw.util.UserType;
import internalapp.cmuh.org.tw.wakelock.WakeLocker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Implements OnServiceAgentCompleted so that a ServiceAgent started here with
 * setOnServiceAgentCompleted(this) hands its reply back to OnServiceComplete or
 * OnModifyUserInfoFinish on this activity.
 */
public class SystemChoiceActivity extends GlobaleActivity implements  OnServiceAgentCompleted {
	private static final String  TAG =SystemChoiceActivity.class.getSimpleName();
	/**
	 * Clamped to at least 1, so the tablet dialog and button sizes computed as density times a
	 * fixed size never collapse to zero. For example, a densityValue of 0 still gives a 480 by 450
	 * login dialog.
	 */
	private int density=Math.max(1, SystemInfo.densityValue);   //取得螢幕解析度
	private String installPath="";
	/**
	 * Set to true when the login dialog is shown and set back to false by the cancel button or a
	 * "1" login reply. The click handler checks it, so calling it again from onResume does not
	 * stack a second dialog on top of an open one.
	 */
	private boolean loginAlertDialogOpen=false;
	/**
	 * Holds this activity as a Context so that anonymous listeners and AsyncTasks can build
	 * dialogs, intents and toasts without qualifying the outer class.
	 */
	private Context atx;
	private Dialog loginAlertDialog;
	private EditText account;
	private EditText password;
	private Spinner spHospChoise;

	private static final float ROTATE_FROM = 0.0f;
	private static final float ROTATE_TO = -10.0f * 360.0f;
	private String tmploginStatus="N"; //Y:臨時登入 N:長期
	private String hideStr=null;
	private String accountStr=null;
	/**
	 * Mirrors the remember checkbox. It is loaded from the "SwitchStatus" preference when the
	 * dialog opens, changed by rememberCheckBoxChengeEvent, and passed to storeUserInfomation
	 * after a successful login to decide whether the password is kept.
	 */
	private boolean switchStatus;

	private String android_id;
	
	/**
	 * Remembers the downloaded package so that onActivityResult can retry openDownloadPak after
	 * the user returns from the unknown-sources settings screen.
	 */
	private File fileDownload;
	
	SharedPreferences prefs;
	String regid;
	AtomicInteger msgId = new AtomicInteger();
	String SENDER_ID = "YOUR_GCM_SENDER_ID";
	private static final int REQUEST_WRITE=1;  //外部儲存權限
	/**
	 * Request code used when opening the install-permission settings page, and matched again in
	 * onActivityResult to resume the install.
	 */
	private static final int INSTALL_PERMISS_CODE =500;

    /**
     * Sent as the "tokentype" login parameter and as the device type when the push token is
     * registered with ServerUtilities.
     */
    public static final String PROPERTY_DEVICE_TYPE ="D8";
	/**
	 * Key under which storeRegistrationId saves the push token, in the same preferences file that
	 * holds the account and branch data.
	 */
	public static final String PROPERTY_REG_ID = "registration_id";
	/**
	 * Version code stored next to the token. getRegistrationId ignores a saved token whose version
	 * differs from the running build.
	 */
	public static final String PROPERTY_APP_VERSION = "appVersion";

	/**
	 * Action that mHandleMessageReceiver listens for. Any broadcast with this action and an
	 * EXTRA_MESSAGE string produces a toast and may refresh WebMyMessageActivity.
	 */
	public static final String DISPLAY_MESSAGE_ACTION = "internalapp.cmuh.org.tw.DISPLAY_MESSAGE";
	public static final String EXTRA_MESSAGE = "message";

	/**
	 * Static counter that onCreate resets to 0 and the login dialog's cancel button increments.
	 * When the dialog opens with the count equal to SECRET, an extra toast is shown.
	 */
	public static int CancelCount=0;
	public static final int SECRET = 7;
	/**
	 * Passed as the WSPassword argument of addServiceAuthParam.
	 */
	public static final String APPMOBILE_CMUH = "appmobile_cmuh";
	/**
	 * Passed as the WSUserID argument of addServiceAuthParam, so it is sent as "WSuserid".
	 */
	public static final String CMUH_APPMOBILE = "cmuh_appmobile";

	public static final String HOSPITAL_NUMBER ="01";

	/**
	 * Static typefaces that are reloaded from assets on every onCreate and can be read by other
	 * screens through this class.
	 */
	public static Typeface sloganCnFont;
	public static Typeface menuFont;

	/**
	 * Request code given to the Google Play Services error dialog that checkPlayServices shows
	 * when the problem can be fixed by the user.
	 */
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_choice_layout);
		
		// Both fonts are created before any view work, so the static fields are filled by the time
		// this screen is usable.
		sloganCnFont = Typeface.createFromAsset(getAssets(), "fonts/bWEI00B.ttf");
		menuFont = Typeface.createFromAsset(getAssets(), "fonts/TANGIERS_BOLD.TTF");
		   
		atx=this;
		CancelCount=0;
		//判斷手機or平板
		SystemInfo.isPhoneDevice(SystemChoiceActivity.this);
		//取得裝置id
		android_id = android.provider.Settings.Secure.getString(atx.getContentResolver(),   
                android.provider.Settings.Secure.ANDROID_ID);  
		
		// Falls back to an empty string so that SystemInfo.Android_id is never null when it is
		// later sent as the "deviceid" login parameter.
		if(this.android_id!=null) {
			SystemInfo.Android_id=android_id;
		}else {
			SystemInfo.Android_id="";
		}
		

		// Network calls are made only when checkInterent returns false. The same test further down
		// shows NoInternetMessage in its true branch. The version check reports back through
		// listener.
		if(!SystemInfo.checkInterent(atx)){
			//檢查版本
			SystemInfo.getInstance(this.atx).getServerVerCode(listener);
		}

		// setShared and SetdefaultHosp below both open the preferences file named after this
		// class, which is also the file getGCMPreferences returns. The account, password, branch
		// and push token keys therefore all live in one file.
		SystemInfo.setShared = getSharedPreferences(SystemChoiceActivity.class.getSimpleName(), Context.MODE_PRIVATE);
		SystemInfo.setShared.getAll().clear();
		SystemInfo.setShared.edit().commit();
		
		SystemInfo.SetdefaultHosp= getSharedPreferences(SystemChoiceActivity.class.getSimpleName(), Context.MODE_PRIVATE);
		SystemInfo.SetdefaultHosp.getAll().clear();
		SystemInfo.SetdefaultHosp.edit().commit();
		
		LinearLayout mainLinearLayout = (LinearLayout) findViewById(R.id.mainLinearLayout);
		ImageButton chinaHospitalBtn = (ImageButton) findViewById(R.id.chinaHospitalBtn);
		ImageView HomeNewbgIcon = (ImageView) findViewById(R.id.HomeNewbgIcon);
		// onResume triggers this same listener through callOnClick, so its behaviour also decides
		// what appears every time the screen comes back to the foreground.
		chinaHospitalBtn.setOnClickListener(HospitalBtnClickEvent);
		
        //==============外部儲存權限=============
		if(!hasPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
				android.Manifest.permission.READ_EXTERNAL_STORAGE,
				android.Manifest.permission.RECORD_AUDIO)) {
			// Asks for all three permissions in one request with REQUEST_WRITE.
			// onRequestPermissionsResult looks only at the first result, which is external-storage
			// write because it is listed first here.
			requestPermission(REQUEST_WRITE,android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
					android.Manifest.permission.READ_EXTERNAL_STORAGE,
					android.Manifest.permission.RECORD_AUDIO);
		}

        //==============選擇院區===========
        Spinner hospchoicespinner = (Spinner) findViewById(R.id.hospchoicespinner);
		// The positions in R.array.internal_loginhosp_array must line up with the switch in
		// HospitalSelectItemListener and with the alias-to-position table below. Adding or
		// reordering a branch means changing all three together.
		ArrayAdapter<CharSequence> Adapter=ArrayAdapter.createFromResource(this, R.array.internal_loginhosp_array, R.layout.hospitalspinner);
		Adapter.setDropDownViewResource(R.layout.hospitalspinner);
		hospchoicespinner.setAdapter(Adapter);
		hospchoicespinner.setOnItemSelectedListener(HospitalSelectItemListener);

		// Restores the branch that storeUserInfomation last saved under "hospaliasno", defaulting
		// to "1". Because setSelection fires HospitalSelectItemListener, this also sets
		// SystemInfo.HospAliasno and NowHospitalType. Example: a saved "13" selects position 4,
		// which sets the Hsinchu branch. An unknown alias falls back to position 0.
		if(SystemInfo.SetdefaultHosp!=null){
			String savedHospAliasno=SystemInfo.SetdefaultHosp.getString("hospaliasno","1");
			if(savedHospAliasno.equals("1")){
				hospchoicespinner.setSelection(0, true);
			}else if(savedHospAliasno.equals("6")){
				hospchoicespinner.setSelection(1, true);
			}else if(savedHospAliasno.equals("7")){
				hospchoicespinner.setSelection(2, true);
			}else if(savedHospAliasno.equals("11")){
				hospchoicespinner.setSelection(3, true);
			}else if(savedHospAliasno.equals("13")){
				hospchoicespinner.setSelection(4, true);
			}else if(savedHospAliasno.equals("18")){
				hospchoicespinner.setSelection(5, true);
			}else{
				hospchoicespinner.setSelection(0, true);
			}

		}

		//==============選擇院區===========
		
		if(SystemInfo.isTablet) {
			// Tablets get the full-size backgrounds and button selector, and other devices get the
			// _ldpi variants.
			mainLinearLayout.setBackgroundResource(R.drawable.homenewbg);
			HomeNewbgIcon.setBackgroundResource(R.drawable.homenewbg_icon);
			chinaHospitalBtn.setBackgroundResource(R.drawable.branch_hospital_btn_clickevent);
		}else {
			mainLinearLayout.setBackgroundResource(R.drawable.homenewbg_ldpi);
			HomeNewbgIcon.setBackgroundResource(R.drawable.homenewbg_ldpi_icon);
			chinaHospitalBtn.setBackgroundResource(R.drawable.branch_hospital_btn_clickevent_ldpi);
		}

		// Must stay paired with the unregisterReceiver call in onDestroy, which would throw if
		// this registration were removed.
		registerReceiver(mHandleMessageReceiver,
                new IntentFilter(DISPLAY_MESSAGE_ACTION));


		if(!SystemInfo.checkInterent(atx)){

			// checkPlayServices shows a fix-up dialog or finishes the activity when Play Services
			// is missing, so token registration runs only when it returns true.
			if (checkPlayServices()) {
				// Check device for Play Services APK. If check succeeds, proceed with
				// registration.
				regid = getRegistrationId(atx);
				Log.d(TAG,regid);
				// An empty result means there is either no saved token or one saved under a
				// different app version, so a new token is fetched in the background and
				// isFirstExecute is flagged.
				if (regid.isEmpty()) {
					registerInBackground();
					SystemInfo.isFirstExecute=true;
				}else{
					// A valid saved token is published at once, so the login button can pass its
					// non-empty TOKEN_ID check without waiting for Firebase.
					SystemInfo.TOKEN_ID=regid;
				}
			} else {
				Log.i(TAG, "No Valid Google Play Services APK found.");
			}
		}else{
			Toast.makeText(this,R.string.NoInternetMessage, Toast.LENGTH_LONG).show();
		}

        // Routes the launch intent through the same notification handling as later intents, so a
        // notification that cold-starts the app opens its target screen too.
        onNewIntent(getIntent());
	}
    @Override
	public void onResume(){
		super.onResume();
		ImageButton chinaHospitalBtn = (ImageButton) findViewById(R.id.chinaHospitalBtn);
        // Clicking the branch button here opens the login dialog automatically on every resume.
        // The loginAlertDialogOpen guard in the click handler prevents a duplicate dialog.
        chinaHospitalBtn.callOnClick();
	}

    /*
     * 处理通知点击事件
     */
 	@Override
    public void onNewIntent(Intent intent) {
        // Only intents carrying a "NotificationMessage" extra are acted on. Every other intent,
        // including a normal launch, passes through without effect.
        Bundle bundle = intent.getExtras();
        if (bundle != null && bundle.containsKey("NotificationMessage")) {
            Intent it = null;
            // 取出详细数据，包里面有详细信息。
            String message = bundle.getString("NotificationMessage");
            Log.v("SystemChoiceActivity -- NotificationMessage: ",message);
            String datestr = "";
            String seqnostr = "";
            // The markers are tested in order ★, ☆, 密碼, then ^^. A message containing more than
            // one marker takes the first matching branch. The two star cases and the ^^ case set
            // the static UrlFactory type and POST method before opening WebviewActivity.
            if(message.contains("★")){
                UrlFactory.urlType = UrlFactory.URLTYPE.clinicsInquiryUrl;
                UrlFactory.httpType = UrlFactory.HTTPTYPE.POST;
                it =new Intent(atx, WebviewActivity.class);
            }else if(message.contains("☆")){
                UrlFactory.urlType = UrlFactory.URLTYPE.clinicsDoctorsBroadcastUrl;
                UrlFactory.httpType = UrlFactory.HTTPTYPE.POST;
                it =new Intent(atx, WebviewActivity.class);
            }else if(message.contains("密碼")){
                SingletonInfo.hospitalType = HospitalType.China_generalHospital;
                it = new Intent(SystemChoiceActivity.this, LoginAuthoriteActivity.class);
                Bundle bundleLayout = new Bundle();
                bundleLayout.putString("message", message);
                it.putExtras(bundleLayout);
            }else if(message.contains("^^")) {
                // Takes the seven characters before the last "^^" as Ndate and the text between
                // that "^^" and the final "^" as Nseq. Example: "x1234567^^42^" gives datestart 8
                // and datesplit 12, so datestr is "1234567" and seqnostr is "42".
                int datestart = message.lastIndexOf("^^");
                int datesplit = message.lastIndexOf("^");
                // Requires at least one character between "^^" and the closing "^". A message
                // ending in "^^" makes datesplit equal datestart + 1, so no activity is started.
                if(datesplit >= 0 && datestart >= 0 && datesplit > datestart + 1){
                    datestr = message.substring(datestart - 7, datestart);
                    seqnostr = message.substring(datestart + 2, datesplit);
                    Log.v("SystemChoiceActivity -- datestr ",datestr);
                    Log.v("SystemChoiceActivity -- seqnostr ",seqnostr);
                    UrlFactory.urlType = UrlFactory.URLTYPE.notificationMessageUrl;
                    UrlFactory.httpType = UrlFactory.HTTPTYPE.POST;
                    it = new Intent(atx, WebviewActivity.class);
                    Bundle bundleDateLayout = new Bundle();
                    bundleDateLayout.putString("Ndate", datestr);
                    bundleDateLayout.putString("Nseq", seqnostr);
                    it.putExtras(bundleDateLayout);
                }
            }
            if(it != null) {
                // CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target screen and
                // drops any screens above it, instead of stacking a new copy for each
                // notification.
                it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(it);
            }
        }
    }

	@Override
	public void finish(){
		 
		super.finish();
	}
	@Override
	protected boolean  backPress(){
		return super.backPress();
	}
	@Override
	protected void onDestroy(){
		unregisterReceiver(mHandleMessageReceiver); //onCreate註冊的接收器，畫面結束時註銷
		super.onDestroy();
	}
	



    /**
     * Maps a spinner position to three things: the alias number in SystemInfo.HospAliasno, the
     * HospitalType in NowHospitalType, and the branch name and branch number held in
     * UserSingleton. The login request sends the alias, and the branch button reads the type.
     */
    private OnItemSelectedListener HospitalSelectItemListener=new OnItemSelectedListener(){
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			UserSingleton userSingleton = UserSingleton.getInstance(); 
			switch(position){
			   case 0:
				  SystemInfo.HospAliasno="1"; //中國
				  SystemInfo.NowHospitalType=HospitalType.China_generalHospital;
				  userSingleton.setStrSelectHospital("台中");
				  userSingleton.setStrSelectBranchNo("1");
				  break;
			   case 1:
				  SystemInfo.HospAliasno="6"; //北港
				  SystemInfo.NowHospitalType=HospitalType.Beigang_branchHospital;
				  userSingleton.setStrSelectHospital("北港");
				  userSingleton.setStrSelectBranchNo("2");
				  break;
			   case 2:
			      SystemInfo.HospAliasno="7"; //安南
			      SystemInfo.NowHospitalType=HospitalType.Annan_branchHospital;
			      userSingleton.setStrSelectHospital("安南");
			      userSingleton.setStrSelectBranchNo("19");
			      break;
			   case 3:
				   SystemInfo.HospAliasno="11";  //亞大
				   SystemInfo.NowHospitalType=HospitalType.AsiaUniversity_Hospital;
				   userSingleton.setStrSelectHospital("亞大");
				   userSingleton.setStrSelectBranchNo("26");
				   break;
			   case 4:
				   SystemInfo.HospAliasno="13";  //新竹
				   SystemInfo.NowHospitalType=HospitalType.Hsinchu_branchHospital;
				   userSingleton.setStrSelectHospital("新竹");
				   userSingleton.setStrSelectBranchNo("27");
				   break;
			   case 5:
				   SystemInfo.HospAliasno="18";  //為恭
				   SystemInfo.NowHospitalType=HospitalType.Weigong_Hospital;
				   userSingleton.setStrSelectHospital("為恭");
				   // This branch stores an empty branch number, unlike the other five positions.
				   userSingleton.setStrSelectBranchNo("");
				   break;
			   // The default case resets only the SystemInfo fields and leaves the UserSingleton
			   // branch values from the previous selection unchanged.
			   default:
				   SystemInfo.HospAliasno="1"; //中國
				   SystemInfo.NowHospitalType=HospitalType.China_generalHospital;
				   break;
			}
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
    };
    
  /**
   * Turns the current NowHospitalType into a display name and copies it into
   * SingletonInfo.hospitalType, then opens the login dialog. The spinner only produces six of the
   * types tested here.
   */
  private View.OnClickListener HospitalBtnClickEvent =new View.OnClickListener() {
    	
		@Override
		public void onClick(View v) {
			String selected=null;
			if(SystemInfo.NowHospitalType==HospitalType.China_generalHospital){
				selected="中國醫藥大學附設醫院";
				SingletonInfo.hospitalType=HospitalType.China_generalHospital;
			}else if(SystemInfo.NowHospitalType==HospitalType.Beigang_branchHospital){
					selected="北港附設醫院";
					SingletonInfo.hospitalType=HospitalType.Beigang_branchHospital;
			}else if(SystemInfo.NowHospitalType==HospitalType.Annan_branchHospital){
				selected="安南醫院";
				SingletonInfo.hospitalType=HospitalType.Annan_branchHospital;
			}else if(SystemInfo.NowHospitalType==HospitalType.Hsinchu_branchHospital){
				selected="新竹附設醫院";
				SingletonInfo.hospitalType=HospitalType.Hsinchu_branchHospital;
			}else if(SystemInfo.NowHospitalType==HospitalType.Fengyuan_branceHospital){
				selected="豐原分院";
				SingletonInfo.hospitalType=HospitalType.Fengyuan_branceHospital;
			}else if(SystemInfo.NowHospitalType==HospitalType.Eastern_branchHospital){
				selected="東區分院";
				SingletonInfo.hospitalType=HospitalType.Eastern_branchHospital;
			}else if(SystemInfo.NowHospitalType==HospitalType.Caotun_branchHospital){
				selected="草屯分院";
				SingletonInfo.hospitalType=HospitalType.Caotun_branchHospital;
			}else if(SystemInfo.NowHospitalType==HospitalType.Taipei_branchHospital){
				selected="臺北分院";
				SingletonInfo.hospitalType=HospitalType.Taipei_branchHospital;
			}else if(SystemInfo.NowHospitalType==HospitalType.Fengyuan_clinicHospital){
				selected="豐原醫務室";
				SingletonInfo.hospitalType=HospitalType.Fengyuan_clinicHospital;
			}else if(SystemInfo.NowHospitalType==HospitalType.Huicheng_branchHospital){
				selected="惠盛醫院";
				SingletonInfo.hospitalType=HospitalType.Huicheng_branchHospital;
			}else if(SystemInfo.NowHospitalType==HospitalType.Dili_clinicHospital){
				selected="地利診所";
				SingletonInfo.hospitalType=HospitalType.Dili_clinicHospital;
			}else if(SystemInfo.NowHospitalType==HospitalType.Children_generalHospital){
				selected="兒童醫院";
				SingletonInfo.hospitalType=HospitalType.Children_generalHospital;
			}else if(SystemInfo.NowHospitalType==HospitalType.AsiaUniversity_Hospital){
				selected="亞洲大學附屬醫院";
				SingletonInfo.hospitalType=HospitalType.AsiaUniversity_Hospital;
			}else if(SystemInfo.NowHospitalType==HospitalType.Weigong_Hospital){
				selected="為恭醫院";
				SingletonInfo.hospitalType=HospitalType.Weigong_Hospital;
			}

			// The negated list matches the types handled above, so the "not yet available" toast
			// appears only for a type outside that chain, such as a NowHospitalType that was never
			// set.
			if(SystemInfo.NowHospitalType!=HospitalType.China_generalHospital
					&&SystemInfo.NowHospitalType!=HospitalType.Beigang_branchHospital
					&&SystemInfo.NowHospitalType!=HospitalType.Annan_branchHospital
					&&SystemInfo.NowHospitalType!=HospitalType.Hsinchu_branchHospital
					&&SystemInfo.NowHospitalType!=HospitalType.Fengyuan_branceHospital
					&&SystemInfo.NowHospitalType!=HospitalType.Eastern_branchHospital
					&&SystemInfo.NowHospitalType!=HospitalType.Caotun_branchHospital
					&&SystemInfo.NowHospitalType!=HospitalType.Taipei_branchHospital
					&&SystemInfo.NowHospitalType!=HospitalType.Fengyuan_clinicHospital
					&&SystemInfo.NowHospitalType!=HospitalType.Huicheng_branchHospital
					&&SystemInfo.NowHospitalType!=HospitalType.Children_generalHospital
					&&SystemInfo.NowHospitalType!=HospitalType.Dili_clinicHospital
					&&SystemInfo.NowHospitalType!=HospitalType.AsiaUniversity_Hospital
					&&SystemInfo.NowHospitalType!=HospitalType.Weigong_Hospital
			){
					Toast.makeText(v.getContext(),"此功能尚未開放，敬請期待", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(v.getContext(), selected, Toast.LENGTH_SHORT).show();

				// The dialog, its fields and its listeners are rebuilt each time it opens, so
				// account, password and spHospChoise always refer to the views of the dialog
				// currently shown.
				if(!loginAlertDialogOpen){
					LayoutInflater inflater = LayoutInflater.from(atx);
					View layout = inflater.inflate(R.layout.member_login_dialog_layout, null);
					
					// The dialog cannot be closed with back or an outside touch. The only ways out
					// are the cancel button and a "1" login reply, and both reset
					// loginAlertDialogOpen.
					loginAlertDialog = new Dialog(atx,R.style.cust_dialog);
					loginAlertDialog.setContentView(layout);
					loginAlertDialog.setTitle(Html.fromHtml("<font color='#FFFFFF'>" + getResources().getString(R.string.AlertDialogLoginTitle) + "</font>"));
					loginAlertDialog.getWindow().setBackgroundDrawableResource(R.drawable.BackGroundBlue);
					loginAlertDialog.setCancelable(false);
					loginAlertDialog.setCanceledOnTouchOutside(false);
					
					account   = (EditText)layout.findViewById(R.id.AccountField);
					password  = (EditText)layout.findViewById(R.id.PasswordField);

                    //==============選擇院區===========
					spHospChoise = (Spinner) layout.findViewById(R.id.spHospChoice);
					// The spinner inside the dialog shares HospitalSelectItemListener with the
					// screen's spinner, so a change in either one updates the same static branch
					// fields.
					ArrayAdapter<CharSequence> Adapter=ArrayAdapter.createFromResource(SystemChoiceActivity.this.atx, R.array.internal_loginhosp_array, R.layout.hospitalspinner);
					Adapter.setDropDownViewResource(R.layout.hospitalspinner);
					spHospChoise.setAdapter(Adapter);
					spHospChoise.setOnItemSelectedListener(HospitalSelectItemListener);

					// Same alias-to-position table as in onCreate. Keep the two copies in step
					// with each other.
					if(SystemInfo.SetdefaultHosp!=null){
						String savedHospAliasno=SystemInfo.SetdefaultHosp.getString("hospaliasno","1");
						if(savedHospAliasno.equals("1")){
							spHospChoise.setSelection(0, true);
						}else if(savedHospAliasno.equals("6")){
							spHospChoise.setSelection(1, true);
						}else if(savedHospAliasno.equals("7")){
							spHospChoise.setSelection(2, true);
						}else if(savedHospAliasno.equals("11")){
							spHospChoise.setSelection(3, true);
						}else if(savedHospAliasno.equals("13")){
							spHospChoise.setSelection(4, true);
						}else if(savedHospAliasno.equals("18")){
							spHospChoise.setSelection(5, true);
						}else{
							spHospChoise.setSelection(0, true);
						}

					}

					//==============選擇院區===========
					
					ImageButton DialogVIPMemberRegBtn = (ImageButton) layout.findViewById(R.id.NewMemberApplyRegBtn);
					LinearLayout.LayoutParams VIPparams=(LinearLayout.LayoutParams) DialogVIPMemberRegBtn.getLayoutParams();
					
					ImageButton  ForgetPasswordBtn = (ImageButton) layout.findViewById(R.id.ForgetPasswordBtn);  //忘記密碼：送出會員密碼申請
					LinearLayout.LayoutParams ForgetPwdParams=(LinearLayout.LayoutParams) ForgetPasswordBtn.getLayoutParams();
					
					CheckBox rememberCheckBox=(CheckBox) layout.findViewById(R.id.rememberCheckBox);
					rememberCheckBox.setOnCheckedChangeListener(rememberCheckBoxChengeEvent);
					CheckBox tmploginCheckBox=(CheckBox) layout.findViewById(R.id.tmploginCheckBox);
					tmploginCheckBox.setOnCheckedChangeListener(tmploginCheckBoxChengeEvent);
					
					Button loginconfirmOKBtn = (Button)layout.findViewById(R.id.loginConfirmOKBtn);
					Button loginconfirmCancelBtn = (Button)layout.findViewById(R.id.loginConfirmCancelBtn);

			        Window dialogWindow = loginAlertDialog.getWindow();
					WindowManager.LayoutParams lp = dialogWindow.getAttributes();

					// On tablets the dialog is sized to density times 480 by 450 and the two image
					// buttons to density times 250 by 70 and 190 by 70. Example: density 2 gives a
					// 960 by 900 dialog. Phones keep the layout's own sizes and get smaller text.
					if(SystemInfo.isTablet) {
						lp.width=density*480;
						lp.height=density*450;
						
						DialogVIPMemberRegBtn.setImageResource(R.drawable.crown_member);
						VIPparams.width=density*250;
						VIPparams.height=density*70;
						ForgetPasswordBtn.setImageResource(R.drawable.forget_password);
						ForgetPwdParams.width=density*190;
						ForgetPwdParams.height=density*70;
						
						account.setTextSize(26);
						password.setTextSize(26);
						
						loginconfirmOKBtn.setTextSize(26);
						loginconfirmCancelBtn.setTextSize(26);
						rememberCheckBox.setTextSize(24);
						rememberCheckBox.setButtonDrawable(R.drawable.login_checkbox_event_selector);
						tmploginCheckBox.setTextSize(24);
						tmploginCheckBox.setButtonDrawable(R.drawable.login_checkbox_event_selector);	
					}else {
						DialogVIPMemberRegBtn.setImageResource(R.drawable.crown_member_ldpi);
						ForgetPasswordBtn.setImageResource(R.drawable.forget_password_ldpi);
						account.setTextSize(22);
						password.setTextSize(22);
						
						loginconfirmOKBtn.setTextSize(20);
						loginconfirmCancelBtn.setTextSize(20);
						rememberCheckBox.setTextSize(20);
						rememberCheckBox.setButtonDrawable(R.drawable.login_checkbox_event_selector_ldpi);
						tmploginCheckBox.setTextSize(20);
						tmploginCheckBox.setButtonDrawable(R.drawable.login_checkbox_event_selector_ldpi);
					}
					
					DialogVIPMemberRegBtn.setLayoutParams(VIPparams);
					ForgetPasswordBtn.setLayoutParams(ForgetPwdParams);

					// Fills the fields from preferences only when "SwitchStatus" is true.
					// Otherwise both fields start empty, and the checkbox state follows the stored
					// flag.
					if(SystemInfo.setShared !=null){
						switchStatus = SystemInfo.setShared.getBoolean("SwitchStatus", false);

						String savedAccount;
						String savedPassword;
						if(switchStatus==false){
							hideStr= "";
							savedPassword = "";
							savedAccount = "";
						}else {
							savedAccount = SystemInfo.setShared.getString("Account", "");
							savedPassword = SystemInfo.setShared.getString("Password", "");
						}
						
						account.setText(savedAccount);
						password.setText(savedPassword);
						rememberCheckBox.setChecked(switchStatus);
					}
					
					// With SECRET at 7, this toast appears only on the opening that follows
					// exactly seven cancels since onCreate reset the counter.
					if(CancelCount==SECRET){
						Toast.makeText(atx,"please continue...",Toast.LENGTH_SHORT).show();
					}

					loginconfirmOKBtn.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if(account.getText().toString().equals("shit大小便")){
								Toast.makeText(v.getContext(),"XY是大便，很討人厭",Toast.LENGTH_SHORT).show();
							}
							
							else {
								// The checks run in this order: both fields non-empty, then
								// checkInterent false, then a push token present. Each failure
								// shows its own message dialog and sends nothing.
								if(account.getText().length()!=0 && password.getText().length()!=0){
									if(!SystemInfo.checkInterent(atx)){
										accountStr = account.getText().toString().trim();

										// TOKEN_ID is empty until either a saved token was loaded
										// in onCreate or registerInBackground finished
										// storeRegistrationId. A login attempted before that gets
										// NoTokenIDMessage.
										if(!SystemInfo.TOKEN_ID.isEmpty()){
											Log.e("**********",SystemInfo.HospAliasno);
											int version=SystemInfo.getVersionCode(atx);
											ServiceAgent agent =new ServiceAgent(SystemChoiceActivity.this);
											agent.SetOnServiceAgentCompleted(SystemChoiceActivity.this);						
											String new_password=password.getText().toString(); //由ServiceAgent做URL編碼
											// The trimmed account, the untrimmed password, the
											// selected branch alias, the token, the
											// temporary-login flag "Y" or "N", the app version
											// code and the device id all go into the request
											// parameters.
											agent.setServiceParam(addServiceAuthParam(accountStr,new_password, SystemInfo.HospAliasno, CMUH_APPMOBILE, APPMOBILE_CMUH,SystemInfo.TOKEN_ID,PROPERTY_DEVICE_TYPE,tmploginStatus,Integer.toString(version),SystemInfo.Android_id));						
											agent.ServiceUrl(ServiceAgent.Type.authorization);
											// The authorization reply arrives asynchronously in
											// OnServiceComplete. The dialog stays open until that
											// reply is "1".
											agent.execute();
										}else{
											CmuhAlertDialog.getInstance(SystemChoiceActivity.this)
											.MessageDialog(R.string.ErrorMessage,
														   getString(R.string.NoTokenIDMessage),
														   getString(R.string.ConfirmOK));
										}	
									}else {
										CmuhAlertDialog.getInstance(SystemChoiceActivity.this)
										.MessageDialog(R.string.ErrorMessage,
													   getString(R.string.UseNetworkMessage),
													   getString(R.string.ConfirmOK));
									}
								}else {
									CmuhAlertDialog.getInstance(SystemChoiceActivity.this)
									.MessageDialog(R.string.WarningMessageTitle,
												   getString(R.string.EmptyFieldMessage),
												   getString(R.string.ConfirmOK));
								}
							}
						}
					});
					
					loginconfirmCancelBtn.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if(loginAlertDialog != null){
								// Each cancel raises the static counter that is compared with
								// SECRET the next time the dialog opens.
								CancelCount++;
								loginAlertDialog.dismiss();
								loginAlertDialogOpen=false; //登入對話框關閉
							}
							
						}
					});




					loginAlertDialog.show();
					// The flag is set only after show, and it is what stops the next onResume
					// click from building another dialog.
					loginAlertDialogOpen = true;

				}
			}
		}
	};
	
	//區域廣播接收器
	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i(TAG,"準備");
		// Reads the text that the broadcast sender placed under EXTRA_MESSAGE. An intent with no
		// extras at all would make getExtras return null here.
		String newMessage = intent.getExtras().getString(EXTRA_MESSAGE); //取出推播訊息字串
		// The wake lock is acquired before the toast and released at the end of onReceive, so the
		// screen is on while the message is shown.
		WakeLocker.acquire(getApplicationContext());   				  //設備解鎖亮螢幕
														  
		Toast.makeText(getApplicationContext(), "中國醫藥大學附設醫院通知：\n"+newMessage, Toast.LENGTH_LONG).show(); //跳出對話框顯示訊息

		//判斷目前顯示的Activity
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Reads the top activity of the most recent task so that an open WebMyMessageActivity can
		// reload its content when a new message arrives.
		ComponentName cn = manager.getRunningTasks(1).get(0).topActivity;
		cn.getShortClassName();
		Log.v(TAG,cn.getShortClassName());
		if(cn.getShortClassName().equals(".WebMyMessageActivity")){
			Log.v(TAG,"webmymessageactivity");
			WebMyMessageActivity.refreshwebview();
		}

        // Releasing wake lock
		WakeLocker.release();
	}
	};
	
	/**
	 * Checking the box only sets switchStatus, and nothing is saved until a successful login.
	 * Unchecking it saves at once with status false, which stores an empty password and clears
	 * "SwitchStatus" and "LoginSuccess".
	 */
	private OnCheckedChangeListener rememberCheckBoxChengeEvent = new OnCheckedChangeListener(){
		@Override
		public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
			if(SystemInfo.setShared !=null) {
				Editor editor = SystemInfo.setShared.edit();
				if(isChecked==true){
					switchStatus=true;
				}else {
					switchStatus =false;
					storeUserInfomation(account.getText().toString(), password.getText().toString(),false,false);
				}
				editor.commit();
			}
		}

	
	};
	
	//臨時登入
	private OnCheckedChangeListener tmploginCheckBoxChengeEvent = new OnCheckedChangeListener(){
		@Override
		public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
			if(isChecked==true) {
				// The flag is sent as "tmpflg" on the next login attempt. Each new dialog does not
				// reset it, so it keeps the last value chosen while this activity lives.
				tmploginStatus = "Y";
			}else {
				tmploginStatus = "N";
			}
		}
		
	};
	  
	//偏好版本檢查Callback	 
    private SystemInfo.OnTaskCompleted listener =new SystemInfo.OnTaskCompleted() {    	
		@Override
		public void onCheckVersionTaskCompleted(Integer result) {
			Log.v(TAG,"Complete");
			int version=SystemInfo.getVersionCode(atx);
			// A server version above the installed code leads to the update prompt. An equal or
			// lower version shows an up-to-date toast, and -1 means the check itself failed.
			if(result > version) {
				NewVersionUpdate();
			}else if(result != -1 && result <= version){
				Toast.makeText(atx,"目前是最新版本..1070423..", Toast.LENGTH_SHORT).show();
			}else if(result == -1){
				Toast.makeText(atx,"網路連線問題，版本檢查失敗", Toast.LENGTH_SHORT).show();
			}
		}

	};
	
    /**
     * 版本更新
     */
    private void NewVersionUpdate() {
		// A forced update offers only a non-cancelable "update" button. Otherwise the user may
		// also postpone. Both update buttons start a new DownloadFileTask.
		if (SystemInfo.ForceRenew) {
			new AlertDialog.Builder(atx).setTitle("軟體版本訊息通知").setMessage("目前有新版本，必須強迫更新！").
	            setCancelable(false).setPositiveButton("更新",
                new DialogInterface.OnClickListener() {
                    public void onClick( DialogInterface dialog, int which ) {
						new DownloadFileTask().execute();
                    }

                }).create().show();
		}else {
			new AlertDialog.Builder(atx).setTitle("軟體版本訊息通知").setMessage("目前有新版本，是否需進行更新？").
                  setPositiveButton("更新",
                    new DialogInterface.OnClickListener() {  
                        public void onClick( DialogInterface dialog, int which ) {

                            new DownloadFileTask().execute();
                        }

                    }).setNegativeButton("暫不更新",
                    new DialogInterface.OnClickListener() {
                        public void onClick( DialogInterface dialog, int which ) {
                            dialog.dismiss();

                        }

                    }).create().show();
		}
    }


	/**
	 * Gets the current registration id for application, if there is one.
	 * <p>
	 * If result is empty, the app needs to register.
	 *
	 * @return registration id, or empty string if there is no existing
	 *         registration id.
	 */
	private String getRegistrationId(Context context) {
		// Reads the token and its stored version code from the shared preferences file. It returns
		// "" when either the token is missing or the versions differ, which sends onCreate down
		// the re-registration path.
		final SharedPreferences prefs = getGCMPreferences(context);
		String registrationId = prefs.getString(PROPERTY_REG_ID, "");
		if (registrationId.isEmpty()) {
			Log.i(TAG, "Registration not found.");
			return "";
		}
		// Check if app was updated; if so, it must clear the registration ID
		// since the existing regID is not guaranteed to work with the new
		// app version.
		int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
		int currentVersion = getAppVersion(context);
		// When no version was stored, the Integer.MIN_VALUE default cannot equal a real version
		// code, so a token without a version is also treated as missing.
		if (registeredVersion != currentVersion) {
			Log.i(TAG, "App version changer.");
			return "";
		}
		return registrationId;
	}

	/**
	 * Check the device to make sure it has the Google Play Services APK. If
	 * it doesn't, display a dialog that allows users to download the APK from
	 * the Google Play Store or enable it in the device's system settings.
	 */
	private boolean checkPlayServices() {
		// Returns true only for SUCCESS. Either failure branch returns false, and one that cannot
		// be fixed by the user also finishes this activity.
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		if (resultCode != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				GooglePlayServicesUtil.getErrorDialog(resultCode, this,
						PLAY_SERVICES_RESOLUTION_REQUEST).show();
			} else {
				Log.i(TAG, "This device is not supported.");
				finish();
			}
			return false;
		}
		return true;
	}

	
	/**
	 *  Gets the Firebase token in the background, sends it to the server and stores it.
	 */
	private void registerInBackground() {
		// The token is fetched off the main thread. regid is written here and then read by the
		// nested task in sendRegistrationIdToBackend, so it must be assigned before that call.
		new AsyncTask<Void, String, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String msg;
				try {

					regid = FirebaseInstanceId.getInstance().getToken();
					Log.d("SystemChoice Token regid","SystemChoice Token regid:" + regid);
					if (regid == null) return "Error：token not generated yet"; //Token尚未產生：不送出也不儲存，下次啟動再註冊

					msg = "Device registered , registration ID = " + regid;

					// The server is notified before the token is saved locally. An exception
					// thrown while saving is caught below and only logged.
					sendRegistrationIdToBackend();    //****儲存裝置資訊****
					storeRegistrationId(atx, regid);    //****在手機儲存regid****

				} catch (Exception ex) {
					msg = "Error：" + ex.getMessage();
				}
				return msg;
			}

	    	@Override
			protected void onPostExecute(String msg) {
				Log.i(TAG,msg);
			}
		}.execute(null, null, null);
	}

	/**
	 * Sends the registration id to the server.
	 */
	private AsyncTask<Void, Void, Void> mRegisterTask;
	/**
	 * Starts a separate AsyncTask that registers regid and the D8 device type with
	 * ServerUtilities. mRegisterTask is cleared once that task has finished.
	 */
	private void sendRegistrationIdToBackend() {
		mRegisterTask =new AsyncTask<Void, Void, Void> (){

			@Override
			protected Void doInBackground(Void... params) {			
				ServerUtilities.register(App.getContext(), regid, "",PROPERTY_DEVICE_TYPE);
				return null;
			}
			
			@Override
			protected void onPostExecute(Void result) {			
				mRegisterTask=null;
			}

		};
		mRegisterTask.execute(null, null, null);
	}
	
	/**
	 * @return Application's {@code SharedPreferences}.
	 */
	private SharedPreferences getGCMPreferences(Context context) {
		// Uses the same file as SystemInfo.setShared and SetdefaultHosp, so token keys sit beside
		// the account and branch keys.
		return getSharedPreferences(SystemChoiceActivity.class.getSimpleName(),
				Context.MODE_PRIVATE);
	}

	/**
	 * @return Application's version code from the {@code PackageManager}.
	 */
	private static int getAppVersion(Context context) {
		// The running app's own package is always installed, so a NameNotFoundException is turned
		// into a RuntimeException instead of being returned as a value.
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (NameNotFoundException e) {
			// should never happen
			throw new RuntimeException("Could not get package name：" + e);
		}
	}

	private void storeRegistrationId(Context context, String regId) {
		// Saves the token together with the current version code and publishes it to
		// SystemInfo.TOKEN_ID, which unblocks the login button's token check.
		final SharedPreferences prefs = getGCMPreferences(context);
		int appVersion = getAppVersion(context);
		Log.i(TAG, "Saving regId on app version " + appVersion);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PROPERTY_REG_ID, regId);
		editor.putInt(PROPERTY_APP_VERSION, appVersion);
		editor.commit();
		SystemInfo.TOKEN_ID=regId;
	}

	   //儲存DefaultHospInfomation
   	private void storeDefaultHospInfomation(String hospAliasNo){
    	// Writes only the branch alias. storeUserInfomation writes the same "hospaliasno" key in
    	// the same file on a successful login.
    	if(SystemInfo.SetdefaultHosp!=null) {
			Editor editor = SystemInfo.SetdefaultHosp.edit();
			editor.putString("hospaliasno", hospAliasNo);
			editor.commit();
		}
	}
	//檢查更新(安裝app)
	private void openDownloadPak(File pakFile){

		// Installation stops unless the downloaded archive has this app's package name and the
		// same signing certificates as the installed copy.
		if (!isSignedLikeThisApp(pakFile)) {
			Log.e(TAG, "下載的安裝檔簽章不符，取消安裝");
			return;
		}

		Intent insallIntent =new Intent(Intent.ACTION_VIEW);
		// From Android 7 a FileProvider content URI with a read grant is required in place of a
		// file URI. The authority must match the provider declared as packageName plus
		// ".fileProvider".
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//如果SDK版本>=24，即：Build.VERSION.SDK_INT >= 24

			insallIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			Uri contentUri = FileProvider.getUriForFile(SystemChoiceActivity.this, getPackageName() + ".fileProvider", pakFile);
			insallIntent.setDataAndType(contentUri, "application/vnd.android.package-archive");
			// From Android 8 the app must hold the install-unknown-apps permission. Without it the
			// settings screen opens, and onActivityResult retries with fileDownload on RESULT_OK.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !getPackageManager().canRequestPackageInstalls()) {
				startInstallPermissionSettingActivity();
				return;
			}
		}else{//7.0以下
			insallIntent.setDataAndType(Uri.fromFile(pakFile), "application/vnd.android.package-archive");
			insallIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}

		// Starts the installer only if some activity resolves the intent, which avoids
		// ActivityNotFoundException on devices with no package installer.
		List<ResolveInfo> resInfoList=getPackageManager().queryIntentActivities(insallIntent, 0);
		if (resInfoList.size() > 0) {
			startActivity(insallIntent);
		}
	}



	/**
	 * Returns false for a missing or non-regular file, an archive that cannot be parsed, an
	 * archive with no signatures, a different package name, or an installed copy with no
	 * signatures. Otherwise it returns whether the two signature sets are equal.
	 */
	private boolean isSignedLikeThisApp(File pakFile) {
		if (pakFile == null || !pakFile.isFile()) {
			return false;
		}
		PackageManager pm = getPackageManager();
		PackageInfo archiveInfo = pm.getPackageArchiveInfo(pakFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
				|| !getPackageName().equals(archiveInfo.packageName)) {
			return false;
		}
		try {
			PackageInfo installedInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			if (installedInfo.signatures == null || installedInfo.signatures.length == 0) {
				return false;
			}
			// Comparing sets ignores the order of certificates. Example: archive {A, B} and
			// installed {B, A} match, while {A} and {A, B} do not.
			return new HashSet<>(Arrays.asList(archiveInfo.signatures))
					.equals(new HashSet<>(Arrays.asList(installedInfo.signatures)));
		} catch (NameNotFoundException e) {
			return false;
		}
	}

	private void startInstallPermissionSettingActivity() {//開啟app安裝權限設定頁面
		// The "package:" URI takes the user straight to this app's own unknown-sources toggle, and
		// the result comes back under INSTALL_PERMISS_CODE.
		Uri packageURI = Uri.parse("package:" + getPackageName());
		//注意這個是8.0新API
		Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);

		startActivityForResult(intent,INSTALL_PERMISS_CODE);
	}

	//下載App
	private class DownloadFileTask extends AsyncTask<Void, Integer, Boolean> {

		/**
		 * A horizontal progress dialog, created in onPreExecute on the main thread, that
		 * downloadFile updates as bytes arrive.
		 */
		private ProgressDialog dialog;
		private  File file;
		private  String urlString="https://appdownload.example/app/CMUHInternalApp.apk";
		private String fileName="CMUHInternalApp.apk";
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			File sdCardDir = Environment.getExternalStorageDirectory();
			// installPath is an outer-class field. downloadFile writes into this folder and
			// onPostExecute reads the file back from it, so it must be set before doInBackground
			// runs.
			installPath = sdCardDir+"/Download";
			file = getFile(urlString);
			
			dialog =new ProgressDialog(atx);
			dialog.setTitle("下載中");
			dialog.setMessage("請稍候...");
			dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			dialog.setIndeterminate(false);
			dialog.show();
		}

			
		@Override
		protected Boolean doInBackground(Void... params) {
			// Runs the blocking HTTP download on the background thread. The progress dialog is
			// passed in so that the percentage can be reported.
			return downloadFile(dialog,urlString,fileName,installPath);		
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			dialog.dismiss();
			
			// On success the saved file is recorded for a later retry and handed to
			// openDownloadPak. Any failure is only logged.
			if(result){
				fileDownload=new File(installPath, fileName) ;
				openDownloadPak(new File(installPath, fileName) );
					
			}else{
				Log.v(TAG,"SD 不支援");
			}
		}
	}
	
	/**
	 * Returns false without a network call when external storage is not mounted. Otherwise it
	 * creates installPath, downloads the server URL derived from urlString into
	 * installPath/fileName, and returns true once the stream is fully written.
	 */
	public boolean downloadFile(ProgressDialog dialog,String urlString , String fileName, String savePath){
	      
	        boolean mounted	=Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	        if(mounted)
	        {
	        try {
	        	     	
	            File folder = new File(installPath);

	            if(!folder.exists())
	            {
	            	folder.mkdirs();
	            }
	            
	            // SystemInfo.getServerUrl derives the final address from urlString, and the file
	            // is always fetched with a plain GET.
	            URL url = new URL(SystemInfo.getServerUrl(urlString));
	            HttpURLConnection conn = (HttpURLConnection)url.openConnection();
	            conn.setRequestMethod("GET");
	            conn.setDoOutput(false);
	            conn.connect();
	            
	            //取得輸出資料的路徑(手機儲存)
	            File Fileoutput=new File(installPath,fileName);
	            //開啟輸出串流
	            FileOutputStream outputStream =new FileOutputStream(Fileoutput);
	            InputStream inputStream=conn.getInputStream();
	            // getContentLength returns -1 when the server sends no length, which is why the
	            // progress update below is guarded.
	            int maxStream =conn.getContentLength();  
	            int currentStream=0;
	            int getByte =0;
	            byte data[]=new byte[1024];
	            
	            while((getByte= inputStream.read(data))!=-1){	          		
	            	outputStream.write(data, 0, getByte); //寫入到手機
	            	currentStream +=getByte;
	            	// Example: 512,000 of 2,048,000 bytes gives 51,200,000 / 2,048,000 = 25
	            	// percent. Multiplying by 100L first keeps the division exact and avoids int
	            	// overflow.
	            	if(maxStream > 0) dialog.setProgress((int)((currentStream*100L)/maxStream)); //無長度時不算進度，long避免大檔溢位
	            }
	            outputStream.close();
	            

	        // Any exception from connecting, reading or writing skips this return and reaches the
	        // shared false at the end.
	        return true;
	        } catch (Exception e) {
	            e.printStackTrace();       
	        } 
	        }
	        return false;
	}
	
		
	/**
	 * Returns a path in the app's external cache "download" folder, named after the URL's last
	 * segment. mkdir creates only this one level.
	 */
	private  File getFile(String url) {
	      
		//取得路徑
        File directory = new File ( getExternalCacheDir() , "download");
        if(!directory.exists()) {
            directory.mkdir();
        }
        return new File (directory , getFilePath(url));
            
    }

    private String getFilePath(String url) {
		/* Last path segment of the URL, including the leading slash */
        return url.substring(url.lastIndexOf("/") , url.length());
	}
	
		/**
		 * Handles the string reply from the ServiceAgent. "0" is a credential error, "1" a
		 * successful login, "2" is ignored, several numeric codes show messages for account
		 * creation or password reset, and Add, Login, Fail and Err move on to
		 * NewMultiOptionActivity. A null reply shows a connection error.
		 */
		@Override
		public void OnServiceComplete(String result) {
			//解登入回覆
			if(result != null) {
	        	// A wrong password keeps the dialog open so the user can try again.
	        	if(result.contentEquals("0")) {
	                //密碼錯誤 
					Log.e(TAG,"會員登入失敗,result=0");
	    			CmuhAlertDialog.getInstance(SystemChoiceActivity.this)
	    			 .MessageDialog(R.string.ErrorMessage,
	    					        getString(R.string.AuthErrorMessage),
	    					        getString(R.string.ConfirmOK));

	
	    		}else if(result.contentEquals("1")) {
					Log.e(TAG,"會員登入成功,result=1");
	    			// Only a "1" reply closes the dialog from this method. The activity itself
	    			// stays on screen.
	    			if(loginAlertDialog != null){
	    				loginAlertDialog.dismiss();
	    				loginAlertDialogOpen=false; //登入對話框關閉
	    			}
	    			// Saves the account, saves the password only if the remember box was checked,
	    			// and saves the chosen branch alias that the spinners restore on the next
	    			// launch.
	    			storeUserInfomation(accountStr,password.getText().toString(),switchStatus,true); //驗證成功=>紀錄帳號密碼

	    		}else if(!result.contentEquals("2")) {		    
	                // This chain runs only when the result is neither "0", "1" nor "2", so a "2"
	                // reply produces no visible effect. A string that matches none of the cases is
	                // also dropped silently.
	                if(result.contentEquals("200")) {  //200:成功
	                	// The replies "200", "201" and "417" all show
	                	// CreateNewMemberSuccessMessage.
	                	CmuhAlertDialog.getInstance(SystemChoiceActivity.this)
	            		 .MessageDialog(R.string.WarningMessageTitle,
	            				         getString(R.string.CreateNewMemberSuccessMessage),
	            				         getString(R.string.ConfirmOK));
	                }
	                else if(result.contentEquals("201")) {
	                	CmuhAlertDialog.getInstance(SystemChoiceActivity.this)
	            		 .MessageDialog(R.string.WarningMessageTitle,
	            				         getString(R.string.CreateNewMemberSuccessMessage),
	            				         getString(R.string.ConfirmOK));
	                }
	                else if(result.contentEquals("417")) {
	                	CmuhAlertDialog.getInstance(SystemChoiceActivity.this)
	            		 .MessageDialog(R.string.WarningMessageTitle,
	            				         getString(R.string.CreateNewMemberSuccessMessage),
	            				         getString(R.string.ConfirmOK));
	                }
	                else if(result.contentEquals("400")) { //錯誤
	                	CmuhAlertDialog.getInstance(SystemChoiceActivity.this)
	            		 .MessageDialog(R.string.WarningMessageTitle,
	            				         getString(R.string.CreateNewMemberFailAccountMessage),
	            				         getString(R.string.ConfirmOK));
	                }
	                else if(result.contentEquals("409")) { //帳號重複
	                	CmuhAlertDialog.getInstance(SystemChoiceActivity.this)
	            		 .MessageDialog(R.string.WarningMessageTitle,
	            				         getString(R.string.CreateNewMemberRepeatAcountMessage),
	            				         getString(R.string.ConfirmOK));
	                }else if(result.contentEquals("202")){  //推播忘記密碼成功
	    				CmuhAlertDialog.getInstance(SystemChoiceActivity.this)
	    				 .MessageDialog(R.string.WarningMessageTitle,
						 		   getString(R.string.PushForgottenPasswordSuccessMessage),
						 		   getString(R.string.ConfirmOK));
	    			}else if(result.contentEquals("502")){  //推播忘記密碼失敗
	    				CmuhAlertDialog.getInstance(SystemChoiceActivity.this)
	    				 .MessageDialog(R.string.WarningMessageTitle,
						 		   getString(R.string.PushForgottenPasswordFailMessage),
						 		   getString(R.string.ConfirmOK));
	    			}else if(result.contentEquals("403")){  //推播忘記密碼資料錯誤
	    				CmuhAlertDialog.getInstance(SystemChoiceActivity.this)
	    				 .MessageDialog(R.string.WarningMessageTitle,
						 		   getString(R.string.PushForgottenPasswordDataFailMessage),
						 		   getString(R.string.ConfirmOK));
	    			}else if(result.contentEquals("Add")){  //Add
	    				// All four word replies do the same thing: they mark the user as MEMBER,
	    				// set "LoginSuccess" to true and start NewMultiOptionActivity. They differ
	    				// only in the log line.
	    				Log.i(TAG,"中亞健康網新增成功");
						UserType.UserCategory=define.MEMBER;
						if(SystemInfo.setShared !=null){
							Editor editor = SystemInfo.setShared.edit();
							 editor.putBoolean("LoginSuccess",true);
							 editor.commit();
						}

						Intent intent=new Intent(atx, NewMultiOptionActivity.class);
						atx.startActivity(intent);
	    			}else if(result.contentEquals("Login")){ //Login
	    				Log.i(TAG,"中亞健康網登入成功");
	    				UserType.UserCategory=define.MEMBER;
	    				if(SystemInfo.setShared !=null){
							Editor editor = SystemInfo.setShared.edit();
							editor.putBoolean("LoginSuccess",true);
							editor.commit();
	    				}						
						Intent intent=new Intent(atx, NewMultiOptionActivity.class);
						atx.startActivity(intent);
	    			}else if(result.contentEquals("Fail")){  //Fail
	    				Log.i(TAG,"中亞健康網驗證失敗");
	    				UserType.UserCategory=define.MEMBER;
	    				if(SystemInfo.setShared !=null){
							Editor editor = SystemInfo.setShared.edit();
							editor.putBoolean("LoginSuccess",true);
							editor.commit();
	    				}						
						Intent intent=new Intent(atx, NewMultiOptionActivity.class);
						atx.startActivity(intent);
	    			}else if(result.contentEquals("Err")){  //Err
	    				Log.i(TAG,"中亞健康網驗證錯誤");
	    				UserType.UserCategory=define.MEMBER;
	    				if(SystemInfo.setShared !=null){
							Editor editor = SystemInfo.setShared.edit();
							editor.putBoolean("LoginSuccess",true);
							editor.commit();
	    				}						
						Intent intent=new Intent(atx, NewMultiOptionActivity.class);
						atx.startActivity(intent); 
					}
	          }
			}else {
				// A null reply shows a fixed connection-error text in place of a string resource.
				CmuhAlertDialog.getInstance(SystemChoiceActivity.this)
				  .MessageDialog(R.string.ErrorMessage,
					             "代號NULL，連線出現異常",
						         getString(R.string.ConfirmOK));
				
			}
		}

		/**
		 * Handles the reply to a password change, where "0" means failure, "1" success and "2" a
		 * repeated password. Any other value is ignored.
		 */
		@Override
		public void OnModifyUserInfoFinish(String result) throws UnsupportedEncodingException {
			if(result.contentEquals("0")) { //修改失敗
				Log.e(TAG,"modify password failed !");
				CmuhAlertDialog.getInstance(SystemChoiceActivity.this)
        		  .MessageDialog(R.string.WarningMessageTitle,
        				         getString(R.string.ModifyFailMessage),
        				         getString(R.string.ConfirmOK));				         				         		
				
			}else if(result.contentEquals("1")) {
				Log.e(TAG,"modify password success !");					
				CmuhAlertDialog.getInstance(SystemChoiceActivity.this)
        		  .MessageDialog(R.string.WarningMessageTitle,
        				         getString(R.string.ModifySuccessMessage),
				                 getString(R.string.ConfirmOK));
				
				
			}else if(result.contentEquals("2")) {
				Log.e(TAG,"modify failed password repeat!");		
				CmuhAlertDialog.getInstance(SystemChoiceActivity.this)
				   .MessageDialog(R.string.WarningMessageTitle,
				                  getString(R.string.ModifyRepeatMessage),
				                  getString(R.string.ConfirmOK));
				
				
			}
		}
    
	/**
     * 加入參數進URL裡面
     */
    private Map<String, String> addServiceAuthParam(String ID,String PWD,String HOSPNo,String WSUserID,String WSPassword,String TOKENID,String TOKENTYPE,String TMPFLG,String VERSION,String DEVICEID) {
		// Builds the login request as a HashMap, so the parameter order is not preserved. The
		// values are passed raw, and the caller leaves URL encoding to ServiceAgent.
		Map<String, String> params = new HashMap<String, String>();
		
		params.put("tokentype", TOKENTYPE);  //裝置類別 D8
		params.put("WSPassword",WSPassword);	//密碼
		params.put("WSuserid",WSUserID);	//帳號

		params.put("hospno", HOSPNo);  		  //院別编碼
		params.put("member_passwd", PWD);		 //原始
		params.put("member_id", ID);		   //原始

		params.put("tokenid",TOKENID); 		  //TOKENID 註冊字串
		params.put("tmpflg",TMPFLG);			  //Y:臨時登入 N:長期			    	
		params.put("version",VERSION);		  //程式版本 				
				
		params.put("deviceid",DEVICEID);		 //裝置ID 
		return params;
	}
    
    //私有方法
	private void storeUserInfomation(String account,String password,boolean status,boolean logincheck){
	  
	  // Does nothing if setShared was never initialised. The account name is stored even when the
	  // password is not.
	  if(SystemInfo.setShared !=null){
			Editor editor = SystemInfo.setShared.edit();
			editor.putString("Account",account);	    	  
			editor.putString("Password", status ? password : ""); //未勾選記住密碼則不留密碼
			editor.putBoolean("SwitchStatus",status);
			editor.putBoolean("LoginSuccess",logincheck);
			// Saves the currently selected branch next to the credentials, and the spinners read
			// it back through SetdefaultHosp.
			editor.putString("hospaliasno", SystemInfo.HospAliasno);
			editor.commit();
		}
	}
	
	//清除使用者資訊
	private void ClearUserInformation(){
		// Resets only the login flag and the e-mail address, and keeps the stored account and
		// password.
		if(SystemInfo.setShared !=null){
			Editor editor = SystemInfo.setShared.edit();
			editor.putBoolean("LoginSuccess",false);
			editor.putString("EmailAddress","");
			editor.commit();
		}
	}


	/**
	 * 判斷權限是否獲取;可傳遞多個需要判斷的權限
	 *
	 * @param permissions 要判斷的權限
	 * @return true:獲取權限 false:沒有獲取權限
	 */
	public boolean hasPermission(String ...permissions) {
		// Checks every permission without stopping early and returns false if any one is missing.
		// An empty argument list returns true.
		boolean flag = true;
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
				flag = false;//存在沒有獲取的權限
			}
		}
		return flag;
	}
	/**
	 * 合併多個權限申請
	 *
	 * @param requestCode 請求序號
	 * @param permissions 要申請的權限（可多個）
	 */
	public void requestPermission(int requestCode, String ...permissions) {
		// Below Android 6 permissions are granted at install time, so no runtime request is made.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			requestPermissions(permissions, requestCode);
		}
	}
	/**
	 * 獲取權限後回調
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case REQUEST_WRITE: {
				// Only the first result, which is external-storage write, is checked. An empty
				// result array, as from a cancelled request, also shows the "please grant" toast.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					//授權成功
				} else {
					//獲取失敗
					Toast.makeText(getBaseContext(),"請授權權限",Toast.LENGTH_SHORT).show();

				}
				break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Retries the install only when the settings screen opened for INSTALL_PERMISS_CODE
		// returns RESULT_OK. openDownloadPak then checks the signature again and re-tests
		// canRequestPackageInstalls.
		if (resultCode == Activity.RESULT_OK && requestCode==INSTALL_PERMISS_CODE) {

			openDownloadPak(fileDownload);
		}
	}
}
