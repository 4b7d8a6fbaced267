/*
 * Shows rebate items in a list fed by GetMoneyListAdapter and the rebate total fetched by
 * Seachprice. onResume rebuilds the adapter and fetches the total each time the screen comes to
 * the foreground. The claim-all view sends Allreceive, and on success refresh() installs a new
 * adapter and shows the total as "0". A tap on a row's fd_getmoney widget fetches the total again
 * through SeachpriceThread.
 */
package com.zensadex.lalaticket.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zensadex.lalaticket.R;
import com.zensadex.lalaticket.adapter.GetMoneyListAdapter;
import com.zensadex.lalaticket.entity.BackMoneyModel;
import com.zensadex.lalaticket.net.VolleyAquire;
import com.zensadex.lalaticket.utils.ListItemClickHelp;
import com.zensadex.lalaticket.utils.ToastUtil;
import com.zensadex.lalaticket.view.BackButton;
import com.zensadex.lalaticket.view.CustomProgressDialog;

import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONObject;

/**
 * 领取返点<br>
 */
public class GetMoneyActivity extends Activity implements ListItemClickHelp,
		View.OnClickListener {
	private BackButton btn_back;
	private ListView lv_getmoney;
	private TextView title_text;
	private TextView tv_getmoney;
	private TextView tv_getprice;
	private CustomProgressDialog progressDialog;
	private String total;
	private List<BackMoneyModel> orderDetail;
	GetMoneyListAdapter simpleAdapter;
	private String mm;
	private DecimalFormat mFormater = new DecimalFormat("#.00");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_getmoney);
		initUI();
	}

	private void initUI() {
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText("领取返点");
		btn_back = (BackButton) findViewById(R.id.btn_title_left);
		btn_back.setVisibility(View.VISIBLE);
		tv_getprice = (TextView) findViewById(R.id.tv_allprice);
		tv_getmoney = (TextView) findViewById(R.id.lq_getallmoney);
		tv_getmoney.setOnClickListener(this);
		lv_getmoney = (ListView) findViewById(R.id.lv_getmoney);
		simpleAdapter = new GetMoneyListAdapter(this, this);
		lv_getmoney.setAdapter(simpleAdapter);
		lv_getmoney.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				System.out.println("单个返点成功1111！");
			}
		});
	}

	/**
	 * Each return to the foreground swaps in a new adapter and fetches the total again, so both
	 * are rebuilt after leaving the screen and coming back.
	 */
	@Override
	public void onResume() {
		super.onResume();
		simpleAdapter = new GetMoneyListAdapter(this, this);
		lv_getmoney.setAdapter(simpleAdapter);
		Seachprice();

	}

	/**
	 * Row-widget clicks from the adapter arrive here, with which compared against view ids; only
	 * fd_getmoney acts.
	 */
	@Override
	public void onClick(View item, View widget, int position, int which) {
		switch (which) {
		case R.id.fd_getmoney:
			System.out.println("fd_getmoneyadapter");
			try {
				SeachpriceThread thread = new SeachpriceThread(this);
				// Thread.sleep is static, so this pauses the calling thread for one second before
				// the new thread starts; the InterruptedException comes from that sleep.
				thread.sleep(1000, 0);
				thread.start();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 获取返点总价格
	 */
	final void Seachprice() {
		VolleyAquire.Getrebates(
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						System.out.println("返回消息的值Seachprice()"
								+ response.optString("code"));
						// Only a code of "true" with a data object updates the total; a missing
						// data object leaves the shown total as it was.
						if (response.optString("code").equals("true")) {
							JSONObject data = response.optJSONObject("data");
							System.out.println(data);
							if (data != null) {
				 				total = data.optString("total");
				 				// parseDouble throws NumberFormatException when total is missing
				 				// or not a number; the parsed value is only printed.
				 				double var = Double.parseDouble(total);//Double.parseDouble将String转换为double型
				 				System.out.println(var+"Double.parseDouble(str)");
				 				// Drops a trailing ".0" so whole amounts show without decimals:
				 				// "12.0" becomes "12", while "12.50" stays as sent.
				 				if(total.endsWith(".0")){
				 					total = total.substring(0,total.length()-2);  
				 				}
								tv_getprice.setText(total);
							}

						} else {
							System.out.println("错误消息："
									+ response.optJSONObject("msg") + "|"
									+ response.optJSONObject("data"));
							// Any code other than "true" is reported as having no rebate
							// information yet, whatever msg the server sent.
							ToastUtil.showShort(GetMoneyActivity.this, "还没有返点信息");
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						System.out.println("请求失败");
						ToastUtil.showShort(GetMoneyActivity.this, "请求失败");
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lq_getallmoney:
			progressDialog = new CustomProgressDialog(this);
			// The dialog cannot be cancelled by the user; both listeners dismiss it when the claim
			// request ends.
			progressDialog.setCancelable(false);
			VolleyAquire.Allreceive(new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					// Only a collected answer resets the list and shows the total as "0"; a refusal
					// shows its msg.
					progressDialog.dismiss();
					if (response.optString("code").equals("true")) {
						refresh();
						JSONObject data = response.optJSONObject("data");
						System.out.println("data" + data);
					} else {
						ToastUtil.showShort(GetMoneyActivity.this, response.optString("msg"));
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					progressDialog.dismiss();
					ToastUtil.showShort(GetMoneyActivity.this.getBaseContext(),
							"请求失败");
				}
			});
			break;
		default:
			break;
		}
	}

	/**
	 * Installs a new GetMoneyListAdapter in place of the old one and sets the total text to "0"
	 * without asking the server.
	 */
	private void refresh() {
		simpleAdapter = new GetMoneyListAdapter(this, this);
		lv_getmoney.setAdapter(simpleAdapter);
		tv_getprice.setText("0");
		System.out.println("refreshdsdfsdf");
	}
}
