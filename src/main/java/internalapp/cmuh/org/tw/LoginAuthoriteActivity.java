/*
 * Drives the member sign-in screen. onCreate sizes the home layout for tablet or phone by
 * multiplying pixel counts with hight_count, labels it with the current hospital type, and starts
 * a clock that redraws every 500 ms. Buttons open a login dialog, an agreement-then-signup flow, a
 * forgotten-password form, a quick-appointment action sheet or a QR scanner, or rotate the screen
 * away for general use. Each form puts its fields into a parameter map and hands it to a
 * ServiceAgent, whose reply string comes back to OnServiceComplete or OnModifyUserInfoFinish and
 * is dispatched there. Dialog references, the open flags, the unmasked account and the remember
 * switch are fields shared between the listeners and those callbacks, and saved login data lives
 * in SystemInfo.setShared.
 */
package internalapp.cmuh.org.tw;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import internalapp.cmuh.org.tw.AlertDialog.CmuhAlertDialog;
import internalapp.cmuh.org.tw.AlertDialog.ValueWheelPicker;
import internalapp.cmuh.org.tw.AsyncService.OnServiceAgentCompleted;
import internalapp.cmuh.org.tw.AsyncService.ServiceAgent;
import internalapp.cmuh.org.tw.SingletonInfo.HospitalType;
import internalapp.cmuh.org.tw.animation.DisplayNextView;
import internalapp.cmuh.org.tw.animation.Rotate3DAnimation;
import internalapp.cmuh.org.tw.framework.GlobaleActivity;
import internalapp.cmuh.org.tw.util.ImageViewHelper;
import internalapp.cmuh.org.tw.util.SystemInfo;
import internalapp.cmuh.org.tw.util.UserType;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * ClassName: LoginAuthoriteActivity
 * Function: 會員登入畫面
 *
 */
public class LoginAuthoriteActivity extends GlobaleActivity implements OnServiceAgentCompleted {

	private final String TAG = LoginAuthoriteActivity.class.getSimpleName();
	/**
	 * Density multiplier used for nearly every pixel size set in code, clamped to at least 1 so a
	 * zero or negative SystemInfo.densityValue cannot shrink views to nothing; with a value of 2,
	 * a tablet button width of 250*hight_count becomes 500 px.
	 */
	private int hight_count = Math.max(1, SystemInfo.densityValue);
	/**
	 * Login dialog fields, reassigned each time memberUserBtnClickEvent builds a new dialog;
	 * OnServiceComplete reads password and ModifyAlertDialog reads account, so both see the most
	 * recently built dialog.
	 */
	private EditText account;
	private EditText password;
	/**
	 * Only touched by bindingCheckBoxEvent, which enables or disables these three fields together.
	 */
	private EditText communityAccountField;
	private EditText communityPasswordField;
	private EditText communityConfirmPasswordField;
	/**
	 * Set by ModifyAlertDialog and read by its OK handler to validate the new password and its
	 * repeat.
	 */
	private EditText ModifyPassword;
	private EditText ModifyPasswordRepeat;
	/**
	 * Rebuilt on every opening of the login dialog; the forgotten-password and agreement flows
	 * dismiss it and their cancel buttons show this same instance again, so typed values survive
	 * the detour.
	 */
	private Dialog loginAlertDialog;
	private Dialog modifyPasswordDialog;
	private Dialog createMemberDialog;
	private Dialog applyCreateMemberAgreementDialog;
	private EditText newMemberAccount;
	private EditText newMemberName;
	private EditText newMemberBirthDay;
	private EditText newMemberEmail;
	/**
	 * Assigned when the agreement dialog is built so applyAgreeCheckBoxEvent can switch its
	 * enabled state and background.
	 */
	private Button applyAgreeBtn;
	private TextView timeDisplay;
	private TextView dateDisplay;
	private Button memberUserBtn;
	private EditText forgottenAccount;
	private EditText forgottenBirthDay;
	private EditText forgottenEmail;
	private Dialog forgottenPasswordDialog;
	/**
	 * Decoded again from a resource each time the agreement dialog opens, picking the tablet or
	 * phone image.
	 */
	private Bitmap agreementBitmap;
	/**
	 * Runs updateTimer on the main thread; the lifecycle methods remove and repost it.
	 */
	private Handler handler;
	/**
	 * Root frame that receives the background image and is the target of the 3D rotation in
	 * applyRotation.
	 */
	private FrameLayout container = null;
	/**
	 * Remember-password state, loaded from preferences when the login dialog opens and changed by
	 * rememberCheckBoxChengeEvent; storeUserInfomation keeps the password only when it is true.
	 */
	private boolean switchStatus;
	/**
	 * Holds the last four characters of a remembered account that are shown as asterisks, or ""
	 * when nothing is remembered; the login OK handler uses it to rebuild the real account.
	 */
	private String hideStr = null;
	/**
	 * Unmasked, trimmed account from the last OK press; reused to store login data on success and
	 * as member_id in the password-change request.
	 */
	private String accountStr = null;
	/**
	 * Written only through the static UserCategory access in generalUserBtnClickEvent.
	 */
	public static UserType userType;
	/**
	 * Counts login dialog cancels; reset to 0 in onCreate and compared with SECRET when the dialog
	 * opens.
	 */
	public static int CancelCount;
	public final static String HOSPITAL_NUMBER = "01"; //醫院編碼
	/**
	 * Sent as WSuserid and WSPassword in both the login and the password-change request maps.
	 */
	public final static String CMUH_APPMOBILE = "YOUR_WS_USER_ID";  //登入用的id
	public final static String APPMOBILE_CMUH = "YOUR_WS_PASSWORD"; //登入用的密碼
	/**
	 * Sent as tokentype in the login request and as asrtype in the signup and forgotten-password
	 * requests.
	 */
	public final static String PROPERTY_DEVICE_TYPE = "D8"; //裝置類型
	/**
	 * Shared by both birthday fields: set when a ValueWheelPicker is shown and cleared in its
	 * Accept handler; while true, taps on either birthday field open nothing.
	 */
	private boolean pickerOpen = false;
	/**
	 * Stops memberUserBtnClickEvent from building a second login dialog while one is showing;
	 * every path that dismisses or reshows the dialog updates it.
	 */
	private boolean loginAlertDialogOpen = false;
	/**
	 * The activity itself, kept as a Context for anonymous listeners and for UrlFactory calls.
	 */
	private Context atx;
	/**
	 * Static copies of the signup form values, taken just before validation in the signup OK
	 * handler.
	 */
	private static String MemberAccount;
	private static String MemberName;
	private static String MemberBirthday;
	private static String MemberEmail;
	/**
	 * Trimmed new password taken from the change-password dialog and sent as newpasswd.
	 */
	private static String MemberNewPassword;
	/**
	 * Last date accepted from a ValueWheelPicker; written into whichever birthday field opened the
	 * picker.
	 */
	private String birthDay;
	/**
	 * Cancel count at which the next opening of the login dialog shows a toast; equality is
	 * tested, so only the opening right after the seventh cancel shows it.
	 */
	public final static int SECRET = 7;

