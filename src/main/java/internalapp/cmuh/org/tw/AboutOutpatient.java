/*
 * Shows the outpatient hours as a list. onActivityCreated turns the two parallel arrays, time and
 * category, into one map per row and hands the rows to listAdapter. It then sets the toolbar title
 * and attaches the same four header button listeners used on the other detail pages. The arrays
 * are instance fields with fixed contents, so every instance of this fragment builds the same
 * three rows.
 */
package internalapp.cmuh.org.tw;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import internalapp.cmuh.org.tw.adapter.listAdapter;
import internalapp.cmuh.org.tw.util.SystemInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AboutOutpatient extends Fragment {
    private final String TAG = AboutOutpatient.class.getSimpleName();

    public void onAttach(Activity activity){
        super.onAttach(activity);
    };


    /**
     * time and category are parallel arrays: row i pairs time[i] with category[i]. The loop runs
     * over time.length, so category needs at least as many entries, or the loop throws
     * ArrayIndexOutOfBoundsException.
     */
    private String[] time = {"08:30-12:00", "13:30-17:00", "18:30-21:00"};
    /**
     * Each entry is a single string with an embedded newline between its two parts, and it goes
     * into the row map unchanged.
     */
    private String[] category={"西醫 08:00-11:30\n中醫 08:00-12:00",
                               "西醫 08:00-16:30\n中醫 08:00-17:00",
                               "西醫 08:00-20:30\n中醫 08:00-21:00"};
    /**
     * The view's context must be an Activity for this cast to succeed.
     */
    private View.OnClickListener backBtnClickEvebt = new View.OnClickListener() {
        public void onClick(View view) {
            // Perform action on click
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
    //------ 打電話按鈕事件 ....
    private View.OnClickListener phoneCallBtnClickEvent  = new View.OnClickListener() {
        public void onClick(View view) {
            // Perform action on click
            Button buttonClick=(Button) view.findViewById(R.id.DetialphoneCallBtn);
            buttonClick.setBackgroundResource(R.drawable.mymessage_btn_clickevent);
            // Messages are marked as seen in the shared SystemInfo state before the message page
            // is started.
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
        // about_outpatient_layout must contain the list view, the toolbar title and the four
        // header buttons looked up in onActivityCreated.
        return inflater.inflate(R.layout.about_outpatient_layout, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ListView listView =  ( ListView ) getView().findViewById(R.id.OutpatientTimelistView);
        // Each map is one row with the keys "time" and "category". With three entries per array
        // this gives three rows; for example, row 0 holds time "08:30-12:00" and the first
        // category string.
        List<Map<String, Object>> iconcontent=new ArrayList<>();
        for(int i=0; i<time.length; i++) {
            Map<String, Object> item = new HashMap<>();
            item.put("time", time[i]);
            item.put("category", category[i]);
            iconcontent.add(item);
        }
        // The adapter is built from the fragment view's context only after the row list is
        // complete.
        listView.setAdapter(new listAdapter(getView().getContext(), iconcontent));

        TextView ToolbarText   = (TextView) getView().findViewById(R.id.DetialToolbarTitle);
        ToolbarText.setText("門診須知");


        // The header buttons are bound the same way as on the other detail pages; their ids must
        // exist in this layout too.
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
