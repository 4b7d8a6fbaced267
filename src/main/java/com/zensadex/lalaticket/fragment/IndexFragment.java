/*
 * Home screen fragment that shows a pull-to-refresh grid of merchants under two header views, a
 * slideshow and a row of buttons, and routes taps to other activities. onViewCreated wires the
 * views and both popups, then loads page 1 through search. A pull-down calls search(false) and a
 * pull-up calls search(true), and both share mpageId to track which page comes next. The area
 * popup is filled from the first search response that carries areatype_infos. Picking an area
 * either opens the town popup or calls searchtown to fill it, and picking a leaf town sets
 * areatypeid and reruns search with that filter.
 */
package com.zensadex.lalaticket.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zensadex.lalaticket.R;
import com.zensadex.lalaticket.activity.MerchantRestaurantActivity;
import com.zensadex.lalaticket.activity.MerchantStoreActivity;
import com.zensadex.lalaticket.activity.MerchantTicketActivity;
import com.zensadex.lalaticket.activity.MyPurseActvity;
import com.zensadex.lalaticket.activity.MySelfPersonalActivity;
import com.zensadex.lalaticket.activity.ShoppingListActivity;
import com.zensadex.lalaticket.adapter.MainListAdapter;
import com.zensadex.lalaticket.entity.AreaSelectItem;
import com.zensadex.lalaticket.entity.AreaTypeInfo;
import com.zensadex.lalaticket.entity.MerchantHotInfo;
import com.zensadex.lalaticket.entity.MerchantInfo;
import com.zensadex.lalaticket.net.VolleyAquire;
import com.zensadex.lalaticket.utils.StringUtil;
import com.zensadex.lalaticket.utils.ToastUtil;
import com.zensadex.lalaticket.view.CustomProgressDialog;
import com.zensadex.lalaticket.view.DestinationPopupWindow;
import com.zensadex.lalaticket.view.HeaderGridView;
import com.zensadex.lalaticket.view.PullToRefreshHeaderGridView;
import com.zensadex.lalaticket.view.SlideShowView;
import com.zensadex.lalaticket.view.TownPopupWindow;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 首页
 */
public class IndexFragment extends BaseFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<HeaderGridView> {
	private DestinationPopupWindow areaWindow;
	/**
	 * Town popup: it opens under ll_myself when the chosen area has regional entries, or under
	 * tv_destination after searchtown fills it.
	 */
	private TownPopupWindow townWindow;
	protected String areatypeid; //区域的id
	/**
	 * Id of a chosen area that has no regional entries; both search and searchtown send it as a
	 * filter.
	 */
	protected String zhouid;
	protected String discountType; //类型
	private Spinner sp_aaa;
	private ArrayAdapter<String> arr_adapter;
	private List<String> data_list;
	private LinearLayout ll_myself;
	// 翻页图片
	private PullToRefreshHeaderGridView picture;
	// 主页图片组合
	private PullToRefreshHeaderGridView gridView;
	private SlideShowView ssv;
	private LinearLayout ib_followup;
	private LinearLayout ib_shop;
	private LinearLayout ib_ticket;
	private LinearLayout tv_poctick;
	// 搜索地区
	private TextView tv_destination;
	private PopupWindow pw;
	// 在线提问
	private LinearLayout tv_quest;
	private TextView tv_main_followup;
	private TextView tv_homepage;
	private LinearLayout tv_community;
	/**
	 * Hold the area and town lists and the selected positions the popups record. areaItem's list
	 * stays null until a search response carries areatype_infos, and after that it is filled only
	 * once.
	 */
	private AreaSelectItem areaItem=new AreaSelectItem();
	private AreaSelectItem townItem=new AreaSelectItem();
	/**
	 * Recreated on each search call and dismissed by that request's callbacks.
	 */
	private CustomProgressDialog progressDialog;
	private MainListAdapter merchantAdapter;
	private MainListAdapter pictureAdapter;
	/**
	 * Holds the last page number loaded: a refresh sets it to 1, and only a non-empty next page
	 * moves it on. It starts at 0 and only search changes it.
	 */
	private int mpageId=0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework attaches the returned view to the
		// container itself.
		View rootView = inflater.inflate(R.layout.main_content_list_layout, container, false);
		return rootView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		
		super.onViewCreated(view, savedInstanceState);
		
