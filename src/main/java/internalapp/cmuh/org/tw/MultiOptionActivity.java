/*
 * Drives a two-page menu screen. onCreate reads the screen metrics, builds the pages and wires
 * their buttons, then starts a 500 ms handler loop that redraws a clock and an era-year date line
 * until onDestroy stops it. Each menu press goes through popmenuBtnClickEvent, which flips the
 * shared flagActive and calls ShowSlideMenu or HideSlideMenu. Those two methods keep RecordID and
 * topCheckStatus so that only one button at a time owns an open submenu. Showing inflates the
 * button's submenu into its row panel and starts a bounce animation; hiding removes it and starts
 * a slide-up. The activity listens to both animations, enlarging the pager when a bounce starts
 * and restoring it and collapsing the panel when a slide-up ends.
 */
package internalapp.cmuh.org.tw;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import internalapp.cmuh.org.tw.adapter.GenXMLView;
import internalapp.cmuh.org.tw.adapter.ViewPagerAdapter;
import internalapp.cmuh.org.tw.animation.DisplayNextView;
import internalapp.cmuh.org.tw.animation.Rotate3DAnimation;
import internalapp.cmuh.org.tw.framework.GlobaleActivity;
import internalapp.cmuh.org.tw.util.SystemInfo;
import internalapp.cmuh.org.tw.util.UserType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Extends GlobaleActivity, whose backPress both back buttons call. It registers itself as the
 * listener for every bounce and slide-up animation it starts, and tells them apart by reference in
 * the callbacks.
 */
public class MultiOptionActivity extends GlobaleActivity implements Animation.AnimationListener {

    /**
     * Clock and date labels that updateTimer rewrites on every tick; initializationView finds
     * them, so it must run before the first tick.
     */
    private TextView timeDisplay, dateDisplay;
    /**
     * Created in onCreate on the main thread, so updateTimer runs there and may write to views
     * directly.
     */
    private Handler handler;
    private int width;
    private int height;
    /**
     * Starting value for HideSlideMenu's local colour, kept only when no branch there resolves
     * colorId.
     */
    private int color;
    private int GlobalID;
    /**
     * Source of the rotation centre in applyRotation, which takes half of its current width and
     * height.
     */
    private FrameLayout mContainer;
    /**
     * Found by the same id as viewPager, so both fields point at one pager; the tablet sizing and
     * the animation callbacks resize it through this field.
     */
    private ViewPager RootviewPager;
    private ViewPager viewPager;

    /**
     * Row panels that receive submenus: the first three live on page one and ExtmenuTop on page
     * two. mlayout is the panel last shown or hidden, and it is the panel onAnimationEnd
     * collapses.
     */
    private LinearLayout menuTop, menuBottom,
            menuCenter, ExtmenuTop, mlayout;
    /**
     * Display density cast to int, so 2.75 becomes 2 and 1.5 becomes 1; every size below
     * multiplies a whole number by this value.
     */
    private int density;
    /**
     * flagActive selects show or hide for the next menu press. topCheckStatus is true from the end
     * of a show until a hide, and it blocks a second show or a second hide.
     */
    private boolean flagActive = false,
                    topCheckStatus=false;
    /**
     * Latest loaded animations; the callbacks compare by reference, so only the most recently
     * loaded instance of each one triggers resizing.
     */
    private Animation bounceAnim, SlideupAnim;
    /**
     * mLayoutHeight is the pixel height given to the shown panel and feeds the phone pager height;
     * recoderHeight keeps the pager height captured when a bounce starts and is restored when a
     * slide-up ends.
     */
    private int mLayoutHeight=0, recoderHeight;


