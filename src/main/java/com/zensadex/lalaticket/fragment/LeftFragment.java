/*
 * Side menu that shows the user's name and avatar and sends four menu rows to other screens. The
 * profile is fetched through VolleyAquire.personal by seach, once when the view is created and
 * again on every resume. Its callbacks write into textview_name and head_view, so those must be
 * bound in onViewCreated before the first request. The personal row makes its own fresh request
 * and hands the reply's fields to PersonalActivity as extras. The orders, customer-service and
 * community rows open their screens directly.
 */
package com.zensadex.lalaticket.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zensadex.lalaticket.LalaticketApplication;
import com.zensadex.lalaticket.R;
import com.zensadex.lalaticket.activity.LoginActivity;
import com.zensadex.lalaticket.activity.MyOrdersActivity;
import com.zensadex.lalaticket.activity.PersonalActivity;
import com.zensadex.lalaticket.net.VolleyAquire;
import com.zensadex.lalaticket.utils.DataHelper;
import com.zensadex.lalaticket.utils.ToastUtil;
import com.zensadex.lalaticket.utils.Utils;
import com.zensadex.lalaticket.view.CircularImage;
import com.zensadex.lalaticket.view.CustomProgressDialog;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import org.json.JSONObject;

public class LeftFragment extends BaseFragment implements View.OnClickListener {
	private TextView textview_name;
	private PopupWindow pw;
	private CustomProgressDialog progressDialog;
	/**
	 * Avatars skip the memory cache but are cached on disk; RGB_565 uses two bytes per pixel and
	 * has no alpha channel, half the memory of ARGB_8888.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder() // 加载图片时的配置项
			.cacheInMemory(false)// 内存缓存
			.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();

	/**
	 * Circular avatar view, filled by seach from the "image" field of the profile reply.
	 */
	private CircularImage head_view;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.left_fragment, container, false);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// All four rows share this fragment as their listener; onClick tells them apart by view
		// id.
		view.findViewById(R.id.ll_mybill).setOnClickListener(this);
		view.findViewById(R.id.ll_onlinequestion).setOnClickListener(this);
		view.findViewById(R.id.ll_self).setOnClickListener(this);
		view.findViewById(R.id.ll_community).setOnClickListener(this);
		textview_name = (TextView) view.findViewById(R.id.textview_name);
		head_view = (CircularImage) view.findViewById(R.id.head_view);
		// First load of name and avatar; since onResume follows onViewCreated, a newly shown
		// fragment sends this request twice.
		seach();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_mybill:
			getActivity().getLayoutInflater().inflate(R.layout.popupwindow_discount_type,
					null);
			Intent it = new Intent(getActivity(), MyOrdersActivity.class);
			startActivity(it);
			break;
		case R.id.ll_onlinequestion:
			// Opens the customer-service chat with the fixed service id and title given here.
			RongIM.getInstance().startCustomerServiceChat(getActivity(), "KEFU1441611292033", "在线提问");
			break;
		case R.id.ll_self:
			progressDialog = new CustomProgressDialog(getActivity());
			progressDialog.setCancelable(false);
			// The profile is fetched again here rather than reused from seach, so PersonalActivity
			// gets the values current at the time of the click.
			VolleyAquire.personal(new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject s) {
					// code is read as text and must equal "true"; optString yields "" when the key
					// is absent, which falls to the failure branch.
					if (s.optString("code").equals("true")) {
						JSONObject jsonObject = s.optJSONObject("data");
						if (jsonObject != null) {
							progressDialog.dismiss();
							Intent intent = new Intent();
							intent.setClass(getActivity(), PersonalActivity.class);
							Bundle bundle = new Bundle();
							// Each field is passed as a String; a key missing from data arrives as
							// "".
							bundle.putSerializable("userBalance", jsonObject.optString("userBalance"));
							bundle.putSerializable("userIncome", jsonObject.optString("userIncome"));
							bundle.putSerializable("userName", jsonObject.optString("userName"));
							intent.putExtras(bundle);
							startActivity(intent);
						}
					} else {
						progressDialog.dismiss();
						ToastUtil.showShort(getActivity(), s.optString("msg"));
						// Only this exact server message offers the exit dialog; any other failure
						// message is just shown as a toast.
						if (s.optString("msg").equals("用户信息不存在")) {
							new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage("确认退出？")
									.setPositiveButton("确定", new DialogInterface.OnClickListener() {
										
										@Override
										public void onClick(DialogInterface dialog, int which) {
											// Overwrites the stored userId with an empty string
											// before opening the login screen; the "取消" button
											// closes the dialog and changes nothing.
											DataHelper.getInstance(LalaticketApplication.app).putString("userId", "");
											Intent in = new Intent(getActivity(),
													LoginActivity.class);
											startActivity(in);
										
										}
									}).setNegativeButton("取消", null).show();
						}
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					// Network or parse failures only show a toast.
					ToastUtil.showShort(getActivity(), "请求失败！");
				}
			});

			break;
		case R.id.ll_community:
			// Opens the community as a chatroom conversation with the fixed id and title given
			// here.
			RongIM.getInstance().startConversation(getActivity(), Conversation.ConversationType.CHATROOM, "9527", "社    区");
			break;
		}
	}

	/**
	 * Sets the host window's alpha, from 0.0 transparent to 1.0 opaque; the fragment must be
	 * attached, since getActivity() is dereferenced.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getActivity().getWindow().setAttributes(lp);
	}

	/**
	 * Popup dismiss listener that sets the window alpha back to 1f, undoing any dimming done
	 * through backgroundAlpha.
	 */
	class poponDismissListener implements PopupWindow.OnDismissListener {
		@Override
		public void onDismiss() {
			backgroundAlpha(1f);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads name and avatar each time the fragment resumes, for example after returning from
		// PersonalActivity.
		seach();
	}

	// 加载用户名和头像
	private void seach() {
		// A success with no data object leaves both views unchanged; a failure code shows the
		// server's msg.
		VolleyAquire.personal(new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject s) {
				if (s.optString("code").equals("true")) {
					JSONObject jsonObject = s.optJSONObject("data");
					if (jsonObject != null) {

						textview_name.setText(jsonObject.optString("userName"));
						if (jsonObject.optString("image").indexOf("http") != -1) {
							ImageLoader.getInstance().displayImage(jsonObject.optString("image"), head_view, options);
						} else {
							ImageLoader.getInstance().displayImage(Utils.getFullUrl(jsonObject.optString("image")),
									head_view, options);
						}

					}
				} else {
					ToastUtil.showShort(getActivity(), s.optString("msg"));
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// On failure the current name and avatar stay in place.
				ToastUtil.showShort(getActivity(), "请求失败！");
			}
		});
	}
}
