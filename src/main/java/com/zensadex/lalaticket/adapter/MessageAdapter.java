/*
 * Supplies a fixed two-row list whose rows alternate between a left message layout and a right
 * message layout. getItemViewType picks the layout from position parity. getView inflates that
 * layout once per new view and caches its child views in a ViewHolder tag. No item data is bound,
 * and getItem returns null.
 */
package com.zensadex.lalaticket.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zensadex.lalaticket.R;
import com.zensadex.lalaticket.activity.BaseActivity;

/**
 *@explain 我的信息Adapter
 */
public class MessageAdapter extends BaseAdapter {
	
	private BaseActivity mContext;
	
	public MessageAdapter(BaseActivity context) {
		super();
		this.mContext = context;
	}

	@Override
    public int getCount() {
		// Always two rows, positions 0 and 1, so each layout type appears exactly once.
		return 2;
    }

	@Override
    public Object getItem(int position) {
	    return null;
    }

	@Override
    public long getItemId(int position) {
	    return 0;
    }
	
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	
	public int getItemViewType(int position) {
		// Even positions give type 0, the left layout, and odd positions give type 1, the right
		// layout. With two rows, row 0 is left and row 1 is right.
		return position%2;
	}

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
	    View view = convertView;
	    ViewHolder mViewHolder;
	    // Both branches look up the same view ids, so the holder has the same shape whichever
	    // layout was inflated.
	    if(view == null){
	    	LayoutInflater mInflater = LayoutInflater.from(mContext);
	    	if(getItemViewType(position) == 0){
	    		view = mInflater.inflate(R.layout.message_item_left_layout, null);
	    		mViewHolder = new ViewHolder();
	    		mViewHolder.headImage = (ImageView) view.findViewById(R.id.iv_head_photo);
	    		mViewHolder.senderName = (TextView) view.findViewById(R.id.tv_sender_name);
	    		mViewHolder.messageContent = (TextView) view.findViewById(R.id.tv_message_content);
	    		mViewHolder.messagePicture = (ImageView) view.findViewById(R.id.iv_message_picture);
	    		view.setTag(mViewHolder);
	    	}else{
	    		view = mInflater.inflate(R.layout.message_item_right_layout, null);
	    		mViewHolder = new ViewHolder();
	    		mViewHolder.headImage = (ImageView) view.findViewById(R.id.iv_head_photo);
	    		mViewHolder.senderName = (TextView) view.findViewById(R.id.tv_sender_name);
	    		mViewHolder.messageContent = (TextView) view.findViewById(R.id.tv_message_content);
	    		mViewHolder.messagePicture = (ImageView) view.findViewById(R.id.iv_message_picture);
	    		view.setTag(mViewHolder);
	    	}
	    }else{
	    	// A recycled view comes only from a row of the same type, so its tag holds a holder
	    	// built for that layout.
	    	mViewHolder = (ViewHolder) view.getTag();
	    }
	    return view;
    }
	
	class ViewHolder{
		ImageView headImage;
		TextView senderName;
		TextView messageContent;
		ImageView messagePicture;
	}

}
