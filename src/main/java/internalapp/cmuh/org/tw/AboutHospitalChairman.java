/*
 * Shows the chairman's detail page. onCreateView inflates the shared detial_description_layout,
 * and then onActivityCreated fills its image, toolbar title and two text blocks and attaches the
 * four header buttons to the listener fields. The text blocks depend on the static
 * SystemInfo.NowHospitalType, which is read once in that callback, so a later change of hospital
 * type does not refresh a page that is already built. Back and home both go through the host
 * activity's onBackPressed, while the message and settings buttons start other activities from the
 * view's context.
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

public class AboutHospitalChairman extends Fragment {
    private final String TAG = AboutHospitalChairman.class.getSimpleName();

    public void onAttach(Activity activity){
        super.onAttach(activity);
    };

    /**
     * The view's context is cast to Activity, so the button must live in a view inflated with an
     * Activity context, or the cast throws ClassCastException.
     */
    private View.OnClickListener backBtnClickEvebt = new View.OnClickListener() {
        public void onClick(View view) {
            // Perform action on click
            Activity activity = (Activity) view.getContext();
            activity.onBackPressed();
        }
    };
    /**
     * This does the same as the back listener, so the home button also goes through onBackPressed
     * and not through any separate home route.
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
            // The flag is cleared before the message activity starts, so any screen that reads
            // SystemInfo.isNewMessage afterwards treats messages as seen.
            SystemInfo.isNewMessage=false; // 表示使用者已點過 mymessage 頁面 , 所以無新訊息
            Intent intent = new Intent(view.getContext(), WebMyMessageActivity.class);
            // while you using in View instance of startActivity , you need to use below .
            view.getContext().startActivity(intent);

        }
    };
    //------ 設定按鈕事件 ....
    private View.OnClickListener settingClickEvent  = new View.OnClickListener() {
        public void onClick(View view) {
            Intent intent = new Intent(view.getContext(), WebSettingActivity.class);
            // while you using in View instance of startActivity , you need to use below .
            view.getContext().startActivity(intent);

        }
    };



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself. The returned view becomes getView() for onActivityCreated.
        return inflater.inflate(R.layout.detial_description_layout, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // getView() is non-null here because onCreateView returns the inflated layout. Each lookup
        // assumes its id exists in that layout.
        ImageView DescriptionImage = (ImageView) getView().findViewById(R.id.DescriptionImg);
        TextView ToolbarText   = (TextView) getView().findViewById(R.id.DetialToolbarTitle);
        TextView leftBlockText    = (TextView) getView().findViewById(R.id.leftBlockText);
        TextView bottomBlockText    = (TextView) getView().findViewById(R.id.bottomBlockText);

        // The chairman picture is the same for every hospital type; only the two text blocks vary
        // below.
        DescriptionImage.setBackgroundDrawable (getResources().getDrawable(R.drawable.page01));
        ToolbarText.setText("董事長的話");

        // The string pair is picked by hospital type. China_generalHospital and any type not
        // matched here use the chairman strings, Children_generalHospital uses the Child pair, and
        // Annan_branchHospital uses the Annan pair. For example, Taipei_branchHospital fails both
        // the outer test and the Annan test, reaches the last else and shows the chairman text.
        if( SystemInfo.NowHospitalType == SingletonInfo.HospitalType.China_generalHospital ||
                 SystemInfo.NowHospitalType == SingletonInfo.HospitalType.Children_generalHospital )
        {
            if(  SystemInfo.NowHospitalType == SingletonInfo.HospitalType.China_generalHospital  )
            {
                // 中國醫
                leftBlockText.setText(R.string.chairmanleftSectionDescription);
                bottomBlockText.setText(R.string.chairmanbottomSectionDescription);
            }
            else
            {
                // 兒童醫
                leftBlockText.setText(R.string.ChildchairmanleftSectionDescription);
                bottomBlockText.setText(R.string.ChildchairmanbottomSectionDescription);
            }

        }
        else
        {
            if(  SystemInfo.NowHospitalType == SingletonInfo.HospitalType.Annan_branchHospital )
            {
                // 安南醫院
                leftBlockText.setText(R.string.AnnanchairmanleftSectionDescription);
                bottomBlockText.setText(R.string.AnnanchairmanbottomSectionDescription);
            }
            else
            {
                // 台北醫院也用原始的內容
                leftBlockText.setText(R.string.chairmanleftSectionDescription);
                bottomBlockText.setText(R.string.chairmanbottomSectionDescription);
            }

        }

        // Listeners are attached only after the content is filled. All four button ids must exist
        // in the layout, or setOnClickListener throws NullPointerException.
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
