/*
 * Feeds an ExpandableListView from a list of TreeNode objects, where each node's parent is a group
 * and its childs are that group's rows. Group and child lookups index into treeNodes. Both view
 * methods build a fresh fixed-height TextView from getTextView that shows the object's toString,
 * indenting children further than groups. The node list is swapped with UpdateTreeNode or emptied
 * with RemoveAll.
 */
package internalapp.cmuh.org.tw.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import internalapp.cmuh.org.tw.R;

import java.util.ArrayList;
import java.util.List;

public class TreeViewAdapter extends BaseExpandableListAdapter {
    
    /**
     * Row height passed to AbsListView.LayoutParams, in pixels.
     */
    public static final int ItemHeight=90;
    /**
     * Extra left indent for child rows, added to the constructor's paddingLeft.
     */
    public static final int PaddingLeft=100;
    
    
    /**
     * One group: parent is the header object and childs holds its entries. Both are shown through
     * toString, so neither may be null.
     */
    public static class TreeNode{
        public TreeNode(){}
        public Object parent;
        public List<Object> childs=new ArrayList<Object>();
    }
    
    private int myPaddingLeft = 0;
    
    List<TreeNode> treeNodes=new ArrayList<TreeNode>();
    
    Context parentContext;
    
    public TreeViewAdapter(Context context,int paddingLeft){
		this.parentContext=context;
		this.myPaddingLeft = paddingLeft;
	}
    
	public List<TreeNode> GetTreeNode(){
        return treeNodes;
    }
	
	/**
	 * Replaces the reference rather than copying it, so a later RemoveAll clears the caller's list
	 * too.
	 */
	public void UpdateTreeNode(List<TreeNode> nodes){
        treeNodes=nodes;
    }
	
	public void RemoveAll(){
        treeNodes.clear();
    }
    
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return treeNodes.get(groupPosition).childs.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return treeNodes.get(groupPosition).childs.size();
	}
    
	public static TextView getTextView(Context context) {  
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ItemHeight);
        TextView  textView = new TextView(context);  
        
        textView.setLayoutParams(lp);  
        textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);  
        
        return textView;  
    } 
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		
		// convertView is not reused; a new TextView is built on each call.
		TextView textView= getTextView(parentContext);
        textView.setText(getChild(groupPosition, childPosition).toString());
		// Children indent by myPaddingLeft + 100 while groups use myPaddingLeft + 50, so a
		// paddingLeft of 20 gives 120 and 70 pixels.
		textView.setPadding(myPaddingLeft+PaddingLeft, 0, 0, 0);
		textView.setTextSize(23);
		textView.setBackgroundDrawable(parentContext.getResources().getDrawable(R.drawable.table_view));
		textView.setTextColor(Color.BLACK);
        return textView;
	}

	
	
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		TextView textView=getTextView(parentContext);
		textView.setText(getGroup(groupPosition).toString());
		textView.setPadding(myPaddingLeft+50, 0, 0, 0);
		textView.setTextSize(23);
		textView.setBackgroundDrawable(parentContext.getResources().getDrawable(R.drawable.table_view));
		textView.setTextColor(Color.BLACK);
        return textView;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return treeNodes.get(groupPosition).parent;
	}

	@Override
	public int getGroupCount() {
		return treeNodes.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Ids are positions, which shift whenever the node list changes, so they are reported as
	 * unstable.
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
