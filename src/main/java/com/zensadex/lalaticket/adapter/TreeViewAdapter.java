/*
 * Feeds an expandable list in which each group is a TreeNode. The group row shows a
 * GetbackmoneyInfo's time and its amount with a minus sign, and the child rows show
 * MyCollectllingqu entries with a plus sign. Child position 0 is always a freshly inflated header
 * layout, and later children reuse a ViewHolder kept in the row tag. The node list can be read,
 * replaced or cleared from outside, and none of these calls notifyDataSetChanged. Amount strings
 * are trimmed of trailing decimal zeros before display.
 */
package com.zensadex.lalaticket.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zensadex.lalaticket.R;
import com.zensadex.lalaticket.entity.GetbackmoneyInfo;
import com.zensadex.lalaticket.entity.MyCollectllingqu;
import com.zensadex.lalaticket.view.GetmoneyPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class TreeViewAdapter extends BaseExpandableListAdapter
{
	
	Context parentContext;
	private int myPaddingLeft = 0;
	private GetmoneyPopupWindow areaWindow;
	
	public TreeViewAdapter(Context context, int left)
	{
		parentContext = context;
		myPaddingLeft = left;
	}
	
	/**
	 * Each node pairs one group item with its child list. Group and child positions index straight
	 * into this list, so they must stay within its bounds.
	 */
	List<TreeNode> treeNodes = new ArrayList<TreeNode>();
	
	/**
	 * Returns the live list, not a copy, so edits made by the caller change what the adapter
	 * shows.
	 */
	public List<TreeNode> GetTreeNode()
	{
		return treeNodes;
	}
	
	/**
	 * Replaces the node list without notifying the view, so the caller must call
	 * notifyDataSetChanged afterwards for the list to redraw.
	 */
	public void UpdateTreeNode(List<TreeNode> nodes)
	{
		treeNodes = nodes;
	}
	
	public void RemoveAll()
	{
		treeNodes.clear();
	}
	
	@Override
	public MyCollectllingqu getChild(int groupPosition, int childPosition)
	{
		// getChildView shows child position 0 as the header row, so the entry at index 0 of childs
		// is never displayed as data; shown entries start at index 1.
		return treeNodes.get(groupPosition).childs.get(childPosition);
	}
	
	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		return childPosition;
	}
	
	public static final int PaddingLeft = 36;
	/**
	 * Row height in pixels, passed to the layout params in getTextView.
	 */
	public static final int ItemHeight = 48;
	
	/**
	 * Builds a full-width TextView of ItemHeight that is vertically centered and left-aligned,
	 * usable as a plain list row.
	 */
	public static TextView getTextView(Context context)
	{
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ItemHeight
		);
		TextView textView = new TextView(context);
		textView.setLayoutParams(lp);
		textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		return textView;
	}
	
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent)
	{
		ViewHolder mViewHolder = null;
		// the first child is a fixed header row
		if(childPosition == 0){
			// The header is inflated on every call and never gets a holder. A header view later
			// recycled into a data position therefore has a null tag, which the branch below
			// detects.
			convertView = LayoutInflater.from(parentContext).inflate(
					R.layout.parts_mycollect_menu_two, null);
		}else{
			if(convertView == null){
				mViewHolder = new ViewHolder();
				System.out.println(childPosition);
				convertView = LayoutInflater.from(parentContext).inflate(
						R.layout.new_child_head, null);
				mViewHolder.tv_getmoney_time = (TextView) convertView.findViewById(R.id.tv_getmoney_time);
				mViewHolder.tv_getmoney_tile = (TextView) convertView.findViewById(R.id.tv_getmoney_name);
				mViewHolder.tv_getmoney_money = (TextView) convertView.findViewById(R.id.tv_getmoney_mongy);
			}else{
				  mViewHolder = (ViewHolder) convertView.getTag();
				// a recycled header row carries no holder
				if(mViewHolder == null){
					mViewHolder = new ViewHolder();
					System.out.println(childPosition);
					convertView = LayoutInflater.from(parentContext).inflate(
							R.layout.new_child_head, null);
					mViewHolder.tv_getmoney_time = (TextView) convertView.findViewById(R.id.tv_getmoney_time);
					mViewHolder.tv_getmoney_tile = (TextView) convertView.findViewById(R.id.tv_getmoney_name);
					mViewHolder.tv_getmoney_money = (TextView) convertView.findViewById(R.id.tv_getmoney_mongy);
				}
			}
			// Tagging on every pass keeps the holder attached even when the view has just been
			// inflated again.
			convertView.setTag(mViewHolder);
			System.out.println(groupPosition + "||||||||" + childPosition);
			mViewHolder.tv_getmoney_time.setText(getChild(groupPosition, childPosition).getApplytime());
			// strip trailing zeros after the decimal point and a dangling decimal point
			String price = getChild(groupPosition, childPosition).getPrice().replaceAll("(\\.\\d*?)0+$", "$1").replaceAll("[.]$", "");
			// Child amounts show a plus sign and the 元 suffix.
			mViewHolder.tv_getmoney_money.setText("+"+price+"元");
			String title = getChild(groupPosition, childPosition).getTitle();
			// Titles longer than eight characters are cut to their first eight characters followed
			// by "...", so a ten-character title loses its last two characters.
			if(title.length()>8)
				title = title.substring(0, 8) + "...";
			mViewHolder.tv_getmoney_tile.setText(title);
		}
		
		return convertView;
	}
	
	@Override
	public int getChildrenCount(int groupPosition)
	{
		// The count includes the header row, since it is index 0 of childs.
		return treeNodes.get(groupPosition).childs.size();
	}
	
	@Override
	public GetbackmoneyInfo getGroup(int groupPosition)
	{
		return treeNodes.get(groupPosition).parent;
	}
	
	@Override
	public int getGroupCount()
	{
		return treeNodes.size();
	}
	
	@Override
	public long getGroupId(int groupPosition)
	{
		return groupPosition;
	}
	
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent)
	{
		ViewHolder mViewHolder = null;
		
		
		// Group rows use one layout, so a recycled group view's tag holds a holder built in this
		// branch.
		if(convertView == null){
			mViewHolder = new ViewHolder();
			convertView = LayoutInflater.from(parentContext).inflate(
					R.layout.new_parent_head, null);
			mViewHolder.arrow_down = (ImageView) convertView.findViewById(R.id.arrow_down);
			mViewHolder.tv_getmoney_time = (TextView) convertView.findViewById(R.id.tv_getmoney_time);
			mViewHolder.tv_getmoney_money = (TextView) convertView.findViewById(R.id.tv_getmoney_money);
			convertView.setTag(mViewHolder);
		}else{
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		mViewHolder.tv_getmoney_time.setText(getGroup(groupPosition).getTime());
		// The arrow image is reset on every bind, because a recycled row may come from a group in
		// the opposite expanded state.
		if (isExpanded) {
			mViewHolder.arrow_down.setBackgroundResource(R.drawable.arrow_up);
			System.out.println("arrow_uparrow_uparrow_uparrow_up");
		}else{
			System.out.println("arrow_downarrow_downarrow_down");
			mViewHolder.arrow_down.setBackgroundResource(R.drawable.arrow_down);
		}
		// Applies the same trailing-zero trimming as child rows, shown with a minus sign and the 元
		// suffix.
		String price = getGroup(groupPosition).getPrice().replaceAll("(\\.\\d*?)0+$", "$1").replaceAll("[.]$", "");
		mViewHolder.tv_getmoney_money.setText("-"+price+"元");
		
		return convertView;
	}
	
	@Override
	public boolean hasStableIds()
	{
		// Ids are positions, which shift when nodes change, so they are reported as unstable.
		return false;
	}
	
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		// Lets every child row take clicks, including the header at position 0.
		return true;
	}
	
	public static class TreeNode
	{
		/**
		 * The group item whose time and price fill the group row.
		 */
		public GetbackmoneyInfo parent;
		public List<MyCollectllingqu> childs = new ArrayList<MyCollectllingqu>();
	}
	
	/**
	 * Shared by group rows and child rows. Group rows fill arrow_down, time and money, while child
	 * rows fill time, title and money.
	 */
	private class ViewHolder {
		ImageView arrow_down;
		ImageView arrow_up;
		
		TextView  tv_getmoney_time;//提现时间
		TextView  tv_getmoney_tile;//标题
		TextView  tv_getmoney_money;//钱数
	}
	
}
