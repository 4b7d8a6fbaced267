/*
 * Shows a message list in a pull-to-refresh list with a text box whose contents switch the bottom
 * bar between the image buttons and a send button. onCreate inflates the layout, wires the views
 * in initView and then calls search, and a pull up sets isSearching and calls search again. Picked
 * or captured images come back through onActivityResult, which stores the Uri in imageFileUri and
 * passes it to sendImage. That field is saved to and restored from the instance-state bundle under
 * the key "uri", so it survives a recreation of the activity.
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

public class MessageActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

	private String sourceType;
	private String sourceId;
	private PullToRefreshListView listView;
	private MessageAdapter adapter;
	private EditText messageContent;
	private ImageButton imageButton;
	private ImageButton photoButton;
	private View imageLayout;
	private View sendButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_list_layout);
		getIntent();
		initView();
		search();
	}

	private void initView() {
		setTitle("在线提问");
		listView = (PullToRefreshListView) findViewById(R.id.listview);
		adapter = new MessageAdapter(this);
		messageContent = (EditText) findViewById(R.id.et_message_content);
		// Text that is empty or only whitespace shows the image box and hides the send button, and
		// any other text does the reverse, so only one of the two is visible. For example, "  "
		// keeps the image box and "a" shows send. imageLayout and sendButton are assigned further
		// down, which works because the watcher fires only on later edits.
		messageContent.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (TextUtils.isEmpty(s.toString().trim())) {
					
					imageLayout.setVisibility(View.VISIBLE);
					sendButton.setVisibility(View.GONE);
				} else{
					imageLayout.setVisibility(View.GONE);
					sendButton.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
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
		// BOTH enables the pull-down and the pull-up gestures, and each one reaches its own
		// OnRefreshListener2 callback.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(this);
		
	}

	private void search() {
		
		
	}
	
	 @Override  
	    protected void onSaveInstanceState(Bundle outState) {  
	        super.onSaveInstanceState(outState);
	        // The camera branch of onActivityResult reads imageFileUri rather than the result
	        // Intent, so the Uri must outlive the activity being recreated while the camera is
	        // open.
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
	private boolean isSearching = false;
	public void onClick(View v) {
		
	
	}

	/**
	 * Request codes matched in onActivityResult; the two picture codes share one branch.
	 */
	public final static int CAMERA_RESULT = 0x0B;
	public final static int PIC_RESULT = 0x0C;
	public  static final int PIC_RESULT_KK = 0x0D;
	private Uri imageFileUri;

	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result code, such as a cancel, is ignored and leaves imageFileUri unchanged.
		if(resultCode == RESULT_OK){
			switch (requestCode) {
			case PIC_RESULT:
			case PIC_RESULT_KK:
				// For a picked picture, the result Intent carries the chosen image's Uri as its
				// data.
				imageFileUri = data.getData();
				sendImage(imageFileUri);
				break;
			case CAMERA_RESULT:
				imageFileUri.toString();
				sendImage(imageFileUri);
				break;
			}
		}
	}

	private void sendImage( Uri uri) {

	}
	

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The flag is set before search runs, so search can tell that a pull up triggered it.
		isSearching = true;
		search();
	}

}
