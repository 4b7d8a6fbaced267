/*
 * Shows one restaurant merchant's details and lets the user buy a ticket or share the merchant to
 * WeChat, Weibo or SMS. onCreate first fills the views from the MerchantInfo passed in the
 * launching intent, then asks the server for the merchant's details and, on success, replaces
 * merchantInfo and refills the same views through initData. The buy button forwards the current
 * merchantInfo to the ticket screen. The share button opens a popup whose item listener routes to
 * shere for WeChat, to an SMS intent, or to shaweibo, which reaches Weibo through sendMessage and
 * then the single- or multi-message sender.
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

public class MerchantRestaurantActivity extends BaseActivity implements
		View.OnClickListener, IWeiboHandler.Response {
	/**
	 * Starts as the object from the intent's "merchant" extra and is replaced by the first server
	 * result; every view, share message and the buy intent read whichever object is current.
	 */
	private MerchantInfo merchantInfo;
	private Button btn_buy;
	private PopupSharewindow menuWindow;
	/**
	 * Caches loaded images in memory and on disk, and clears the view before each load so a reused
	 * view does not show an old photo.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true)
			.build();
	private ImageView iv_merchant_photo;
	private TextView tv_merchant_name;
	private TextView tv_merchant_address;
	private TextView tv_merchant_time;
	private TextView tv_merchant_price;
	private TextView tv_merchant_market_price;
	private TextView tv_merchant_discount;
	private TextView tv_merchant_introduce;
	private TextView tv_merchant_cost_description;
	private TextView tv_merchant_notes;
	private ImageButton shareBtn;
	private TextView tv_time_space;

	// 第三方应用参数。注意该从开放平台申请的应用信息
	public final String WEIBO_KEY = "YOUR_WEIBO_APP_KEY";
	public WEiboEntryActivity weiboact;
	public final String REDIRECT_URL = "http://www.sina.com";
	private ImageView im_share_centrl;

	public SinaWeiboAPI mSinaWeiboApi;
	public SinaWeiboAPI sinaapi;
	public IWeiboShareAPI weiboApi;
	private AuthInfo mAuthInfo;
	private Weibo weibo;
	private IWeiboShareAPI mWeiboShareAPI = null;
	public static final int SHARE_CLIENT = 1;
	public static final int SHARE_ALL_IN_ONE = 2;
	/**
	 * Read from the launching intent in shaweibo, with SHARE_CLIENT as the default; sendMessage
	 * and sendMultiMessage branch on it.
	 */
	private int mShareType = SHARE_CLIENT;/* 分享类型的标识 */
	public static final String KEY_SHARE_TYPE = "key_share_type";
	private SsoHandler mSsoHandler;
	private RequestListener mListener;
	private int popWindowshiegh;
	private String webpageUrl;
	/**
	 * Created and registered in onCreate, so it is ready before any share item can be tapped.
	 */
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_restaurant);
		merchantInfo = (MerchantInfo) getIntent().getSerializableExtra(
				"merchant");
		initView();
		String appID = "YOUR_WECHAT_APP_ID";
		// The WeChat API is set up before initData runs, and the buy button starts enabled;
		// initData may later disable it based on the validity dates.
		setFinishOnTouchOutside(false);
		// 在微信注册app
		api = WXAPIFactory.createWXAPI(this, appID, false);
		api.registerApp(appID);
		btn_buy.setEnabled(true);
		initData();

		List<String> list = new ArrayList<String>();
		list.add(merchantInfo.getId());
		// The request carries a list holding only the current merchant's id.
		VolleyAquire.requestMerchantDetail(list,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject json) {
						// Success is signalled by the literal string "true" in "code"; any other
						// value shows the server's "msg" text as a toast.
						if (json.optString("code").equals("true")) {
							JSONObject dataJson = null;
							try {
								dataJson = json.getJSONObject("data");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// When "data" is missing or not an object, the exception is only
							// printed, dataJson stays null and the screen keeps the data from the
							// intent.
							if (dataJson != null) {
								Gson gson = new Gson();
								List<MerchantInfo> tj_list = gson.fromJson(
										dataJson.optString("merchants"),
										new TypeToken<List<MerchantInfo>>() {
										}.getType());
								// Only the first merchant in the "merchants" array is used; an
								// empty or absent array leaves the current data in place.
								if (tj_list != null && tj_list.size() > 0) {
									merchantInfo = tj_list.get(0);
									initData();
								}
							}
						} else {
							ToastUtil.showShort(
									getBaseContext(), json.optString("msg"));
						}
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtil.showShort(getBaseContext(), "请求失败");
					}

				});

	}

	@SuppressWarnings("deprecation")
	private void initData() {
		ImageLoader.getInstance().displayImage(
				Utils.getFullUrl(merchantInfo.getImage()), iv_merchant_photo,
				options);
		tv_merchant_name.setText(merchantInfo.getTitle());
		tv_merchant_address.setText(merchantInfo.getAddress());
		tv_merchant_time.setText(merchantInfo.getWork_start_time() + "-"
				+ merchantInfo.getWork_end_time());
		// The discount price is shown as its plain string form, with no trimming of zeros.
		tv_merchant_price.setText(merchantInfo.getDiscount_price() + "");

		String str_order = merchantInfo.getPrice() + "";
		System.out.println("str_order" + str_order);
		// Only the literal text "null" skips trimming. Trailing zeros after the decimal point go
		// first, then a trailing dot, so "19000.0000" becomes "19000." and then "19000"; "100" stays.
		if (!"null".equals(str_order)) {
			// 去掉小数点像19000.0000这种样子的数据去掉小数点后面的数字
			str_order = str_order.replaceAll("(\\.\\d*?)0+$", "$1");// 去掉多余的0
			str_order = str_order.replaceAll("[.]$", "");// 如最后一位是.则去掉
		}
		tv_merchant_market_price.setText(str_order);

		tv_merchant_discount.setText(merchantInfo.getDiscount() + "折");
		// The three HTML text blocks are set only when present, so a null field leaves the view's
		// earlier text unchanged.
		if (merchantInfo.getDescription() != null) {
			tv_merchant_introduce.setText(Html.fromHtml(merchantInfo
					.getDescription()));
		}
		if (merchantInfo.getIntroduction() != null) {
			tv_merchant_cost_description.setText(Html.fromHtml(merchantInfo
					.getIntroduction()));
		}
		if (merchantInfo.getBack_intro() != null) {
			tv_merchant_notes.setText(Html.fromHtml(merchantInfo
					.getBack_intro()));
		}
		// With no validity start date, the range text and the buy button keep their current state.
		if (StringUtil.isNotEmpty(merchantInfo.getExp_start_day_date())) {
			tv_time_space.setText(merchantInfo.getExp_start_day_date() + "--"
					+ merchantInfo.getExp_end_day_date());
			Date expstart = DateUtil.stringtoDate(merchantInfo
					.getExp_start_day_date());
			Date expend = DateUtil.stringtoDate(merchantInfo
					.getExp_end_day_date());
			Date nowdate = DateUtil.stringtoDate(DateUtil.getNowTime(DateUtil.sdf1));
			// Buying is allowed only while the current time lies within the range, both ends
			// included: a start later than now, or an end earlier than now, disables the button.
			if (nowdate.before(expstart) || expend.before(nowdate)) {
				btn_buy.setEnabled(false);
			} else {
				btn_buy.setEnabled(true);
			}
		}
		webpageUrl = "http://www.baidu.com";
	}

	private void initView() {
		setTitle("餐馆详情");
		// The shared title bar's right-hand button becomes the share button.
		shareBtn = (ImageButton) findViewById(R.id.btn_right);
		shareBtn.setImageResource(R.drawable.icon_share);
		shareBtn.setOnClickListener(this);
		btn_buy = (Button) findViewById(R.id.btn_buy);
		btn_buy.setOnClickListener(this);
		iv_merchant_photo = (ImageView) findViewById(R.id.iv_merchant_photo);
		tv_merchant_name = (TextView) findViewById(R.id.tv_merchant_name);
		tv_merchant_address = (TextView) findViewById(R.id.tv_merchant_address);
		tv_merchant_time = (TextView) findViewById(R.id.tv_merchant_time);
		tv_merchant_price = (TextView) findViewById(R.id.tv_merchant_price);
		tv_merchant_market_price = (TextView) findViewById(R.id.tv_market_price);
		tv_merchant_discount = (TextView) findViewById(R.id.tv_merchant_discount);
		tv_merchant_introduce = (TextView) findViewById(R.id.tv_merchant_introduce);
		tv_merchant_cost_description = (TextView) findViewById(R.id.tv_merchant_cost_description);
		tv_merchant_notes = (TextView) findViewById(R.id.tv_merchant_notes);
		tv_time_space = (TextView) findViewById(R.id.tv_time_space);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Passes a returning intent to the Weibo share API so that its result reaches onResponse
		// below.
		mWeiboShareAPI.handleWeiboResponse(intent, this);
	}

	@Override
	public void onResponse(BaseResponse baseResp) {
		System.out.println("返回到这里：" + baseResp.errCode);
		// The response code is only logged: 0 as success, 1 as cancel, 2 as fail; any other code
		// prints nothing further.
		switch (baseResp.errCode) {
		case 0:
			System.out.println("成功");
			break;
		case 1:
			System.out.println("cancel");
			break;
		case 2:
			System.out.println("fail");
			break;
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_buy:
			// The merchant travels under the same "merchant" key that this screen reads in
			// onCreate.
			intent = new Intent(getBaseContext(), BuyTicketActivity.class);
			intent.putExtra("merchant", merchantInfo);
			startActivity(intent);
			break;
		case R.id.btn_right:
			// 实例化PopupSharewindow
			menuWindow = new PopupSharewindow(MerchantRestaurantActivity.this,
					itemsOnClick);
			// 显示窗口
			backgroundAlpha(1f);
			menuWindow.setBackgroundDrawable(new BitmapDrawable());
			menuWindow.setOnDismissListener(new poponDismissListener());
			menuWindow.showAtLocation((View) MerchantRestaurantActivity.this
					.findViewById(R.id.btn_buy), Gravity.BOTTOM
					| Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		default:
			break;
		}
	}

	/**
	 * Changes the opacity of the whole activity window; 1 means fully opaque.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}

	/**
	 * Sets the window back to full opacity whenever the share popup closes.
	 */
	class poponDismissListener implements PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {
			backgroundAlpha(1f);
		}

	}

	// 为弹出窗口实现监听类
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		// The popup is dismissed before the chosen share action runs, so it is closed whichever
		// item was tapped.
		public void onClick(View v) {
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.share_weixin:
				// Session scene sends to a single chat; the timeline scene below posts to the
				// user's moments.
				MerchantRestaurantActivity.this.shere(SendMessageToWX.Req.WXSceneSession);
				break;
			case R.id.share_frend:
				MerchantRestaurantActivity.this.shere(SendMessageToWX.Req.WXSceneTimeline);
				break;
			case R.id.share_mail:
				// Opens the SMS composer with the merchant's share URL as the message body.
				Uri smsToUri = Uri.parse("smsto:");
				Intent sendIntent = new Intent(Intent.ACTION_VIEW, smsToUri);
				sendIntent.putExtra("sms_body", merchantInfo.getShare_url());
				sendIntent.setType("vnd.android-dir/mms-sms");
				startActivity(sendIntent);
				break;
			case R.id.share_weibo:
				MerchantRestaurantActivity.this.shaweibo();
				break;
			default:
				break;
			}

		}

	};

	private void shaweibo() {
		// The share type comes from the intent that launched this activity, so it stays
		// SHARE_CLIENT unless a caller set KEY_SHARE_TYPE.
		mShareType = getIntent().getIntExtra(KEY_SHARE_TYPE, SHARE_CLIENT);
		/*
		 * 创建微博分享接口实例,传进去的是当前的上下文
		 */
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, WEIBO_KEY);
		// The API object is created and registered again on every Weibo share, and it is only from
		// this point that onNewIntent has an object to pass results to.
		mWeiboShareAPI.registerApp();
		mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
		System.out.println("分享微博");
		// Only the text flag is set, so the message carries the merchant title (multi-message) or
		// a webpage object (single-message).
		sendMessage(true, false, false, false, false, false);

	}

	/**
	 * Gives each WeChat request a unique id from the current milliseconds, prefixed by type;
	 * "webpage" at 12345 ms yields "webpage12345", and a null type yields "12345".
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	private void sendMessage(boolean hasText, boolean hasImage,
			boolean hasWebpage, boolean hasMusic, boolean hasVideo,
			boolean hasVoice) {
		System.out.println("微博信息发送");
		// For client sharing the installed Weibo app must support the API: versions at or above
		// 10351 get a multi-message, lower ones a single message, and with no supporting app a
		// toast asks the user to install Weibo. All-in-one sharing always uses a multi-message.
		if (mShareType == SHARE_CLIENT) {
			if (mWeiboShareAPI.isWeiboAppSupportAPI()) {
				int supportApi = mWeiboShareAPI.getWeiboAppSupportAPI();
				if (supportApi >= 10351) {
					System.out.println("微博信息发送1");
					sendMultiMessage(hasText, hasImage, hasWebpage, hasMusic,
							hasVideo, hasVoice);
				} else {
					System.out.println("微博信息发送2");
					sendSingleMessage(hasText, hasImage, hasWebpage, hasMusic,
							hasVideo);
				}
			} else {
				ToastUtil.showShort(getBaseContext(), "请安装微博");
			}
		} else if (mShareType == SHARE_ALL_IN_ONE) {
			System.out.println("微博信息发送3");
			sendMultiMessage(hasText, hasImage, hasWebpage, hasMusic, hasVideo,
					hasVoice);
		}
	}

	/**
	 * A single message holds one media object, and only the text and image flags are used here;
	 * when both are set the image replaces the webpage object.
	 */
	private void sendSingleMessage(boolean hasText, boolean hasImage,
			boolean hasWebpage, boolean hasMusic, boolean hasVideo) {
		// 1. 初始化微博的分享消息
		// 用户可以分享文本、图片、网页、音乐、视频中的一种
		WeiboMessage weiboMessage = new WeiboMessage();
		if (hasText) {
			/* 文本分享时发送网页消息 */
			weiboMessage.mediaObject = getWebpageObj();
		}
		if (hasImage) {
			/* 微博的图片消息 */
			weiboMessage.mediaObject = getImageObj();
		}
		// 2. 初始化从第三方到微博的消息请求
		SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
		// 用transaction唯一标识一个请求
		request.transaction = String.valueOf(System.currentTimeMillis());
		// The transaction id is the current time in milliseconds, which tells requests apart.
		request.message = weiboMessage;
		// 3. 发送请求消息到微博，唤起微博分享界面
		mWeiboShareAPI.sendRequest(this, request);
	}

	/**
	 * Only the text and image flags add content; the webpage, music, video and voice flags are
	 * only logged.
	 */
	private void sendMultiMessage(boolean hasText, boolean hasImage,
			boolean hasWebpage, boolean hasMusic, boolean hasVideo,
			boolean hasVoice) {

		// 1. 初始化微博的分享消息
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		if (hasText) {
			System.out.println("文本分享");
			weiboMessage.textObject = getTextObj();
		}
		if (hasImage) {
			System.out.println("照片分享");
			weiboMessage.imageObject = getImageObj();
		}
		if (hasWebpage) {
			System.out.println("网址分享");
		}
		if (hasMusic) {
			System.out.println("音乐分享");
		}
		if (hasVideo) {
			System.out.println("视频分享");
		}
		if (hasVoice) {
			System.out.println("声音分享");
		}

		// 2. 初始化从第三方到微博的消息请求
		System.out.println("发送请求");
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// 用transaction唯一标识一个请求
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;

		// 3. 发送请求消息到微博，唤起微博分享界面
		if (mShareType == SHARE_CLIENT) {
			System.out.println("唤醒分享界面");
			mWeiboShareAPI.sendRequest(this, request);
		} else if (mShareType == SHARE_ALL_IN_ONE) {
			System.out.println("唤醒的else");
			AuthInfo authInfo = new AuthInfo(this, WEIBO_KEY,
					REDIRECT_URL, "SOPE");
			Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(getApplicationContext());
			// With no saved token an empty string is sent, and the SDK's authorization listener
			// then receives the outcome.
			String token = "";
			if (accessToken != null) {
				System.out.println("token");
				token = accessToken.getToken();
			}
			mWeiboShareAPI.sendRequest(this, request, authInfo, token,
					new WeiboAuthListener() {

						@Override
						public void onWeiboException(WeiboException arg0) {
							System.out.println("异常" + arg0.toString());
						}

						@Override
						public void onComplete(Bundle bundle) {
							System.out.println("啦啦啦啦");
							Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
							// Saves the token from a completed authorization so that later
							// all-in-one shares can reuse it.
							AccessTokenKeeper.writeAccessToken(MerchantRestaurantActivity.this.getApplicationContext(),newToken);
						}

						@Override
						public void onCancel() {
							System.out.println("取消");
						}
					});
		}
		System.out.println("唤醒情况");
	}

	private TextObject getTextObj() {
		TextObject textObject = new TextObject();
		// The shared text is only the merchant title.
		textObject.text = merchantInfo.getTitle();
		// 商品的名字
		return textObject;
	}

	private ImageObject getImageObj() {
		ImageObject imageObject = new ImageObject();
		// The image is always the app's launcher icon, never the merchant photo.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_launcher);
		imageObject.setImageObject(bitmap);
		return imageObject;
	}

	private WebpageObject getWebpageObj() {
		WebpageObject mediaObject = new WebpageObject();
		// Each webpage object gets a fresh GUID as its identifier.
		mediaObject.identify = Utility.generateGUID();
		mediaObject.title = merchantInfo.getTitle();
		mediaObject.description = merchantInfo.getDescription();
		// 设置 Bitmap 类型的缩略图到网页对象里
		Bitmap thumb = ImageLoader.getInstance().loadImageSync(
				Utils.getFullUrl(merchantInfo.getImage()), new ImageSize(30, 30));
		mediaObject.setThumbImage(thumb);
		// The link Weibo opens is the merchant's share URL.
		mediaObject.actionUrl = merchantInfo.getShare_url();
		mediaObject.defaultText = "Webpage 默认文案";
		return mediaObject;
	}

	private VideoObject getVideoObj() {
		VideoObject videoObject = new VideoObject();
		videoObject.identify = Utility.generateGUID();
		videoObject.title = "我的分享";
		videoObject.description = "fenxi凉";

		// 设置 Bitmap 类型的图片到视频对象里
		// 设置缩略图
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_launcher);
		// The icon is compressed to JPEG at quality 85 only so the byte size can be logged; the
		// bitmap set as the thumbnail below is the uncompressed one.
		ByteArrayOutputStream output = null;
		try {
			output = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 85, output);
			System.out.println("kkkkkkk    size  "
					+ output.toByteArray().length);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e("Weibo.BaseMediaObject", "put thumb failed");
		} finally {
			// The stream is closed in finally so it is released even if compression throws.
			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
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

		// SSO 授权回调
		if (mSsoHandler != null) {
			// SSO results are forwarded only when a handler exists; otherwise the base class alone
			// handles the result.
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	private void shere(int flag) {
		System.out.println("测试分享微信");
		// Without WeChat installed the user sees a toast and nothing is sent.
		if (!api.isWXAppInstalled()) {
			ToastUtil.showShort(getBaseContext(), "没有安装微信");
		} else {
			api.registerApp("YOUR_WECHAT_APP_ID");
			WXWebpageObject webpage = new WXWebpageObject();
			// The message links to the merchant's share URL, with the type name as title and the
			// introduction as description.
			webpage.webpageUrl = merchantInfo.getShare_url();
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = merchantInfo.getTypeName();
			msg.description = merchantInfo.getIntroduction();
			System.out.println("dsfa" + merchantInfo.getImage());

			// The thumbnail is loaded at 30 by 30 pixels and blocks until loaded, just as in
			// getWebpageObj.
			Bitmap thumb = ImageLoader.getInstance().loadImageSync(
					Utils.getFullUrl(merchantInfo.getImage()),
					new ImageSize(30, 30));
			msg.setThumbImage(thumb);
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("webpage");
			req.message = msg;
			// The scene passed in by itemsOnClick picks between a chat session and the timeline.
			req.scene = flag;
			api.sendReq(req);
		}
	}
}
