/*
 * Shows the user's collections in two tabs, images and documents, chosen by a radio group that
 * swaps fragments in a single container. Each tab's MycollectFragment is created on its first
 * selection with a title and a type code, "1" for images and "2" for documents. After that it is
 * only hidden and shown, so it keeps its state for the life of the activity.
 */
package com.zensadex.lalaticket.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zensadex.lalaticket.R;
import com.zensadex.lalaticket.fragment.MycollectFragment;
import com.zensadex.lalaticket.view.BackButton;

public class MyCollectionActivity extends BaseActivity {
	private BackButton btn_title_left;
	private TextView title_text;
	private MycollectFragment textListFragment;
	private MycollectFragment imageListFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The tab fragments are made anew by the radio check below, so none is restored.
		super.onCreate(null);
		setContentView(R.layout.my_collent_layout);
		initView();
	}

	private void initView(){

		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText("我的收藏");
		btn_title_left = (BackButton) findViewById(R.id.btn_title_left);
		btn_title_left.setVisibility(View.VISIBLE);

		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
	
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each change of check builds one transaction that hides both fragments, then adds
				// or shows the chosen one, and commits at the end.
				FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
				switch (checkedId) {
				case R.id.radio_image:
					hideFragments(transaction);
					if (imageListFragment == null) {
						imageListFragment = MycollectFragment.newInstance("图片收藏","1");
						transaction.add(R.id.list_fragment, imageListFragment);
					} else {
						transaction.show(imageListFragment);
					}
					break;
				case R.id.radio_text:
					hideFragments(transaction);
					if (textListFragment == null) {
						textListFragment = MycollectFragment.newInstance("文档收藏","2");
						transaction.add(R.id.list_fragment, textListFragment);
					} else {
						transaction.show(textListFragment);
					}
					break;
				}
				transaction.commit();
			}
		});
		
		// Only a screen with no tab checked yet starts on the image tab; a resume keeps the user's tab.
		if (radioGroup.getCheckedRadioButtonId() == View.NO_ID) {
			((RadioButton)findViewById(R.id.radio_image)).setChecked(true);
		}
		
	}
	

	
	/**
	 * Resuming neither adds nor shows a fragment: initView only swaps in an equivalent listener,
	 * and with a tab already checked it skips the default selection.
	 */
	public void onResume() {
		super.onResume();
		// initView runs again on every resume; the checked tab stays as it is.
		initView();
	}

	/**
	 * The null checks skip tabs not yet created; for example, before the document tab is first
	 * chosen, only the image fragment is hidden.
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (imageListFragment != null) {
			transaction.hide(imageListFragment);
		}
		if (textListFragment != null) {
			transaction.hide(textListFragment);
		}
	}
}
