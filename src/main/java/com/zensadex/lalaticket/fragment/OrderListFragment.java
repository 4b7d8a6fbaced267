/*
 * Order list for one order status, fetched in full through VolleyAquire.requestOrderList with no
 * paging. Each successful reply replaces every row in OrderListAdapter, and both refresh callbacks
 * simply call requestList again. Tapping a row opens OrderDetailActivity with the tapped
 * OrderModel as the "order" extra.
 */
package com.zensadex.lalaticket.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zensadex.lalaticket.R;
import com.zensadex.lalaticket.activity.OrderDetailActivity;
import com.zensadex.lalaticket.adapter.OrderListAdapter;
import com.zensadex.lalaticket.entity.OrderModel;
import com.zensadex.lalaticket.net.VolleyAquire;
import com.zensadex.lalaticket.utils.StringUtil;
import com.zensadex.lalaticket.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OrderListFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {

	private View myWebViewRootView;

	private PullToRefreshListView lv_active_list;

	private OrderListAdapter orderListViewAdapter;

	private String title;
	/**
	 * Status filter passed unchanged to the order request; it is read from the arguments in
	 * onCreateView.
	 */
	private String status;

	/**
	 * title is set on the field and in the arguments; status lives only in the arguments.
	 */
	public static OrderListFragment newInstance(String title, String status) {
		OrderListFragment newFragment = new OrderListFragment();
		newFragment.title = title;
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putString("status", status);
		newFragment.setArguments(bundle);
		return newFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.order_list_layout, container, false);
		// Re-read from the arguments so both values survive the framework recreating the fragment.
		title = getArguments().getString("title");
		status = getArguments().getString("status");
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		lv_active_list = (PullToRefreshListView) getView().findViewById(R.id.listview);
		// Only pull-down is turned on, so onPullUpToRefresh is not triggered while this mode
		// holds.
		lv_active_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		lv_active_list.setOnRefreshListener(this);
		orderListViewAdapter = new OrderListAdapter(getActivity());

		lv_active_list.setAdapter(orderListViewAdapter);

		lv_active_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
				OrderModel entity = (OrderModel) parent.getAdapter().getItem(position);
				// OrderModel must be Serializable or Parcelable for this putExtra call to compile.
				intent.putExtra("order", entity);
				startActivity(intent);
			}
		});

		requestList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Same full reload as a pull-down.
		requestList();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		requestList();
	}

	protected void requestList() {
		// Each call reloads the whole list for status; no page index is sent.
		VolleyAquire.requestOrderList(status, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject s) {
				if (s.optString("code").equals("true")) {
					List<OrderModel> orderList = new ArrayList<OrderModel>();
					if (StringUtil.isNotEmpty(s.optString("data"))) {
						JSONObject jsonObject = s.optJSONObject("data");
						// Orders sit under data.orders as a JSON array. An empty or missing value
						// empties the list.
						if (StringUtil.isNotEmpty(jsonObject.optString("orders"))) {
							orderList = new Gson().fromJson(jsonObject.optString("orders"),
									new TypeToken<List<OrderModel>>() {
									}.getType());
						}
					}
					// Runs on every successful reply, so one whose data field is empty also clears
					// the rows.
					orderListViewAdapter.resetList(orderList);
				} else {
					// Server failures are toasted only while the fragment is marked visible to the
					// user, and the current rows are kept.
					if (getUserVisibleHint()) {
						ToastUtil.showShort(getActivity(), s.optString("msg"));
					}
				}
				// Ends the refresh indicator on both success and failure.
				lv_active_list.onRefreshComplete();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (isVisible()) {
					ToastUtil.showShort(getActivity(), "请求失败");
				}
				lv_active_list.onRefreshComplete();
			}
		});
	}

	/**
	 * Returns the title from newInstance, or the one re-read from the arguments.
	 */
	public String getTitle() {
		return title;
	}

}