	/** Called when the activity is first created. */
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_authorize_layout);
		atx = this;
		handler= new  Handler();
		// First clock tick 500 ms after creation; onResume removes and reposts it, so only one
		// chain of ticks runs.
		handler.postDelayed(updateTimer, 500);
		container = (FrameLayout) findViewById(R.id.RootFrameLayout);
		timeDisplay = (TextView) findViewById(R.id.TimeDisplaytitle);
		dateDisplay = (TextView) findViewById(R.id.DateDisplaytitle);

		ImageView smileImage = (ImageView) findViewById(R.id.bottomImageView);
		// Mutated in the tablet or phone branch and written back with setLayoutParams after the
		// branch.
		LinearLayout.LayoutParams bottomParams = (LinearLayout.LayoutParams) smileImage.getLayoutParams();

		Button backSystemBtn = (Button) findViewById(R.id.generalUserBtn);
		Button registerSystemBtn = (Button) findViewById(R.id.RegisterSystemBtn);
		Button backSystemChoieBtn = (Button) findViewById(R.id.backSystemChoiceBtn);
		memberUserBtn = (Button) findViewById(R.id.memberUserBtn);
		ImageView qrcordImg =(ImageView)findViewById(R.id.qrcodescan);
		qrcordImg.setOnClickListener(qrcodeImgClickEvent);
		// Long press on this button opens the appointment context menu built in
		// onCreateContextMenu, while a normal click opens the action sheet in
		// regSystemBtnClickEvent.
		registerForContextMenu(registerSystemBtn);
		LinearLayout LoginLayout = (LinearLayout) findViewById(R.id.LoginLinearLayout); 
		RelativeLayout rLayout1 = (RelativeLayout) findViewById(R.id.relativeLayoutleftBottom);  
		RelativeLayout rLayout2 = (RelativeLayout) findViewById(R.id.relativeLayoutTop);
		RelativeLayout rLayout3 = (RelativeLayout) findViewById(R.id.relativeLayoutCenter);
		RelativeLayout rLayout4 = (RelativeLayout) findViewById(R.id.relativeLayoutrightBottom);

		backSystemBtn.setOnClickListener(generalUserBtnClickEvent);     
		backSystemChoieBtn.setOnClickListener(backHospitalChoiceBtnClickEvent);
		memberUserBtn.setOnClickListener(memberUserBtnClickEvent);
		registerSystemBtn.setOnClickListener(regSystemBtnClickEvent);

		ImageView qrcodeScanB =  (ImageView)findViewById(R.id.imageView5);
		ImageView generalUserB = (ImageView)findViewById(R.id.generalUserImageView);
		ImageView registerSystemB =  (ImageView)findViewById(R.id.registerSystemImageView);
		ImageView memberUserB =  (ImageView)findViewById(R.id.memberUserImageView);
		LinearLayout timeDateLayout = (LinearLayout) findViewById(R.id.TimeDateLinearLayout);

		// 統一設定選單字型
		backSystemBtn.setTypeface(SystemChoiceActivity.menuFont); 
		registerSystemBtn.setTypeface(SystemChoiceActivity.menuFont);
		memberUserBtn.setTypeface(SystemChoiceActivity.menuFont);
		backSystemChoieBtn.setTypeface(SystemChoiceActivity.menuFont);
		timeDisplay.setTypeface(SystemChoiceActivity.menuFont);
		dateDisplay.setTypeface(SystemChoiceActivity.menuFont);

		// Each LayoutParams below is fetched here, changed in the tablet or phone branch, and
		// handed back by the setLayoutParams calls after the branch, which apply the new sizes.
		RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) rLayout1.getLayoutParams();   
		RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) rLayout2.getLayoutParams();
		RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) rLayout3.getLayoutParams();
		RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) rLayout4.getLayoutParams();

		RelativeLayout.LayoutParams layoutParams5 = (RelativeLayout.LayoutParams) backSystemChoieBtn.getLayoutParams();
		RelativeLayout.LayoutParams layoutParams6 = (RelativeLayout.LayoutParams) backSystemBtn.getLayoutParams();
		RelativeLayout.LayoutParams layoutParams7 = (RelativeLayout.LayoutParams) registerSystemBtn.getLayoutParams();
		RelativeLayout.LayoutParams layoutParams8 = (RelativeLayout.LayoutParams) memberUserBtn.getLayoutParams();

		RelativeLayout.LayoutParams layoutParams9 = (RelativeLayout.LayoutParams) qrcodeScanB.getLayoutParams();
		RelativeLayout.LayoutParams layoutParams10 = (RelativeLayout.LayoutParams) generalUserB.getLayoutParams();
		RelativeLayout.LayoutParams layoutParams11 = (RelativeLayout.LayoutParams) registerSystemB.getLayoutParams();
		RelativeLayout.LayoutParams layoutParams12 = (RelativeLayout.LayoutParams) memberUserB.getLayoutParams();
		RelativeLayout.LayoutParams layoutParams13 = (RelativeLayout.LayoutParams) timeDateLayout.getLayoutParams();

		LinearLayout.LayoutParams layoutParams14 = (LinearLayout.LayoutParams) timeDisplay.getLayoutParams();
		LinearLayout.LayoutParams layoutParams15 = (LinearLayout.LayoutParams) dateDisplay.getLayoutParams();
		
		LinearLayout emptyLayout=(LinearLayout)findViewById(R.id.emptyLinearLayout);
		// Label built in code and appended to emptyLayout; if hospitalType matches none of the
		// branches below, its text stays empty but it is still added.
		TextView textview = new TextView(this);   
		textview.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		if (SingletonInfo.hospitalType== HospitalType.China_generalHospital)
		{
			textview.setText("中國醫藥大學附設醫院");
		}
		else if (SingletonInfo.hospitalType== HospitalType.Beigang_branchHospital)
		{
			textview.setText("北港附設醫院");
		}
		else if (SingletonInfo.hospitalType== HospitalType.Annan_branchHospital)
		{
			textview.setText("安南醫院");
		}
		else if (SingletonInfo.hospitalType== HospitalType.Fengyuan_branceHospital)
		{
			textview.setText("豐原分院");
		}
		else if (SingletonInfo.hospitalType== HospitalType.Eastern_branchHospital)
		{
			textview.setText("東區分院");
		}
		else if (SingletonInfo.hospitalType== HospitalType.Caotun_branchHospital)
		{
			textview.setText("草屯分院");
		}
		else if (SingletonInfo.hospitalType== HospitalType.Taipei_branchHospital)
		{
			textview.setText("臺北分院");
		}
		else if (SingletonInfo.hospitalType== HospitalType.Fengyuan_clinicHospital)
		{
			textview.setText("豐原醫務室");
		}
		else if (SingletonInfo.hospitalType== HospitalType.Huicheng_branchHospital)
		{
			textview.setText("惠盛醫院");
		}
		else if (SingletonInfo.hospitalType== HospitalType.Dili_clinicHospital)
		{
			textview.setText("地利診所");
		}
		else if (SingletonInfo.hospitalType== HospitalType.Children_generalHospital)
		{
			textview.setText("兒童醫院");
		}
		
		textview.setTextSize(25);
		textview.setPadding(0, 0, 0, 20);
		textview.setTextColor(Color.BLACK);
		textview.setGravity(Gravity.CENTER);
		emptyLayout.addView(textview);
		// Tablet branch: fixed pixel counts are scaled by hight_count, so with hight_count 2 the
		// bottom image is 410 px tall and the login layout starts 500 px from the top.
		if(SystemInfo.isTablet)
		{
			/*** 給予兩張不同的背景圖片 ***/
			if (SingletonInfo.hospitalType== HospitalType.Children_generalHospital) 
			{
				container.setBackgroundResource(R.drawable.homebg_px_child);
			}
			else
			{
				container.setBackgroundResource(R.drawable.homebg_px);
			}
			smileImage.setBackgroundResource(R.drawable.smile);
			bottomParams.height= (205*hight_count);
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) LoginLayout.getLayoutParams();
			params.setMargins(0, 250*hight_count, 0, 0);
			LoginLayout.setLayoutParams(params);
			layoutParams2.setMargins(0, 0, 100*hight_count, 0);
			layoutParams2.height=(200* hight_count);
			layoutParams2.width=(ViewGroup.LayoutParams.MATCH_PARENT);
			layoutParams3.setMargins(0, 170*hight_count, 0, 0);
			layoutParams3.height=(200* hight_count);
			layoutParams3.width= (ViewGroup.LayoutParams.MATCH_PARENT);
			// The negative right margin of -170*hight_count pushes the bottom-right group past its
			// parent's right edge.
			layoutParams4.setMargins(0, 340*hight_count, (-170)*hight_count, 0);
			layoutParams4.height=(200* hight_count);
			layoutParams4.width=(ViewGroup.LayoutParams.MATCH_PARENT);
			layoutParams6.width=(250*hight_count);
			layoutParams6.height=(200*hight_count);
			layoutParams6.setMargins(0, 0, 320*hight_count, 0);
			layoutParams7.width=(250* hight_count);
			layoutParams7.height=(200* hight_count);
			layoutParams8.width=(250*hight_count);
			layoutParams8.height=(200* hight_count);
			layoutParams8.setMargins(250*hight_count, 0, 0, 0);
			layoutParams10.width= (100*hight_count);
			layoutParams10.height= (100* hight_count);
			generalUserB.setPadding(0, 5, 5, 0);
			layoutParams11.width= (100*hight_count);
			layoutParams11.height= (100* hight_count);
			registerSystemB.setPadding(0, 5, 5, 0);
			layoutParams12.width= (100*hight_count);
			layoutParams12.height= (100* hight_count);
			memberUserB.setPadding(0, 5, 5, 0);
			// These margins and this height are not multiplied by hight_count, so they stay at the
			// same pixel values on every tablet density.
			layoutParams1.setMargins((-380), 370, 0, 0);
			layoutParams1.height= (190);
			layoutParams5.width=(250*hight_count);
			layoutParams5.height=(250*hight_count);
			layoutParams5.setMargins(0, 0, 0, 0);
			layoutParams9.width=(100*hight_count);
			layoutParams9.height=(100*hight_count);
			qrcodeScanB.setPadding(0, 5, 5, 0);
			timeDateLayout.setGravity(Gravity.RIGHT);
			layoutParams14.width = 260 * hight_count;
			layoutParams14.setMargins(0, 40*hight_count, 130* hight_count, 0);
			timeDisplay.setTextSize(55);
			dateDisplay.setTextSize(28);
			layoutParams15.width= (400 * hight_count);
			dateDisplay.setPadding(0, 10 * hight_count, 20 * hight_count, 0);
		}
		else
		{
			// Phone branch: smaller images, 20 sp menu text and 50*hight_count icons.
			if (SingletonInfo.hospitalType== HospitalType.Children_generalHospital) 
			{
				container.setBackgroundResource(R.drawable.homebg_ldpi_px_child);
			}
			else
			{
				container.setBackgroundResource(R.drawable.homebg_ldpi_px);
			}
			smileImage.setBackgroundResource(R.drawable.smile_ldpi);
			bottomParams.height= (100*hight_count);
			backSystemChoieBtn.setTextSize(20);
			layoutParams5.setMargins(0, 0, 185* hight_count, 0);
			backSystemBtn.setTextSize(20);
			layoutParams6.setMargins(0, 0, 195* hight_count, 0);
			registerSystemBtn.setTextSize(20);
			memberUserBtn.setTextSize(20);
			layoutParams8.setMargins(200 * hight_count, 0, 0, 0);
			layoutParams9.width=(50*hight_count);
			layoutParams9.height=(50*hight_count);
			qrcodeScanB.setPadding(0, hight_count, hight_count, 0);
			layoutParams10.width=(50*hight_count);
			layoutParams10.height=(50*hight_count);
			generalUserB.setPadding(0, hight_count, hight_count, 0);
			layoutParams11.width=(50*hight_count);
			layoutParams11.height=(50*hight_count);
			registerSystemB.setPadding(0, hight_count, hight_count, 0);
			layoutParams12.width=(50*hight_count);
			layoutParams12.height=(50*hight_count);
			memberUserB.setPadding(0, hight_count, hight_count, 0);
			// On phones the time/date block spans the full device width reported by SystemInfo.
			layoutParams13.width=SystemInfo.deviceWidth;
			layoutParams14.width = 120 * hight_count;
			timeDateLayout.setGravity(Gravity.RIGHT);
			// With hight_count 1 the time sits 40 px from the right and 60 px above the bottom; 2
			// and higher share the other margins, so hight_count 2 gives a 120 px left and 80 px
			// bottom margin.
			if (hight_count == 1) {
				layoutParams14.setMargins(0, 0, 40 * hight_count,
						60 * hight_count);
			} else if (hight_count == 2) {
				layoutParams14.setMargins(60 * hight_count, 0, 0,
						40 * hight_count);
			} else {
				layoutParams14.setMargins(60 * hight_count, 0, 0,
						40 * hight_count);
			}
			timeDisplay.setTextSize(30);
			dateDisplay.setTextSize(18);
			layoutParams15.width= (190 * hight_count);
			layoutParams15.setMargins(0, 0, 10 * hight_count, 0);
		}

		// Applying the params after the branch makes the size changes take effect for both device
		// types.
		rLayout1.setLayoutParams(layoutParams1);
		rLayout2.setLayoutParams(layoutParams2);
		rLayout3.setLayoutParams(layoutParams3);
		rLayout4.setLayoutParams(layoutParams4);

		smileImage.setLayoutParams(bottomParams);
		backSystemChoieBtn.setLayoutParams(layoutParams5);
		backSystemBtn.setLayoutParams(layoutParams6);
		registerSystemBtn.setLayoutParams(layoutParams7);
		memberUserBtn.setLayoutParams(layoutParams8);
		timeDateLayout.setLayoutParams(layoutParams13);
		timeDisplay.setLayoutParams(layoutParams14);
		dateDisplay.setLayoutParams(layoutParams15);
		// Restarts the static cancel count for each new instance so the SECRET toast counts
		// cancels from this screen only.
		CancelCount = 0;
		// 由其他畫面傳入的訊息
		Bundle bd = getIntent().getExtras();
		// Another screen may pass a "message" extra; when it contains the password word the login
		// dialog is opened at once through performClick, which runs memberUserBtnClickEvent
		// synchronously, and the message is then shown as a toast.
		if (bd != null) {
			String message = bd.getString("message");
			if (message.contains("密碼")) {
				// 訊息含「密碼」時直接開啟會員登入
				memberUserBtn.performClick();
				Toast.makeText(App.getContext(), message, Toast.LENGTH_SHORT).show();
			}
		}

	}
	/**
	 * ClassName: applyRotation
	 * Function: 畫面3D旋轉動畫
	 * @param position
	 * @param start
	 * @param end
	 */

	public void applyRotation(int position, float start, float end) {
		System.out.println("<< applyRotation start >>");
		// The pivot is the container's current centre, so the size is read at call time; the
		// callers here are click handlers, which run after layout.
		final float centerX = container.getWidth() / 2.0f;
		final float centerY = container.getHeight() / 2.0f;
		Rotate3DAnimation rotation = new Rotate3DAnimation(start, end, centerX, centerY,
				310.0f, true);
		// Half-second rotation that keeps its end state and speeds up as it goes.
		rotation.setDuration(500);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		// DisplayNextView listens to the animation with the container and the given position;
		// generalUserBtnClickEvent passes position 1.
		rotation.setAnimationListener(new DisplayNextView(this, container,
				position));
		container.startAnimation(rotation);
		System.out.println("applyRotation end .....");
	}

	protected void onPause() {
		super.onPause();
		// Stops clock ticks while the screen is not in the foreground.
		handler.removeCallbacks(updateTimer);
	}

	protected void onResume() {
		super.onResume();
		// Removing before posting keeps a single pending tick, because onCreate has already posted
		// one before the first onResume.
		handler.removeCallbacks(updateTimer);
		handler.postDelayed(updateTimer, 500);

	}

	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(updateTimer);
		// Drops the runnable after its pending tick is removed.
		updateTimer = null;
	}

	public void finish() {
		super.finish();
		// Also removes the pending tick when the activity is finished without going through
		// onPause first.
		handler.removeCallbacks(updateTimer);
	}

	protected boolean backPress() {
		// Hospital-choice button delegates to GlobaleActivity's back handling.
		return super.backPress();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Request code 0 matches the scanner started in qrcodeImgClickEvent; the scanner's
		// SCAN_RESULT text is handed to UrlFactory.setQRcodeScanLink, while a cancelled scan is
		// only logged.
		if (requestCode == 0) {
			if (resultCode == RESULT_OK) {
				String contents = intent.getStringExtra("SCAN_RESULT");
				Log.d(TAG, "contents: "+contents);
				UrlFactory.setQRcodeScanLink(atx , contents);
			} else if (resultCode == RESULT_CANCELED) {
				Log.d(TAG,"RESULT_CANCELED");
				
			}
		}
	}

	/**
	 * ClassName: OnServiceComplete
	 * Function: 依服務回傳結果處理
	 * @param result
	 */
	@Override
	public void OnServiceComplete(String result) {
		// Dispatches on the reply string: "0", "1" and "2" come from login, 200/201/417/400/409
		// from signup, 202/502/403 from the forgotten-password form, and Add/Login/Fail/Err all
		// share one branch; a null or unmatched string does nothing.
		if(result != null)
		{
			if(result.contentEquals("0"))
			{
				Log.e(TAG,"會員登入失敗,result="+result);
				CmuhAlertDialog.getInstance(this).MessageDialog(R.string.ErrorMessage, getString(R.string.AuthErrorMessage), getString(R.string.ConfirmOK));
			}
			else if(result.contentEquals("1"))
			{
				Log.e(TAG,"會員登入成功,result="+result);
				// Login succeeded: the login dialog is closed and its open flag cleared so the
				// member button can open a fresh one.
				if(loginAlertDialog!=null)
				{
					loginAlertDialog.dismiss();
					loginAlertDialogOpen = false ;
				}
				// Stores the unmasked accountStr rather than the field text, which may hold
				// asterisks; the password is kept only if the remember switch is on, and
				// LoginSuccess is set true.
				storeUserInfomation(accountStr,password.getText().toString(),switchStatus,true);
			}
			else if(result.contentEquals("2"))
			{
				// Reply "2" opens the change-password dialog; the login dialog stays open behind
				// it.
				ModifyAlertDialog(R.string.AuthoverTimeDialogTitle, getString(R.string.ConfirmOK), getString(R.string.ModifyCancel));
			}
			else if(result.contentEquals("200"))
			{
				// 200, 201 and 417 all close the signup form and show the same success message,
				// while 400 and 409 leave the form open so the user can correct the entry.
				createMemberDialog.dismiss();
				CmuhAlertDialog.getInstance(this).MessageDialog(R.string.WarningMessageTitle, getString(R.string.CreateNewMemberSuccessMessage), getString(R.string.ConfirmOK));
			}
			else if(result.contentEquals("201"))
			{
				createMemberDialog.dismiss();
				CmuhAlertDialog.getInstance(this).MessageDialog(R.string.WarningMessageTitle, getString(R.string.CreateNewMemberSuccessMessage), getString(R.string.ConfirmOK));
			}
			else if(result.contentEquals("417"))
			{
				createMemberDialog.dismiss();
				CmuhAlertDialog.getInstance(this).MessageDialog(R.string.WarningMessageTitle, getString(R.string.CreateNewMemberSuccessMessage), getString(R.string.ConfirmOK));
			}
			else if(result.contentEquals("400"))
			{
				CmuhAlertDialog.getInstance(this).MessageDialog(R.string.WarningMessageTitle, getString(R.string.CreateNewMemberFailAccountMessage), getString(R.string.ConfirmOK));
			}
			else if(result.contentEquals("409"))
			{
				CmuhAlertDialog.getInstance(this).MessageDialog(R.string.WarningMessageTitle, getString(R.string.CreateNewMemberRepeatAcountMessage), getString(R.string.ConfirmOK));
			}
			else if(result.contentEquals("202"))
			{
				// 202 and 502 both close the forgotten-password form but show different messages;
				// 403 leaves it open.
				forgottenPasswordDialog.dismiss();
				CmuhAlertDialog.getInstance(this).MessageDialog(R.string.WarningMessageTitle, getString(R.string.PushForgottenPasswordSuccessMessage), getString(R.string.ConfirmOK));
			}
			else if(result.contentEquals("502"))
			{
				forgottenPasswordDialog.dismiss();
				CmuhAlertDialog.getInstance(this).MessageDialog(R.string.WarningMessageTitle, getString(R.string.PushForgottenPasswordFailMessage), getString(R.string.ConfirmOK));
			}
			else if(result.contentEquals("403"))
			{
				CmuhAlertDialog.getInstance(this).MessageDialog(R.string.WarningMessageTitle, getString(R.string.PushForgottenPasswordDataFailMessage), getString(R.string.ConfirmOK));
			}else if(result.contentEquals("Add")){
				// Add, Login, Fail and Err run identical steps and differ only in the log text:
				// the user is marked as a member, LoginSuccess is saved as true when preferences
				// exist, and NewMultiOptionActivity is started.
				Log.i(TAG, "中亞健康網新增成功");
				UserType.UserCategory = define.MEMBER;
				if (SystemInfo.setShared != null) {
					SharedPreferences.Editor editor = SystemInfo.setShared.edit();
					editor.putBoolean("LoginSuccess", true);
					editor.commit();
				}
				Intent intent = new Intent(atx, NewMultiOptionActivity.class); 
				atx.startActivity(intent);
			}else if(result.contentEquals("Login")){
				Log.i(TAG, "中亞健康網登入成功");
				UserType.UserCategory = define.MEMBER;
				if (SystemInfo.setShared != null) {
					SharedPreferences.Editor editor = SystemInfo.setShared.edit();
					editor.putBoolean("LoginSuccess", true);
					editor.commit();
				}
				Intent intent = new Intent(atx, NewMultiOptionActivity.class); 
				atx.startActivity(intent);
			}
			else if(result.contentEquals("Fail")){
				Log.i(TAG, "中亞健康網驗證失敗");
				UserType.UserCategory = define.MEMBER;
				if (SystemInfo.setShared != null) {
					SharedPreferences.Editor editor = SystemInfo.setShared.edit();
					editor.putBoolean("LoginSuccess", true);
					editor.commit();
				}
				Intent intent = new Intent(atx, NewMultiOptionActivity.class); 
				atx.startActivity(intent);
			}
			else if(result.contentEquals("Err")){
				Log.i(TAG, "中亞健康網驗證錯誤");
				UserType.UserCategory = define.MEMBER;
				if (SystemInfo.setShared != null) {
					SharedPreferences.Editor editor = SystemInfo.setShared.edit();
					editor.putBoolean("LoginSuccess", true);
					editor.commit();
				}
				Intent intent = new Intent(atx, NewMultiOptionActivity.class); 
				atx.startActivity(intent);
			}

		}
	}
	/**
	 * ClassName: OnModifyUserInfoFinish
	 * Function: 使用者修改密碼完成後的處理
	 * @param result
	 * @throws UnsupportedEncodingException
	 */
	@Override
	public void OnModifyUserInfoFinish(String result)
			throws UnsupportedEncodingException {

		// "0" reports failure and keeps the dialog open, "1" reports success and closes it, "2"
		// reports a repeated password; any other reply is ignored.
		if(result.contentEquals("0"))
		{
			Log.e(TAG,"modify password failed !");
			CmuhAlertDialog.getInstance(this).MessageDialog(R.string.WarningMessageTitle, getString(R.string.ModifyFailMessage), getString(R.string.ConfirmOK));
		}
		else if(result.contentEquals("1"))
		{
			Log.e(TAG,"modify password success !");
			CmuhAlertDialog.getInstance(this).MessageDialog(R.string.WarningMessageTitle, getString(R.string.ModifySuccessMessage), getString(R.string.ConfirmOK));
			modifyPasswordDialog.dismiss();
		}
		else if(result.contentEquals("2"))
		{
			Log.e(TAG,"modify failed password repeat!");
			CmuhAlertDialog.getInstance(this).MessageDialog(R.string.WarningMessageTitle, getString(R.string.ModifyRepeatMessage), getString(R.string.ConfirmOK));
		}
	}

	/**
	 * ClassName: storeUserInfomation 
	 * Function: 儲存accout password 讓輸入不用每次都重新填一次
	 * @param Account
	 * @param Password
	 * @param switchStatus
	 * @param LoginSuccess
	 */
	private void  storeUserInfomation( String Account ,String Password,boolean switchStatus,boolean LoginSuccess)
	{
		// All four keys are written in one commit, which saves synchronously; when setShared is
		// null nothing is saved.
		if(SystemInfo.setShared!=null)
		{
			SharedPreferences.Editor ed = SystemInfo.setShared.edit();
			ed.putString("Account", Account);
			ed.putString("Password", switchStatus ? Password : ""); //未勾選記住密碼則不留密碼
			ed.putBoolean("SwitchStatus", switchStatus);
			ed.putBoolean("LoginSuccess", LoginSuccess);
			ed.commit();
		}
	}
	/**
	 * ClassName: ClearUserInformation
	 * Function: 清除儲存的資料
	 *
	 */
	private void  ClearUserInformation()
	{
		// Clears only LoginSuccess and EmailAddress, so Account, Password and SwitchStatus survive
		// and the login dialog can still prefill a remembered login.
		if(SystemInfo.setShared!=null)
		{
			SharedPreferences.Editor ed = SystemInfo.setShared.edit();
			ed.putBoolean("LoginSuccess", false);
			ed.putString("EmailAddress", "");
			ed.commit();
		}
	}

	/**
	 * ClassName: updateTimer
	 * Function: 顯示計時器資料
	 */
	private Runnable updateTimer = new Runnable() {
		public void run() {
			try{
				// The next tick is scheduled before any formatting, so the clock keeps running
				// even if the code below throws and lands in the catch.
				handler.removeCallbacks(updateTimer);
				handler.postDelayed(this, 500); 
				Calendar calendar = Calendar.getInstance();
				// HH gives a 24-hour clock; a new formatter is built on each tick.
				SimpleDateFormat nowtime = new SimpleDateFormat("HH:mm:ss");
				String time = getTime(nowtime,calendar);
				String weekString = getWeek(calendar);
				String todayDateString = getNowDate(calendar);
				// Drops the first two characters, the 民國 prefix added by getNowDate, leaving the
				// year number followed by the 年, 月 and 日 parts.
				todayDateString = todayDateString.substring(2);
				// Date and weekday are joined with two spaces on one line; the time goes on the
				// other view.
				dateDisplay.setText(todayDateString + "  " + weekString);
				timeDisplay.setText(time);
			}catch( Exception ex )
			{
				ex.printStackTrace();
			}
		}
	};  
	/**
	 * ClassName: qrcodeImgClickEvent
	 * Function: qrcode class
	 */
	private OnClickListener qrcodeImgClickEvent=new OnClickListener()
	{
		@Override
		public void onClick(View view) {
			// Asks an installed scanner app for a QR code; request code 0 ties the reply to
			// onActivityResult.
			Intent intent = new Intent("com.google.zxing.client.android.SCAN");
			intent.putExtra("SCAN_MODE", "QR_CODE_MODE");   

			try{
				// When no app handles the scan action, startActivityForResult throws, and the
				// catch opens the store page for the scanner app instead.
				startActivityForResult(intent, 0);  
			} catch (Exception e) {  
				Uri marketUri = Uri.parse("market://details?id=" + "com.google.zxing.client.android");  
				Intent marketIntent = new Intent(Intent.ACTION_VIEW,marketUri);  
				startActivity(marketIntent);  
			}  
		}  
	};

	/**
	 * ClassName: ForgetPasswordBtnImgBtnClickListener
	 * Function: 查看user忘記密碼
	 */
	class ForgetPasswordBtnImgBtnClickListener implements OnClickListener{
		private Dialog mDialog;
		public ForgetPasswordBtnImgBtnClickListener(){}
		public ForgetPasswordBtnImgBtnClickListener(Dialog mDialog){
			this.mDialog = mDialog ;
		}
		@SuppressWarnings("deprecation")
		@Override
		public void onClick(View v) {
			// Only acts while a login dialog exists: that dialog is closed and a new
			// forgotten-password dialog is built on every click; the new dialog is stored in a
			// field so OnServiceComplete can close it on 202 or 502.
			if(loginAlertDialog!=null)
			{
				loginAlertDialog.dismiss();
				loginAlertDialogOpen = false;
				LayoutInflater factory = LayoutInflater.from(v.getContext());
				View FortgottenTextInformationView = factory.inflate(R.layout.forgotten_password_layout, null);
				forgottenPasswordDialog = new Dialog(v.getContext()) ;
				forgottenPasswordDialog.setTitle("找回您的密碼");
				forgottenPasswordDialog.setContentView(FortgottenTextInformationView);
				forgottenPasswordDialog.getWindow().setBackgroundDrawableResource(R.drawable.BackGroundBlue);
				// Neither back nor outside touches close it, so only the send and cancel buttons,
				// or a reply, end it.
				forgottenPasswordDialog.setCancelable(false);
				forgottenPasswordDialog.setCanceledOnTouchOutside(false);

				Button applySendBtn=(Button)FortgottenTextInformationView.findViewById(R.id.applySendBtn);
				Button cancelSendBtn=(Button)FortgottenTextInformationView.findViewById(R.id.cancelSendBtn);
				// Looked up through the dialog after setContentView, which is what makes these
				// views findable.
				TextView forgottenAccountTextView = (TextView)forgottenPasswordDialog.findViewById(R.id.ForgottenAccountTextView);
				TextView forgottenBirthdayTextView = (TextView)forgottenPasswordDialog.findViewById(R.id.ForgottenBirthdayTextView);
				TextView forgotonEmailTextView = (TextView)forgottenPasswordDialog.findViewById(R.id.ForgottenEmailTextView);
				forgottenAccount = (EditText) forgottenPasswordDialog.findViewById(R.id.ForgottenAccountField);
				forgottenBirthDay = (EditText) forgottenPasswordDialog.findViewById(R.id.ForgottenBirthDayField);
				forgottenEmail = (EditText) forgottenPasswordDialog.findViewById(R.id.ForgottenEmailField);

				if(SystemInfo.isTablet)
				{
					forgottenAccountTextView.setTextSize(26);
					forgottenBirthdayTextView.setTextSize(26);
					forgotonEmailTextView.setTextSize(22);
					forgottenAccount.setTextSize(26);
					forgottenBirthDay.setTextSize(26);
					forgottenEmail.setTextSize(26);
					applySendBtn.setTextSize(26);
					cancelSendBtn.setTextSize(26);
				}
				else
				{
					forgottenAccountTextView.setTextSize(16);
					forgottenBirthdayTextView.setTextSize(16);
					forgotonEmailTextView.setTextSize(16);
					forgottenAccount.setTextSize(16);
					forgottenBirthDay.setTextSize(16);
					forgottenEmail.setTextSize(16);
					applySendBtn.setTextSize(16);
					cancelSendBtn.setTextSize(16);
				}

				applySendBtn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						String Account = forgottenAccount.getText().toString().trim();
						String BirthDay = forgottenBirthDay.getText().toString().trim();
						String Email = forgottenEmail.getText().toString().trim();

						// Checks run in order and only the first failing one shows a message:
						// account, birthday, email, then the email or phone format.
						if(Account.isEmpty())
						{
							CmuhAlertDialog.getInstance(LoginAuthoriteActivity.this).MessageDialog(R.string.WarningMessageTitle, getString(R.string.NewMemberAccountFieldMessage), getString(R.string.ConfirmOK));
						}
						else if(BirthDay.isEmpty())
						{
							CmuhAlertDialog.getInstance(LoginAuthoriteActivity.this).MessageDialog(R.string.WarningMessageTitle, getString(R.string.NewMemberBirthDayFieldMessage), getString(R.string.ConfirmOK));
						}
						else if(Email.isEmpty())
						{
							CmuhAlertDialog.getInstance(LoginAuthoriteActivity.this).MessageDialog(R.string.WarningMessageTitle, getString(R.string.NewMemberEmailFieldMessage), getString(R.string.ConfirmOK));
						}
						else if (!Linkify.addLinks(forgottenEmail.getText(), Linkify.EMAIL_ADDRESSES)
								&& !SystemInfo.isPhoneNumber(forgottenEmail.getText().toString().trim())) {
							CmuhAlertDialog.getInstance(LoginAuthoriteActivity.this).MessageDialog(R.string.WarningMessageTitle, getString(R.string.NewMemberCorrectEmailFieldMessage), getString(R.string.ConfirmOK));
						}
						else if(!SystemInfo.checkInterent(v.getContext()))
						{
							ServiceAgent registerAgent = new ServiceAgent(LoginAuthoriteActivity.this);
							registerAgent.SetOnServiceAgentCompleted(LoginAuthoriteActivity.this);
							SystemInfo.getInstance(atx);
							// Reuses the signup map with a null name, so ambaddr is null;
							// registration_id comes from preferences with "" as its default.
							registerAgent.setServiceParam(appRegisterParam(Account,BirthDay,PROPERTY_DEVICE_TYPE,Email,null,SystemInfo.setShared.getString("registration_id", "")));
							// The forgotten-password endpoint; its replies 202, 502 and 403 are
							// handled in OnServiceComplete.
							registerAgent.ServiceUrl(ServiceAgent.Type.sendforgottenpassword);
							registerAgent.execute();
						}
						else
						{
							CmuhAlertDialog.getInstance(LoginAuthoriteActivity.this).MessageDialog(R.string.ErrorMessage, getString(R.string.UseNetworkMessage), getString(R.string.ConfirmOK));
						}					
					}
				});

				cancelSendBtn.setOnClickListener(new OnClickListener(){
					@SuppressWarnings("deprecation")
					@Override
					public void onClick(View v) {
						// Cancel closes this form and shows the same login dialog again, with its
						// typed values still in place.
						forgottenPasswordDialog.dismiss();
						if(loginAlertDialog!=null)
						{
							loginAlertDialog.show();
							loginAlertDialogOpen = true;
						}
					}
				});

				// Same view as forgottenBirthDay; making it non-focusable keeps the keyboard away
				// so a tap reaches the click listener that opens the date picker.
				final EditText forgottenBirthdayEditText = (EditText) forgottenPasswordDialog.findViewById(R.id.ForgottenBirthDayField);
				forgottenBirthdayEditText.setFocusableInTouchMode(false);
				forgottenBirthdayEditText.setFocusable(false);
				forgottenBirthdayEditText
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						if(!pickerOpen)
						{
							final ValueWheelPicker picker = new ValueWheelPicker(v.getContext());
							// Preloads the picker with the field's current text.
							picker.SetDate(forgottenBirthdayEditText.getText().toString());
							picker.requestWindowFeature(Window.FEATURE_NO_TITLE);
							picker.show();
							pickerOpen = true;
							Button AcceptBtn = (Button) picker.findViewById(R.id.AcceptBtn);
							AcceptBtn.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									// The picked date is written into the field only while the
									// forgotten-password dialog reference exists; the picker
									// closes and the shared flag is cleared either way.
									birthDay = picker.getBirthDay();
									if (forgottenPasswordDialog != null) {
										forgottenBirthdayEditText.setText(birthDay);
									}
									picker.dismiss();
									pickerOpen = false;
								}
							});
						}
					}
				});
				forgottenPasswordDialog.show();
			}
		}
	}
	/**
	 * ClassName: applyAgreeCheckBoxEvent
	 * Function: 同意書上的checkbox是否勾選
	 */
	private CheckBox.OnCheckedChangeListener applyAgreeCheckBoxEvent = new CheckBox.OnCheckedChangeListener() {
		public void onCheckedChanged(CompoundButton compoundButton,boolean isChecked) {
			// The agree button is usable only while the box is checked, with a matching background
			// for each state.
			if (isChecked) {
				applyAgreeBtn.setEnabled(true);
				applyAgreeBtn.setBackgroundResource(R.drawable.save_stroe_healthhistory_clickevent);
			} else {
				applyAgreeBtn.setEnabled(false);
				applyAgreeBtn.setBackgroundResource(R.drawable.save_store_btn_unclick_sharp);
			}
		}
	};
	/**
	 * 同意書Dialog
	 */
	class newMemberApplyRegImgBtnClickListener implements OnClickListener {
		private Dialog newMemberApplyRegDialog;
		public newMemberApplyRegImgBtnClickListener() {
		}
		public newMemberApplyRegImgBtnClickListener(Dialog mDialog) {
			this.newMemberApplyRegDialog = mDialog;
		}
		@SuppressWarnings("deprecation")
		@Override
		public void onClick(View view) {
			// Same pattern as the forgotten-password flow: the login dialog is closed and a new
			// non-cancelable agreement dialog is built on each click.
			if (loginAlertDialog != null) {
				// login dialog dismiss
				loginAlertDialog.dismiss();
				loginAlertDialogOpen = false;
				// 新會員同意書Dialog
				LayoutInflater factory = LayoutInflater.from(view.getContext());
				View applyCreateMemberAgreementDialogView = factory.inflate(R.layout.applycreate_member_agreement_layout,null);
				applyCreateMemberAgreementDialog = new Dialog(view.getContext());
				applyCreateMemberAgreementDialog.setTitle("簽署同意書");
				applyCreateMemberAgreementDialog.setContentView(applyCreateMemberAgreementDialogView);
				applyCreateMemberAgreementDialog.getWindow().setBackgroundDrawableResource(R.drawable.BackGroundBlue);
				applyCreateMemberAgreementDialog.setCancelable(false);
				applyCreateMemberAgreementDialog.setCanceledOnTouchOutside(false);
				// 宣告元件
				LinearLayout agreementLayout = (LinearLayout) applyCreateMemberAgreementDialog.findViewById(R.id.agreementLinearLayout);
				final ImageView agreemntPhoto = (ImageView) applyCreateMemberAgreementDialog.findViewById(R.id.agreementImageView);
				applyAgreeBtn = (Button) applyCreateMemberAgreementDialogView.findViewById(R.id.applyAgreeBtn);
				Button cancelAgreeBtn = (Button) applyCreateMemberAgreementDialogView.findViewById(R.id.cancelAgreeBtn);
				CheckBox applyAgreeCheckBox = (CheckBox) applyCreateMemberAgreementDialogView.findViewById(R.id.applyAgreeCheckBox);
				applyAgreeCheckBox.setOnCheckedChangeListener(applyAgreeCheckBoxEvent);
				// 設定按鈕文字位置與checkbox文字顏色
				applyAgreeBtn.setGravity(Gravity.CENTER);
				cancelAgreeBtn.setGravity(Gravity.CENTER);
				applyAgreeCheckBox.setTextColor(Color.BLACK);
				// Screen metrics are passed to ImageViewHelper along with the image and the zoom
				// buttons.
				DisplayMetrics metrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metrics);
				final ImageButton zoomInBtn = (ImageButton) applyCreateMemberAgreementDialog.findViewById(R.id.zoomInButton);
				final ImageButton zoomOutBtn = (ImageButton) applyCreateMemberAgreementDialog.findViewById(R.id.zoomOutButton);
				// 以矩陣方式縮放圖片
				agreemntPhoto.setScaleType(ImageView.ScaleType.MATRIX);
				// Tablets get larger text, padding and the full agreement image; phones get
				// smaller text and the ldpi image.
				if (SystemInfo.isTablet) {
					// 設定按鈕與checkbox文字大小
					applyAgreeBtn.setTextSize(26);
					cancelAgreeBtn.setTextSize(26);
					applyAgreeCheckBox.setTextSize(16);
					// 設定來源圖
					agreementLayout.setPadding(10 * hight_count, 10 * hight_count, 10 * hight_count, 10 * hight_count);
					agreementBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.app_agreement);
				} else {
					// 設定按鈕與checkbox文字大小
					applyAgreeBtn.setTextSize(16);
					cancelAgreeBtn.setTextSize(16);
					applyAgreeCheckBox.setTextSize(10);
					applyAgreeCheckBox.setPadding(3 * hight_count, 3 * hight_count, 3 * hight_count,3 * hight_count);
					// 設定來源圖
					agreementBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.app_agreement_ldpi);
				}
				// 設定來源圖
				agreemntPhoto.setImageBitmap(agreementBitmap);
				// The helper is built with the image view, bitmap and zoom buttons, and its
				// reference is not kept.
				new ImageViewHelper(metrics, agreemntPhoto, agreementBitmap,zoomInBtn, zoomOutBtn);
				agreemntPhoto.setBackgroundColor(Color.WHITE);
				applyAgreeBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						// Agreeing closes the agreement and builds a fresh signup dialog;
						// cancelling the signup later returns to the login dialog, not to the
						// agreement.
						if (applyCreateMemberAgreementDialog != null) {
							Toast.makeText(atx, "建立新會員", Toast.LENGTH_SHORT).show();
							applyCreateMemberAgreementDialog.dismiss();
							// 申請會員Dialog
							LayoutInflater factory = LayoutInflater.from(view.getContext());
							View createMemberDialogView = factory.inflate(R.layout.applycreate_member_layout,null);
							createMemberDialog = new Dialog(view.getContext());
							createMemberDialog.setTitle("申請會員");
							createMemberDialog.setContentView(createMemberDialogView);
							createMemberDialog.getWindow().setBackgroundDrawableResource(R.drawable.BackGroundBlue);
							createMemberDialog.setCancelable(false);
							createMemberDialog.setCanceledOnTouchOutside(false);
							// 宣告元件
							Button applyCreateBtn = (Button) createMemberDialogView.findViewById(R.id.applyCreateBtn);
							Button cancelCreateBtn = (Button) createMemberDialogView.findViewById(R.id.cancelCreateBtn);
							TextView accountTextView = (TextView) createMemberDialog.findViewById(R.id.AccountTextView);
							TextView birthdayTextView = (TextView) createMemberDialog.findViewById(R.id.BirthdayTextView);
							TextView emailTextView = (TextView) createMemberDialog.findViewById(R.id.EmailTextView);
							TextView nameTextView = (TextView) createMemberDialog.findViewById(R.id.NameTextView);
							newMemberAccount = (EditText) createMemberDialog.findViewById(R.id.AccountField);
							newMemberBirthDay = (EditText) createMemberDialog.findViewById(R.id.BirthDayField);
							newMemberEmail = (EditText) createMemberDialog.findViewById(R.id.EmailField);
							newMemberName = (EditText) createMemberDialog.findViewById(R.id.NameField);
							// Tablet window size is set through the window attributes; with
							// hight_count 2 it is 1120 by 920 px.
							WindowManager.LayoutParams params = createMemberDialog.getWindow()
									.getAttributes();
							if (SystemInfo.isTablet) {
								// 設定dialog大小
								params.width = 560 * hight_count;
								params.height = 460 * hight_count;
								// 設定textview與edittext大小
								applyCreateBtn.setTextSize(26);
								cancelCreateBtn.setTextSize(26);
								accountTextView.setTextSize(26);
								nameTextView.setTextSize(26);
								birthdayTextView.setTextSize(26);
								emailTextView.setTextSize(22);
								newMemberAccount.setTextSize(26);
								newMemberName.setTextSize(26);
								newMemberBirthDay.setTextSize(22);
								newMemberEmail.setTextSize(26);
							} else {
								// 設定button文字大小
								applyCreateBtn.setTextSize(16);
								cancelCreateBtn.setTextSize(16);
							}
							applyCreateBtn
							.setOnClickListener(new OnClickListener() {
								// dialog 確定按鈕
								@SuppressWarnings("deprecation")
								@Override
								public void onClick(View v) {
									// Values are copied into static fields before validation, so
									// they hold the last attempt even when a check fails.
									MemberAccount = newMemberAccount.getText().toString().trim();
									MemberName = newMemberName.getText().toString().trim();
									MemberBirthday = newMemberBirthDay.getText().toString().trim();
									MemberEmail = newMemberEmail.getText().toString().trim();
									if (MemberAccount.isEmpty()) 					
									{
										CmuhAlertDialog.getInstance(LoginAuthoriteActivity.this).MessageDialog(R.string.WarningMessageTitle, getString(R.string.NewMemberAccountFieldMessage), getString(R.string.ConfirmOK));
									} 
									else if (MemberName.isEmpty()) 					
									{
										CmuhAlertDialog.getInstance(LoginAuthoriteActivity.this).MessageDialog(R.string.WarningMessageTitle, getString(R.string.NewMemberNameFieldMessage), getString(R.string.ConfirmOK));
									}
									else if (MemberBirthday.isEmpty()) 					
									{
										CmuhAlertDialog.getInstance(LoginAuthoriteActivity.this).MessageDialog(R.string.WarningMessageTitle, getString(R.string.NewMemberBirthDayFieldMessage), getString(R.string.ConfirmOK));
									}
									else if (MemberEmail.isEmpty())
									{
										CmuhAlertDialog.getInstance(LoginAuthoriteActivity.this).MessageDialog(R.string.WarningMessageTitle, getString(R.string.NewMemberEmailFieldMessage), getString(R.string.ConfirmOK));
									}
									else if (!Linkify.addLinks(newMemberEmail.getText(), Linkify.EMAIL_ADDRESSES)
											&&!SystemInfo.isPhoneNumber(newMemberEmail.getText().toString().trim())) 
									{

										CmuhAlertDialog.getInstance(LoginAuthoriteActivity.this).MessageDialog(R.string.WarningMessageTitle, getString(R.string.NewMemberCorrectEmailFieldMessage), getString(R.string.ConfirmOK));
									}
									else if(!SystemInfo.checkInterent(v.getContext())) 					
									{
										ServiceAgent registerAgent = new ServiceAgent(
												LoginAuthoriteActivity.this);
										registerAgent
										.SetOnServiceAgentCompleted(LoginAuthoriteActivity.this);						
										SystemInfo.getInstance(atx);
										registerAgent.setServiceParam(appRegisterParam(MemberAccount,
												MemberBirthday,
												PROPERTY_DEVICE_TYPE,
												MemberEmail,
												MemberName,
												SystemInfo.setShared.getString("registration_id", "")));
										// Signup endpoint; replies 200, 201, 417, 400 and 409 are
										// handled in OnServiceComplete.
										registerAgent.ServiceUrl(ServiceAgent.Type.appregisterinfo);
										registerAgent.execute();
									}
									else
									{
										CmuhAlertDialog.getInstance(LoginAuthoriteActivity.this).MessageDialog(R.string.ErrorMessage, getString(R.string.UseNetworkMessage), getString(R.string.ConfirmOK));
									}
								}
							});
							cancelCreateBtn
							.setOnClickListener(new OnClickListener() {
								// dialog 取消按鈕
								@SuppressWarnings("deprecation")
								@Override
								public void onClick(View v) {
									// Returns to the login dialog rather than the agreement.
									createMemberDialog.dismiss();
									if (loginAlertDialog != null) {
										loginAlertDialog.show();
										loginAlertDialogOpen = true;
									}

								}
							});
							// Non-focusable like the forgotten-password birthday field, so a tap
							// opens the picker instead of a keyboard.
							final EditText editText = (EditText) createMemberDialogView
									.findViewById(R.id.BirthDayField);
							editText.setFocusableInTouchMode(false);
							editText.setFocusable(false);
							editText.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// 生日部分選顯示更新
									if (!pickerOpen) {
										final ValueWheelPicker picker = new ValueWheelPicker(
												v.getContext());
										picker.SetDate(editText.getText()
												.toString());
										picker.requestWindowFeature(Window.FEATURE_NO_TITLE);
										picker.show();
										pickerOpen = true;
										Button AcceptBtn = (Button) picker
												.findViewById(R.id.AcceptBtn);
										if (SystemInfo.isTablet) {
											AcceptBtn.setTextSize(26);
										} else {
											AcceptBtn.setTextSize(16);
										}
										AcceptBtn
										.setOnClickListener(new OnClickListener() {
											@Override
											public void onClick(View v) {
												birthDay = picker.getBirthDay();
												// The picked date is written only while the signup
												// dialog reference exists.
												if (createMemberDialog != null) {
													editText.setText(birthDay);
												}
												picker.dismiss();
												pickerOpen = false;
											}
										});
									}
								}
							});
							createMemberDialog.show();
						}
					}
				});
				cancelAgreeBtn.setOnClickListener(new OnClickListener() {
					@SuppressWarnings("deprecation")
					@Override
					public void onClick(View view) {
						// Declining the agreement goes straight back to the login dialog.
						applyCreateMemberAgreementDialog.dismiss();
						if (loginAlertDialog != null) {
							loginAlertDialog.show();
							loginAlertDialogOpen = true;
						}
					}
				});
				applyCreateMemberAgreementDialog.show();
			}
		}
	}
	/**
	 * ClassName: regSystemBtnClickEvent
	 * Function: 快速預約主機
	 */
	private OnClickListener regSystemBtnClickEvent = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// 設定系統選單->不登入使用
			final Dialog dialg = new Dialog(atx, R.style.CustomTheme);
			dialg.setContentView(R.layout.actionsheet_layout);
			TextView tv = (TextView) dialg
					.findViewById(R.id.tvActionSheetTitle);
			if (SystemInfo.isTablet) {
				tv.setTextSize(30);
			} else {
				tv.setTextSize(18);
			}

			((TextView) dialg.findViewById(R.id.byCategoryButton))
			.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					UrlFactory.setMenuLink(atx, R.id.action_category);
					dialg.dismiss();
				}
			});
			((TextView) dialg.findViewById(R.id.byDoctorButton))
			.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					UrlFactory.setMenuLink(atx, R.id.action_doctor);
					dialg.dismiss();
				}
			});
			((TextView) dialg.findViewById(R.id.byOftenButton))
			.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					UrlFactory.setMenuLink(atx, R.id.action_often);
					dialg.dismiss();
				}
			});
			((TextView) dialg.findViewById(R.id.tvCancel))
			.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// 取消
					dialg.dismiss();
				}
			});
			dialg.getWindow().getAttributes().windowAnimations = R.anim.slide_up;
			dialg.show();
			// Gravity is set after show, pinning the sheet to the bottom of the screen.
			dialg.getWindow().setGravity(Gravity.BOTTOM);

		}
	};
	/**
	 * ClassName: backHospitalChoiceBtnClickEvent
	 * Function: 返回醫院選擇
	 */
	private OnClickListener backHospitalChoiceBtnClickEvent= new OnClickListener()
	{
		@Override
		public void onClick(View view) {
			backPress();
		}
	};
	/**
	 * ClassName: memberUserBtnClickEvent
	 * Function: 登入會員
	 */
	private OnClickListener memberUserBtnClickEvent=new OnClickListener()
	{
		@SuppressWarnings("deprecation")
		@Override
		public void onClick(final View v) {
			// Only one login dialog at a time: a new dialog, new field references and new
			// listeners are built on each opening, and the flag is set once it is shown.
			if(!loginAlertDialogOpen)
			{
				LayoutInflater factory = LayoutInflater.from(v.getContext());
				final View LoginAlertDialogView = factory.inflate(R.layout.member_login_dialog_layout, null); 
				loginAlertDialog= new Dialog(LoginAuthoriteActivity.this);  
				loginAlertDialog.setContentView(LoginAlertDialogView);
				loginAlertDialog.setTitle(R.string.AlertDialogLoginTitle);
				loginAlertDialog.getWindow().setBackgroundDrawableResource(R.drawable.BackGroundBlue);
				loginAlertDialog.setCancelable(false);
				loginAlertDialog.setCanceledOnTouchOutside(false);
				account = (EditText)LoginAlertDialogView.findViewById(R.id.AccountField);//取得在member_login_dialog_layout.xml 裡所指定的id
				password = (EditText)LoginAlertDialogView.findViewById(R.id.PasswordField);
				ImageButton newMemberApplyRegBtn=(ImageButton)LoginAlertDialogView.findViewById(R.id.NewMemberApplyRegBtn);
				LinearLayout.LayoutParams newMemberApplyRegBtnlayoutParams=(LinearLayout.LayoutParams)newMemberApplyRegBtn.getLayoutParams();
				// Both sub-flow listeners are built without a dialog argument and act on the
				// loginAlertDialog field instead.
				newMemberApplyRegBtn.setOnClickListener(new newMemberApplyRegImgBtnClickListener());
				ImageButton forgetChangeBtn=(ImageButton)LoginAlertDialogView.findViewById(R.id.ForgetPasswordBtn);
				forgetChangeBtn.setOnClickListener(new ForgetPasswordBtnImgBtnClickListener());
				LinearLayout.LayoutParams forgetChangeBtnlayoutParams=(LinearLayout.LayoutParams)forgetChangeBtn.getLayoutParams();
				CheckBox rememberPasswordBox=(CheckBox)LoginAlertDialogView.findViewById(R.id.rememberCheckBox);
				rememberPasswordBox.setOnCheckedChangeListener(rememberCheckBoxChengeEvent);

				String Account  = null;
				String Password  = null;

				Button ok= (Button)LoginAlertDialogView.findViewById(R.id.loginConfirmOKBtn);  
				Button cancel= (Button)LoginAlertDialogView.findViewById(R.id.loginConfirmCancelBtn);
				WindowManager.LayoutParams params = loginAlertDialog.getWindow().getAttributes();
				// Tablet sizing: the window becomes 480*hight_count by 450*hight_count and the
				// image buttons get fixed pixel sizes; phones keep the layout sizes and get ldpi
				// images.
				if(SystemInfo.isTablet)
				{
					params.width = 480*hight_count;
					params.height = 450*hight_count;
					newMemberApplyRegBtn.setImageResource(R.drawable.crown_member);
					newMemberApplyRegBtnlayoutParams.width=250*hight_count;
					newMemberApplyRegBtnlayoutParams.height=70*hight_count;
					forgetChangeBtn.setImageResource(R.drawable.forget_password);
					forgetChangeBtnlayoutParams.width=190*hight_count;
					forgetChangeBtnlayoutParams.height=70*hight_count;
					account.setTextSize(26);
					password.setTextSize(26);
					ok.setTextSize(26);
					cancel.setTextSize(26);
					rememberPasswordBox.setTextSize(24);
					rememberPasswordBox.setButtonDrawable(R.drawable.login_checkbox_event_selector);
				}
				else
				{
					newMemberApplyRegBtn.setImageResource(R.drawable.crown_member_ldpi);
					forgetChangeBtn.setImageResource(R.drawable.forget_password_ldpi);
					account.setTextSize(16);
					password.setTextSize(16);
					ok.setTextSize(16);
					cancel.setTextSize(16);
					rememberPasswordBox.setTextSize(16);
					rememberPasswordBox.setButtonDrawable(R.drawable.login_checkbox_event_selector_ldpi);
				}
				newMemberApplyRegBtn.setLayoutParams(newMemberApplyRegBtnlayoutParams);
				forgetChangeBtn.setLayoutParams(forgetChangeBtnlayoutParams);

				// Prefill comes from preferences: with the remember switch off, both fields are
				// blank and hideStr is ""; with it on, the saved account is shown masked and the
				// saved password is filled in.
				if (SystemInfo.setShared!=null) 
				{
					switchStatus = SystemInfo.setShared.getBoolean("SwitchStatus", false);
					//判斷開關狀態 記住密碼那格是不是有打勾
					if(switchStatus == false)
					{
						//如果沒有打勾，那就是空值
						hideStr = "";
						Account = "";
						Password = "";
					}
					else if(switchStatus == true)
					{
						//有打勾，就是儲存的值
						Account = SystemInfo.setShared.getString("Account", "");
						Password = SystemInfo.setShared.getString("Password", "");
						//將儲存的值顯示在edittext
						String AccountStr = Account;
						// Only accounts longer than five characters are masked: "A123456789" gives
						// hideStr "6789" and shows "A12345****"; shorter accounts are shown in
						// full and hideStr keeps its previous value.
						if (AccountStr.length() > 5) {//如果長度大於5的話
							//隱藏後4碼的值存到hide
							hideStr = AccountStr.substring(AccountStr.length()-4);
							//去掉後4碼
							AccountStr = AccountStr.substring(0, AccountStr.length()-4);
							//後4碼補上*
							for(int i=0;i<4;i++){
								AccountStr = AccountStr + "*";
							}
						}
						Account = AccountStr;
					}else{
						Password = null;
					}
					account.setText(Account);
					password.setText(Password);
					// setChecked calls rememberCheckBoxChengeEvent only when it changes the box's
					// state.
					rememberPasswordBox.setChecked(switchStatus);
				}
				// 取消次數達到 SECRET 時顯示提示
				if(CancelCount == SECRET){
					Toast.makeText(atx, "please continue...", Toast.LENGTH_SHORT).show();
				}
				ok.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v) {	
						//驗證id、pw
						if(account.getText().toString().equals("shit大小便"))
						{
							Toast.makeText(v.getContext(), "AB是大便，很討人厭",Toast.LENGTH_SHORT).show();
						}
						else if(account.getText().length()==0 || password.getText().length()==0)
						{	
							CmuhAlertDialog.getInstance(LoginAuthoriteActivity.this).MessageDialog(R.string.WarningMessageTitle, getString(R.string.EmptyFieldMessage), getString(R.string.ConfirmOK));
						}
						else
						{
							// Network gate: the login request goes out only when
							// SystemInfo.checkInterent returns false.
							if (!SystemInfo.checkInterent(LoginAuthoriteActivity.this)) 
							{
								// Rebuilds the real account from a masked one: within the last
								// four positions, each '*' is replaced by the matching hideStr
								// character, so "A12345****" with "6789" becomes "A123456789";
								// positions the user retyped are kept as typed.
								accountStr = account.getText().toString().trim();
								if (accountStr.contains("*")) {
									char[] acc = accountStr.toCharArray();
									int j = 0;
									for(int i = acc.length - 4 ;i < acc.length && j<hideStr.length();i++,j++){
										if(acc[i] == '*'){
											acc[i] = hideStr.charAt(j);
										}
									}
									accountStr = String.valueOf(acc);
								}
								// A non-empty TOKEN_ID is required; without it, NoTokenIDMessage
								// is shown and nothing is sent.
								if(!SystemInfo.TOKEN_ID.isEmpty()){
									ServiceAgent userConfirmserviceAgent=new ServiceAgent(LoginAuthoriteActivity.this);
									userConfirmserviceAgent.SetOnServiceAgentCompleted(LoginAuthoriteActivity.this);
									// The account is sent trimmed and unmasked, the password as
									// typed; the reply arrives in OnServiceComplete.
									userConfirmserviceAgent.setServiceParam(addServiceAuthParam( accountStr, password.getText().toString() ,HOSPITAL_NUMBER,CMUH_APPMOBILE,APPMOBILE_CMUH,SystemInfo.TOKEN_ID,PROPERTY_DEVICE_TYPE));
									userConfirmserviceAgent.ServiceUrl(ServiceAgent.Type.authorization);
									userConfirmserviceAgent.execute();
								}else{
									CmuhAlertDialog.getInstance(LoginAuthoriteActivity.this).MessageDialog(R.string.ErrorMessage, getString(R.string.NoTokenIDMessage), getString(R.string.ConfirmOK));
								}

							}
							else
							{
								CmuhAlertDialog.getInstance(LoginAuthoriteActivity.this).MessageDialog(R.string.ErrorMessage, getString(R.string.UseNetworkMessage), getString(R.string.ConfirmOK));
							} 
						}
					}
				});
				cancel.setOnClickListener(new OnClickListener()
				{
					@SuppressWarnings("deprecation")
					@Override
					public void onClick(View v) {
						if(loginAlertDialog!=null)
						{
							// Each cancel is counted toward SECRET before the dialog closes.
							CancelCount ++;
							loginAlertDialog.dismiss();
							loginAlertDialogOpen = false;
						} 
					}
				});
				loginAlertDialog.show();
				loginAlertDialogOpen = true;
			}
		}
	};

	/**
	 *  修改密碼部分
	 */ 
	@SuppressWarnings("deprecation")
	private void ModifyAlertDialog(int titleId, String OK, String Cancel) {
		LayoutInflater factory = LayoutInflater.from(atx);
		View ModifyAlertDialogView = factory.inflate(
				R.layout.member_modify_dialog_layout, null);
		// A new change-password dialog is built each time login replies "2"; it is stored so
		// OnModifyUserInfoFinish can close it on success.
		modifyPasswordDialog = new Dialog(atx);
		modifyPasswordDialog.setTitle("修改密碼");
		modifyPasswordDialog.setContentView(ModifyAlertDialogView);
		modifyPasswordDialog.getWindow().setBackgroundDrawableResource(
				R.drawable.BackGroundBlue);
		modifyPasswordDialog.setCancelable(false);
		modifyPasswordDialog.setCanceledOnTouchOutside(false);
		TextView ModifyAccountTextView = (TextView) ModifyAlertDialogView
				.findViewById(R.id.ModifyAccountTextview);
		TextView ModifyPasswordTextView = (TextView) ModifyAlertDialogView
				.findViewById(R.id.ModifyPasswordTextview);
		TextView ModifyPasswordRepeatTextView = (TextView) ModifyAlertDialogView
				.findViewById(R.id.ModifyPasswordRepeatTextview);

		final EditText ModifyAccount = (EditText) ModifyAlertDialogView
				.findViewById(R.id.ModifyAccountField);
		ModifyPassword = (EditText) ModifyAlertDialogView
				.findViewById(R.id.ModifyPasswordField);
		ModifyPasswordRepeat = (EditText) ModifyAlertDialogView
				.findViewById(R.id.ModifyPasswordRepeatField);
		// Shows the login field's text, which may be the masked form; the request itself sends
		// accountStr.
		ModifyAccount.setText(account.getText());
		ModifyAccount.setEnabled(false);
		ModifyPassword.requestFocus();

		Button ok = (Button) ModifyAlertDialogView.findViewById(R.id.applyModifyBtn);
		Button cancel = (Button) ModifyAlertDialogView
				.findViewById(R.id.cancelModifyBtn);
		if (SystemInfo.isTablet) {
			ok.setTextSize(26);
			cancel.setTextSize(26);
			ModifyAccount.setTextSize(26);
			ModifyPassword.setTextSize(26);
			ModifyPasswordRepeat.setTextSize(26);
			ModifyAccountTextView.setTextSize(26);
			ModifyPasswordTextView.setTextSize(26);
			ModifyPasswordRepeatTextView.setTextSize(26);
		} else {
			ok.setTextSize(16);
			cancel.setTextSize(16);
			ModifyAccount.setTextSize(16);
			ModifyPassword.setTextSize(16);
			ModifyPasswordRepeat.setTextSize(16);
			ModifyAccountTextView.setTextSize(16);
			ModifyPasswordTextView.setTextSize(16);
			ModifyPasswordRepeatTextView.setTextSize(16);
		}
		// 按下ok，檢查輸入的新密碼後送出修改
		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The trimmed value is what gets sent, but the empty, length and match checks use
				// the raw text: a nine-character entry is rejected, and an entry with spaces must
				// match the repeat exactly.
				MemberNewPassword = ModifyPassword.getText().toString()
						.trim();
				if ((ModifyPassword.getText().toString().isEmpty() || ModifyPasswordRepeat
						.getText().toString().isEmpty())) {
					CmuhAlertDialog.getInstance(LoginAuthoriteActivity.this)
					.MessageDialog(R.string.Message,
							getString(R.string.ModifyPasswordEmptyMessage), getString(R.string.ConfirmOK));
				} else if (ModifyPassword.getText().length() > 8) {
					CmuhAlertDialog
					.getInstance(LoginAuthoriteActivity.this)
					.MessageDialog(R.string.Message,
							getString(R.string.ModifyPasswordOverLengthMessage), getString(R.string.ConfirmOK));

				} else if (!ModifyPassword.getText().toString()
						.equals(ModifyPasswordRepeat.getText().toString())) {
					CmuhAlertDialog
					.getInstance(LoginAuthoriteActivity.this)
					.MessageDialog(
							R.string.Message,
							getString(R.string.ModifyPasswordDifferentRepaetMessage), getString(R.string.ConfirmOK));

				} else {
					ServiceAgent userConfirmserviceAgent = new ServiceAgent(LoginAuthoriteActivity.this);
					userConfirmserviceAgent.SetOnServiceAgentCompleted(LoginAuthoriteActivity.this);
					// No token keys go into this map; the reply goes to OnModifyUserInfoFinish.
					userConfirmserviceAgent.setServiceParam(addServiceModifyParam(
							accountStr,
							MemberNewPassword, HOSPITAL_NUMBER,
							CMUH_APPMOBILE, APPMOBILE_CMUH));
					userConfirmserviceAgent.ServiceUrl(ServiceAgent.Type.modifyuserinfo);
					userConfirmserviceAgent.execute();
				}

			}
		});
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) { 

				// Cancel only closes this dialog.
				modifyPasswordDialog.dismiss();

			}
		});

		modifyPasswordDialog.show();
	}
	/**
	 * ClassName: generalUserBtnClickEvent
	 * Function: 一般用戶登入，畫面旋轉90度
	 */
	private OnClickListener generalUserBtnClickEvent=new OnClickListener()
	{
		@Override
		public void onClick(View v) {
			// Marks the user as general, clears the logged-in flag and rotates the screen from 0
			// to 90 degrees with position 1.
			userType.UserCategory = define.GENERAL;
			ClearUserInformation();//登出
			applyRotation(1, 0, 90);	//旋轉畫面90度

		}
	};
	/**
	 * ClassName: getTime
	 * Function: 取得現在時間
	 */
	private String getTime(SimpleDateFormat nowtime,Calendar calender) {
		return nowtime.format(calender.getTime());
	}
	/**
	 * ClassName: getWeek
	 * Function: 取得日期星期幾
	 */

	private String getWeek(Calendar calender) {
		String todayDateString = "";
		// DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7); any other value leaves the suffix
		// empty and returns just 星期.
		int week = calender.get(Calendar.DAY_OF_WEEK);
		switch (week) {
		case Calendar.SUNDAY:
			todayDateString = "日";
			break;
		case Calendar.MONDAY:
			todayDateString = "一";
			break;
		case Calendar.TUESDAY:
			todayDateString = "二";
			break;
		case Calendar.WEDNESDAY:
			todayDateString = "三";
			break;
		case Calendar.THURSDAY:
			todayDateString = "四";
			break;
		case Calendar.FRIDAY:
			todayDateString = "五";
			break;
		case Calendar.SATURDAY:
			todayDateString = "六";
			break;
		}
		return "星期" + todayDateString;
	}
	/**
	 * ClassName: getNowDate 
	 * Function: 取得日期民國幾年幾月幾日
	 */
	private String getNowDate(Calendar calender) {
		// The year is Calendar YEAR minus 1911; MONTH is zero-based, so 8 becomes 9; month and day
		// are not zero-padded.
		String year = "民國"+ (calender.get(Calendar.YEAR) - 1911);
		String month = (calender.get(Calendar.MONTH) + 1) + "";
		String day = calender.get(Calendar.DAY_OF_MONTH) + "";
		return year + "年" + month + "月" + day + "日";
	}

	/**
	 * ClassName: addServiceAuthParam
	 * Function: 呼叫WebService傳入類別- 登入
	 * @param account
	 * @param password
	 * @param hospno
	 * @param wS_UserID
	 * @param wS_Password
	 * @param tokenid
	 * @param tokentype
	 * @return
	 */
	private Map<String, String> addServiceAuthParam(String account,
			String password, String hospno, String wS_UserID,
			String wS_Password, String tokenid, String tokentype) {
		// Login request map: member credentials plus hospital number, service account, device
		// token and device type.
		Map<String, String> param = new HashMap<String, String>();
		param.put("tokentype", tokentype);  //裝置類型 D8
		param.put("WSPassword", wS_Password);  //WebService 密碼
		param.put("WSuserid", wS_UserID);  //WebService 帳號
		param.put("hospno", hospno);		   //01
		param.put("member_passwd", password);   //驗證密碼
		param.put("member_id", account);   //驗證user id
		param.put("tokenid", tokenid);
		return param;
	}
	/**
	 * ClassName: addServiceModifyParam
	 * Function: 呼叫WebService傳入類別- 修改密碼
	 * @param account
	 * @param newpassword
	 * @param hospno
	 * @param wS_UserID
	 * @param wS_Password
	 * @return
	 */
	private Map<String, String> addServiceModifyParam(String account,
			String newpassword, String hospno, String wS_UserID,
			String wS_Password) {
		// Password-change map: the same service account and hospital number with member_id and
		// newpasswd.
		Map<String, String> param = new HashMap<String, String>();
		param.put("WSPassword", wS_Password);
		param.put("WSuserid", wS_UserID);
		param.put("hospno", hospno);
		param.put("newpasswd", newpassword);
		param.put("member_id", account);
		return param;
	}
	/**
	 * ClassName: appRegisterParam
	 * Function: 呼叫WebService傳入類別- 新會員
	 * @param account
	 * @param Birthday
	 * @param asrType
	 * @param Email
	 * @param Name
	 * @return: enter account that checks parameter then send to server
	 */
	private Map<String, String> appRegisterParam(String account, String Birthday,
			String asrType,String Email,String Name,String registration_id) {
		// Shared by signup and forgotten password: the name goes under ambaddr and may be null,
		// the birthday under ambbgndt, the account under ambno, and the push registration id under
		// atktokenid.
		Map<String, String> param = new HashMap<String, String>();
		param.put("atktokenid", registration_id);
		param.put("ambaddr", Name);
		param.put("ambemail", Email);
		param.put("asrtype", asrType);
		param.put("ambbgndt", Birthday);
		param.put("ambno", account);

		return param;
	}
	/**
	 * ClassName: addChinaAsiaServiceParam
	 * Function: 呼叫WebService傳入類別 - 中亞健康網
	 * @param email
	 * @param Password
	 * @param Name
	 * @return
	 * @throws UnsupportedEncodingException
	 */
	@SuppressWarnings("unused")
	private  Map<String, String> addChinaAsiaServiceParam(String email , String Password,String Name ,String registration_id) throws UnsupportedEncodingException
	{
		// Builds a three-key map of email, password and name.
		Map<String, String> param = new HashMap<String, String>();
		param.put("email", email);
		param.put("password", Password);
		param.put("name", Name);
		return param;
	}
	/**
	 * ClassName: rememberCheckBoxChengeEvent
	 * Function: 記住密碼的勾選狀態改變時處理
	 */
	private CheckBox.OnCheckedChangeListener rememberCheckBoxChengeEvent = new CheckBox.OnCheckedChangeListener() {

		public void onCheckedChanged(CompoundButton compoundButton,
				boolean isChecked) {

			// Checking only flips switchStatus, which is saved at the next successful login;
			// unchecking at once saves the current field text with a blank password, SwitchStatus
			// false and LoginSuccess false.
			if (SystemInfo.setShared != null){

				SharedPreferences.Editor ed = SystemInfo.setShared.edit();
				if (isChecked) {
					switchStatus = true;
				} else {
					switchStatus = false;
					storeUserInfomation(account.getText().toString(), password
							.getText().toString(), false, false);
				}
				ed.commit();
			}
		}
	};
	/**
	 * ClassName: bindingCheckBoxEvent
	 * Function: 中亞健康網帳密欄位是否啟用
	 */
	private CheckBox.OnCheckedChangeListener bindingCheckBoxEvent = new CheckBox.OnCheckedChangeListener() {

		public void onCheckedChanged(CompoundButton compoundButton,
				boolean isChecked) {

			// The three community fields are always enabled or disabled together.
			if (isChecked) {
				communityAccountField.setEnabled(true);
				communityPasswordField.setEnabled(true);
				communityConfirmPasswordField.setEnabled(true);
			} else {
				communityAccountField.setEnabled(false);
				communityPasswordField.setEnabled(false);
				communityConfirmPasswordField.setEnabled(false);
			}

		}
	};
	/**
	 * ClassName: onCreateContextMenu
	 * Function: 顯示預約掛號選單
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		// Built when registerSystemBtn is long-pressed, the only view registered for a context
		// menu here.
		menu.setHeaderTitle("預約掛號選單");
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.animation_home, menu);
	}
	/**
	 * ClassName: onContextItemSelected
	 * Function: 選擇快速預約主題別
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Network gate as elsewhere: the three appointment items go to UrlFactory.setMenuLink and
		// return true, other items go to the superclass, and a failed check shows
		// UseNetworkMessage and returns false.
		if(!SystemInfo.checkInterent(LoginAuthoriteActivity.this))
		{
			switch (item.getItemId()) {

			case R.id.action_category:
				UrlFactory.setMenuLink(atx, R.id.action_category);
				return true; 

			case R.id.action_doctor:
				UrlFactory.setMenuLink(atx, R.id.action_doctor);
				return true; 

			case R.id.action_often:
				UrlFactory.setMenuLink(atx, R.id.action_often);
				return true; 

			default:
				return super.onContextItemSelected(item); 

			}
		}
		else
		{
			CmuhAlertDialog.getInstance(this).MessageDialog(R.string.ErrorMessage, getString(R.string.UseNetworkMessage), getString(R.string.ConfirmOK));
		}
		return false;
	}
}
