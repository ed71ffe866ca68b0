/*
 * Shows a two-level menu of registration and query services. Tapping a child item fills a Bundle
 * with a page address and a label, then opens WebviewActivity with it. Setup reads the screen
 * size, wires the toolbar buttons, starts the scrolling marquee, registers a receiver for the
 * "omsg" action and starts BannerService. Each matching broadcast puts its text into the marquee
 * and reinitialises it with the stored width. The receiver is unregistered in backPress, which
 * then clears the field, or else in onDestroy, so it is released only once.
 */
package internalapp.cmuh.org.tw;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import internalapp.cmuh.org.tw.AlertDialog.CalltelephoneDialog;
import internalapp.cmuh.org.tw.Service.BannerService;
import internalapp.cmuh.org.tw.adapter.TreeViewAdapter;
import internalapp.cmuh.org.tw.framework.GlobaleActivity;
import internalapp.cmuh.org.tw.util.SystemInfo;

import java.util.List;

public class RegServiceActivity extends GlobaleActivity {

    private static final String TAG = RegServiceActivity.class.getSimpleName();

    /**
     * Screen size in pixels, read once in initialization; vWidth is reused by the receiver when it
     * reinitialises the marquee after new text arrives.
     */
    private int vWidth, vHeight;
    private Context mContext;
    private AutoScrollTextView marquee;
    /**
     * Set to null after unregistering in backPress so onDestroy skips a second unregister, which
     * Android rejects with IllegalArgumentException.
     */
    private ResponseReceiver receiver;

    /**
     * Group titles; each index i needs a matching row child[i], because the build loop reads
     * child[i] for every group.
     */
    public String[] groups = {"掛號服務", "查詢服務"};
    /**
     * The order of titles fixes childPosition in the click handler: child[1][3] is position 3 of
     * group 1, for example.
     */
    public String[][] child = {
            {"依科別掛號", "依醫師掛號", "常用掛號服務"},
            {"看診進度查詢", "領藥進度查詢", "排檢時間查詢", "看哪一科資訊"}
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reg_service_layout);

        mContext = this;