    /**
     * Id of the button whose submenu is open, or 0 when none is. ShowSlideMenu claims it only when
     * it is 0 or already that button, and HideSlideMenu releases it only for the same button.
     */
    private int RecordID =0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.multiple_option_layout);

        //取得螢幕長寬
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Truncating cast: a density of 3.5 gives 3, so a 200-unit size becomes 600 px rather than
        // 700 px.
        density = (int) dm.density;
        width = dm.widthPixels;
        height = dm.heightPixels;
        //initial resouce
        initializationView();
        //啟動定時更新
        handler = new Handler();

        // The first tick comes 500 ms after onCreate, so until then the clock and date labels keep
        // whatever text the layout gives them.
        handler.postDelayed(updateTimer, 500);
    }

    /**
     * The callback reposts itself before doing any work, so it fires every 500 ms until onDestroy
     * removes it.
     */
    private Runnable updateTimer = new Runnable() {
        @Override
        public void run() {
            //重覆定時捕捉
            handler.postDelayed(this, 500);
            // One Calendar snapshot feeds the time, the date and the weekday, so all three
            // describe the same instant even across midnight.
            Calendar now = Calendar.getInstance();
            // HH is the 24-hour field, so a quarter past one in the afternoon shows as 13:15:00.
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
            timeDisplay.setText(getTime(formatter, now));
            // The date line is getNowDate's era date, two spaces, then getWeek's weekday.
            dateDisplay.setText(getNowDate(now) + "  " + getWeek(now));
        }
    };


    /**
     * Looks up and wires every view on the screen: header buttons, greeting, clock labels, the two
     * pager pages with their row panels and menu buttons, the tablet size overrides and the
     * toolbar title. It reads density and height, so onCreate must set them first.
     */
    private void initializationView(){
        mContainer = (FrameLayout) findViewById(R.id.secondFrameLayout);
        Button btn = (Button) findViewById(R.id.backDetialBtn);
        // The two back buttons use listeners with identical logic, and the third header button
        // opens the message screen through phoneCallBtnClickEvent.
        btn.setOnClickListener(backBtnClickEvent);
        btn=null;

        btn = (Button) findViewById(R.id.backHomeBtn);
        btn.setOnClickListener(backhomeBtnClickEvent);
        btn = null;

        btn = (Button)findViewById(R.id.DetialphoneCallBtn);
        btn.setOnClickListener(phoneCallBtnClickEvent);
        btn = null;


        TextView UserAccountName = (TextView)findViewById(R.id.SaytoUsertitle );
        // The greeting depends on the shared settings. With SwitchStatus true it shows the stored
        // Account followed by the member greeting; otherwise it shows only the greeting. If
        // setShared is null, the label keeps its layout text.
        if(SystemInfo.setShared != null){

            if(SystemInfo.setShared.getBoolean("SwitchStatus",false)){
                UserAccountName.setText(SystemInfo.setShared.getString("Account", "")+"   會員\n" +"您好");
            }else{
                UserAccountName.setText("您好");
            }
        }
        UserAccountName = null;
        // Kept as fields because updateTimer writes them on every tick; the other labels found
        // here are used once and dropped.
        timeDisplay = (TextView)findViewById(R.id.TimeDisplaytitle);
        dateDisplay = (TextView)findViewById(R.id.DateDisplaytitle);

        TextView ToolbarTitle = (TextView)findViewById(R.id.DetialToolbarTitle);

        LayoutInflater mLiLayoutInflater = LayoutInflater.from(this);

        // The pager gets two pages. Index 0 holds Btn1 to Btn9 and the panels menuTop, menuCenter
        // and menuBottom; index 1 holds Btn10 to Btn18 and rightmenuTop.
        viewPager = (ViewPager)findViewById(R.id.RootViewPager);
        ArrayList<View> pages = new ArrayList<View>();
        // Inflated without a parent, so the lookups below search detached view trees and work
        // before the adapter places the pages into the pager.
        View page1 = mLiLayoutInflater.inflate(R.layout.viewpager_item_layout, null);
        pages.add(page1);
        View page2 = mLiLayoutInflater.inflate(R.layout.viewpager_item_extern_layout, null);
        pages.add(page2);
        View v = pages.get(0);
        View extv = pages.get(1);


        // The adapter gets the same list, so v, extv and the buttons found in them are the very
        // views the pager shows, and listeners set on them take effect.
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(pages, new GenXMLView());
        viewPager.setAdapter(viewPagerAdapter);



        // Same id as viewPager, so this is the same pager object stored a second time.
        RootviewPager = (ViewPager)findViewById(R.id.RootViewPager);

        // Taken from the page views, not from the activity layout; these are the LinearLayouts
        // that ShowSlideMenu fills and HideSlideMenu empties.
        menuTop = (LinearLayout) pages.get(0).findViewById(R.id.menuTop);
        menuCenter = (LinearLayout) pages.get(0).findViewById(R.id.menuCenter);
        menuBottom = (LinearLayout) pages.get(0).findViewById(R.id.menuBottom);

        ExtmenuTop = (LinearLayout)pages.get(1).findViewById(R.id.rightmenuTop);



        // These buttons are looked up again further down under other names; both names reach the
        // same Button objects, one set for listeners and one for tablet sizing.
        Button LeftTopbtn1 = (Button) pages.get(0).findViewById(R.id.Btn1),
               LeftTopbtn2 = (Button) pages.get(0).findViewById(R.id.Btn2),
               LeftTopbtn3 = (Button) pages.get(0).findViewById(R.id.Btn3),

               LeftCenterbtn4 = (Button)pages.get(0).findViewById(R.id.Btn4),
               LeftCenterbtn5 = (Button)pages.get(0).findViewById(R.id.Btn5),

               LeftDownbtn7 = (Button)pages.get(0).findViewById(R.id.Btn7),
               LeftDownbtn9 = (Button)pages.get(0).findViewById(R.id.Btn9),
                RightTopbtn10 = (Button)pages.get(1).findViewById(R.id.Btn10),
                RightTopbtn11 = (Button)pages.get(1).findViewById(R.id.Btn11);


        // The user category adjusts two buttons. GENERAL greys Btn3 and Btn9, and MEMBER greys
        // Btn3 and gives Btn9 the cyanBlue drawable. Any other category leaves both as the layout
        // made them. The click handler checks the category again for Btn9.
        if(UserType.UserCategory== define.GENERAL){
            LeftTopbtn3.setBackgroundColor(Color.GRAY);
            LeftDownbtn9.setBackgroundColor(Color.GRAY);
        }else 
if(UserType.UserCategory== define.MEMBER){
           LeftTopbtn3.setBackgroundColor(Color.GRAY);
			LeftDownbtn9.setBackground(getResources().getDrawable(R.drawable.cyanBlue));
        }




        // The first three containers sit in the activity layout and are found through the
        // activity. The row containers sit in the pages and are found through v and extv.
        LinearLayout InnerToplinearlayout = (LinearLayout)findViewById(R.id.innerToplinearlayout);
         LinearLayout UserNameTimeDatelinearlayout = (LinearLayout)findViewById(R.id.UserNameTimeDatelinearlayout);
         LinearLayout rootViewPagerlinearlayout = (LinearLayout)findViewById(R.id.rootViewPagerLinearLayout);

        LinearLayout topMultiItemLinearlayout = (LinearLayout)v.findViewById(R.id.topMultiItemLinearlayout);
        LinearLayout topExtMultiItemLinearlayout = (LinearLayout)extv.findViewById(R.id.topExtMultiItemLinearlayout);
             Button topbutton1 = (Button) v.findViewById(R.id.Btn1),
                    topbutton2 = (Button)v.findViewById(R.id.Btn2),
                    topbutton3 = (Button)v.findViewById(R.id.Btn3);


             Button topExtbutton10 = (Button)extv.findViewById(R.id.Btn10),
                    topExtbutton11 = (Button)extv.findViewById(R.id.Btn11),
                    topExtbutton12 = (Button)extv.findViewById(R.id.Btn12);


         LinearLayout centerMultiItemLinearlayout = (LinearLayout)v.findViewById(R.id.centerMultiItemLinearlayout);
         LinearLayout centerExtMultiItemLinearlayout = (LinearLayout)extv.findViewById(R.id.centerExtMultiItemLinearlayout);
    // Btn6, Btn8 and the page-two buttons Btn12 to Btn18 appear only here, for sizing, and get no
    // click listener.
    Button centerButton4 = (Button)v.findViewById(R.id.Btn4),
            centerButton5 = (Button)v.findViewById(R.id.Btn5),
            centerButton6 = (Button)v.findViewById(R.id.Btn6),
    centerExtButton13 = (Button)extv.findViewById(R.id.Btn13),
            centerExtButton14 = (Button)extv.findViewById(R.id.Btn14),
            centerExtButton15 = (Button)extv.findViewById(R.id.Btn15);

         LinearLayout bottomMultiItemLinearlayout = (LinearLayout)v.findViewById(R.id.bottomMultiItemLinearlayout);
         LinearLayout bottomExtMultiItemLinearlayout = (LinearLayout)extv.findViewById(R.id.bottomExtMultiItemLinearlayout);

    Button bottomButton7 = (Button)v.findViewById(R.id.Btn7),
            bottomButton8 = (Button)v.findViewById(R.id.Btn8),
            bottomButton9 = (Button)v.findViewById(R.id.Btn9),
    bottomExtButton16 = (Button)extv.findViewById(R.id.Btn16),
    bottomExtButton17 = (Button)extv.findViewById(R.id.Btn17),
    bottomExtButton18 = (Button)extv.findViewById(R.id.Btn18);



        // Tablets get fixed sizes, each multiplied by density: header 160, greeting row 110, each
        // button row 220 and each button 200 square. With density 2 a row is 440 px and its
        // buttons 400 px, so each row is 40 px taller than its buttons.
        if(SystemInfo.isTablet){


            // getLayoutParams returns the parent's params type, so this cast needs the container's
            // parent to be a FrameLayout or it throws ClassCastException. The
            // LinearLayout.LayoutParams casts below need LinearLayout parents in the same way.
            FrameLayout.LayoutParams rootPagerlinearlayoutparams  = (FrameLayout.LayoutParams )rootViewPagerlinearlayout.getLayoutParams();
            rootPagerlinearlayoutparams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            rootViewPagerlinearlayout.setLayoutParams(rootPagerlinearlayoutparams);

            ViewGroup.LayoutParams RootViewPagerparams = RootviewPager.getLayoutParams();
            RootViewPagerparams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            int rHeight = 160+ 110 + 100+180;
            // The fixed header heights are added up as 160 + 110 + 100 + 180 = 550. That total,
            // multiplied by density, is taken from the screen height in pixels. For example, a
            // 2560 px screen at density 2 gives 2560 - 550 * 2 = 1460.
            RootViewPagerparams.height = height-rHeight*density;
            RootviewPager.setLayoutParams(RootViewPagerparams);





            LinearLayout.LayoutParams InnerToplinearlayoutparams  = (LinearLayout.LayoutParams )InnerToplinearlayout.getLayoutParams();
            InnerToplinearlayoutparams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            // Each override follows the same three steps: read the params, change them, set them
            // back. setLayoutParams is what requests a new layout pass with the changed size.
            InnerToplinearlayoutparams.height = 160*density;
            InnerToplinearlayout.setLayoutParams(InnerToplinearlayoutparams);

            LinearLayout.LayoutParams UserNameTimeDatelinearlayoutparams  = (LinearLayout.LayoutParams )UserNameTimeDatelinearlayout.getLayoutParams();
            UserNameTimeDatelinearlayoutparams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            UserNameTimeDatelinearlayoutparams.height= 110*density;
            UserNameTimeDatelinearlayout.setLayoutParams(UserNameTimeDatelinearlayoutparams);



            LinearLayout.LayoutParams topMultiItemLinearlayoutparams  = (LinearLayout.LayoutParams )topMultiItemLinearlayout.getLayoutParams();
            topMultiItemLinearlayoutparams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            topMultiItemLinearlayoutparams.height= 220*density;
            topMultiItemLinearlayout.setLayoutParams(topMultiItemLinearlayoutparams);


            ViewGroup.LayoutParams topbutton1params = topbutton1.getLayoutParams();
            ViewGroup.LayoutParams topbutton2params = topbutton2.getLayoutParams();
            ViewGroup.LayoutParams topbutton3params = topbutton3.getLayoutParams();
            // Width and height are both set so each button is square; density 3 makes it 600 by
            // 600 px.
            topbutton1params.width = 200*density;
            topbutton1params.height= 200*density;
            topbutton1.setLayoutParams(topbutton1params);

            topbutton2params.width = 200*density;
            topbutton2params.height= 200*density;
            topbutton2.setLayoutParams(topbutton2params);

            topbutton3params.width = 200*density;
            topbutton3params.height= 200*density;
            topbutton3.setLayoutParams(topbutton3params);





            // Page two repeats page one's row and button sizes, so both pages line up when swiped.
            LinearLayout.LayoutParams topExtMultiItemLinearlayoutparams  = (LinearLayout.LayoutParams )topExtMultiItemLinearlayout.getLayoutParams();
            topExtMultiItemLinearlayoutparams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            topExtMultiItemLinearlayoutparams.height= 220*density;
            topExtMultiItemLinearlayout.setLayoutParams(topExtMultiItemLinearlayoutparams);

            ViewGroup.LayoutParams topExtbutton10params = topExtbutton10.getLayoutParams();
            ViewGroup.LayoutParams topExtbutton11params = topExtbutton11.getLayoutParams();
            ViewGroup.LayoutParams topExtbutton12params = topExtbutton12.getLayoutParams();


            topExtbutton10params.width = 200*density;
            topExtbutton10params.height= 200*density;
            topExtbutton10.setLayoutParams(topExtbutton10params);

            topExtbutton11params.width = 200*density;
            topExtbutton11params.height= 200*density;
            topExtbutton11.setLayoutParams(topExtbutton11params);

            topExtbutton12params.width = 200*density;
            topExtbutton12params.height= 200*density;
            topExtbutton12.setLayoutParams(topExtbutton12params);


            LinearLayout.LayoutParams centerMultiItemLinearlayoutparams  = (LinearLayout.LayoutParams )centerMultiItemLinearlayout.getLayoutParams();
            centerMultiItemLinearlayoutparams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            centerMultiItemLinearlayoutparams.height= 220*density;
            centerMultiItemLinearlayout.setLayoutParams(centerMultiItemLinearlayoutparams);


            ViewGroup.LayoutParams centerButton4params = centerButton4.getLayoutParams();
            ViewGroup.LayoutParams centerButton5params = centerButton5.getLayoutParams();
            ViewGroup.LayoutParams centerButton6params = centerButton6.getLayoutParams();
            centerButton4params.width = 200*density;
            centerButton4params.height= 200*density;
            centerButton4.setLayoutParams(centerButton4params);

            centerButton5params.width = 200*density;
            centerButton5params.height= 200*density;
            centerButton5.setLayoutParams(centerButton5params);

            centerButton6params.width = 200*density;
            centerButton6params.height= 200*density;
            centerButton6.setLayoutParams(centerButton6params);


            LinearLayout.LayoutParams centerExtMultiItemLinearlayoutparams  = (LinearLayout.LayoutParams )centerExtMultiItemLinearlayout.getLayoutParams();
            centerExtMultiItemLinearlayoutparams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            centerExtMultiItemLinearlayoutparams.height= 220*density;
            centerExtMultiItemLinearlayout.setLayoutParams(centerExtMultiItemLinearlayoutparams);


            ViewGroup.LayoutParams centerExtButton13params = centerExtButton13.getLayoutParams();
            ViewGroup.LayoutParams centerExtButton14params = centerExtButton14.getLayoutParams();
            ViewGroup.LayoutParams centerExtButton15params = centerExtButton15.getLayoutParams();
            centerExtButton13params.width = 200*density;
            centerExtButton13params.height= 200*density;
            centerExtButton13.setLayoutParams(centerExtButton13params);

            centerExtButton14params.width = 200*density;
            centerExtButton14params.height= 200*density;
            centerExtButton14.setLayoutParams(centerExtButton14params);

            centerExtButton15params.width = 200*density;
            centerExtButton15params.height= 200*density;
            centerExtButton15.setLayoutParams(centerExtButton15params);



             LinearLayout.LayoutParams  bottomMultiItemLinearlayoutparams  = (LinearLayout.LayoutParams )bottomMultiItemLinearlayout.getLayoutParams();
             bottomMultiItemLinearlayoutparams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            bottomMultiItemLinearlayoutparams.height= 220*density;
            bottomMultiItemLinearlayout.setLayoutParams(bottomMultiItemLinearlayoutparams);


             ViewGroup.LayoutParams bottomButton7params = bottomButton7.getLayoutParams();
             ViewGroup.LayoutParams bottomButton8params = bottomButton8.getLayoutParams();
             ViewGroup.LayoutParams bottomButton9params = bottomButton9.getLayoutParams();
            bottomButton7params.width = 200*density;
            bottomButton7params.height= 200*density;
            bottomButton7.setLayoutParams(bottomButton7params);

            bottomButton8params.width = 200*density;
            bottomButton8params.height= 200*density;
            bottomButton8.setLayoutParams(bottomButton8params);

            bottomButton9params.width = 200*density;
            bottomButton9params.height= 200*density;
            bottomButton9.setLayoutParams(bottomButton9params);



            LinearLayout.LayoutParams  bottomExtMultiItemLinearlayoutparams  = (LinearLayout.LayoutParams )bottomExtMultiItemLinearlayout.getLayoutParams();
            bottomExtMultiItemLinearlayoutparams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            bottomExtMultiItemLinearlayoutparams.height= 220*density;
            bottomExtMultiItemLinearlayout.setLayoutParams(bottomExtMultiItemLinearlayoutparams);


            ViewGroup.LayoutParams bottomExtButton16params = bottomExtButton16.getLayoutParams();
            ViewGroup.LayoutParams bottomExtButton17params = bottomExtButton17.getLayoutParams();
            ViewGroup.LayoutParams bottomExtButton18params = bottomExtButton18.getLayoutParams();
            bottomExtButton16params.width = 200*density;
            bottomExtButton16params.height= 200*density;
            bottomExtButton16.setLayoutParams(bottomExtButton16params);

            bottomExtButton17params.width = 200*density;
            bottomExtButton17params.height= 200*density;
            bottomExtButton17.setLayoutParams(bottomExtButton17params);

            bottomExtButton18params.width = 200*density;
            bottomExtButton18params.height= 200*density;
            bottomExtButton18.setLayoutParams(bottomExtButton18params);

        }
        else {
            // Phones only change the header to 100 and the greeting row to 90, both times density,
            // and the pager, rows and buttons keep their layout sizes. Density 3 gives 300 px and
            // 270 px.
            LinearLayout.LayoutParams InnerToplinearlayoutparams = (LinearLayout.LayoutParams) InnerToplinearlayout.getLayoutParams();
            InnerToplinearlayoutparams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            InnerToplinearlayoutparams.height = 100 * density;
            InnerToplinearlayout.setLayoutParams(InnerToplinearlayoutparams);

            LinearLayout.LayoutParams UserNameTimeDatelinearlayoutparams = (LinearLayout.LayoutParams) UserNameTimeDatelinearlayout.getLayoutParams();
            UserNameTimeDatelinearlayoutparams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            UserNameTimeDatelinearlayoutparams.height = 90 * density;
            UserNameTimeDatelinearlayout.setLayoutParams(UserNameTimeDatelinearlayoutparams);
        }



        // Only these nine buttons get the menu listener; the rest of the grid is left without a
        // click handler here.
        LeftTopbtn1.setOnClickListener(popmenuBtnClickEvent);
        LeftTopbtn2.setOnClickListener(popmenuBtnClickEvent);
        LeftTopbtn3.setOnClickListener(popmenuBtnClickEvent);

        LeftCenterbtn4.setOnClickListener(popmenuBtnClickEvent);
        LeftCenterbtn5.setOnClickListener(popmenuBtnClickEvent);

        LeftDownbtn7.setOnClickListener(popmenuBtnClickEvent);
        LeftDownbtn9.setOnClickListener(popmenuBtnClickEvent);

        RightTopbtn10.setOnClickListener(popmenuBtnClickEvent);
        RightTopbtn11.setOnClickListener(popmenuBtnClickEvent);


        // The toolbar title follows SingletonInfo.hospitalType through an if-else chain with one
        // fixed label per type. A type matching none of the nine branches leaves the layout's
        // title.
        if(SingletonInfo.hospitalType== SingletonInfo.HospitalType.China_generalHospital)
            ToolbarTitle.setText("中國附醫");
        else
        if(SingletonInfo.hospitalType== SingletonInfo.HospitalType.Taipei_branchHospital)
            ToolbarTitle.setText("臺北分院");
        else
        if(SingletonInfo.hospitalType== SingletonInfo.HospitalType.Annan_branchHospital)
            ToolbarTitle.setText("安南醫院");
        else
        if(SingletonInfo.hospitalType== SingletonInfo.HospitalType.Beigang_branchHospital)
            ToolbarTitle.setText("北港分院");
        else
        if(SingletonInfo.hospitalType== SingletonInfo.HospitalType.Eastern_branchHospital)
            ToolbarTitle.setText("東區分院");
        else
        if(SingletonInfo.hospitalType== SingletonInfo.HospitalType.Fengyuan_branceHospital)
            ToolbarTitle.setText("豐原分院");
        else
        if(SingletonInfo.hospitalType== SingletonInfo.HospitalType.Caotun_branchHospital)
            ToolbarTitle.setText("草屯分院");
        else
        if(SingletonInfo.hospitalType== SingletonInfo.HospitalType.Dili_clinicHospital)
            ToolbarTitle.setText("地利診所");
        else
        if(SingletonInfo.hospitalType== SingletonInfo.HospitalType.Children_generalHospital)
            ToolbarTitle.setText("兒童醫院");
        ToolbarTitle=null;

    }




    /**
     * For members a confirmation dialog with the logout message comes first: confirm calls
     * backPress and cancel only closes the dialog. Other categories call backPress at once.
     */
    private View.OnClickListener backhomeBtnClickEvent = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if(UserType.UserCategory== define.MEMBER){
                // Built on the clicked view's context, so the dialog attaches to the window that
                // holds the button.
                AlertDialog.Builder ad = new AlertDialog.Builder(v.getContext());

                ad.setTitle(R.string.Message)
                        .setMessage(R.string.logoutMessage)
                        .setPositiveButton(R.string.ConfirmOK, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                backPress();
                            }
                        })
                        .setNegativeButton(R.string.ConfirmCancel, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                ad.show();
            }else
                backPress();

        }
    };

    /**
     * Same behaviour as backhomeBtnClickEvent in a separate listener object, so a change to one
     * must be copied to the other to keep both buttons alike.
     */
    private View.OnClickListener backBtnClickEvent = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if(UserType.UserCategory== define.MEMBER){
                AlertDialog.Builder ad = new AlertDialog.Builder(v.getContext());

                ad.setTitle(R.string.Message)
                        .setMessage(R.string.logoutMessage)
                        .setPositiveButton(R.string.ConfirmOK, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                backPress();
                            }
                        })
                        .setNegativeButton(R.string.ConfirmCancel, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                ad.show();
            }
            else
                backPress();
        }
    };
    @Override
    public void finish(){
        super.finish();
    }
    @Override
    protected void onDestroy(){
        // The callback is removed before super so the self-reposting tick stops; otherwise the
        // handler would keep posting and writing to the views of a destroyed activity.
        handler.removeCallbacks(updateTimer);
        super.onDestroy();
    }
    @Override
    protected boolean backPress(){
        return super.backPress();

    }

    /** The method that applies a 3D rotation on the current page.
     *
     * @param position The current page position
     * @param start The start degree
     * @param end The end degree
     */
    public void applyRotation(int position, float start, float end) {

        System.out.println("applyRotation start......");
        // Find the center of the container
        final float centerX = mContainer.getWidth() / 2.0f;
        final float centerY = mContainer.getHeight() / 2.0f;
        // Create a new 3D rotation with the supplied parameter
        // The animation listener is used to trigger the next animation

        final Rotate3DAnimation rotation =
                new Rotate3DAnimation(start, end, centerX, centerY, 310.0f, true);

        // Runs for 500 ms on an accelerating curve; fillAfter keeps the final transformed state on
        // the container after the animation ends.
        rotation.setDuration(500);
        rotation.setFillAfter(true);
        rotation.setInterpolator(new AccelerateInterpolator());
        // DisplayNextView receives this activity, the container and position, and as the listener
        // it gets the rotation's start, repeat and end callbacks.
        rotation.setAnimationListener(new DisplayNextView(this,mContainer, position));
        mContainer.startAnimation(rotation);
        System.out.println("applyRotation end .....");
    }

    /**
     * Routes presses by view id. Each menu button passes its submenu background drawable to show
     * and its plain row colour to hide, together with its row panel: Btn1 and Btn2 use menuTop,
     * Btn4 and Btn5 use menuCenter, Btn7 and Btn9 use menuBottom, and Btn10 and Btn11 use
     * ExtmenuTop.
     */
    private View.OnClickListener popmenuBtnClickEvent = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each branch first shows a short toast with the menu name, on the opening press and
            // on the closing press alike.
            if (v.getId() == R.id.Btn1) {
                Toast.makeText(v.getContext(), "醫院資訊", Toast.LENGTH_SHORT).show();

                // flagActive is one flag shared by every menu button. Each press flips it and
                // alternates between show and hide, and the RecordID check inside those methods
                // decides whether anything actually happens; HideSlideMenu sets it back while
                // another button's submenu stays open.
                if(!flagActive) {
                    // Trace: Btn1 opens with the flag going from false to true. Btn2 then flips it
                    // to false, its hide finds RecordID held by Btn1 and sets it back to true.
                    // Btn1 again flips it to false, and its hide succeeds and clears RecordID.
                    flagActive = !flagActive;
                    ShowSlideMenu(v, R.drawable.hospitalinfo_submenu_bg, menuTop);
                } else if (flagActive) {
                    flagActive = !flagActive;
                    HideSlideMenu(v, R.drawable.lightBlue,menuTop);
                }
            }
            else if (v.getId() == R.id.Btn2) {
                Toast.makeText(v.getContext(), "查詢服務", Toast.LENGTH_SHORT).show();

                if(!flagActive) {
                    flagActive = !flagActive;
                    ShowSlideMenu(v, R.drawable.searchservice_submenu_bg, menuTop);
                } else if (flagActive) {
                    flagActive = !flagActive;
                    HideSlideMenu(v, R.drawable.purple, menuTop);
                }
            }

            else if (v.getId() == R.id.Btn3) {
                // Btn3 never opens a submenu and never touches flagActive; for either category it
                // only greys its own background.
                if(UserType.UserCategory== define.GENERAL) {
                    Button btnReg = (Button) v;
                    btnReg.setBackgroundColor(Color.GRAY);
                }
                else {
                    Button btnReg = (Button) v;
                    btnReg.setBackgroundColor(Color.GRAY);
                }
            }

            else if (v.getId() == R.id.Btn4) {
                Toast.makeText(v.getContext(), "交通資訊", Toast.LENGTH_SHORT).show();

                if(!flagActive) {
                    flagActive = !flagActive;
                    ShowSlideMenu(v, R.drawable.trafficinfo_submenu_bg, menuCenter);
                } else if (flagActive) {
                    flagActive = !flagActive;
                    HideSlideMenu(v, R.drawable.deepPurple, menuCenter);
                }
            }

            else if(v.getId()==R.id.Btn5)
            {
                Toast.makeText(v.getContext(), "預約掛號", Toast.LENGTH_SHORT).show();
                if(!flagActive) {
                    flagActive = !flagActive;
                    ShowSlideMenu(v, R.drawable.registersystem_submenu_bg, menuCenter);
                } else if (flagActive) {
                    flagActive = !flagActive;
                    HideSlideMenu(v, R.drawable.indigo, menuCenter);
                }
            }


            else if (v.getId() == R.id.Btn7) {
                Toast.makeText(v.getContext(), "最新消息", Toast.LENGTH_SHORT).show();

                if(!flagActive) {
                    flagActive = !flagActive;
                    ShowSlideMenu(v, R.drawable.newinfo_submenu_bg, menuBottom);
                } else if (flagActive) {
                    flagActive = !flagActive;
                    HideSlideMenu(v, R.drawable.orange,menuBottom);
                }

            }
            else if (v.getId() == R.id.Btn9) {
                // For GENERAL users Btn9 only turns grey and leaves flagActive alone; other
                // categories get the same toggle as the other menu buttons.
                if(UserType.UserCategory== define.GENERAL) {
                    Button btnMyhlepers = (Button) v;
                    btnMyhlepers.setBackgroundColor(Color.GRAY);
                }
                else {
                    Toast.makeText(v.getContext(), "我的小幫手", Toast.LENGTH_SHORT).show();

                    if(!flagActive) {
                        flagActive = !flagActive;
                        ShowSlideMenu(v, R.drawable.myhelper_submenu_bg, menuBottom);
                    } else if (flagActive) {
                        flagActive = !flagActive;
                        HideSlideMenu(v, R.drawable.cyanBlue,menuBottom);
                    }
                }
            }


            else if (v.getId() == R.id.Btn10) {
                Toast.makeText(v.getContext(), "用藥管理", Toast.LENGTH_SHORT).show();

                if(!flagActive) {
                    flagActive = !flagActive;
                    ShowSlideMenu(v, R.drawable.medicamanager_submenu_bg, ExtmenuTop);
                } else if (flagActive) {
                    flagActive = !flagActive;
                    HideSlideMenu(v, R.drawable.deepOrange, ExtmenuTop);
                }
            }
            else if (v.getId() == R.id.Btn11) {
                Toast.makeText(v.getContext(), "我的衛教", Toast.LENGTH_SHORT).show();

                if(!flagActive) {
                    flagActive = !flagActive;
                    ShowSlideMenu(v, R.drawable.myhealtheducation_submenu_bg, ExtmenuTop);
                } else if (flagActive) {
                    flagActive = !flagActive;
                    HideSlideMenu(v, R.drawable.brightPurple,ExtmenuTop);
                }
            }


        }
    };

    private ReentrantLock lock = new ReentrantLock();
    private boolean LockKey(int key)
    {

        lock.lock();
        return flagActive;

    }

    /**
     * Opens the pressed button's submenu inside the given panel. It claims RecordID, inflates and
     * wires the submenu if the panel holds none, sizes the panel, paints it with colorId and
     * starts the bounce whose start callback enlarges the pager. It does nothing while another
     * button holds RecordID or while topCheckStatus is set.
     */
    private void ShowSlideMenu(View MSlideDownBtn, int colorId, LinearLayout linearLayoutcontentPop){

        // A zero RecordID means no button holds a submenu. The pressed button claims it here,
        // before topCheckStatus is checked, so the claim stands even if the show is then skipped.
        if(RecordID ==0 || RecordID == MSlideDownBtn.getId()) {
            RecordID =MSlideDownBtn.getId();
            if(!topCheckStatus){

                // Stored for the animation callbacks; onAnimationEnd later collapses whichever
                // panel this field holds at that time.
                mlayout = linearLayoutcontentPop;

                // The switch checks the panel id and then the button id, so a button paired with
                // another row's panel inflates nothing, but that panel is still sized, painted and
                // animated below.
                switch (mlayout.getId()){

                    case R.id.menuTop:
                        if (MSlideDownBtn.getId() == R.id.Btn1)
                        {

                            // A view with id popSubmenuLayout inside the panel marks a submenu
                            // that is already present; then no copy is added and no listeners are
                            // set again. HideSlideMenu removes the view found by this id, so the
                            // next show inflates a fresh one.
                            View submenuView = (View)mlayout.findViewById(R.id.popSubmenuLayout);
                            if( submenuView == null){
                                LayoutInflater inflater = LayoutInflater.from(MSlideDownBtn.getContext());
                                // Inflated without a parent and then appended with addView, so the
                                // submenu lands after the panel's existing children.
                                submenuView = inflater.inflate(R.layout.submenu_hospital_info_layout, null);
                                mlayout.addView(submenuView);

                                // Looked up through mlayout, so the search covers only this panel
                                // and its newly added submenu.
                                Button mButton1 = (Button)mlayout.findViewById(R.id.HospitalInfosubbutton1);
                                mButton1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Each submenu button shows its own label as a toast, then
                                        // either starts an activity or hands itself to
                                        // UrlFactory.setLink.
                                        Toast.makeText(v.getContext(), ((Button)v).getText().toString(), Toast.LENGTH_SHORT).show();
                                        // An explicit Intent naming the target class, started from
                                        // the clicked button's context.
                                        Intent intent_MultiOption=new Intent();
                                        intent_MultiOption.setClass(v.getContext(), HospitalIntroductionActivity.class);
                                        v.getContext().startActivity(intent_MultiOption);
                                    }
                                });
                                Button mButton2 = (Button)mlayout.findViewById(R.id.HospitalInfosubbutton2);
                                mButton2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Toast.makeText(v.getContext(), ((Button)v).getText().toString(), Toast.LENGTH_SHORT).show();
                                        Intent intent_MultiOption=new Intent();
                                        intent_MultiOption.setClass(v.getContext(), NoticeVisitRegSystemActivity.class);
                                        v.getContext().startActivity(intent_MultiOption);
                                    }
                                });
                                Button mButton3 = (Button)mlayout.findViewById(R.id.HospitalInfosubbutton3);
                                mButton3.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Toast.makeText(v.getContext(), ((Button)v).getText().toString(), Toast.LENGTH_SHORT).show();
                                        Intent intent_MultiOption=new Intent();
                                        intent_MultiOption.setClass(v.getContext(), SearchServicePhoneActivity.class);
                                        v.getContext().startActivity(intent_MultiOption);
                                    }
                                });
                            }
                        }else
                        if(MSlideDownBtn.getId()==R.id.Btn2){

                            View submenuView = (View)mlayout.findViewById(R.id.popSubmenuLayout);
                            if( submenuView == null){
                                LayoutInflater inflater = LayoutInflater.from(MSlideDownBtn.getContext());
                                submenuView = inflater.inflate(R.layout.submenu_search_service_layout, null);
                                mlayout.addView(submenuView);

                                Button mButton1 = (Button)mlayout.findViewById(R.id.SearchServicesubbutton1);
                                mButton1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Toast.makeText(v.getContext(), ((Button)v).getText().toString(), Toast.LENGTH_SHORT).show();
                                        // UrlFactory.setLink receives the clicked view itself, the
                                        // same call most submenu buttons make.
                                        UrlFactory.setLink(v);
                                    }
                                });

                                // The second listener goes on SearchServicesubbutton4, so this
                                // submenu wires the ids 1, 4 and 3.
                                Button mButton2 = (Button)mlayout.findViewById(R.id.SearchServicesubbutton4);
                                mButton2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Toast.makeText(v.getContext(), ((Button)v).getText().toString(), Toast.LENGTH_SHORT).show();
                                        UrlFactory.setLink(v);

                                    }
                                });
                                Button mButton3 = (Button)mlayout.findViewById(R.id.SearchServicesubbutton3);
                                mButton3.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Toast.makeText(v.getContext(), ((Button)v).getText().toString(), Toast.LENGTH_SHORT).show();
                                        UrlFactory.setLink(v);
                                    }
                                });
                            }
                        }else
                        if(MSlideDownBtn.getId()==R.id.Btn3){

                        }

                        break;


                    case R.id.menuCenter:

                        if(MSlideDownBtn.getId()==R.id.Btn4){

                            View submenuView = (View)mlayout.findViewById(R.id.popSubmenuLayout);
                            if( submenuView == null){
                                LayoutInflater inflater = LayoutInflater.from(MSlideDownBtn.getContext());
                                submenuView = inflater.inflate(R.layout.submenu_traffic_info_layout, null);
                                mlayout.addView(submenuView);

                                Button mButton1 = (Button)mlayout.findViewById(R.id.TrafficMapsubbutton1);
                                mButton1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Toast.makeText(v.getContext(), ((Button)v).getText().toString(), Toast.LENGTH_SHORT).show();
                                        UrlFactory.setLink(v);
                                    }
                                });
                                Button mButton2 = (Button)mlayout.findViewById(R.id.TrafficMapsubbutton2);
                                mButton2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Toast.makeText(v.getContext(), ((Button)v).getText().toString(), Toast.LENGTH_SHORT).show();
                                        UrlFactory.setLink(v);
                                    }
                                });
                                Button mButton3 = (Button)mlayout.findViewById(R.id.TrafficMapsubbutton3);
                                mButton3.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Toast.makeText(v.getContext(), ((Button)v).getText().toString(), Toast.LENGTH_SHORT).show();
                                        UrlFactory.setLink(v);
                                    }
                                });
                            }
                        }
                        else
                        if(MSlideDownBtn.getId()==R.id.Btn5){

                            View submenuView = (View)mlayout.findViewById(R.id.popSubmenuLayout);
                            if( submenuView == null){
                                LayoutInflater inflater = LayoutInflater.from(MSlideDownBtn.getContext());
                                submenuView = inflater.inflate(R.layout.submenu_reservation_layout, null);
                                mlayout.addView(submenuView);

                                Button mButton1 = (Button)mlayout.findViewById(R.id.RegisterSystemsubbutton1);
                                mButton1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Toast.makeText(v.getContext(), ((Button)v).getText().toString(), Toast.LENGTH_SHORT).show();
                                        UrlFactory.setLink(v);
                                    }
                                });
                                Button mButton2 = (Button)mlayout.findViewById(R.id.RegisterSystemsubbutton2);
                                mButton2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Toast.makeText(v.getContext(), ((Button)v).getText().toString(), Toast.LENGTH_SHORT).show();
                                        UrlFactory.setLink(v);
                                    }
                                });
                                Button mButton3 = (Button)mlayout.findViewById(R.id.RegisterSystemsubbutton3);
                                mButton3.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Toast.makeText(v.getContext(), ((Button)v).getText().toString(), Toast.LENGTH_SHORT).show();
                                        UrlFactory.setLink(v);
                                    }
                                });
                            }

                        }
                        break;

                    case R.id.menuBottom:

                        if(MSlideDownBtn.getId()==R.id.Btn7) {

                            View submenuView = (View)mlayout.findViewById(R.id.popSubmenuLayout);
                            if( submenuView == null){
                                LayoutInflater inflater = LayoutInflater.from(MSlideDownBtn.getContext());
                                submenuView = inflater.inflate(R.layout.submenu_new_info_layout, null);
                                mlayout.addView(submenuView);


                                // This branch looks its buttons up through the activity's
                                // findViewById rather than mlayout, so it depends on the panel
                                // already being attached to the window.
                                Button mButton1 = (Button)findViewById(R.id.NewInfosubbutton1);
                                mButton1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Toast.makeText(v.getContext(), ((Button)v).getText().toString(), Toast.LENGTH_SHORT).show();
                                        UrlFactory.setLink(v);

                                    }
                                });

                                Button mButton2 = (Button)findViewById(R.id.NewInfosubbutton2);
                                mButton2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Toast.makeText(v.getContext(), ((Button)v).getText().toString(), Toast.LENGTH_SHORT).show();
                                        UrlFactory.setLink(v);

                                    }
                                });


                            }

                        }else
                        if(MSlideDownBtn.getId()==R.id.Btn9){

                            View submenuView = (View)mlayout.findViewById(R.id.popSubmenuLayout);
                            if( submenuView == null){
                                LayoutInflater inflater = LayoutInflater.from(MSlideDownBtn.getContext());
                                submenuView = inflater.inflate(R.layout.submenu_myhelper_layout, null);
                                mlayout.addView(submenuView);

                                Button mButton1 = (Button)mlayout.findViewById(R.id.MyHelpersubbutton1);
                                mButton1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Toast.makeText(v.getContext(), ((Button)v).getText().toString(), Toast.LENGTH_SHORT).show();
                                        UrlFactory.setLink(v);

                                    }
                                });
                                Button mButton2 = (Button)mlayout.findViewById(R.id.MyHelpersubbutton2);
                                mButton2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Toast.makeText(v.getContext(), ((Button)v).getText().toString(), Toast.LENGTH_SHORT).show();
                                        UrlFactory.setLink(v);

                                    }
                                });
                            }
                        }
                        break;

                    case R.id.rightmenuTop:


                        // Both page-two submenus go into the same rightmenuTop panel, and the
                        // popSubmenuLayout check allows only one of them there at a time.
                        if (MSlideDownBtn.getId() == R.id.Btn10) {
                            View submenuView = (View)mlayout.findViewById(R.id.popSubmenuLayout);
                            if( submenuView == null){
                                LayoutInflater inflater = LayoutInflater.from(MSlideDownBtn.getContext());
                                submenuView = inflater.inflate(R.layout.submenu_medication_manager_layout, null);
                                mlayout.addView(submenuView);


                                Button mButton1 = (Button)mlayout.findViewById(R.id.MedicalManagersubbutton1);
                                mButton1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Toast.makeText(v.getContext(), ((Button)v).getText().toString(), Toast.LENGTH_SHORT).show();
                                        UrlFactory.setLink(v);

                                    }
                                });

                                Button mButton2 = (Button)mlayout.findViewById(R.id.MedicalManagersubbutton2);
                                mButton2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Toast.makeText(v.getContext(), ((Button)v).getText().toString(), Toast.LENGTH_SHORT).show();
                                        UrlFactory.setLink(v);

                                    }


                                });
                            }
                        }
                        else if (MSlideDownBtn.getId() == R.id.Btn11) {

                            View submenuView = (View)mlayout.findViewById(R.id.popSubmenuLayout);
                            if( submenuView == null){
                                LayoutInflater inflater = LayoutInflater.from(MSlideDownBtn.getContext());
                                submenuView = inflater.inflate(R.layout.submenu_myhealth_education_layout, null);
                                mlayout.addView(submenuView);

                                Button mButton1 = (Button)mlayout.findViewById(R.id.HealthEducationsubbutton1);
                                mButton1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Toast.makeText(v.getContext(), ((Button)v).getText().toString(), Toast.LENGTH_SHORT).show();
                                        // The first health-education button opens
                                        // SearchHealthEducationActivity directly, and the second
                                        // goes through UrlFactory.setLink.
                                        Intent intent_SearchHealthEducation_Activity=new Intent();
                                        intent_SearchHealthEducation_Activity.setClass(v.getContext(),SearchHealthEducationActivity.class );
                                        v.getContext().startActivity(intent_SearchHealthEducation_Activity);
                                    }
                                });
                                Button mButton2 = (Button)mlayout.findViewById(R.id.HealthEducationsubbutton2);
                                mButton2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Toast.makeText(v.getContext(), ((Button)v).getText().toString(), Toast.LENGTH_SHORT).show();
                                        UrlFactory.setLink(v);

                                    }
                                });
                            }
                        }

                        break;
                    default:
                        break;
                }

                // The panel height is 200 times density on phones and 300 times density otherwise,
                // so density 3 gives 600 px or 900 px. The value is also stored in mLayoutHeight
                // for onAnimationStart.
                ViewGroup.LayoutParams params = mlayout.getLayoutParams();
                params.width = LinearLayout.LayoutParams.MATCH_PARENT;
                // Uses SystemInfo.isPhoneDevice, a separate check from the SystemInfo.isTablet
                // flag that the tablet layout and onAnimationStart read.
                if(SystemInfo.isPhoneDevice(MSlideDownBtn.getContext())) {
                    mLayoutHeight = params.height = 200* density;
                }else {
                    mLayoutHeight = params.height = 300* density;
                }

                mlayout.setLayoutParams(params);

                // Here colorId is a drawable resource set as the background, while HideSlideMenu
                // resolves its colorId with getColor.
                mlayout.setBackground(MSlideDownBtn.getContext().getResources().getDrawable(colorId));
                // A fresh Animation is loaded on each show and stored in bounceAnim before it
                // starts, so onAnimationStart can recognise it by reference.
                bounceAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
                bounceAnim.setAnimationListener(this);
                // Made visible before the animation starts, because the end of an earlier slide-up
                // left the panel GONE with height 0; the height was reset just above.
                mlayout.setVisibility(View.VISIBLE);
                mlayout.startAnimation(bounceAnim);
                // Set last, so any further show is blocked until HideSlideMenu clears the flag.
                topCheckStatus = true;
            }
        }

    }
    /**
     * Closes the submenu only when the pressed button is the one held in RecordID. It frees
     * RecordID, removes the submenu view, paints the panel with the row colour and starts the
     * slide-up whose end callback collapses the panel and restores the pager. A press from another
     * button while a submenu is open only sets flagActive back.
     */
    private void HideSlideMenu(View MSlideUpBtn,int colorId, LinearLayout linearLayoutcontentPop){

        // Example: Btn1 holds RecordID and Btn4 is pressed; the ids differ, so nothing is removed
        // and the else branch below runs.
        if(RecordID == MSlideUpBtn.getId()) {
            // RecordID is freed at once, so another button can open its submenu while this
            // slide-up is still running.
            RecordID=0;
            if(topCheckStatus){

                // The local colour starts from the field and is replaced by colorId, resolved with
                // getColor, only in a branch that matches both panel and button, using the same
                // panel-then-button switch as ShowSlideMenu.
                int color = this.color;
                mlayout = linearLayoutcontentPop;
                switch (mlayout.getId()){


                        case R.id.menuTop:
                        if (MSlideUpBtn.getId() == R.id.Btn1) {
                            color = MSlideUpBtn.getContext().getResources().getColor(colorId);
                            View submenuView = (View)mlayout.findViewById(R.id.popSubmenuLayout);
                            if( submenuView != null){
                                // Removing the submenu lets the next ShowSlideMenu on this panel
                                // inflate it again and bind its listeners anew.
                                mlayout.removeView(submenuView);
                            }
                        }
                        else
                        if (MSlideUpBtn.getId() == R.id.Btn2) {
                            color = MSlideUpBtn.getContext().getResources().getColor(colorId);
                            View submenuView = (View)mlayout.findViewById(R.id.popSubmenuLayout);
                            if( submenuView != null){
                                mlayout.removeView(submenuView);
                            }
                        }
                        else
                        if (MSlideUpBtn.getId() == R.id.Btn3) {
                            color = MSlideUpBtn.getContext().getResources().getColor(colorId);
                            View submenuView = (View)mlayout.findViewById(R.id.popSubmenuLayout);
                            if( submenuView != null){
                                mlayout.removeView(submenuView);
                            }
                        }
                        break;
                        case R.id.menuCenter:
                        if (MSlideUpBtn.getId() == R.id.Btn4) {
                            color = MSlideUpBtn.getContext().getResources().getColor(colorId);
                            View submenuView = (View)mlayout.findViewById(R.id.popSubmenuLayout);
                            if( submenuView != null){
                                mlayout.removeView(submenuView);
                            }
                        }
                        else
                        if (MSlideUpBtn.getId() == R.id.Btn5) {
                            color = MSlideUpBtn.getContext().getResources().getColor(colorId);
                            View submenuView = (View)mlayout.findViewById(R.id.popSubmenuLayout);
                            if( submenuView != null){
                                mlayout.removeView(submenuView);
                            }
                        }

                        break;
                        case R.id.menuBottom:
                        if (MSlideUpBtn.getId() == R.id.Btn7) {
                            color = MSlideUpBtn.getContext().getResources().getColor(colorId);
                            View submenuView = (View)mlayout.findViewById(R.id.popSubmenuLayout);
                            if( submenuView != null){
                                mlayout.removeView(submenuView);
                            }
                        }
                        else
                        if (MSlideUpBtn.getId() == R.id.Btn9) {
                            color = MSlideUpBtn.getContext().getResources().getColor(colorId);
                            View submenuView = (View)mlayout.findViewById(R.id.popSubmenuLayout);
                            if( submenuView != null){
                                mlayout.removeView(submenuView);
                            }
                        }
                        break;
                        case R.id.rightmenuTop:

                        if (MSlideUpBtn.getId() == R.id.Btn10) {
                            color = MSlideUpBtn.getContext().getResources().getColor(colorId);
                            View submenuView = (View)mlayout.findViewById(R.id.popSubmenuLayout);
                            if( submenuView != null){
                                mlayout.removeView(submenuView);
                            }
                        }else
                        if (MSlideUpBtn.getId() == R.id.Btn11) {
                            color = MSlideUpBtn.getContext().getResources().getColor(colorId);
                            View submenuView = (View)mlayout.findViewById(R.id.popSubmenuLayout);
                            if( submenuView != null){
                                mlayout.removeView(submenuView);
                            }
                        }
                        break;

                    default:
                        break;
                }
                // The submenu background drawable is replaced with the plain row colour before the
                // slide-up starts.
                mlayout.setBackgroundColor(color);
                SlideupAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slideup);
                SlideupAnim.setAnimationListener(this);
                // The panel stays VISIBLE at full height during the slide-up; onAnimationEnd hides
                // it when this instance ends.
                mlayout.startAnimation(SlideupAnim);
                // Cleared here so the next show on any button can pass its topCheckStatus check.
                topCheckStatus=false;
            }
        }
        else {
            // Reached when RecordID is 0 or held by another button. Only the second case changes
            // state; with RecordID 0 the flag stays as popmenuBtnClickEvent left it.
            if(RecordID !=0 && RecordID != MSlideUpBtn.getId()) {
                // Another button's submenu stays open, so the shared flag goes back to "open".
                flagActive = true;
            }
        }
    }


    /**
     * Acts only when a slide-up ends: it puts the pager back to the height saved when the bounce
     * started, then gives the panel height 0 and GONE so it takes no space. The end of a bounce
     * does nothing, so a shown panel keeps its size.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        if(animation==SlideupAnim){
            ViewGroup.LayoutParams paramsUp = RootviewPager.getLayoutParams();

            Log.e("Param 的 高", Integer.toString( paramsUp.height));
            Log.e("Param 的 寬", Integer.toString( paramsUp.width));
            // recoderHeight is set only when a bounce starts, and a hide needs topCheckStatus,
            // which only a show sets, so this is the pager height from just before that show.
            paramsUp.height = recoderHeight;
            RootviewPager.setLayoutParams(paramsUp);


            ViewGroup.LayoutParams params = mlayout.getLayoutParams();
            // Height 0 together with GONE fully collapses the panel; ShowSlideMenu sets a fresh
            // height the next time it opens.
            params.height = 0;
            mlayout.setLayoutParams(params);
            mlayout.setVisibility(View.GONE);

        }

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {
        // When the bounce begins, the pager height is saved in recoderHeight and then replaced:
        // 935 px on tablets, or 600 px plus the panel height otherwise. On a phone with density 3
        // the panel is 600 px, so the pager becomes 1200 px.
        if(animation==bounceAnim){
            ViewGroup.LayoutParams paramsDown = RootviewPager.getLayoutParams();

            Log.e("Param 的 高", Integer.toString( paramsDown.height));
            Log.e("Param 的 寬", Integer.toString( paramsDown.width));
            recoderHeight = paramsDown.height;

            // The test here is SystemInfo.isTablet, while the panel height was chosen with
            // isPhoneDevice; the tablet value is fixed and does not use mLayoutHeight.
            if(SystemInfo.isTablet) {
                paramsDown.height = 935;
            }else
                paramsDown.height = 600 +mLayoutHeight;

            RootviewPager.setLayoutParams(paramsDown);

        }


    }


    /**
     * Opens WebMyMessageActivity with an explicit Intent started from the button's context.
     */
    private View.OnClickListener phoneCallBtnClickEvent = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent send = new Intent();
            send.setClass(v.getContext(), WebMyMessageActivity.class);
            v.getContext().startActivity(send);
        }
    };

    //取得系統目前時間
    private String getTime(SimpleDateFormat formatter, Calendar now){
        // Formats the snapshot's Date with the caller's formatter; updateTimer passes an HH:mm:ss
        // pattern.
        return  formatter.format(now.getTime());
    }


    //取得系統目前星期
    private String getWeek(Calendar now){
        // DAY_OF_WEEK runs from SUNDAY, which is 1, to SATURDAY, which is 7, so every value hits
        // one case and today is never left empty.
        int day = now.get(Calendar.DAY_OF_WEEK);
        String today = "";
        switch (day){
            case Calendar.SUNDAY:
                today = "日";
                break;
            case Calendar.MONDAY:
                today = "一";
                break;
            case Calendar.TUESDAY:
                today = "二";
                break;
            case Calendar.WEDNESDAY:
                today = "三";
                break;
            case Calendar.THURSDAY:
                today = "四";
                break;
            case Calendar.FRIDAY:
                today = "五";
                break;
            case Calendar.SATURDAY:
                today = "六";
                break;
        }

        return "星期"+today;
    }


    //取得系統目前日期
    private String getNowDate(Calendar now){
        // The year is given in the Minguo era, counted as the Gregorian year minus 1911, so a year
        // Y shows as Y - 1911. MONTH is zero-based, so January's 0 becomes 1, while DAY_OF_MONTH
        // already starts at 1.
        int year = now.get(Calendar.YEAR)-1911;
        int month =  now.get(Calendar.MONTH)+1;
        int day = now.get(Calendar.DAY_OF_MONTH);
        // The numbers are joined without padding, so the fifth day of the third month shows 3 and
        // 5, not 03 and 05.
        return "民國"+year+"年"+month+"月"+day+"日";
    }

}
