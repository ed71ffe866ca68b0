/*
 * Outer adapter of a nested expandable list. Each outer group is a SuperTreeNode labelled by its
 * parent object, and each of its children is drawn as a fresh single-group ExpandableListView
 * backed by its own TreeViewAdapter. A list nested in a list cannot size itself, so each inner
 * list gets an explicit height of row count times TreeViewAdapter.ItemHeight. Expand and collapse
 * listeners recompute that height. Leaf clicks in every inner list go to the one listener given at
 * construction.
 */
package internalapp.cmuh.org.tw.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import internalapp.cmuh.org.tw.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A three-level tree. Each SuperTreeNode is one group: its parent is the group label and each of
 * its childs is shown as an inner expandable list, driven by a TreeViewAdapter, whose rows (the
 * leaves) report their clicks to the listener given to the constructor.
 */
public class SuperTreeViewAdapter extends BaseExpandableListAdapter {

    public static class SuperTreeNode {
        public SuperTreeNode() {}
        /**
         * Shown through toString in getGroupView, so any object with a readable toString can serve
         * as the label; a null label makes getGroupView throw.
         */
        public Object parent;
        public List<TreeViewAdapter.TreeNode> childs = new ArrayList<TreeViewAdapter.TreeNode>();
    }

    private List<SuperTreeNode> superTreeNodes = new ArrayList<SuperTreeNode>();
    private Context parentContext;
    private ExpandableListView.OnChildClickListener stvClickEvent;

    public SuperTreeViewAdapter(Context context, ExpandableListView.OnChildClickListener stvClickEvent) {
        this.parentContext = context;
        this.stvClickEvent = stvClickEvent;
    }

    /**
     * Returns the backing list itself, so nodes added to it become groups of this adapter.
     */
    public List<SuperTreeNode> GetTreeNode() {
        return superTreeNodes;
    }

    /**
     * Replaces the list reference; later GetTreeNode calls return the new list.
     */
    public void UpdateTreeNode(List<SuperTreeNode> nodes) {
        superTreeNodes = nodes;
    }

    /**
     * The inner list is as high as its visible rows: one when closed, one more per leaf when open.
     */
    private static void fitHeight(ExpandableListView list, TreeViewAdapter.TreeNode node, boolean expanded) {
        // Example: a node with 3 leaves is 4 rows high when open (its label plus 3 leaves) and 1
        // row high when closed, each row ItemHeight tall.
        int rows = expanded ? 1 + node.childs.size() : 1;
        list.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                rows * TreeViewAdapter.ItemHeight));
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final TreeViewAdapter.TreeNode node = superTreeNodes.get(groupPosition).childs.get(childPosition);
        // A new inner list is built on every call and convertView is not reused, so each rebuilt
        // inner list starts collapsed.
        final ExpandableListView treeView = new ExpandableListView(parentContext);
        TreeViewAdapter treeViewAdapter = new TreeViewAdapter(parentContext, 20);
        // Exactly one node per inner adapter, so the inner list always has a single group at
        // position 0.
        treeViewAdapter.GetTreeNode().add(node);
        treeView.setAdapter(treeViewAdapter);
        // Every inner list reports leaf clicks to the same listener, with positions relative to
        // its own inner list.
        treeView.setOnChildClickListener(stvClickEvent);
        treeView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                fitHeight(treeView, node, true);
            }
        });
        treeView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                fitHeight(treeView, node, false);
            }
        });
        // Starts at the collapsed height, matching a new list that has no expanded group.
        fitHeight(treeView, node, false);
        return treeView;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView textView = TreeViewAdapter.getTextView(parentContext);
        textView.setText(getGroup(groupPosition).toString());
        textView.setPadding(20, 0, 0, 0);
        textView.setTextSize(23);
        textView.setBackgroundDrawable(parentContext.getResources().getDrawable(R.drawable.table_view));
        textView.setTextColor(Color.BLACK);
        return textView;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return superTreeNodes.get(groupPosition).childs.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are simply the positions.
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return superTreeNodes.get(groupPosition).childs.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return superTreeNodes.get(groupPosition).parent;
    }

    @Override
    public int getGroupCount() {
        return superTreeNodes.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
