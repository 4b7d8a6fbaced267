/*
 * Popup menu of four share options that all report to one click listener supplied by the caller,
 * plus a cancel control that closes the window.
 */
package com.zensadex.lalaticket.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.zensadex.lalaticket.R;

public class PopupSharewindow extends PopupWindow {

	private Button btn_take_photo, btn_pick_photo, btn_cancel;
	private View mMenuView;
	private LinearLayout share_weixin;
	private LinearLayout share_weibo;
	private LinearLayout share_frend;
	private LinearLayout share_mail;

	public PopupSharewindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so the width and height set on the window below decide the
		// layout's size.
		mMenuView = inflater.inflate(R.layout.popupwindow_share_item, null);
		share_weixin = (LinearLayout) mMenuView.findViewById(R.id.share_weixin);
		share_frend = (LinearLayout) mMenuView.findViewById(R.id.share_frend);
		share_mail = (LinearLayout) mMenuView.findViewById(R.id.share_mail);
		share_weibo = (LinearLayout) mMenuView.findViewById(R.id.share_weibo);
		// The cancel control is cast to Button, so the view with this id must be a Button or the
		// cast fails.
		btn_cancel = (Button) mMenuView.findViewById(R.id.tv_share_exc);
		// 取消按钮
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 销毁弹出框
				dismiss();
			}
		});
		// 设置按钮监听
		share_weixin.setOnClickListener(itemsOnClick);
		// One listener receives all four options, so it has to tell them apart by the clicked
		// view, for example by its id.
		share_weibo.setOnClickListener(itemsOnClick);
		share_frend.setOnClickListener(itemsOnClick);
		share_mail.setOnClickListener(itemsOnClick);
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可获得焦点
		this.setFocusable(true);
		// 实例化一个透明的ColorDrawable
		ColorDrawable dw = new ColorDrawable(0xFFFFF);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		
	}

}
