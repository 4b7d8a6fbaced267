/*
 * Shows one merchant's details and lets the user buy from it or share it. The merchant passed in
 * the intent under "merchant" fills the views first. The server's detail record then refills them
 * if a non-empty list comes back. Buying opens BuyStoreActivity with the current merchant, and the
 * button follows the offer period when one is given. The share button opens a popup whose items
 * send the share link by WeChat, SMS or Weibo. The Weibo path builds mWeiboShareAPI in shaweibo,
 * which has to run before onNewIntent can use it; sendMessage then picks single or multi message
 * sending from the client's reported API level.
 */
package com.zensadex.lalaticket.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.VideoObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.utils.LogUtil;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.open.t.Weibo;
import com.zensadex.lalaticket.R;
import com.zensadex.lalaticket.entity.MerchantInfo;
import com.zensadex.lalaticket.net.VolleyAquire;
import com.zensadex.lalaticket.utils.AccessTokenKeeper;
import com.zensadex.lalaticket.utils.DateUtil;
import com.zensadex.lalaticket.utils.SinaWeiboAPI;
import com.zensadex.lalaticket.utils.StringUtil;
import com.zensadex.lalaticket.utils.ToastUtil;
import com.zensadex.lalaticket.utils.Utils;
import com.zensadex.lalaticket.view.PopupSharewindow;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import weibo.WEiboEntryActivity;

/**
 * 商家详情
 */
public class MerchantStoreActivity extends BaseActivity implements View.OnClickListener ,IWeiboHandler.Response
{
	/**
	 * Set from the intent in onCreate, then replaced by the first entry of the server's list;
	 * every view and every share payload reads it, so it has to be non-null before initData runs.
	 */
	private MerchantInfo merchantInfo;
	private ImageView iv_merchant_photo;
	private TextView tv_merchant_name;
	private TextView tv_merchant_address;
	private TextView tv_merchant_time;
	private TextView tv_merchant_rebates;
	private TextView tv_merchant_introduce; // 商品详情
	private TextView tv_merchant_cost_description;// 活动介绍
	private TextView tv_merchant_notes; // 备注
	private TextView tv_time_space;
	private Button btn_buy;
	private Weibo weibo;
	public WEiboEntryActivity weiboact;

	/**
	 * 创建微信实例
	 */
	private IWXAPI api;
	private String webpageUrl;
	/**
	 * 分享
	 */
	private ImageButton shareBtn;
	/**
	 * Made anew on each share click; itemsOnClick dismisses it before acting on the chosen item.
	 */
	private PopupSharewindow menuWindow;
	private ImageView im_share_centrl;
	private int popWindowshiegh;
	/**
	 * 新浪微博
	 */
	private IWeiboShareAPI  mWeiboShareAPI ;
	public IWeiboShareAPI weiboApi;

	/**
	 * Caches in memory and on disc, and clears the view before loading, so a reused ImageView does
	 * not show the old picture while the new one loads.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
	.cacheInMemory(true).cacheOnDisc(true)
	.resetViewBeforeLoading(true)
	.build() ;
	// 新浪微博分享方式
	public static final int SHARE_CLIENT = 1;
		public static final int SHARE_ALL_IN_ONE = 2;
		/**
		 * Extra key shaweibo reads from this activity's launching intent to set mShareType;
		 * without it SHARE_CLIENT is used.
		 */
		public static final String KEY_SHARE_TYPE = "key_share_type";

