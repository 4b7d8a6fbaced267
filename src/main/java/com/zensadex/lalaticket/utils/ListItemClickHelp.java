package com.zensadex.lalaticket.utils;

import android.view.View;

/**
 * 列表项内按钮的点击回调：item 为行视图，widget 为列表，which 为被点击按钮的 id
 */
public interface ListItemClickHelp {
	void onClick(View item, View widget, int position, int which);
}