        // Runs after setContentView because every lookup in it finds views from that layout.
        this.initialization();
    }

    private void initialization() {

        //抓取螢幕解析度
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        vWidth = metric.widthPixels;
        vHeight = metric.heightPixels;

        TextView DetialToolbarTitle = (TextView) this.findViewById(R.id.DetialToolbarTitle);
        DetialToolbarTitle.setText("就診服務");

        Button backDetialBtn = (Button) this.findViewById(R.id.backDetialBtn);
        backDetialBtn.setOnClickListener(this.backBtnClickEvebt);

        Button DetialphoneCallBtn = (Button) this.findViewById(R.id.DetialphoneCallBtn);
        DetialphoneCallBtn.setOnClickListener(this.phoneCallClickEvent);

        /**
         * 跑馬燈
         */
        marquee = (AutoScrollTextView) findViewById(R.id.marqueeTextView);
        // 設定文字滾動速度
        marquee.setSpeed(1.5f);
        // 設定文字顏色
        marquee.setTextColor(Color.YELLOW);
        //初始化AutoScrollTextView (跑馬燈)
        marquee.init(vWidth);
        // 開始滾動
        marquee.startScroll();

        // 註冊廣播事件
        IntentFilter filter = new IntentFilter(ResponseReceiver.ACTION_RESP);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        receiver = new ResponseReceiver();
        // The receiver is registered before startService is called, so it is in place before the
        // service is asked to run.
        registerReceiver(receiver, filter);

        //例行性之service
        startService(new Intent(this, BannerService.class));

        /**
         * 服務選單的樹狀清單
         */
        TreeViewAdapter adapter = new TreeViewAdapter(this, 50);

        ExpandableListView RegSysExpandablelistView = (ExpandableListView) findViewById(R.id.RegSysExpandablelistView);
        // Nodes are appended to the list returned here, and that list is then passed to
        // UpdateTreeNode.
        List<TreeViewAdapter.TreeNode> treeNodes = adapter.GetTreeNode();

        // Builds one node per group; with the arrays above this gives two parent nodes holding 3
        // and 4 child strings.
        for (int i = 0; i < groups.length; ++i) {
            TreeViewAdapter.TreeNode node = new TreeViewAdapter.TreeNode();
            node.parent = groups[i];
            for (int j = 0; j < child[i].length; ++j) {
                node.childs.add(child[i][j]);
            }
            treeNodes.add(node);
        }

        adapter.UpdateTreeNode(treeNodes);
        RegSysExpandablelistView.setAdapter(adapter);

        RegSysExpandablelistView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,long id) {
                // Shows the tapped positions: group 0, child 1 gives "parent id:0,children id:1".
                String msg = "parent id:" + String.valueOf(groupPosition) + ",children id:" + String.valueOf(childPosition);
                Toast.makeText(parent.getContext(), msg, Toast.LENGTH_SHORT).show();

                Bundle bundle = new Bundle() ;

                // groupPosition and childPosition index the groups and child arrays; group 0 opens
                // registration pages and group 1 opens query pages.
                switch (groupPosition) {
                    case 0: {

                        // A page is opened only when SystemInfo.checkInterent returns false;
                        // otherwise the click opens nothing.
                        if (!SystemInfo.checkInterent(mContext)) {
                            if (childPosition == 0) {
                                //依科別掛號
                                bundle.putString("url", "http://203.0.113.10:2181/app/category.php?locale=zh-Hant");
                                bundle.putString("linktype", "依科別掛號");
                            } else if (childPosition == 1) {
                                //依醫師掛號
                                bundle.putString("url", "http://203.0.113.10:2181/app/doctor_search.php?locale=zh-Hant");
                                bundle.putString("linktype", "依醫師掛號");
                            } else if (childPosition == 2) {
                                //依歷史紀錄掛號
                                bundle.putString("url", "http://203.0.113.10:2181/app/insert_user_id3.php?locale=zh-Hant");
                                bundle.putString("linktype", "依歷史記錄掛號服務");
                            }
                            // WebviewActivity gets the url and linktype extras. For group 0, child
                            // 1, that is the doctor search page with the label 依醫師掛號.
                            Intent intent = new Intent(mContext, WebviewActivity.class);
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        }
                        break;
                    }
                    case 1: {

                        if (!SystemInfo.checkInterent(mContext)) {
                            if (childPosition == 0) {
                                //看診進度查詢
                                bundle.putString("url", "http://203.0.113.10:2181/app/insert_user_id2.php");
                                bundle.putString("linktype", "看診進度查詢");

                            } else if (childPosition == 1) {
                            } else if (childPosition == 2) {
                            } else if (childPosition == 3) {
                                //看哪一科資訊
                                bundle.putString("url", "http://203.0.113.10:2181/app/reference.php?locale=zh-Hant");
                                bundle.putString("linktype", "看哪一科資訊");
                            }
                            Intent intent = new Intent(mContext, WebviewActivity.class);
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        }
                        break;
                    }
                }
                // Returning false means this handler does not mark the child click as consumed.
                return false;
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected boolean backPress() {

        //停止跑馬燈
        marquee.stopScroll();

        //關閉推播廣播事件
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        return super.backPress();
    }

    @Override
    protected void onDestroy() {
        // Unregisters only when backPress has not already done so and cleared the field.
        if (receiver != null) unregisterReceiver(receiver);
        super.onDestroy();
    }

    private View.OnClickListener backBtnClickEvebt = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The toolbar back button follows the same path as backPress, including stopping the
            // marquee and releasing the receiver.
            backPress();
        }
    };

    private View.OnClickListener phoneCallClickEvent = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A new dialog is built on each tap, with its title taken from the telephoneCallTitle
            // string.
            CalltelephoneDialog telePhoneCall = new CalltelephoneDialog(RegServiceActivity.this);
            telePhoneCall.setTitle(R.string.telephoneCallTitle);
            telePhoneCall.show();
        }
    };


    /**
     * Declared as an inner, non-static class so it can read vWidth from the enclosing activity.
     */
    public class ResponseReceiver extends BroadcastReceiver {
        public static final String ACTION_RESP = "omsg";

        @Override
        public void onReceive(Context context, Intent intent) {

            // Acts only on intents whose action equals ACTION_RESP.
            if (intent.getAction().equals(ACTION_RESP)) {

                //找出跑馬燈元件
                AutoScrollTextView tv = (AutoScrollTextView) ((Activity) context).findViewById(R.id.marqueeTextView) ;
                // The text comes from the extra keyed "omsg", the same string as the action. The
                // view is found through the receiving context, which is cast to Activity.
                tv.setText(intent.getStringExtra("omsg"));
                //初始化AutoScrollTextView (跑馬燈)
                tv.init(vWidth);
            }
        }
    }
}
