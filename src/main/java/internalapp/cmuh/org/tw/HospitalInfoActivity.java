/*
 * Shows hospital information: a toolbar with back and call buttons, a banner flipper whose text
 * changes on a timer, and a two-level expandable list built from the parent and child_grandson
 * arrays. intialization wires all of it, starts the banner timer on a Handler and fills
 * SuperTreeViewAdapter, and onDestroy cancels the timer. A tap on a leaf row goes to
 * stvClickEvent, which matches the row text against fixed labels, fills a Bundle with a category
 * and, for some labels, opens DetialActivity with it.
 */
package internalapp.cmuh.org.tw;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import internalapp.cmuh.org.tw.adapter.SuperTreeViewAdapter;
import internalapp.cmuh.org.tw.adapter.TreeViewAdapter;
import internalapp.cmuh.org.tw.framework.GlobaleActivity;
import internalapp.cmuh.org.tw.util.PrismFlipper;

import java.util.List;

public class HospitalInfoActivity extends GlobaleActivity {
	private static final String TAG =HospitalInfoActivity.class.getSimpleName();
	private Context mContext=null;
	/**
	 * Created in intialization on the main thread; it runs the banner loop, and onDestroy uses it
	 * to cancel the pending post.
	 */
	private Handler timeHandler;
	private Runnable timerRunnable;
	/**
	 * Index of the next banner text to show; the timer runnable advances it and wraps it with a
	 * modulo, so it stays within 0 to texts.length - 1.
	 */
	private int mPosition = 0;
	
