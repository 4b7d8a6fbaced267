/*
 * Community message screen built on BaseActivity: a pull-to-refresh list backed by MessageAdapter
 * sits above an input bar. Typing in the text box swaps the image and photo buttons for a send
 * button, and clearing it swaps them back. Picture results return through onActivityResult, which
 * takes the URI from the stored imageFileUri for the camera or from the returned intent for the
 * picker, then passes it to sendImage. imageFileUri survives recreation through the saved instance
 * state.
 */
package com.zensadex.lalaticket.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zensadex.lalaticket.R;
import com.zensadex.lalaticket.adapter.MessageAdapter;
import com.zensadex.lalaticket.entity.MessageModel;

public class BBSActivity extends BaseActivity implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * Request codes that onActivityResult uses to tell a camera capture from a picked picture;
	 * PIC_RESULT and PIC_RESULT_KK are handled the same way.
	 */
	public static final int CAMERA_RESULT = 11;
	public static final int PIC_RESULT = 12;
	public static final int PIC_RESULT_KK = 13;

	private String sourceType;
	private String sourceId;

	/* 视图声明 */
	private PullToRefreshListView listView;
	private MessageAdapter adapter;
	private EditText messageContent;
	private ImageButton imageButton;
	private ImageButton photoButton;
	private View imageLayout;
	private View sendButton;
	/* 行为记录 */
	private Uri imageFileUri;
	private boolean isSearching = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_list_layout);
		getIntent();
		initView();
		search();
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		setTitle("社    区");
		listView = (PullToRefreshListView) findViewById(R.id.listview);

		adapter = new MessageAdapter(this);
		messageContent = (EditText) findViewById(R.id.et_message_content);
		// The watcher uses imageLayout and sendButton, which are looked up only further down. That
		// works because the callback fires on later text changes, after initView has returned.
		messageContent.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Whitespace-only input counts as empty, so the send button stays hidden until
				// there is visible text.
				if (TextUtils.isEmpty(s.toString().trim())) {
					imageLayout.setVisibility(View.VISIBLE);
					sendButton.setVisibility(View.GONE);
				} else {
					imageLayout.setVisibility(View.GONE);
					sendButton.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		imageButton = (ImageButton) findViewById(R.id.ib_image);
		photoButton = (ImageButton) findViewById(R.id.ib_photo);
		imageLayout = findViewById(R.id.image_box);
		sendButton = findViewById(R.id.btn_send);
		sendButton.setOnClickListener(this);
		imageButton.setOnClickListener(this);
		photoButton.setOnClickListener(this);

		listView.setAdapter(adapter);
		// BOTH enables pull-down and pull-up, and each is delivered to this activity as the
		// OnRefreshListener2.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(this);
	}


	private void search() {

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Needed because the camera branch reads imageFileUri instead of the result intent; if the
		// activity is recreated while the camera is open, the URI is restored from here.
		outState.putParcelable("uri", imageFileUri);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null) {
			imageFileUri = savedInstanceState.getParcelable("uri");
		}
	}

	protected void sendMessage(MessageModel message) {
		
	}



	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored.
		if (resultCode != RESULT_OK)
			return;
		switch (requestCode) {
		case CAMERA_RESULT:
			imageFileUri.toString();
			sendImage(imageFileUri);
			break;
		case PIC_RESULT:
		case PIC_RESULT_KK:
			// Picker results carry the chosen picture's URI in the returned intent, and it
			// replaces the stored one.
			imageFileUri = data.getData();
			sendImage(imageFileUri);
			break;
		default:
			break;
		}
	}

	private void sendImage(Uri imageFileUri) {
		
	
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		isSearching = true;
		search();
	}

}