		gridView = (PullToRefreshHeaderGridView) view.findViewById(R.id.prgv_mainlist);
		View hotHeader=LayoutInflater.from(getActivity()).inflate(R.layout.main_hot_layout, null);
		View buttonHeader=LayoutInflater.from(getActivity()).inflate(R.layout.main_buttom_layout, null);
		ssv=(SlideShowView) hotHeader.findViewById(R.id.slideshowView);
		gridView.getRefreshableView().addHeaderView(hotHeader);
		gridView.getRefreshableView().addHeaderView(buttonHeader);
		merchantAdapter = new MainListAdapter(getActivity());
		gridView.setAdapter(merchantAdapter);
		//下拉刷新
		gridView.setOnRefreshListener(this);
		// Picks the detail screen from discounttypeid: "2" opens the restaurant screen, "1" the
		// store screen, and anything else, including null, the ticket screen. Calling equals on
		// the literal keeps a null id from throwing.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				System.out.println("进入这里"+ position);
				MerchantInfo merchantInfo=(MerchantInfo) parent.getAdapter().getItem(position);

				Intent intent;
				if("2".equals(merchantInfo.getDiscounttypeid())){
					 intent=new Intent(getActivity(),MerchantRestaurantActivity.class);
				}else if("1".equals(merchantInfo.getDiscounttypeid())){
					 intent=new Intent(getActivity(),MerchantStoreActivity.class);
				}else{
					 intent=new Intent(getActivity(),MerchantTicketActivity.class);
				}
				// Intent.putExtra has no overload for a plain Object, so MerchantInfo must be
				// Serializable or Parcelable for this line to compile.
				intent.putExtra("merchant", merchantInfo);
				startActivity(intent);
			}
		});
	
		
		
		ib_followup = (LinearLayout) buttonHeader.findViewById(R.id.ll_followup);
		ib_followup.setOnClickListener(this);
		ib_shop = (LinearLayout) buttonHeader.findViewById(R.id.ll_shop);
		ib_shop.setOnClickListener(this);
		ib_ticket = (LinearLayout) buttonHeader.findViewById(R.id.ll_ticket);
		ib_ticket.setOnClickListener(this);

		// ll_myself is a click target and also the anchor the town popup drops from.
		ll_myself=(LinearLayout) view.findViewById(R.id.ll_myself);
		ll_myself.setOnClickListener(this);

		tv_quest = (LinearLayout) view.findViewById(R.id.ll_quest);
		tv_quest.setOnClickListener(this);


		tv_homepage=(TextView) view.findViewById(R.id.tv_homepage);
			tv_homepage.setOnClickListener(this);
			
			tv_community = (LinearLayout) view.findViewById(R.id.ll_community);
			tv_community.setOnClickListener(this);
			
			
			
			tv_poctick = (LinearLayout) view.findViewById(R.id.ll_poctick);
			tv_poctick.setOnClickListener(this);
			tv_destination = (TextView) view.findViewById(R.id.tv_destination);
			tv_destination.setOnClickListener(this);
			//popwindows
			areaWindow=new DestinationPopupWindow(getActivity());
			townWindow=new TownPopupWindow(getActivity());
			//地区popwindow点击更多地区
			areaWindow.setOnResearchListener(new DestinationPopupWindow.OnResearchListener() {
				
				@Override
				public void onClick() {
					// Reads the index the area popup stored in areaItem, and uses it to pick an
					// entry from the list that search parsed.
					AreaTypeInfo area=areaItem.getAreaList().get(areaItem.getSelectPosition());
					// Areas with sub-regions open the town popup under ll_myself. Other
					// areas take their id as zhouid and query towns.
					if(area.getArearegional_infos()!=null){
						townWindow.showAsDropDown(ll_myself, 0, 0);
					}else{
						zhouid = area.getId();
						System.out.println("得到id"+zhouid);
						searchtown(false);
					}
				}
			});
			townWindow.setOnResearchListener(new TownPopupWindow.OnResearchListener() {
				
				@Override
				public void onClick() {
					// A town that still has regional entries only logs and closes the popups. Only
					// a leaf town changes the label, sets areatypeid and reloads page 1.
					AreaTypeInfo town=townItem.getAreaList().get(townItem.getSelectPosition());
					// Both popups close before the branch, so they close in either case.
					areaWindow.dismiss();
					townWindow.dismiss();
					if(town.getArearegional_infos()!=null){
						System.out.println("展示城镇");
					}else{
						tv_destination.setText(town.getName());
						areatypeid = town.getId();
						search(false);
					}
				}
			});
			//开始search
			search(false);
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_destination:
			areaWindow.showAsDropDown(tv_destination, 0, 0);
			break;
		case R.id.ll_quest:
			RongIM.getInstance().startCustomerServiceChat(getActivity(), "YOUR_CUSTOMER_SERVICE_ID", "在线提问");
			break;
			 case R.id.ll_myself:
				// The host activity is finished after the profile screen starts, so pressing back
				// there does not return here; the purse case does the same.
				Intent intent = new Intent(getActivity(),
						MySelfPersonalActivity.class);
				startActivity(intent);
				getActivity().finish();
				break;
			case R.id.ll_community:
				RongIM.getInstance().startConversation(getActivity(), Conversation.ConversationType.CHATROOM, "9527", "社    区");
				break;
			case R.id.ll_followup:
				Intent followupShop = new Intent(getActivity(), ShoppingListActivity.class);
				// Each header button opens ShoppingListActivity with a different stype extra: "2"
				// here, "1" for ll_shop and "3" for ll_ticket.
				followupShop.putExtra("stype", "2");
				startActivity(followupShop);
				break;
			case R.id.ll_shop:
				Intent merchantShop= new Intent(getActivity(), ShoppingListActivity.class);
				merchantShop.putExtra("stype", "1");
				startActivity(merchantShop);
				break;
			case R.id.ll_ticket:
				Intent merchantAll = new Intent(getActivity(),ShoppingListActivity.class);
				merchantAll.putExtra("stype", "3");
				startActivity(merchantAll);
				break;		
			case R.id.ll_poctick:
				Intent purse = new Intent(getActivity(), MyPurseActvity.class);
				startActivity(purse);
				getActivity().finish();
				break;
		}
	}
	//请求次方法
	protected void search(boolean isLoadMore) {
		// Example: after a refresh mpageId is 1, so a pull-up asks for page 2. If page 2 holds
		// five merchants, mpageId becomes 2. If page 2 is empty, mpageId stays 1 and the next
		// pull-up asks for page 2 again.
		Integer pageId=null;
		if(isLoadMore){
			pageId=mpageId+1;
		}else{
			pageId=1;
		}
		progressDialog = new CustomProgressDialog(getActivity());
		progressDialog.setCancelable(false);
		// discountType, areatypeid and zhouid are read when the call is made, so changing them
		// before the reply arrives does not change this request.
		VolleyAquire.requestSearch(discountType,areatypeid,zhouid,pageId, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject s) {
				// code must be the string "true". Any other value, including a missing code, which
				// optString returns as an empty string, goes to the else branch.
				if (s.optString("code").equals("true")) {
					if (StringUtil.isNotEmpty(s.optString("data"))) {
						JSONObject data = s.optJSONObject("data");// 接收返回data内容
						System.out.println("商家详情1：" + data);
						// The area list is parsed only while areaItem has none, so later responses
						// never replace it.
						if(areaItem.getAreaList()==null){
							 if (StringUtil.isNotEmpty(data.optString("areatype_infos"))) {
									List<AreaTypeInfo> areatypeInfos = new Gson().fromJson(
											data.optString("areatype_infos"),new TypeToken<List<AreaTypeInfo>>() {}.getType());
									areaItem.setAreaList(areatypeInfos);
									areaWindow.setItem(areaItem);
							 }
						}
						// The slideshow is rebuilt only on a refresh, not on a load-more.
						if(!isLoadMore){
							//热门板块
							List<MerchantHotInfo> hotList = new Gson().fromJson(data.optString("merchant_hot_infos"),new TypeToken<List<MerchantHotInfo>>() {}.getType());
							
							System.out.println("hotList" + (hotList == null ? 0 : hotList.size()));
							if (hotList != null) {
								ssv.startanimation(getActivity(), hotList,true);
							}
						}
						//商家列表
						List<MerchantInfo> merchantList = new Gson().fromJson(data.optString("merchant_infos"),new TypeToken<List<MerchantInfo>>() {}.getType());
						// A refresh shows exactly this page, a missing or empty list as an empty
						// grid. An empty next page leaves the adapter and mpageId untouched, so
						// the next pull-up asks for the same page again.
						if (merchantList == null) {
							merchantList = new ArrayList<MerchantInfo>();
						}
						if (!isLoadMore || merchantList.size() > 0) {
							//如果加载更多的话
							if(isLoadMore){
								//进行上拉加载处理
								merchantAdapter.addList(merchantList);
								mpageId+=1;
							}else{
								//进行下拉刷新处理
								merchantAdapter.resetList(merchantList);
								mpageId=1;
							}
					}
				} 
				}else {
					// A failed refresh empties the grid, while a failed load-more keeps the rows
					// already shown; both show the server's msg.
					if(!isLoadMore){
						merchantAdapter.resetList(new ArrayList<>());
					}
					ToastUtil.showShort(getActivity(), s.optString("msg"));
					
				}
				// Both the success and the non-true paths end here, which releases the dialog and
				// the pull-to-refresh indicator; without onRefreshComplete the grid would stay in
				// its refreshing state.
				progressDialog.dismiss();
				gridView.onRefreshComplete();
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// A network failure does the same cleanup but leaves the adapter and mpageId
				// unchanged.
				progressDialog.dismiss();
				gridView.onRefreshComplete();
				ToastUtil.showShort(getActivity(), "请求失败");

			}
		});
		
	}
	/**
	 * Works out a page number the same way search does but never changes mpageId. When a response
	 * carries countrytype_infos, it replaces townItem's list and drops the town popup under
	 * tv_destination, shifted 220 pixels to the right.
	 */
	protected void searchtown(boolean isLoadMore) {
		Integer pageId=null;
		if(isLoadMore){
			pageId=mpageId+1;
		}else{
			pageId=1;
		}
		// The first two filters are sent as empty strings, so only zhouid narrows this query.
		VolleyAquire.townSearch("","",zhouid,pageId, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject s) {
				if (s.optString("code").equals("true")) {
					if (StringUtil.isNotEmpty(s.optString("data"))) {
						JSONObject data = s.optJSONObject("data");// 接收返回data内容
						System.out.println("商家详情1：" + data);
						 // An empty countrytype_infos shows nothing and gives no toast.
						 if (StringUtil.isNotEmpty(data.optString("countrytype_infos"))) {
							 System.out.println("测试内容"+data.optString("countrytype_infos"));
							 List<AreaTypeInfo> areatypeInfos = new Gson().fromJson(
										data.optString("countrytype_infos"),new TypeToken<List<AreaTypeInfo>>() {}.getType());
								System.out.println("测试内容"+data.optString("countrytype_infos"));
								townItem.setAreaList(areatypeInfos);
								townWindow.setItem(townItem);
								townWindow.showAsDropDown(tv_destination, 220, 0);
						 }
							
					}
				} else {
					ToastUtil.showShort(getActivity(), s.optString("msg"));
					
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtil.showShort(getActivity(), "请求失败");

			}
		});
	}
	
	 /**
	  * Changes the opacity of the whole host window; the attributes only take effect once they are
	  * written back with setAttributes.
	  */
	 public void backgroundAlpha(float bgAlpha)  
	    {  
	        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();  
	        lp.alpha = bgAlpha; //0.0-1.0  
	        getActivity().getWindow().setAttributes(lp);  
	    }  
	    /**
	     * Restores full window opacity when a popup this listener is attached to closes.
	     */
	    class poponDismissListener implements PopupWindow.OnDismissListener{  
	        @Override  
	        public void onDismiss() {  
	            backgroundAlpha(1f);
	        }  
	            
	        }   
	    /**
	     * A pull-down always reloads from page 1 and replaces the list.
	     */
	    @Override
		public void onPullDownToRefresh(PullToRefreshBase<HeaderGridView> refreshView) {
			
			search(false);
		}
		/**
		 * A pull-up asks for the page after mpageId and appends it only if it is not empty.
		 */
		@Override
		public void onPullUpToRefresh(PullToRefreshBase<HeaderGridView> refreshView) {
			search(true);
		}  
	
}
