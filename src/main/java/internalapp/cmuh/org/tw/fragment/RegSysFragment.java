/*
 * Presents a two-level menu of services in an ExpandableListView, with a scrolling marquee whose
 * text can be replaced by a broadcast. onActivityCreated reads the screen size and starts the
 * marquee. It then registers ResponseReceiver, builds tree nodes from groups and child, attaches
 * them through TreeViewAdapter and listens for child clicks. Some clicks replace the content of
 * the first fragment's container with a WebviewLinkFragment given a url argument, pushed on the
 * back stack. Registration in onActivityCreated and unregistration in onDestroyView must stay
 * paired for each view.
 */
package internalapp.cmuh.org.tw.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import internalapp.cmuh.org.tw.AutoScrollTextView;
import internalapp.cmuh.org.tw.R;
import internalapp.cmuh.org.tw.adapter.TreeViewAdapter;

import java.util.List;

public class RegSysFragment extends Fragment {
    TreeViewAdapter adapter;
    ExpandableListView expandableList;
    private FragmentManager mFragmentManager;
    public ResponseReceiver receiver;

    /**
     * Row i of child holds the children of groups[i], so child needs as many rows as groups has
     * entries, and the click switch below depends on this order.
     */
    public String[] groups = {"掛號服務", "查詢服務"};
    public String[][] child =
            {
                    {"依科別掛號", "依醫師掛號", "常用掛號服務"}
                    , {"看診進度查詢", "領藥進度查詢", "排檢時間查詢", "看哪一科資訊"}
            };

    /**
     * Screen size in pixels. Only the width is used, to initialise the marquee here and again in
     * the receiver.
     */
    private int vWidth =0,vHeight =0;


    private AutoScrollTextView marquee;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        vWidth = dm.widthPixels;
        vHeight = dm.heightPixels;

        marquee = (AutoScrollTextView) getView().findViewById(R.id.marqueeTextView);
        marquee.setSpeed(1.5f);
        marquee.setTextColor(Color.YELLOW);
        marquee.init(vWidth);
        marquee.startScroll();

        // The receiver is registered on the activity for ACTION_RESP broadcasts and stays active
        // until onDestroyView unregisters it.
        IntentFilter filter = new IntentFilter(ResponseReceiver.ACTION_RESP);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        receiver = new ResponseReceiver();
        getActivity().registerReceiver(receiver, filter);

        mFragmentManager = getFragmentManager();//得到 FragmentManager

        adapter = new TreeViewAdapter(getActivity(), 50);
        expandableList = (ExpandableListView) getView().findViewById(R.id.RegSysExpandablelistView);
        expandableList.setAlpha(0.6f);

        // Nodes are appended to the list the adapter returns and passed back through
        // UpdateTreeNode. With the arrays above this gives two parents with three and four
        // children.
        List<TreeViewAdapter.TreeNode> treeNodes =  adapter.GetTreeNode();
        for( int i = 0; i < groups.length; ++i ){
            TreeViewAdapter.TreeNode node = new TreeViewAdapter.TreeNode();
            node.parent = groups[i];
            for(int j = 0; j < child[i].length; ++j){
                node.childs.add(child[i][j]);
            }
            treeNodes.add(node);
        }
        adapter.UpdateTreeNode(treeNodes);

        expandableList.setAdapter(adapter);

        expandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // For the fourth child of the second group this reads "parent id:1,children id:3".
                String str = "parent id:" + String.valueOf(groupPosition) + ",children id:" + String.valueOf(childPosition);

                Toast.makeText(parent.getContext(), str, Toast.LENGTH_SHORT).show();

                // A transaction is begun on every click but committed only where a url is set:
                // children 0 and 1 of group 0 and child 3 of group 1. Other children show only the
                // toast.
                FragmentTransaction transaction = mFragmentManager.beginTransaction();
                Fragment newFragment = new WebviewLinkFragment();
                Bundle args = new Bundle();
                switch (groupPosition){
                    case 0:
                        switch(childPosition){
                            case 0:
                                args.putString("url", "http://203.0.113.10:2181/register/category.php?locale=zh-Hant");
                                newFragment.setArguments(args);
                                transaction.addToBackStack(getTag());   //將這個trasaction加入到回溯堆疊, 讓我們可以用 back鍵回溯
                                // The new fragment replaces whatever occupies the container
                                // holding the first fragment the manager lists.
                                transaction.replace(mFragmentManager.getFragments().get(0).getId(), newFragment, "該看哪一科");
                                transaction.commit();   // commit() function 會讓整個轉換動作生效
                                break;
                            case 1:
                                args.putString("url", "http://203.0.113.10:2181/register/doctor_search.php?locale=zh-Hant");
                                newFragment.setArguments(args);
                                transaction.addToBackStack(getTag());   //將這個trasaction加入到回溯堆疊, 讓我們可以用 back鍵回溯
                                transaction.replace(mFragmentManager.getFragments().get(0).getId(), newFragment, "該看哪一科");
                                transaction.commit();   // commit() function 會讓整個轉換動作生效
                                break;
                            case 2:
                                break;
                        }
                        break;

                    case 1:
                        switch(childPosition){
                            case 0:
                                break;
                            case 1:
                                break;
                            case 2:
                                break;
                            case 3:
                                args.putString("url", "http://203.0.113.10:2181/register/reference.php?locale=zh-Hant");
                                newFragment.setArguments(args);
                                transaction.addToBackStack(getTag());   //將這個trasaction加入到回溯堆疊, 讓我們可以用 back鍵回溯
                                transaction.replace(mFragmentManager.getFragments().get(0).getId(), newFragment, "該看哪一科");
                                transaction.commit();   // commit() function 會讓整個轉換動作生效
                                break;
                        }
                        break;
                }

                // Returning false reports the click as not consumed to the list view.
                return false;
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registerReceiver call in onActivityCreated. Passing a receiver that is
        // not registered makes unregisterReceiver throw.
        getActivity().unregisterReceiver(receiver);
        super.onDestroyView();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Defines the xml file for the fragment
        return inflater.inflate(R.layout.reg_service_layout, container, false);
    }

    /**
     * A non-static inner class, so it can read vWidth of the enclosing fragment. On ACTION_RESP it
     * puts the extra stored under that same key into the marquee and reinitialises the marquee
     * with the screen width.
     */
    public class ResponseReceiver extends BroadcastReceiver {
        public static final String ACTION_RESP =
                "omsg";
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals(ACTION_RESP)) {
                // The cast holds because the receiver is registered through getActivity(). The
                // marquee is looked up again from the activity rather than taken from the
                // fragment's field.
                Activity myActivity = (Activity) context;
                AutoScrollTextView marquee = (AutoScrollTextView) myActivity.findViewById(R.id.marqueeTextView);
                marquee.setText(intent.getStringExtra(ACTION_RESP));
                marquee.init(vWidth);
            }
        }
    }

}
