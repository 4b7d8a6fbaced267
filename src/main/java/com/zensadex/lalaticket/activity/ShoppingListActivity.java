/*
 * Paged merchant list for one discount type, taken from the "stype" extra. search() posts
 * requestSearch with that type and a page number, then parses merchant_infos with Gson. A pull
 * down (page 1) replaces the adapter's list; a pull up (next page) appends to it; mpageId tracks
 * the last page loaded. Tapping a row opens the restaurant, store or ticket detail screen
 * according to that merchant's own discounttypeid, passing it as the "merchant" extra.
 */
package com.zensadex.lalaticket.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zensadex.lalaticket.R;
import com.zensadex.lalaticket.adapter.ShoppingAdapter;
import com.zensadex.lalaticket.entity.MerchantInfo;
import com.zensadex.lalaticket.net.VolleyAquire;
import com.zensadex.lalaticket.utils.StringUtil;
import com.zensadex.lalaticket.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 分类商家列表：stype 为优惠类型（1 购物，2 美食，3 门票），下拉刷新、上拉加载更多
 */
public class ShoppingListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

	private PullToRefreshListView listView;
	private ShoppingAdapter shoppingAdapter;
	private String discountType;
	/**
	 * 最后一次取到商家的页码
	 */
	private int mpageId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shoppinglist);
		discountType = getIntent().getStringExtra("stype");
		// Any stype other than "1" or "2", including a missing one, gets the third title.
		setTitle("1".equals(discountType) ? "购物" : "2".equals(discountType) ? "美食" : "门票");
		findViewById(R.id.btn_title_left).setVisibility(View.VISIBLE);
		listView = (PullToRefreshListView) findViewById(R.id.lv_shoplist);
		// BOTH enables pulling either way: a pull down triggers onPullDownToRefresh and a pull up
		// triggers onPullUpToRefresh.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		shoppingAdapter = new ShoppingAdapter(this);
		listView.setAdapter(shoppingAdapter);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Reading through parent.getAdapter() keeps the position consistent with any
				// header rows the list view adds around shoppingAdapter.
				MerchantInfo merchantInfo = (MerchantInfo) parent.getAdapter().getItem(position);
				Intent intent;
				// The target screen follows each merchant's type, not the list's stype; anything
				// other than "2" or "1" opens the ticket screen.
				if ("2".equals(merchantInfo.getDiscounttypeid())) {
					intent = new Intent(ShoppingListActivity.this, MerchantRestaurantActivity.class);
				} else if ("1".equals(merchantInfo.getDiscounttypeid())) {
					intent = new Intent(ShoppingListActivity.this, MerchantStoreActivity.class);
				} else {
					intent = new Intent(ShoppingListActivity.this, MerchantTicketActivity.class);
				}
				intent.putExtra("merchant", merchantInfo);
				startActivity(intent);
			}
		});
		// Loads the first page as soon as the screen opens.
		search(false);
	}

	/**
	 * isLoadMore 为 true 时取下一页并追加，否则取第一页并替换
	 */
	protected void search(final boolean isLoadMore) {
		// After pages 1 and 2 have loaded (mpageId 2), a pull up requests page 3, while a pull
		// down always requests page 1.
		Integer pageId = isLoadMore ? mpageId + 1 : 1;
		VolleyAquire.requestSearch(discountType, null, null, pageId, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject s) {
				if (s.optString("code").equals("true")) {
					JSONObject data = s.optJSONObject("data");
					List<MerchantInfo> merchantList = new ArrayList<MerchantInfo>();
					// A missing data object or an empty merchant_infos leaves merchantList as an
					// empty list, never null, so the branches below can call size() and resetList
					// safely.
					if (data != null && StringUtil.isNotEmpty(data.optString("merchant_infos"))) {
						merchantList = new Gson().fromJson(data.optString("merchant_infos"),
								new TypeToken<List<MerchantInfo>>() {}.getType());
					}
					// 刷新时显示这一页（空页即空列表）；加载更多时空页不改变列表和页码
					if (!isLoadMore) {
						shoppingAdapter.resetList(merchantList);
						// A refresh always resets the counter to 1, even when the first page came
						// back empty.
						mpageId = 1;
					} else if (merchantList.size() > 0) {
						shoppingAdapter.addList(merchantList);
						// The counter advances only when the page had items, so the next pull up
						// asks for the same page number again.
						mpageId++;
					}
				} else {
					ToastUtil.showShort(ShoppingListActivity.this, s.optString("msg"));
				}
				// Called on every parsed reply, success or server error, so the pull indicator
				// stops.
				listView.onRefreshComplete();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// The transport-error path must end the refresh animation as well, or the list
				// stays in its loading state.
				listView.onRefreshComplete();
				ToastUtil.showShort(ShoppingListActivity.this, "请求失败");
			}
		});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		search(false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		search(true);
	}
}