	//**********************新浪微博**********************************/
	private AuthInfo mAuthInfo;
	/**
	 * Used both to create the share API in shaweibo and to build the AuthInfo on the all-in-one
	 * path; REDIRECT_URL is only used by that AuthInfo.
	 */
	public final String WEIBO_KEY = "YOUR_WEIBO_APP_KEY";
	public final String REDIRECT_URL = "http://www.sina.com";
	 private SsoHandler mSsoHandler;
	 // 新浪微博
		public SinaWeiboAPI sinaapi;
		public SinaWeiboAPI mSinaWeiboApi;
			private RequestListener mListener;
			 /** 分享方式 */
			 private int mShareType = SHARE_CLIENT ;//默认客户端分享
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_second);
		merchantInfo = (MerchantInfo) getIntent().getSerializableExtra("merchant");
		// initView has to run first, because initData writes into the views it looks up.
		initView();
		// initData only changes btn_buy when an offer start date exists, so a merchant without one
		// stays buyable.
		btn_buy.setEnabled(true);
		initData();
		
		// 网络请求， 获取商品详情
		List<String> list = new ArrayList<String>();
		// The activity must be started with a MerchantInfo under "merchant"; this line and
		// initData dereference it.
		list.add(merchantInfo.getId());
		VolleyAquire.requestMerchantDetail(list, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject s) {
				// The server sends the flag as the string "true"; a missing code field gives
				// optString's default, which fails the check and falls to the error toast with
				// "msg".
				String code = s.optString("code"); 
				if (code.equals("true"))
				{
					JSONObject data = null;
					// getJSONObject throws when "data" is missing or not an object; the catch
					// leaves data null, so the screen keeps the intent's merchant.
					try {
						data = s.getJSONObject("data");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (data != null)
					{
						// The "merchants" value is JSON array text that Gson turns into a list;
						// only its first element is used, and a null or empty list leaves the
						// current merchant on screen.
						String merchant_str = data.optString("merchants");// 商家，优惠券列表
						Gson gson = new Gson();
						List<MerchantInfo> merList = gson
								.fromJson(merchant_str,
										new TypeToken<List<MerchantInfo>>() {
										}.getType());
						if (merList != null && merList.size() > 0) {
							merchantInfo = merList.get(0);
							// Re-renders with the server's record; fields that initData guards
							// with null checks keep the text from the first run if the new record
							// lacks them.
							initData();
						}
					}
				} else
				{
					ToastUtil.showShort(getBaseContext(),
							s.optString("msg")); // 请求出错提示
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				ToastUtil.showShort(getBaseContext(),"请求失败");
			}
		});
	}
	
	private void initData() {
		ImageLoader.getInstance().displayImage(Utils.getFullUrl(merchantInfo.getImage()), iv_merchant_photo, options);
		tv_merchant_name.setText(merchantInfo.getTitle());
		tv_merchant_address.setText(merchantInfo.getAddress());
		// Joins the two working times with a dash, e.g. "09:00" and "18:00" give "09:00-18:00".
		tv_merchant_time.setText(merchantInfo.getWork_start_time() + "-" + merchantInfo.getWork_end_time());
		// The rebate is shown as a percent, e.g. a rebate of 5 gives "导游返点:  5%".
		tv_merchant_rebates.setText("导游返点:  " + merchantInfo.getRebate() + "%");
		// The three HTML fields are set only when present, so a null leaves whatever the view
		// already shows.
		if (merchantInfo.getDescription() != null) {
			tv_merchant_introduce.setText(Html.fromHtml(merchantInfo.getDescription()));
		}
		
		if (merchantInfo.getIntroduction() != null) {
			tv_merchant_cost_description.setText(Html.fromHtml(merchantInfo.getIntroduction()));
		}

		if (merchantInfo.getBack_intro() != null) {
			tv_merchant_notes.setText(Html.fromHtml(merchantInfo.getBack_intro()));
		}

		// 判断当前时间是否在优惠活动时间区间
		if (StringUtil.isNotEmpty(merchantInfo.getExp_start_day_date())) {
			
			tv_time_space.setText(merchantInfo.getExp_start_day_date() + "--" + merchantInfo.getExp_end_day_date());
			Date start = DateUtil.stringtoDate(merchantInfo.getExp_start_day_date());
			Date end = DateUtil.stringtoDate(merchantInfo.getExp_end_day_date());
			// The current time is formatted with sdf1 and parsed back through stringtoDate, so it
			// goes through the same parser as the two bounds before they are compared.
			Date now = DateUtil.stringtoDate(DateUtil.getNowTime(DateUtil.sdf1)); 
			
			// Both ends count as inside: now equal to start or equal to end enables buying, and
			// only a time before start or after end disables it.
			if (!now.before(start) && !end.before(now)) {
				btn_buy.setEnabled(true);;
			} else {
				btn_buy.setEnabled(false);
			}
		}
		
		webpageUrl = "http://www.baidu.com";
	}

	private void initView()
	{
		setTitle("购物详情");
		// The shared title bar's right button is repurposed as the share icon.
		shareBtn = (ImageButton) findViewById(R.id.btn_right);
		shareBtn.setImageResource(R.drawable.icon_share);
		shareBtn.setOnClickListener(this);
		
		iv_merchant_photo = (ImageView) findViewById(R.id.iv_merchant_photo);
		tv_merchant_name = (TextView) findViewById(R.id.tv_merchant_name);
		tv_merchant_address = (TextView) findViewById(R.id.tv_merchant_address);
		tv_merchant_time = (TextView) findViewById(R.id.tv_merchant_time);
		tv_merchant_rebates = (TextView) findViewById(R.id.tv_merchant_rebates);
		tv_merchant_introduce = (TextView) findViewById(R.id.tv_merchant_introduce);
		tv_merchant_cost_description = (TextView) findViewById(R.id.tv_merchant_cost_description);
		tv_merchant_notes = (TextView) findViewById(R.id.tv_merchant_notes);
		tv_time_space = (TextView) findViewById(R.id.tv_time_space);
		btn_buy = (Button) findViewById(R.id.btn_buy);
		btn_buy.setOnClickListener(this);
		shareBtn.setOnClickListener(this);
	}
	@Override
	public void onClick(View v)
	{
		switch (v.getId()) {
		case R.id.btn_buy: // 购买
			Intent intent = new Intent(getBaseContext(), BuyStoreActivity.class);
			// The same "merchant" key carries the current record, possibly the server's refreshed
			// one, to BuyStoreActivity.
			intent.putExtra("merchant", merchantInfo);
			startActivity(intent);
			break;
		case R.id.btn_right://分享
			menuWindow = new PopupSharewindow(MerchantStoreActivity.this,itemsOnClick);
			// The window is dimmed before the popup shows; poponDismissListener restores full
			// opacity on every dismissal.
			backgroundAlpha(0.5f);
			// 显示窗口  设置点击不是其他区域的时候窗口消失
			menuWindow.setBackgroundDrawable(new BitmapDrawable());
			menuWindow.setOnDismissListener(new poponDismissListener());
			// btn_buy only supplies the window for showAtLocation; the popup sits at the bottom
			// centre of that window.
			menuWindow.showAtLocation((View) findViewById(R.id.btn_buy),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		}	 
	}
	//实现监听类
	private View.OnClickListener  itemsOnClick = new View.OnClickListener() {
				public void onClick(View v) {
					// Dismissing first also triggers the dismiss listener, so the dim is lifted
					// before another screen opens.
					menuWindow.dismiss();
					switch (v.getId()) {
					//微信好友
					case R.id.share_weixin:
						// The WeChat scene constant is passed through to shere and ends up in
						// req.scene, choosing a chat versus the timeline.
						shere(SendMessageToWX.Req.WXSceneSession);
						break;
					//朋友圈
					case R.id.share_frend:
						shere(SendMessageToWX.Req.WXSceneTimeline);
						break;
					case R.id.share_mail: //短信分享
						Uri smsToUri = Uri.parse("smsto:");
						Intent sendIntent = new Intent(Intent.ACTION_VIEW, smsToUri);
						// The SMS body is the merchant's share URL, not its title or description.
						sendIntent.putExtra("sms_body", merchantInfo.getShare_url());
						// Intent.setType clears the data URI set in the constructor, so the intent
						// is resolved by the SMS/MMS MIME type with no recipient.
						sendIntent.setType("vnd.android-dir/mms-sms");
						startActivity(sendIntent);
						break;
					case R.id.share_weibo: //新浪微博分享
						shaweibo();
						break;
					default:
						break;
					}
				}
			};
			
			@Override
			protected void onNewIntent(Intent intent)
			{
				// mWeiboShareAPI is only created in shaweibo, so this relies on Weibo returning
				// here after a share started from this activity.
				super.onNewIntent(intent);
				// 从相应的 Activity 接收回调
				mWeiboShareAPI.handleWeiboResponse(intent, this);
			}
			@Override
			public void onResponse(BaseResponse baseResponse)
			{
				// 0 成功，1 取消，2 失败
				System.out.println("返回到这里：" + baseResponse.errCode);
				// The result is only logged; nothing on screen changes for success, cancel or
				// failure.
				switch (baseResponse.errCode) {
				case 0:
				System.out.println("成功" );
					break;
				case 1:
					System.out.println("cancel" );
					break;
				case 2:
					System.out.println("fail" );
					break;
				}
			}
				class poponDismissListener implements PopupWindow.OnDismissListener{
					@Override
					public void onDismiss() {
						//在dismis中恢复透明度
						backgroundAlpha(1f);
					}
				}
					//设置屏幕背景透明
					public void backgroundAlpha(float bgAlpha)
					{
						// Alpha applies to this activity's whole window: 0.5 while the share popup
						// is open, 1 after it closes.
						WindowManager.LayoutParams lp = getWindow().getAttributes();
						lp.alpha = bgAlpha; //0.0-1.0
						getWindow().setAttributes(lp);
					}
				 private void shaweibo(){
					 // The share type comes from this activity's own launching intent and defaults
					 // to SHARE_CLIENT.
					 mShareType = this.getIntent().getIntExtra(KEY_SHARE_TYPE, SHARE_CLIENT);
					 // The API is created and registered on every Weibo share, before any request
					 // is sent, replacing the one from an earlier share.
					 mWeiboShareAPI =WeiboShareSDK.createWeiboAPI(this, WEIBO_KEY);
					 //注册第三方应用到微博客户端中
					 mWeiboShareAPI.registerApp();
					mWeiboShareAPI.handleWeiboResponse(this.getIntent(), this);
					System.out.println("分享微博");
					// Only the text flag is set, so the Weibo message carries just the merchant
					// title.
					sendMessage(true,false,false,false,false,false);
				   }
					/** 根据传入字符串，创建唯一的事务 ID */

					private String buildTransaction(final String type) {
					// A null type gives just the current millisecond count; "webpage" gives
					// "webpage" followed by that count, as shere uses it.
					return (type == null) ? String.valueOf(System.currentTimeMillis()) : type
					+ System.currentTimeMillis();
					}
					/**
					 * 第三方应用发送请求消息到微博，唤起微博分享界面。
					 */

					private void sendMessage(boolean hasText,boolean hasImage,boolean hasWebpag, boolean hasMusic,
					boolean hasVideo, boolean hasVoice) {
						System.out.println("微博信息发送");
						//检测微博版本
						if (mShareType == SHARE_CLIENT) {

								// On the client path nothing is sent unless the installed client
								// reports API support; otherwise a toast asks the user to install
								// it.
								if (mWeiboShareAPI.isWeiboAppSupportAPI()) {

										//获取微博版本号
										int supportApi = mWeiboShareAPI.getWeiboAppSupportAPI();

												if (supportApi >= 10351) {
													System.out.println("微博信息发送1");
													sendMultiMessage(hasText, hasImage, hasWebpag, hasMusic, hasVideo, hasVoice);

												} else {
													System.out.println("微博信息发送2");
													sendSingleMessage(hasText, hasImage, hasWebpag, hasMusic, hasVideo);

												}

								} else {
									ToastUtil.showShort(getBaseContext(), "请安装微博");
									
									System.out.println("他妈的");
									
								}

						} else if (mShareType == SHARE_ALL_IN_ONE) {
							System.out.println("微博信息发送3");
							
							sendMultiMessage(hasText, hasImage, hasWebpag, hasMusic, hasVideo, hasVoice);

						}

					}
					/**
					 * 第三方应用发送请求消息到微博，唤起微博分享界面。
					 * 微博版本 >= 10351 时使用多条消息分享。
					 */
					private void sendMultiMessage(boolean hasText, boolean hasImage, boolean hasWebpag,

						boolean hasMusic, boolean hasVideo,

						boolean hasVoice) {

							//初始化微博的分享消息
							WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
							if (hasText) {
								System.out.println("文本分享");

										// Text comes from the merchant title and the image is the
										// launcher icon; the other flags only log and add nothing
										// to the message.
										weiboMessage.textObject = getTextObj();

								}
							 if (hasImage) {
								 System.out.println("照片分享");
										weiboMessage.imageObject = getImageObj();

							}
							 if (hasWebpag){
									System.out.println("网址分享");;
							}if (hasMusic) {
								System.out.println("音乐分享");
									} if (hasVideo) {
										System.out.println("视频分享");
								}
							if (hasVoice) {
								System.out.println("声音分享");
							}

							System.out.println("发送请求");
							// 2. 初始化从第三方到微博的消息请求
							SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
							// 用transaction唯一标识一个请求

							request.transaction = String.valueOf(System.currentTimeMillis());
							request.multiMessage = weiboMessage;

							if (mShareType == SHARE_CLIENT) {
								System.out.println("唤醒分享界面");

									mWeiboShareAPI.sendRequest(this, request);
								} else if (mShareType == SHARE_ALL_IN_ONE) {
									System.out.println("唤醒的else");
									AuthInfo authInfo =new AuthInfo(this, WEIBO_KEY, REDIRECT_URL, "SOPE");
										// A stored token is passed along if one exists; otherwise
										// an empty token lets the SDK run its own authorization.
										Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(this.getApplicationContext());

												String token = "";

												if (accessToken != null) {
													System.out.println("token");

														token = accessToken.getToken();

												}

														mWeiboShareAPI.sendRequest(MerchantStoreActivity.this, request, authInfo, token, new WeiboAuthListener() {
																
																@Override
																public void onWeiboException(WeiboException arg0) {
																	System.out.println("异常" +arg0.toString());
																	
																}
																
																@Override
																public void onComplete(Bundle bundle) {
																	System.out.println("啦啦啦啦");
																		// A token returned by that authorization is saved,
																		// so the next all-in-one share can reuse it.
																		Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
																		AccessTokenKeeper.writeAccessToken(getApplicationContext(), newToken);
																	}
																
																@Override
																public void onCancel() {
																	System.out.println("取消");
																	
																}
															});
									
										
									}
										System.out.println("唤醒情况");
						}
					/**
					 * 第三方应用发送请求消息到微博，唤起微博分享界面。
					 * 微博版本 < 10351 时只分享单条消息。
				     */
				private void sendSingleMessage(boolean hasText, boolean hasImage, boolean hasWebpag, boolean hasMusic, boolean hasVideo) {
				// 1. 初始化微博的分享消息
					WeiboMessage weiboMessage = new WeiboMessage();
					if (hasText) {
						// The text flag yields a webpage object, and the image flag overwrites it,
						// so when both are set only the image is sent.
						weiboMessage.mediaObject = getWebpageObj();
					}
					 if (hasImage) {
						weiboMessage.mediaObject = getImageObj();
					}
							// 2. 初始化从第三方到微博的消息请求
									SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
													// 用transaction唯一标识一个请求
											request.transaction = String.valueOf(System.currentTimeMillis());
											request.message = weiboMessage;
											// 3. 发送请求消息到微博，唤起微博分享界面
											mWeiboShareAPI.sendRequest(this, request);
										}
											/**
												* 创建视频消息对象。
												*
												* @return 视频消息对象。
												*/
													private VideoObject getVideoObj() {
														VideoObject videoObject = new VideoObject();
														videoObject.identify = Utility.generateGUID();
														videoObject.title = "我的分享";
														videoObject.description = "fenxi凉";

														//设置 Bitmap 类型的缩略图到视频对象里
														Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
														ByteArrayOutputStream os = null;
														try {
															os = new ByteArrayOutputStream();
															// The JPEG bytes, at quality 85, are only measured
															// for the log; setThumbImage below receives the
															// original bitmap.
															bitmap.compress(Bitmap.CompressFormat.JPEG, 85, os);
															System.out.println("kkkkkkk    size  "+os.toByteArray().length);
														} catch (Exception e) {
																					e.printStackTrace();
													LogUtil.e("Weibo.BaseMediaObject", "put thumb failed");
													} finally {
													try {
																			os.close();
														} catch (IOException e) {
																				e.printStackTrace();
														}
													}
														videoObject.setThumbImage(bitmap);
														videoObject.actionUrl = "www.sina.com";
														videoObject.dataUrl = "www.weibo.com";
														videoObject.dataHdUrl = "www.weibo.com";
														videoObject.duration = 10;
														videoObject.defaultText = "Vedio 默认文案";
														return videoObject;

											}

											@Override
										protected void onActivityResult(int requestCode, int resultCode, Intent data) {
														super.onActivityResult(requestCode, resultCode, data);

																if (mSsoHandler != null) {

																				mSsoHandler.authorizeCallBack(requestCode, resultCode, data);

														}

											}

				
	/**
	 * 分享
	 * @param flag 0 微信好友  1 朋友圈
	 */
	private void shere(int flag) {
		System.out.println("测试分享微信");
		// The WeChat API is created on every share, and registerApp runs only after the install
		// check passes and before sendReq.
		api = WXAPIFactory.createWXAPI(getBaseContext(), "YOUR_WECHAT_APP_ID", true);
		if (!api.isWXAppInstalled()) {
			ToastUtil.showShort(getBaseContext(), "没有安装微信");
			
		}else
		{
			api.registerApp("YOUR_WECHAT_APP_ID");
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = merchantInfo.getShare_url();
			WXMediaMessage msg = new WXMediaMessage(webpage);
			// The title is the merchant's type name and the description its introduction, while
			// the link is the share URL.
			msg.title = merchantInfo.getTypeName();
			msg.description = merchantInfo.getIntroduction();
			System.out.println("dsfa" + merchantInfo.getImage());
			//设置缩略图
			Bitmap bitmap = ImageLoader.getInstance().loadImageSync(Utils.getFullUrl(merchantInfo.getImage()), new ImageSize(30, 30));
			msg.setThumbImage(bitmap);

				SendMessageToWX.Req req = new SendMessageToWX.Req();
			
				req.transaction = buildTransaction("webpage");
				req.message = msg;
				// flag is WXSceneSession or WXSceneTimeline from itemsOnClick.
				req.scene = flag;
				api.sendReq(req);
			}
		
		
	}
	private TextObject getTextObj() {
			TextObject textObject = new TextObject();
			textObject.text = merchantInfo.getTitle();
			return textObject;
	}
	private ImageObject getImageObj() {

			ImageObject imageObject = new ImageObject();

			//获取bitmap资源

			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);

			imageObject.setImageObject(bitmap);

			return imageObject;

	}
	/**
	 * @return 创建多媒体（网页）消息对象。
	 */
					
	private WebpageObject getWebpageObj() {
					
			WebpageObject mediaObject = new WebpageObject();

			// Each call gets a fresh GUID as the object's identity.
			mediaObject.identify = Utility.generateGUID();

			mediaObject.title = merchantInfo.getTitle();
			
			mediaObject.description = merchantInfo.getDescription();

			// 设置缩略图
			Bitmap bitmap = ImageLoader.getInstance().loadImageSync(Utils.getFullUrl(merchantInfo.getImage()), new ImageSize(30, 30));

			mediaObject.setThumbImage(bitmap);

			// Tapping the shared card opens the merchant's share URL; the 30x30 thumbnail above is
			// loaded synchronously the same way as in shere.
			mediaObject.actionUrl = merchantInfo.getShare_url();

			mediaObject.defaultText = "Webpage 默认文案";

			return mediaObject;

	}


}
