/*
 * Paged list of the user's collected items, loaded through VolleyAquire.collectOrderList and shown
 * with CollectListAdapter. The "status" argument picks the item type: "1" sends stype "1" and
 * anything else sends "2". The same mapping sets the int stype given to PhotoActivity_replace when
 * a row is tapped. The first load and every pull-down fetch page 1 and replace the rows, while
 * each pull-up fetches the page held in mCurPage and appends it.
 */
package com.zensadex.lalaticket.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zensadex.lalaticket.R;
import com.zensadex.lalaticket.activity.PhotoActivity_replace;
import com.zensadex.lalaticket.adapter.CollectListAdapter;
import com.zensadex.lalaticket.entity.MyCollectl;
import com.zensadex.lalaticket.net.VolleyAquire;
import com.zensadex.lalaticket.utils.StringUtil;
import com.zensadex.lalaticket.utils.ToastUtil;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

public class MycollectFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {

	private View myWebViewRootView;

	private PullToRefreshListView lv_active_list;

	private CollectListAdapter collectListAdapter;
	/**
	 * Type code sent to the server; it is recomputed from status before each request and each
	 * click.
	 */
	private String stype;
	private String title;
	private String status;
	/**
	 * Next page for a pull-up; it starts at 2 because the first load takes page 1. Example: after
	 * the first load, a pull-up requests page 2 and leaves 3 here for the next pull.
	 */
	private int mCurPage = 2;
	private TextView tv_collect;

	/**
	 * title is set on the field and in the arguments; status lives only in the arguments and is
	 * read back in onCreateView.
	 */
	public static MycollectFragment newInstance(String title, String status) {
		MycollectFragment newFragment = new MycollectFragment();
		newFragment.title = title;
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putString("status", status);
		newFragment.setArguments(bundle);
		return newFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.collect_list_layout, container, false);
		tv_collect = (TextView) view.findViewById(R.id.txt_collect);
		// Reading from the arguments keeps title and status when the framework recreates the
		// fragment, since it restores arguments but not plain fields.
		title = getArguments().getString("title");
		status = getArguments().getString("status");
		tv_collect.setText(title);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// getView() is non-null here because onActivityCreated runs after onCreateView has
		// returned the layout.
		lv_active_list = (PullToRefreshListView) getView().findViewById(R.id.listview);
		// BOTH turns on pull-down refresh and pull-up paging together.
		lv_active_list.setMode(PullToRefreshBase.Mode.BOTH);
		lv_active_list.setOnRefreshListener(this);
		collectListAdapter = new CollectListAdapter(getActivity());
		lv_active_list.setAdapter(collectListAdapter);

		lv_active_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// status must be non-null, as equals is called on it.
				if (status.equals("1")) {
					stype = "1";
				} else {
					stype = "2";
				}
				// stype holds one of the two literals assigned just above; the branches differ
				// only in the int extra, 1 or 2.
				if (stype == "1") {
					Intent intent = new Intent(getActivity(), PhotoActivity_replace.class);
					MyCollectl entity = (MyCollectl) parent.getAdapter().getItem(position);
					intent.putExtra("stype", 1);
					intent.putExtra("thumbnail", entity.getFileurl());
					System.out.println("---------------->" + entity.getFileurl());
					startActivity(intent);
				} else {
					Intent intent = new Intent(getActivity(), PhotoActivity_replace.class);
					MyCollectl entity = (MyCollectl) parent.getAdapter().getItem(position);
					intent.putExtra("stype", 2);
					intent.putExtra("thumbnail", entity.getFileurl());
					System.out.println("---------------->" + entity.getFileurl());
					startActivity(intent);
				}
			}
		});

		requestList(1);

	}

	/**
	 * Builds a view intent for a local file path with the Word MIME type; FLAG_ACTIVITY_NEW_TASK
	 * lets it start from a context that is not an activity.
	 */
	public static Intent getWordFileIntent(String param) {

		System.out.println("param" + param);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri = android.net.Uri.fromFile(new File(param));
		intent.setDataAndType(uri, "application/msword");
		return intent;
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Post-increment: the request uses the current page, and the field moves on at once,
		// before the reply arrives.
		requestList(mCurPage++);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resets paging so the next pull-up asks for page 2 again after page 1 replaces the rows.
		lv_active_list.setMode(PullToRefreshBase.Mode.BOTH);
		mCurPage = 2;
		requestList(1);
	}

	protected void requestList(int aPageIndex) {
		if (status.equals("1")) {
			stype = "1";
		} else {
			stype = "2";
		}
		System.out.println(stype);
		// The page index goes to the server as a decimal string, e.g. 3 becomes "3".
		VolleyAquire.collectOrderList(stype, aPageIndex + "", new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject s) {
				if (s.optString("code").equals("true")) {
					System.out.println("dsfa|" + s.optString("data"));
					// "data" is parsed as a JSON array of MyCollectl. An empty, null or missing
					// value adds nothing.
					if (StringUtil.isNotEmpty(s.optString("data")) && !s.isNull("data")) {
						s.optJSONObject("data");
						List<MyCollectl> collectList = new Gson().fromJson(s.optString("data"),
								new TypeToken<List<MyCollectl>>() {
						}.getType());
						System.out.println("here all");
						// Page 1 replaces the rows, later pages are appended; an empty page
						// leaves the list unchanged.
						if (collectList.size() > 0 && aPageIndex == 1) {
							collectListAdapter.resetList(collectList);
						} else if (collectList.size() > 0) {
							collectListAdapter.addList(collectList);
						}
					}
				} else {
					// A failure message is toasted only while the fragment is marked visible to
					// the user, so hidden pages stay quiet.
					if (getUserVisibleHint()) {
						ToastUtil.showShort(getActivity(), s.optString("msg"));
					}
				}
				// Called on every reply, including failures and empty pages, so the pull indicator
				// stops each time.
				lv_active_list.onRefreshComplete();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// isVisible() requires the fragment to be added, not hidden and attached to a
				// window.
				if (isVisible()) {
					ToastUtil.showShort(getActivity(), "请求失败");
				}
				lv_active_list.onRefreshComplete();
			}

		});
	}

	/**
	 * Returns the title from newInstance, or the one re-read from the arguments in onCreateView.
	 */
	public String getTitle() {
		return title;
	}

}
