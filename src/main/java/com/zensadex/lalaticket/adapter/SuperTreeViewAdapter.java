/*
 * Expandable list adapter in which each group is a SuperTreeNode. The group row shows
 * String.valueOf of the node's parent object. Its single child row is a whole nested
 * ExpandableListView, driven by a TreeViewAdapter over that node's childs. Child clicks in every
 * nested tree go to the one stvClickEvent listener given to the constructor.
 */
package com.zensadex.lalaticket.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 两级树：每个分组下是一棵 TreeViewAdapter 的树，子项点击交给 stvClickEvent
 */
public class SuperTreeViewAdapter extends BaseExpandableListAdapter {

	public static class SuperTreeNode {
		public Object parent;
		/**
		 * Starts as an empty list so callers can add nodes directly.
		 */
		public List<TreeViewAdapter.TreeNode> childs = new ArrayList<TreeViewAdapter.TreeNode>();
	}

	/**
	 * Within this class only RemoveAll changes it; when it is empty, getGroupCount returns 0 and
	 * nothing is drawn.
	 */
	private List<SuperTreeNode> superTreeNodes = new ArrayList<SuperTreeNode>();
	private Context parentContext;
	private ExpandableListView.OnChildClickListener stvClickEvent;

	public SuperTreeViewAdapter(Context context, ExpandableListView.OnChildClickListener stvClickEvent) {
		parentContext = context;
		this.stvClickEvent = stvClickEvent;
	}

	public void RemoveAll() {
		superTreeNodes.clear();
	}

	@Override
	public int getGroupCount() {
		return superTreeNodes.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every group has exactly one child: the nested tree holding all of that group's nodes.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return superTreeNodes.get(groupPosition).parent;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns the whole childs list, matching the single-child layout.
		return superTreeNodes.get(groupPosition).childs;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// convertView is ignored, so a new TextView is built on every call.
		android.widget.TextView textView = TreeViewAdapter.getTextView(parentContext);
		textView.setText(String.valueOf(getGroup(groupPosition)));
		return textView;
	}

	// 子项是一个展开的二级树
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		// Built afresh on every call, so expansion inside a nested tree is not kept when the row
		// is rebuilt.
		ExpandableListView treeView = new ExpandableListView(parentContext);
		TreeViewAdapter adapter = new TreeViewAdapter(parentContext, TreeViewAdapter.PaddingLeft);
		adapter.UpdateTreeNode(superTreeNodes.get(groupPosition).childs);
		treeView.setAdapter(adapter);
		// One listener serves all groups; it receives the nested tree's own group and child
		// positions, not the outer group's.
		treeView.setOnChildClickListener(stvClickEvent);
		return treeView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
