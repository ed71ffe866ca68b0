/*
 * Runs the home menu screen. onCreate sets the layout and calls initialization, which stores this
 * activity in mContext and binds each menu button to a listener field according to the static
 * UserType.UserCategory. Most listeners show a toast and start another activity; the login,
 * service and helper listeners show only a toast. The back button asks members to confirm logging
 * out before onBackPressed, while general users leave directly. onStart attaches a Jumper to the
 * login image and its shadow each time the screen starts.
 */
package internalapp.cmuh.org.tw;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import internalapp.cmuh.org.tw.AlertDialog.CalltelephoneDialog;
import internalapp.cmuh.org.tw.framework.GlobaleActivity;
import internalapp.cmuh.org.tw.util.Jumper;
import internalapp.cmuh.org.tw.util.UserType;

public class AnimationHomeActivity extends GlobaleActivity {

    private static  final String TAG = AnimationHomeActivity.class.getSimpleName();
    /**
     * This is set in initialization and read by telephoneCallClickEvent, so it holds this activity
     * only after onCreate has run.
     */
    private  Context  mContext ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_animate_layout);
        // initialization must follow setContentView, because it looks up views in
        // home_animate_layout.
        initialization();
    }

    public  void initialization(){

        mContext  = this ;
        ImageView loginmemberImage=(ImageView)findViewById(R.id.loginmemberImg);
        Button regSysButton = (Button) findViewById(R.id.RegSysBtn);
        Button HpspitalInfoButton = (Button) findViewById(R.id.HospitalInfoBtn);
        Button NewInfoButton = (Button) findViewById(R.id.NewInfoBtn);
        Button ServiceButton = (Button) findViewById(R.id.ServiceBtn);
        Button HelperButton = (Button) findViewById(R.id.HelperBtn);
        Button HealthEducationBtn = (Button) findViewById(R.id.HealthEducationBtn);
        Button MedicationManagerBtn = (Button) findViewById(R.id.MedicationManagerBtn);
        Button backAnimationBtn = (Button) findViewById(R.id.backAnimationBtn);
        Button telephoneCallBtn = (Button) findViewById(R.id.telephoneCallBtn);
        TextView titleStr = (TextView)findViewById(R.id.HomeToolbarTitle);

        // For a general user, the helper button gets the w_button_translate background and no
        // text, and it is not given a click listener here. Every other button is bound.
        if( UserType.UserCategory ==  define.GENERAL ) {
            Toast.makeText(this, "現在登入的是一般民眾" , Toast.LENGTH_SHORT).show();
            HelperButton.setBackgroundDrawable( getResources().getDrawable(R.drawable.w_button_translate) );
            HelperButton.setText(null);
            loginmemberImage.setOnClickListener(loginClickEvent);
            regSysButton.setOnClickListener(RegSysClickEvent);
            HpspitalInfoButton.setOnClickListener(HpspitalInfoClickEvent);
            NewInfoButton.setOnClickListener(NewInfoClickEvent);
            ServiceButton.setOnClickListener(ServiceClickEvent);
            HealthEducationBtn.setOnClickListener(HealthEducationClickEvent);
            MedicationManagerBtn.setOnClickListener(MedicationManagerClickEvent);
            backAnimationBtn.setOnClickListener(backHomeClickEvent);
            telephoneCallBtn.setOnClickListener(telephoneCallClickEvent);
            titleStr.setText(R.string.General);
        }
        // This is a separate if, not an else. The member branch binds the same listeners plus
        // HelperClickEvent and sets the helper button's selector background and text. When
        // UserCategory matches neither GENERAL nor MEMBER, no button gets a listener and the title
        // keeps its layout value.
        if( UserType.UserCategory == define.MEMBER ){
            Toast.makeText(this, "現在登入的是會員" ,Toast.LENGTH_SHORT).show();
            HelperButton.setBackgroundDrawable( getResources().getDrawable(R.drawable.helper_btn_event_selector ) );
            HelperButton.setText(R.string.HelpertextStr);
            loginmemberImage.setOnClickListener(loginClickEvent);
            regSysButton.setOnClickListener(RegSysClickEvent);
            HpspitalInfoButton.setOnClickListener(HpspitalInfoClickEvent);
            NewInfoButton.setOnClickListener(NewInfoClickEvent);
            ServiceButton.setOnClickListener(ServiceClickEvent);
            HelperButton.setOnClickListener(HelperClickEvent);
            HealthEducationBtn.setOnClickListener(HealthEducationClickEvent);
            MedicationManagerBtn.setOnClickListener(MedicationManagerClickEvent);
            backAnimationBtn.setOnClickListener(backHomeClickEvent);
            telephoneCallBtn.setOnClickListener(telephoneCallClickEvent);
            titleStr.setText(R.string.Member);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected boolean backPress(){
        // Returns whatever GlobaleActivity.backPress returns; this class adds no handling of its
        // own.
        return  super.backPress();
    }
    @Override
    public void finish() {
        super.finish();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu, this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.animation_home, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    /**
     * Shows only a toast; no login screen is started from here.
     */
    private  View.OnClickListener  loginClickEvent = new View.OnClickListener() {
        public void onClick(View v) {
            Toast.makeText(AnimationHomeActivity.this ,  R.string.MemberLogin ,Toast.LENGTH_SHORT).show();
        }
    };
    private  View.OnClickListener  RegSysClickEvent = new View.OnClickListener() {
        public void onClick(View v) {
            Toast.makeText(AnimationHomeActivity.this, R.string.RegisterSystem, Toast.LENGTH_SHORT).show();
            Intent loginIntent = new Intent(AnimationHomeActivity.this ,  RegServiceActivity.class );
            startActivity(loginIntent);
        }
    };
    private  View.OnClickListener  HpspitalInfoClickEvent = new View.OnClickListener() {
        public void onClick(View v) {
            Toast.makeText(AnimationHomeActivity.this, R.string.HospitalInfo, Toast.LENGTH_SHORT).show();
            Intent HpspitalIntent = new Intent(AnimationHomeActivity.this ,  HospitalInfoActivity.class );
            startActivity( HpspitalIntent );
        }
    };
    private  View.OnClickListener  NewInfoClickEvent = new View.OnClickListener() {
        public void onClick(View v) {
            Toast.makeText(AnimationHomeActivity.this,R.string.NewInfo , Toast.LENGTH_SHORT).show();
            Intent NewInfoIntent = new Intent(AnimationHomeActivity.this ,  NewInfoActivity.class );
            startActivity( NewInfoIntent );
        }
    };
    /**
     * The service and helper listeners only show a toast and start nothing.
     */
    private  View.OnClickListener  ServiceClickEvent = new View.OnClickListener() {
        public void onClick(View v) {
            Toast.makeText(AnimationHomeActivity.this, R.string.Service, Toast.LENGTH_SHORT).show();
        }
    };
    private  View.OnClickListener  HelperClickEvent = new View.OnClickListener() {
        public void onClick(View v) {
            Toast.makeText(AnimationHomeActivity.this, R.string.Helper, Toast.LENGTH_SHORT).show();
        }
    };
    private  View.OnClickListener  HealthEducationClickEvent = new View.OnClickListener() {
        public void onClick(View v) {
            Toast.makeText(AnimationHomeActivity.this, R.string.HealthEducation, Toast.LENGTH_SHORT).show();
            Intent HealthIntent = new Intent(AnimationHomeActivity.this ,  HealthEducationActivity.class );
            startActivity(HealthIntent);
        }
    };
    private  View.OnClickListener  MedicationManagerClickEvent = new View.OnClickListener() {
        public void onClick(View v) {
            Toast.makeText(AnimationHomeActivity.this, R.string.MedicationManager ,Toast.LENGTH_SHORT).show();
            Intent MedicationIntent = new Intent(AnimationHomeActivity.this ,  MedicationManagerActivity.class );
            // Unlike the other menu targets, this activity is started with an extra: "type" set to
            // "manager".
            MedicationIntent.putExtra("type", "manager");
            startActivity(MedicationIntent);
        }
    };
    /**
     * Members see a logout confirmation. Only its positive button calls onBackPressed; the
     * negative button just dismisses the dialog and leaves the screen as it was. General users
     * skip the dialog and leave at once.
     */
    private  View.OnClickListener  backHomeClickEvent = new View.OnClickListener() {
        public void onClick(View v) {
            if( UserType.UserCategory == define.MEMBER ) {
                AlertDialog.Builder  logoutDialog = new AlertDialog.Builder(AnimationHomeActivity.this);
                logoutDialog.setTitle(R.string.Message)
                        .setMessage(R.string.logoutMessage)
                        .setPositiveButton(R.string.ConfirmOK, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                              // Calls this activity's onBackPressed from inside the dialog
                              // callback, so a member leaves the screen only after confirming.
                              onBackPressed();
                            }
                        })
                        .setNegativeButton(R.string.ConfirmCancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                logoutDialog.show();
            }else{
                onBackPressed();
            }
        }
    };
    private  View.OnClickListener  telephoneCallClickEvent = new View.OnClickListener() {
        public void onClick(View v) {
            // Uses mContext rather than v.getContext(). After initialization, mContext holds this
            // activity.
            CalltelephoneDialog telCallDialog = new CalltelephoneDialog(mContext);
            telCallDialog.setTitle(R.string.telephoneCallTitle);
            telCallDialog.show();
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // The views are looked up again here because onStart runs on every start of the screen,
        // and a new Jumper is created and attached each time.
        ImageView loginmemberImage=(ImageView)findViewById(R.id.loginmemberImg);
        ImageView shadowloginmemberImage=(ImageView)findViewById(R.id.loginmembershadowImg);
        // Jumper is built with 1000 and 30. attachToView takes the target image first and the
        // shadow image second.
        Jumper  loginmemberAnimate = new Jumper(1000, 30 );
        loginmemberAnimate.attachToView( loginmemberImage , shadowloginmemberImage ); //loginmemberImage :: target ; shadowloginmemberImage :: shadow
    }

}
