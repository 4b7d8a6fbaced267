/*
 * Lists merchants in a pull-to-refresh grid, filtered by a discount type taken from the launching
 * intent plus a province and a town chosen in two drop-down pop-ups. search requests one page with
 * the current filters and either replaces or appends the grid's rows, tracking the last loaded
 * page in mpageId; the first response that carries area data also fills areaItem, which both
 * pop-ups are given. Picking a province without sub-regions sets zhouid and calls searchtown,
 * which loads that province's towns into townItem and opens the town pop-up; picking a town
 * without sub-regions sets areatypeid and reloads page 1.
 */
package com.zensadex.lalaticket.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zensadex.lalaticket.R;
import com.zensadex.lalaticket.adapter.GetMoneyListAdapter;
import com.zensadex.lalaticket.adapter.MainListAdapter;
import com.zensadex.lalaticket.entity.AreaSelectItem;
import com.zensadex.lalaticket.entity.AreaTypeInfo;
import com.zensadex.lalaticket.entity.MerchantInfo;
import com.zensadex.lalaticket.net.VolleyAquire;
import com.zensadex.lalaticket.utils.ListItemClickHelp;
import com.zensadex.lalaticket.utils.StringUtil;
import com.zensadex.lalaticket.utils.ToastUtil;
import com.zensadex.lalaticket.view.BackButton;
import com.zensadex.lalaticket.view.CustomProgressDialog;
import com.zensadex.lalaticket.view.DestinationPopupWindow;
import com.zensadex.lalaticket.view.HeaderGridView;
import com.zensadex.lalaticket.view.PullToRefreshHeaderGridView;
import com.zensadex.lalaticket.view.TownPopupWindow;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class VisaListActivity extends Activity implements ListItemClickHelp,
		View.OnClickListener, PullToRefreshBase.OnRefreshListener2<HeaderGridView> {
	private BackButton btn_back;
	GetMoneyListAdapter simpleAdapter;
	private CustomProgressDialog progressDialog;
	private PopupWindow pw;
	private TextView tv_getprice;
	private ListView tmpMemberListView;
	private ListView mMemberListView;
	private TextView title_text;
	private MainListAdapter merchantAdapter;
	private PullToRefreshHeaderGridView picture;
	private PullToRefreshHeaderGridView gridView;
	private MainListAdapter pictureAdapter;
	private Button tv_getmoney;
	private ListView lv_getmoney;
	private List<String> data_list;
	private ArrayAdapter<String> arr_adapter;
	private DestinationPopupWindow areaWindow;// 省份
	private TownPopupWindow townWindow;// 市区
	private TextView destion;
	/**
	 * Holds the province list and the selected index for the province pop-up; it has no list until
	 * a search response carries areatype_infos.
	 */
	private AreaSelectItem areaItem = new AreaSelectItem();
	/**
	 * Holds the towns loaded by searchtown for the picked province; its list is replaced on each
	 * province pick.
	 */
	private AreaSelectItem townItem = new AreaSelectItem();
	/**
	 * Town filter sent by search; null until a town without sub-regions is picked.
	 */
	protected String areatypeid;
	private String mm;
	/**
	 * Province filter sent by both search and searchtown, set from the picked province's id.
	 */
	protected String zhouid;
	/**
	 * Number of the last page shown in the grid; 0 before the first successful load and 1 after
	 * any refresh.
	 */
	private int mpageId = 0;
	protected String discountType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_visastype);
		Seachprice();
		initUI();
	}

	@SuppressWarnings("deprecation")
	private void initUI() {
		title_text = (TextView) findViewById(R.id.title_text);

		btn_back = (BackButton) findViewById(R.id.btn_title_left);

		btn_back.setVisibility(View.VISIBLE);

		Intent itent = getIntent();
		// Read before the first search, because search sends it as the discount-type filter; a
		// missing extra leaves it null.
		discountType = itent.getStringExtra("stype");

		title_text.setText("签证");

		destion = (TextView) findViewById(R.id.visa_destion);
		destion.setOnClickListener(this);
		merchantAdapter = new MainListAdapter(this);
		gridView = (PullToRefreshHeaderGridView) findViewById(R.id.prgv_visalist);
		gridView.setAdapter(merchantAdapter);
		// Pull-down and pull-up on the grid call back into onPullDownToRefresh and
		// onPullUpToRefresh below.
		gridView.setOnRefreshListener(this);

		areaWindow = new DestinationPopupWindow(this);
		townWindow = new TownPopupWindow(this);
		// Province pick: only a province whose entry has no sub-region list triggers a town
		// lookup; any other pick does nothing here.
		areaWindow.setOnResearchListener(new DestinationPopupWindow.OnResearchListener() {

			@Override
			public void onClick() {
				AreaTypeInfo area = areaItem.getAreaList().get(
						areaItem.getSelectPosition());
				if (area.getArearegional_infos() == null) {
					zhouid = area.getId();
					searchtown(false);
				}
			}
		});
		// Town pick closes both pop-ups first, then reloads page 1 with the town as filter; a town
		// that has its own sub-regions only logs a message and leaves the grid unchanged.
		townWindow.setOnResearchListener(new TownPopupWindow.OnResearchListener() {

			@Override
			public void onClick() {
				AreaTypeInfo area = townItem.getAreaList().get(
						townItem.getSelectPosition());

				areaWindow.dismiss();
				townWindow.dismiss();
				if (area.getArearegional_infos() != null) {
					System.out.println("展示城镇");

				} else {
					areatypeid = area.getId();
					search(false);
				}
			}
		});
		// Initial load of page 1 with only the discount-type filter set, since zhouid and
		// areatypeid are still null.
		search(false);

	}

	public void onResume() {
		super.onResume();
		Seachprice();

	}

	/**
	 * Row callback through ListItemClickHelp; which carries the id of the clicked child view, so a
	 * destion view opens the province pop-up and a fd_getmoney button opens SuccessActivity.
	 */
	@Override
	public void onClick(View item, View widget, int position, int which) {
		switch (which) {
		case R.id.destion:
			areaWindow.showAsDropDown(destion, 0, 0);

			break;
		case R.id.fd_getmoney:
			System.out.println("ddddd");
			Intent intent = new Intent(VisaListActivity.this,
					SuccessActivity.class);
			startActivity(intent);

			break;
		}

	}

	private void Seachprice() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The destination label opens the province pop-up directly below itself.
		case R.id.visa_destion:
			areaWindow.showAsDropDown(destion, 0, 0);
			break;
		}

	}

	/**
	 * isLoadMore true loads the page after mpageId and appends it; false loads page 1 and replaces
	 * the grid. For example, with pages 1 and 2 shown, mpageId is 2 and a pull-up asks for 3.
	 */
	protected void search(boolean isLoadMore) {
		Integer pageId = isLoadMore ? mpageId + 1 : 1;
		// A new dialog is created per request and set not cancelable; both response paths dismiss
		// the most recent one.
		progressDialog = new CustomProgressDialog(this);
		progressDialog.setCancelable(false);

		VolleyAquire.requestSearch(discountType, areatypeid, zhouid, pageId,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject jObj) {

						// The server reports success as the string "true" in code; any other value
						// shows its msg as a toast and keeps the grid as it was.
						if (jObj.optString("code").equals("true")) {

							if (StringUtil.isNotEmpty(jObj.optString("data"))) {
								JSONObject jObjData = jObj
										.optJSONObject("data");
								System.out.println("商家详情1：" + jObjData);
								// The area list is filled at most once: later responses leave
								// areaItem alone even if they carry areatype_infos, so the pop-ups
								// keep the first list.
								if (areaItem.getAreaList() == null
										&&StringUtil.isNotEmpty(jObjData.optString("areatype_infos"))) {
									List<AreaTypeInfo> areatypeInfos = new Gson()
											.fromJson(jObjData
													.optString("areatype_infos"),
													new TypeToken<List<AreaTypeInfo>>() {
													}.getType());
									areaItem.setAreaList(areatypeInfos);
									areaWindow.setItem(areaItem);
									townWindow.setItem(areaItem);
								}

								List<MerchantInfo> merchantList = new Gson()
										.fromJson(jObjData
												.optString("merchant_infos"),
												new TypeToken<List<MerchantInfo>>() {
												}.getType());

								// A refresh shows exactly this page, an empty or missing list as an
								// empty grid. An empty next page leaves the grid and mpageId
								// unchanged; a further pull-up then asks for the same page again.
								if (merchantList == null) {
									merchantList = new ArrayList<MerchantInfo>();
								}
								if (!isLoadMore || merchantList.size() > 0) {
									if (isLoadMore) {
										merchantAdapter.addList(merchantList);
										mpageId++;
									} else {
										merchantAdapter.resetList(merchantList);
										mpageId = 1;
									}
								}
							}
						} else {
							ToastUtil.showShort(VisaListActivity.this,
									jObj.optString("msg"));
						}
						// Runs after both a "true" code and any other code, so the dialog closes
						// and the pull indicator stops; the error listener below does the same for
						// network failures.
						progressDialog.dismiss();
						gridView.onRefreshComplete();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						progressDialog.dismiss();
						gridView.onRefreshComplete();
						ToastUtil.showShort(VisaListActivity.this, "请求失败");
					}
				});
	}

	protected void searchtown(boolean isLoadMore) {

		// Only called with false in this class, so the town lookup asks for page 1 and never
		// changes mpageId.
		Integer pageId = isLoadMore ? mpageId + 1 : 1;

		VolleyAquire.townSearch("", "", zhouid, pageId,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject jObj) {

						if (jObj.optString("code").equals("true")) {

							if (StringUtil.isNotEmpty(jObj.optString("data"))) {
								JSONObject jObjData = jObj
										.optJSONObject("data");
								System.out.println("商家详情1：" + jObjData);
								// Without countrytype_infos the town pop-up is not opened and
								// townItem keeps its previous list.
								if (StringUtil.isNotEmpty(jObjData
										.optString("countrytype_infos"))) {
									System.out.println("测试内容"
											+ jObjData
													.optString("countrytype_infos"));
									List<AreaTypeInfo> townTypeInfos = new Gson()
											.fromJson(jObjData
													.optString("countrytype_infos"),
													new TypeToken<List<AreaTypeInfo>>() {
													}.getType());

									System.out.println("测试内容"
											+ jObjData
													.optString("countrytype_infos"));
									// The list is replaced on each province pick, so the pop-up
									// shows only the latest province's towns.
									townItem.setAreaList(townTypeInfos);
									townWindow.setItem(townItem);

									// Both pop-ups anchor on destion; the 220-pixel x offset
									// places the town list to the right of the province list.
									townWindow.showAsDropDown(destion, 220, 0);
								}

							}
						} else {
							ToastUtil.showShort(VisaListActivity.this,
									jObj.optString("msg"));
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

						ToastUtil.showShort(VisaListActivity.this, "请求失败");
					}
				});

	}

	/**
	 * Dims or restores the whole activity window by setting its alpha, where 1f is fully opaque.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}

	/**
	 * Restores full opacity when a pop-up using this listener closes, undoing any dimming set
	 * through backgroundAlpha.
	 */
	class poponDismissListener implements PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {

			backgroundAlpha(1f);
		}

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<HeaderGridView> refreshView) {
		// Pull-down drops the loaded pages and shows page 1 again.
		search(false);

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<HeaderGridView> refreshView) {
		// Pull-up asks for the page after mpageId and appends it.
		search(true);
	}
}
