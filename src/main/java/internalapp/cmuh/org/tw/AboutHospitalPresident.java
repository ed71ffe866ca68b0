/*
 * Builds the president's detail page on the same shared layout and button wiring as the chairman
 * page. The difference is that both the picture and the two text blocks are chosen from
 * SystemInfo.NowHospitalType. onCreateView inflates the layout, and onActivityCreated reads the
 * hospital type once, fills the views and attaches the four listener fields. Back and home return
 * through the activity's onBackPressed, and the message and settings buttons start web activities
 * from the view's context.
 */
package internalapp.cmuh.org.tw;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import internalapp.cmuh.org.tw.util.SystemInfo;

public class AboutHospitalPresident extends Fragment {

    private final String TAG = AboutHospitalPresident.class.getSimpleName();

    public void onAttach(Activity activity){
        super.onAttach(activity);
    };

    /**
     * The cast succeeds only when the view's context is an Activity.
     */
    private View.OnClickListener backBtnClickEvebt = new View.OnClickListener() {
        public void onClick(View view) {
            // Perform action on click
            Activity activity = (Activity) view.getContext();
            activity.onBackPressed();
        }
    };
    /**
     * This is identical to the back listener, so home and back behave the same on this page.
     */
    private View.OnClickListener backhomeBtnClickEvent  = new View.OnClickListener() {
        public void onClick(View view) {
            Activity activity = (Activity) view.getContext();
            activity.onBackPressed();
        }
    };
    //------ 打電話按鈕事件 ....
    private View.OnClickListener phoneCallBtnClickEvent  = new View.OnClickListener() {
        public void onClick(View view) {
            // Perform action on click
            Button buttonClick=(Button) view.findViewById(R.id.DetialphoneCallBtn);
            buttonClick.setBackgroundResource(R.drawable.mymessage_btn_clickevent);
            // Resetting the shared flag here marks messages as seen for every screen that later
            // checks SystemInfo.isNewMessage.
            SystemInfo.isNewMessage=false; // 表示使用者已點過 mymessage 頁面 , 所以無新訊息
            Intent intent = new Intent(view.getContext(), WebMyMessageActivity.class);
            // while you using in View instance of startActivity , you need to use below .
            view.getContext().startActivity(intent);

        }
    };
    //------ 設定按鈕事件 ....
    private View.OnClickListener settingClickEvent  = new View.OnClickListener() {
        public void onClick(View view) {
            // The settings activity is started with no extras, from whatever context the view
            // holds.
            Intent intent = new Intent(view.getContext(), WebSettingActivity.class);
            // while you using in View instance of startActivity , you need to use below .
            view.getContext().startActivity(intent);

        }
    };



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is not attached to container here; the fragment manager does that with the
        // returned view, which getView() then returns.
        return inflater.inflate(R.layout.detial_description_layout, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // These lookups rely on getView() being the layout from onCreateView, which is valid from
        // this callback on.
        ImageView DescriptionImage = (ImageView) getView().findViewById(R.id.DescriptionImg);
        TextView ToolbarText   = (TextView) getView().findViewById(R.id.DetialToolbarTitle);
        TextView leftBlockText    = (TextView) getView().findViewById(R.id.leftBlockText);
        TextView bottomBlockText    = (TextView) getView().findViewById(R.id.bottomBlockText);

        ToolbarText.setText("院長的話");

        // Each hospital type maps to one picture and one string pair. China_generalHospital gets
        // page02 with the dean strings, Children_generalHospital gets page05, Annan_branchHospital
        // gets page03, Beigang_branchHospital gets page04, and Taipei_branchHospital gets page02
        // with its own Taipei strings. So Taipei shares the China general picture but not its
        // text.
        if( SystemInfo.NowHospitalType == SingletonInfo.HospitalType.China_generalHospital ||
                SystemInfo.NowHospitalType ==  SingletonInfo.HospitalType.Children_generalHospital )
        {
            if(  SystemInfo.NowHospitalType == SingletonInfo.HospitalType.China_generalHospital  )
            {
                // 中國醫
                DescriptionImage.setBackgroundDrawable (getResources().getDrawable(R.drawable.page02));
                leftBlockText.setText(R.string.deanleftSectionDescription);
                bottomBlockText.setText(R.string.deanbottomSectionDescription);
            }
            else
            {
                // 兒童醫
                DescriptionImage.setBackgroundDrawable (getResources().getDrawable(R.drawable.page05));
                leftBlockText.setText(R.string.ChilddeanleftSectionDescription);
                bottomBlockText.setText(R.string.ChilddeanbottomSectionDescription);
            }

        }
        else
        {
            if(  SystemInfo.NowHospitalType == SingletonInfo.HospitalType.Annan_branchHospital )
            {
                // 安南醫院
                DescriptionImage.setBackgroundDrawable (getResources().getDrawable(R.drawable.page03));
                leftBlockText.setText(R.string.AnnandeanleftSectionDescription);
                bottomBlockText.setText(R.string.AnnandeanbottomSectionDescription);
            }
            else  if(  SystemInfo.NowHospitalType == SingletonInfo.HospitalType.Beigang_branchHospital )
            {
                // 北港醫院
                DescriptionImage.setBackgroundDrawable (getResources().getDrawable(R.drawable.page04));
                leftBlockText.setText(R.string.BeigangdeanleftSectionDescription);
                bottomBlockText.setText(R.string.BeigangdeanbottomSectionDescription);
            }
            else  if(  SystemInfo.NowHospitalType == SingletonInfo.HospitalType.Taipei_branchHospital )
            {
                // 台北醫院
                DescriptionImage.setBackgroundDrawable (getResources().getDrawable(R.drawable.page02));
                leftBlockText.setText(R.string.TaipeideanleftSectionDescription);
                bottomBlockText.setText(R.string.TaipeideanbottomSectionDescription);
            }
            else
            {
                // 院方預設
                DescriptionImage.setBackgroundDrawable (getResources().getDrawable(R.drawable.page02));
                // This default branch uses the same picture and dean strings as
                // China_generalHospital, so a hospital type not listed above still gets a complete
                // page.
                leftBlockText.setText(R.string.deanleftSectionDescription);
                bottomBlockText.setText(R.string.deanbottomSectionDescription);
            }

        }

        // All four buttons are found after the content is set. A missing id in the layout would
        // make setOnClickListener throw NullPointerException.
        Button backDetialBtn = (Button) getView().findViewById(R.id.backDetialBtn);
        Button phoneCallBtn = (Button) getView().findViewById(R.id.DetialphoneCallBtn);
        backDetialBtn.setOnClickListener(backBtnClickEvebt); // 函數采動態綁定事件..要注意有沒有 return value
        phoneCallBtn.setOnClickListener(phoneCallBtnClickEvent); // 函數采動態綁定事件..要注意有沒有 return value

        // Initialize Setting button
        Button setBtn = (Button) getView().findViewById(R.id.SettingButton);
        setBtn.setOnClickListener(settingClickEvent);

        // Initialize back Home button
        Button backhomeBtn = (Button) getView().findViewById(R.id.backHomeBtn);
        backhomeBtn.setOnClickListener(backhomeBtnClickEvent);
    }


}
