/*
 * Fragment that inflates a shared notice layout and fills its toolbar title and body text from the
 * two fields set at construction. The no-argument constructor gives the emergency notes, and
 * subclasses pass their own pair. Once the activity exists, onActivityCreated looks up the toolbar
 * buttons and attaches their listeners. Back and home both pop the back stack, the message button
 * clears the new-message flag and opens the message page, and the settings button opens the
 * settings page.
 */
package internalapp.cmuh.org.tw;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import internalapp.cmuh.org.tw.util.SystemInfo;

/**
 * Shows the emergency notes: the emergency hours, services and what to bring, under the toolbar.
 * AboutByhospitalized shows its notes the same way.
 */
public class AboutHospitalEmergency extends Fragment {
    private final String title;
    /**
     * A string resource id, handed to TextView.setText as a resource rather than shown as a
     * number.
     */
    private final int notes;

    /**
     * The framework re-creates fragments through the public no-argument constructor, so the
     * emergency defaults are fixed here rather than read from arguments.
     */
    public AboutHospitalEmergency() {
        this("急診須知", R.string.info_emergency_notice);
    }

    AboutHospitalEmergency(String title, int notes) {
        this.title = title;
        this.notes = notes;
    }

    private View.OnClickListener backBtnClickEvebt = new View.OnClickListener() {
        public void onClick(View view) {
            // Assumes the button's context is the hosting Activity; any other context makes this
            // cast throw ClassCastException.
            Activity activity = (Activity) view.getContext();
            activity.onBackPressed();
        }
    };
    private View.OnClickListener backhomeBtnClickEvent  = new View.OnClickListener() {
        public void onClick(View view) {
            Activity activity = (Activity) view.getContext();
            activity.onBackPressed();
        }
    };
    //------ 我的訊息按鈕事件 ....
    private View.OnClickListener phoneCallBtnClickEvent  = new View.OnClickListener() {
        public void onClick(View view) {
            // view is the clicked button itself, and findViewById on a view returns that view when
            // the id matches, so this restyles the pressed button to the no-new-message look.
            Button buttonClick=(Button) view.findViewById(R.id.DetialphoneCallBtn);
            buttonClick.setBackgroundResource(R.drawable.mymessage_btn_clickevent);
            SystemInfo.isNewMessage=false; // 表示使用者已點過 mymessage 頁面 , 所以無新訊息
            Intent intent = new Intent(view.getContext(), WebMyMessageActivity.class);
            view.getContext().startActivity(intent);
        }
    };
    //------ 設定按鈕事件 ....
    private View.OnClickListener settingClickEvent  = new View.OnClickListener() {
        public void onClick(View view) {
            Intent intent = new Intent(view.getContext(), WebSettingActivity.class);
            view.getContext().startActivity(intent);
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.about_notice_layout, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getView() is non-null here because onCreateView has already returned the inflated
        // layout; every id looked up below must exist in about_notice_layout or the call after it
        // throws.
        TextView ToolbarText   = (TextView) getView().findViewById(R.id.DetialToolbarTitle);
        ToolbarText.setText(title);
        TextView noticeText    = (TextView) getView().findViewById(R.id.NoticeText);
        noticeText.setText(notes);

        Button backDetialBtn = (Button) getView().findViewById(R.id.backDetialBtn);
        Button phoneCallBtn = (Button) getView().findViewById(R.id.DetialphoneCallBtn);
        backDetialBtn.setOnClickListener(backBtnClickEvebt);
        phoneCallBtn.setOnClickListener(phoneCallBtnClickEvent);

        // Initialize Setting button
        Button setBtn = (Button) getView().findViewById(R.id.SettingButton);
        setBtn.setOnClickListener(settingClickEvent);

        // Initialize back Home button
        Button backhomeBtn = (Button) getView().findViewById(R.id.backHomeBtn);
        backhomeBtn.setOnClickListener(backhomeBtnClickEvent);
    }
}
