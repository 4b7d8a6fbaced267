/*
 * Progress dialog whose one-argument constructor shows itself at once and then swaps in a loading
 * layout with its text line hidden, while the themed constructor only builds it.
 */
package com.zensadex.lalaticket.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

import com.zensadex.lalaticket.R;

public class CustomProgressDialog extends ProgressDialog {

	public CustomProgressDialog(Context context) {
		super(context);
		show();
		setContentView(R.layout.data_loading_dialog);
		findViewById(R.id.data_loading_textview).setVisibility(View.GONE);
	}
	
	 public CustomProgressDialog(Context context, int theme) {
        super(context, theme);
    }
}