	private SuperTreeViewAdapter superAdapter;
	private ExpandableListView expandableList;
	/**
	 * Group labels for the expandable list; a group's index i decides which child_grandson rows
	 * intialization places under it.
	 */
	public String[] parent  = {"醫院簡介", "就診須知", "院內分機查詢"};  
    /**
     * Each row holds a one-element array with a second-level label and an array of leaf labels.
     * Row order matters because intialization picks rows by index: rows 0 and 1 go under group 0,
     * rows 2 to 4 under group 1 and row 5 under group 2.
     */
    public String[][][] child_grandson = {
        { {"董事長介紹"},  {"董事長的照片", "董事長的話"}},
        { {"林院長介紹"},  {"林院長的照片", "林院長的話"}},
        { {"門診須知"},  {"門診看診時間", "門診掛號服務","門診注意事項"}},
        { {"急診須知"},  {"急診看診時間", "急診服務", "急診注意事項"}},
        { {"住院須知"},  {"住院流程", "住院期間注意事項"}},
        { {"服務單位"},  {"諮詢服務電話", "電話查詢服務"}}
    };

   
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hospital_info_layout);
        mContext =this;
        // Must come after setContentView, since intialization looks up views in the inflated
        // layout.
        intialization();
    }
    
    
    private void intialization()
    {
    	TextView title=(TextView)findViewById(R.id.DetialToolbarTitle);
    	title.setText("醫院簡介");
		
		Button Backbutton=(Button)findViewById(R.id.backDetialBtn);
		Backbutton.setOnClickListener(backBtnClickEvebt);
		Button DetialphoneCallBtn=(Button)findViewById(R.id.DetialphoneCallBtn);
		DetialphoneCallBtn.setOnClickListener(phoneCallBtnClickEvent);
    	final PrismFlipper flipper = (PrismFlipper) findViewById(R.id.hospitalInfo_BannerviewFlipper);
		// The flipper shows texts[0] directly, and the timer's first run shows texts[0] again
		// before moving on to the other two entries.
		final String texts[] = { getString(R.string.MarqueeTextStr),"go to last read position","last read post"};
		flipper.setFrontText(texts[0]);
		flipper.setBackground(getResources().getDrawable(R.drawable.ad1));
		flipper.setTextColor(Color.WHITE);
		
		timeHandler = new Handler();
		// Posts itself again at the end of each run, so one post starts a loop that lasts until
		// onDestroy removes it. Trace with three texts: after 1 s it shows texts[0] and mPosition
		// becomes 1, 5 s later texts[1] and 2, then texts[2] and (2+1)%3 = 0.
		timerRunnable = new Runnable() {
			@Override
			public void run() {
				flipper.showNext(texts[mPosition], false);
				mPosition  = (mPosition +1) % texts.length;
				timeHandler.postDelayed(this, 5000);
			}
		};
		// The first flip comes after one second, and later ones come every five seconds.
		timeHandler.postDelayed(timerRunnable, 1000);
		 expandableList = (ExpandableListView)findViewById(R.id.hosipitalInfoExpandableListview);
		 superAdapter = new SuperTreeViewAdapter(this,stvClickEvent);
		 // The adapter's own node list is appended to here and then handed back through
		 // UpdateTreeNode.
		 List<SuperTreeViewAdapter.SuperTreeNode> nodes = superAdapter.GetTreeNode();
		 
		 // 依大類別掛上對應的子項目
		 for (int i = 0; i < parent.length; i++) {
			SuperTreeViewAdapter.SuperTreeNode node = new SuperTreeViewAdapter.SuperTreeNode();
   	        node.parent = parent[i];
   	        // Scans every row for each group and keeps only the rows whose index matches the
   	        // group. For i = 1 that is j = 2, 3 and 4, so the second group gets three sub-items,
   	        // each with its leaf labels.
   	        for (int j = 0; j < child_grandson.length; j++) {
   	        	TreeViewAdapter.TreeNode second = new TreeViewAdapter.TreeNode();
   	        	if(i==0 && (j==0 || j==1))
   	        	{
   	        				
   	        				second.parent = child_grandson[j][0][0];
   	        				for (int k = 0; k < child_grandson[j][1].length; k++) 
   	        					second.childs.add(child_grandson[j][1][k]);
   	        				node.childs.add(second);  	        			    
   	        	}
   	        	else if(i==1 && (j==2 || j==3 || j==4))
   	        	{						
   	        				second.parent = child_grandson[j][0][0];
   	        				for (int k = 0; k < child_grandson[j][1].length; k++) 
   	        					second.childs.add(child_grandson[j][1][k]);
   	        				node.childs.add(second); 	        			    
   	        	}
   	        	else if(i==2 && j==5)
   	        	{						
   	        				second.parent = child_grandson[j][0][0];
   	        				for (int k = 0; k < child_grandson[j][1].length; k++) 
   	        					second.childs.add(child_grandson[j][1][k]);
   	        				node.childs.add(second); 	        			    
   	        	}
   	        	else if(i==3 && j==6)
   	        	{						
   	        				second.parent = child_grandson[j][0][0];
   	        				for (int k = 0; k < child_grandson[j][1].length; k++) 
   	        					second.childs.add(child_grandson[j][1][k]);
   	        				node.childs.add(second); 	        			    
   	        	}
   	        }
   	        nodes.add(node);
		 }
   	    // The full tree is in place before setAdapter, so the list shows all groups when it first
   	    // binds.
   	    superAdapter.UpdateTreeNode(nodes);
   	    expandableList.setAdapter(superAdapter);
		
    }
    
    /**
     * Handles taps on leaf rows. The row view is cast to TextView, so the adapter's leaf rows must
     * be TextViews or the cast throws. Only the label text decides the action, so a label renamed
     * in child_grandson also needs its matching branch here changed.
     */
    ExpandableListView.OnChildClickListener stvClickEvent = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                    int childPosition, long id) {
            TextView oTextView = (TextView) v;

            String childText = oTextView.getText().toString();

            if (childText != null) {
            	// A new Bundle is built for each tap. The "who" extra is 1 for the 董事長 labels and
            	// 2 for the 林院長 labels, and "category" picks the photo view or the text view.
            	Bundle extras= new Bundle();
                if (childText.contentEquals("董事長的照片")) {
                	extras.putString("category", "JPEGVIEW");
                	extras.putString("who", "1");
                	Intent detail = new Intent(v.getContext(), DetialActivity.class);
                	detail.putExtras(extras);
                	v.getContext().startActivity(detail);
                }
                else if(childText.contentEquals("董事長的話"))
                {
                	extras.putString("category", "DESCRIPTIONVIEW");
                	extras.putString("who", "1");
                	Intent detail = new Intent(v.getContext(), DetialActivity.class);
                	detail.putExtras(extras);
                	v.getContext().startActivity(detail);
                }
                else if (childText.contentEquals("林院長的照片")) {
                	extras.putString("category", "JPEGVIEW");
                	extras.putString("who", "2");
                	Intent detail = new Intent(v.getContext(), DetialActivity.class);
                	detail.putExtras(extras);
                	v.getContext().startActivity(detail);
                }
                else if(childText.contentEquals("林院長的話"))
                {
                	extras.putString("category", "DESCRIPTIONVIEW");
                	extras.putString("who", "2");
                	Intent detail = new Intent(v.getContext(), DetialActivity.class);
                	detail.putExtras(extras);
                	v.getContext().startActivity(detail);
                }
                else if(childText.contentEquals("門診看診時間"))
                {
                	extras.putString("category", "OUTPATIENT_TIME");
                	Intent detail = new Intent(v.getContext(), DetialActivity.class);
                	detail.putExtras(extras);
                	v.getContext().startActivity(detail);
                }
                else if(childText.contentEquals("門診掛號服務"))
                {
                	extras.putString("category", "OUTPATIENT_SERVICE");
                	Intent detail = new Intent(v.getContext(), DetialActivity.class);
                	detail.putExtras(extras);
                	v.getContext().startActivity(detail);
                }
                else if(childText.contentEquals("門診注意事項"))
                {
                	extras.putString("category", "OUTPATIENT_NOTE");
                }
                else if(childText.contentEquals("急診看診時間"))
                {
                	extras.putString("category", "EMERGENCY_TIME");
                }
                else if(childText.contentEquals("急診服務"))
                {
                	extras.putString("category", "EMERGENCY_SERVICE");
                }
                else if(childText.contentEquals("急診注意事項"))
                {
                	extras.putString("category", "EMERGENCY_NOTE");
                }
                else if(childText.contentEquals("住院流程"))
                {
                	extras.putString("category", "HOSPITALIZATION_FLOW");
                	Intent detail = new Intent(v.getContext(), DetialActivity.class);
                	detail.putExtras(extras);
                	v.getContext().startActivity(detail);
                }
                else if(childText.contentEquals("住院期間注意事項"))
                {
                	extras.putString("category", "HOSPITALIZATION_NOTE");
                	Intent detail = new Intent(v.getContext(), DetialActivity.class);
                	detail.putExtras(extras);
                	v.getContext().startActivity(detail);
                }
                else if(childText.contentEquals("諮詢服務電話") || childText.contentEquals("電話查詢服務"))
                {
                	
                }
                else if(childText.contentEquals("院內交通"))
                {
                	
                }
                else if(childText.contentEquals("院外交通"))
                {
                	
                }
                
                // Runs after the branch chain for every label, matched or not, so each tap toasts
                // its text.
                Toast.makeText(v.getContext(), childText, Toast.LENGTH_SHORT).show();
            }

            // Returning false reports the tap as not consumed by this listener.
            return false;
        }
    };
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the pending post. Without it the runnable would keep rescheduling itself and
		// updating the flipper after the activity is gone.
		timeHandler.removeCallbacks(timerRunnable);
	}
	//撥號按鈕事件
	private View.OnClickListener phoneCallBtnClickEvent=new View.OnClickListener()
    {
		@Override
		public void onClick(View v) {
		}     
    };
	//返回按鈕事件
	private View.OnClickListener backBtnClickEvebt =new View.OnClickListener()
	{
		@Override
		public void onClick(View v) {
			backPress();
		}
	};
}
