/*
 * Shows one ticket merchant's details and lets the user buy the ticket or share the merchant
 * through Weibo, WeChat chat or timeline, or SMS. onCreate takes a MerchantInfo from the launching
 * intent, fills the views with it through initData, then asks the server for fresh details. If the
 * reply holds at least one merchant, it replaces merchantInfo and calls initData again. The share
 * button opens a popup whose item listener hands off to shaweibo, which leads to sendMessage and
 * then the multi or single message builder, or to shere for WeChat. merchantInfo is shared state
 * read by the views, the buy intent and the share messages.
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
import android.widget.ListView;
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
 * Implements IWeiboHandler.Response so that handleWeiboResponse can hand the Weibo client's share
 * result back to onResponse in this activity.
 */
public class MerchantTicketActivity extends BaseActivity implements
		View.OnClickListener, IWeiboHandler.Response {
	private ImageButton shareBtn;
	/**
	 * Images are cached in memory and on disk. The ImageView is cleared before each load, so when
	 * initData runs a second time the old photo is not left showing while the new one loads.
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
	private TextView tv_time_space;
	private Button btn_buy;
	private ListView listView;

	/**
	 * Set from the "merchant" intent extra and possibly replaced by the server reply. onCreate
	 * calls getId on it right away, so the extra must be present.
	 */
	private MerchantInfo merchantInfo;
	// 分享
	private PopupWindow pw;
	private PopupSharewindow menuWindow;
	private ImageView im_share_centrl;
	private int popWindowshiegh;

	public SinaWeiboAPI sinaapi;
	public SinaWeiboAPI mSinaWeiboApi;
	public WEiboEntryActivity weiboact;
	public IWeiboShareAPI weiboApi;
	private IWXAPI api;
	private Weibo weibo;
	private RequestListener mListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ticket);
		/**
		 * 1.接收广场大图或者其它位置传递过来的实体类 2.把数据设置到控件 3.添加点击事件
		 */
		merchantInfo = (MerchantInfo) getIntent().getSerializableExtra(
				"merchant");
		// The WeChat API object is created and registered here with the app id, and shere
		// registers it again before each send.
		String wAppid = "YOUR_WECHAT_APP_ID";
		setFinishOnTouchOutside(false);
		api = WXAPIFactory.createWXAPI(this, wAppid, false);
		api.registerApp(wAppid);

		initView();
		// Buying starts out enabled. initData may then disable it when the validity period does
		// not include the current time.
		btn_buy.setEnabled(true);
		initData();

		// The detail request takes a list of ids, but only this merchant's id is sent.
		List<String> ids = new ArrayList<String>();
		ids.add(merchantInfo.getId());

		VolleyAquire.requestMerchantDetail(ids,
				new Response.Listener<JSONObject>() {

					// Success is judged only by the "code" field being the string "true";
					// otherwise the reply's "msg" is toasted. A missing "data" object is logged
					// and ignored. Gson parses "merchants" into a list and only its first element
					// is used, so an empty or null list leaves the intent's merchant on screen.
					@Override
					public void onResponse(JSONObject response) {
						// 有可能曾来有多个商家id
						if (response.optString("code").equals("true")) {
							JSONObject data = null;
							try {
								data = response.getJSONObject("data");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if (data != null) {
								System.out.println("data" + data.toString());
								Gson gson = new Gson();
								List<MerchantInfo> merchantsInfo = gson
										.fromJson(
												data.optString("merchants"),
												new TypeToken<List<MerchantInfo>>() {
												}.getType());
								if (merchantsInfo != null && merchantsInfo.size() > 0) {
									merchantInfo = merchantsInfo.get(0);
									initData();
								}

							}

						} else {
							ToastUtil.showShort(getBaseContext(),
									response.optString("msg"));
						}
					}

				}, new Response.ErrorListener() {
					// On a network failure a generic toast is shown, and the data taken from the
					// intent stays displayed.
					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtil.showShort(getBaseContext(), "请求失败");
					}
				});
	}

	/*
	 * 加载数据
	 */
	private void initData() {
		// 图片
		ImageLoader.getInstance().displayImage(
				Utils.getFullUrl(merchantInfo.getImage()), iv_merchant_photo,
				options);
		// 名字
		tv_merchant_name.setText(merchantInfo.getTitle());

		// 地址
		tv_merchant_address.setText(merchantInfo.getAddress());
		// 时间
		tv_merchant_time.setText(merchantInfo.getWork_start_time() + "-"
				+ merchantInfo.getWork_end_time());
		// 现价
		tv_merchant_price.setText(merchantInfo.getDiscount_price() + "");
		// 原价
		String market_price = (merchantInfo.getPrice() + "").replaceAll(
				"(\\.\\d*?)0+$", "$1");// 去掉多余的0
		// The price is shown without trailing zeros after the decimal point: "58.50" becomes
		// "58.5", "58.0" becomes "58." and then "58" after the trailing dot is removed here, and
		// "100" stays.
		market_price = market_price.replaceAll("[.]$", "");// 如最后一位是.则去掉

		// The market price shown is the trimmed string, while the discount price above is shown
		// exactly as its value converts to text.
		tv_merchant_market_price.setText(market_price + "");
		// 折扣
		tv_merchant_discount.setText(merchantInfo.getDiscount() + "折");
		// 内容介绍
		if (merchantInfo.getDescription() != null) {
			// Html.fromHtml renders the server's markup. When a field is null the view is left as
			// it was, so on the second initData pass the text from the intent's merchant stays in
			// place.
			tv_merchant_introduce.setText(Html.fromHtml(merchantInfo
					.getDescription()));
		}
		// 费用说明
		if (merchantInfo.getIntroduction() != null) {
			tv_merchant_cost_description.setText(Html.fromHtml(merchantInfo
					.getIntroduction()));
		}

		// 温馨提示
		if (merchantInfo.getBack_intro() != null) {

			tv_merchant_notes.setText(Html.fromHtml(merchantInfo
					.getBack_intro()));

		}
		// The validity range text is always written, even when the dates are empty. Buying is only
		// re-evaluated below when a start date exists; otherwise the button keeps whatever state
		// it had.
		tv_time_space.setText(merchantInfo.getExp_start_day_date() + "--"
				+ merchantInfo.getExp_end_day_date());
		if (StringUtil.isNotEmpty(merchantInfo.getExp_start_day_date())) {
			tv_time_space.setText(merchantInfo.getExp_start_day_date() + "--"
					+ merchantInfo.getExp_end_day_date());

			Date startTime = DateUtil
					.stringtoDate(merchantInfo.getExp_start_day_date());
			Date endTime = DateUtil
					.stringtoDate(merchantInfo.getExp_end_day_date());
			Date now = DateUtil.stringtoDate(DateUtil
					.getNowTime(DateUtil.sdf1));
			// "now" comes from formatting the current time with DateUtil.sdf1 and parsing it back,
			// so it is compared at that format's precision. A now equal to the start or the end
			// still counts as inside the range and keeps buying enabled.
			if (now.before(startTime) || endTime.before(now)) {
				// 无时间范围可购买
				btn_buy.setEnabled(false);
			} else {
				// 有时间范围可购买
				btn_buy.setEnabled(true);
			}

		}
		webpageUrl = "http://www.baidu.com";

	}

	private String webpageUrl;

	/**
	 * Reuses the base layout's right title button as the share button. Both it and the buy button
	 * send their clicks to onClick.
	 */
	private void initView() {

		setTitle("门票详情");
		shareBtn = (ImageButton) findViewById(R.id.btn_right);
		shareBtn.setImageResource(R.drawable.icon_share);
		shareBtn.setOnClickListener(this);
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
		btn_buy = (Button) findViewById(R.id.btn_buy);
		btn_buy.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each tap builds a new share popup, anchored to the buy button's window at the bottom
		// centre. Both here and on dismiss the window alpha is set to 1, which keeps it fully
		// opaque.
		case R.id.btn_right:
			menuWindow = new PopupSharewindow(this, itemsOnClick);

			backgroundAlpha(1f);
			menuWindow.setBackgroundDrawable(new BitmapDrawable());
			menuWindow.setOnDismissListener(new poponDismissListener());
			menuWindow.showAtLocation(
					(View) MerchantTicketActivity.this.findViewById(R.id.btn_buy),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

			break;
		// Passes the current merchantInfo, which may already be the refreshed one from the server,
		// to BuyTicketActivity under the same "merchant" key this activity reads.
		case R.id.btn_buy:
			Intent buy = new Intent(getBaseContext(), BuyTicketActivity.class);
			buy.putExtra("merchant", merchantInfo);
			startActivity(buy);
		default:
			break;
		}

	}

	/**
	 * 为弹出窗口实现监听类
	 * 
	 */

	class poponDismissListener implements PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {
			// 当popupWindow消失时，恢复其为原来的颜色
			backgroundAlpha(1f);
		}

	}

	/**
	 * 设置添加屏幕的背景透明度
	 * 
	 * @param bgAlpha
	 */
	public void backgroundAlpha(float bgAlpha) {
		// The window's LayoutParams must be written back with setAttributes for the new alpha to
		// take effect. Values run from 0, fully transparent, to 1, opaque.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}

	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		public void onClick(View v) {

			// Dismissing first also fires poponDismissListener, which resets the window alpha
			// before the chosen share starts.
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.share_weibo:
				shaweibo();
				break;
			case R.id.share_weixin:
				shere(SendMessageToWX.Req.WXSceneSession);
				break;
			case R.id.share_frend:
				shere(SendMessageToWX.Req.WXSceneTimeline);
				break;
			case R.id.share_mail:
				// 直接跳转短信页面
				Uri uri = Uri.parse("smsto:");
				// Opens the messaging screen with the merchant's share URL as the message body.
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				it.putExtra("sms_body", merchantInfo.getShare_url());// 短信的内容
				it.setType("vnd.android-dir/mms-sms");
				startActivity(it);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 生成微信请求的唯一标识
	 * 
	 * @param type
	 */

	private String buildTransaction(final String type) {
		// Builds an id from the type prefix and the current milliseconds, so "webpage" gives
		// "webpage" followed by the millisecond count. A null type gives the millisecond count
		// alone, and two calls in the same millisecond yield the same id.
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	/**
	 * The share mode is read from this activity's own launching intent under this key and defaults
	 * to SHARE_CLIENT.
	 */
	public static final String KEY_SHARE_TYPE = "key_share_type";
	public static final int SHARE_CLIENT = 1;
	public static final int SHARE_ALL_IN_ONE = 2;
	private IWeiboShareAPI mWeiboShareAPI = null;
	private int mShareType = SHARE_CLIENT;

	public final String WEIBO_KEY = "YOUR_WEIBO_APP_KEY";
	public final String REDIRECT_URL = "http://www.sina.com";
	private AuthInfo mAuthInfo;
	/** 注意：SsoHandler 仅当 SDK 支持 SSO 时有效 */
	private SsoHandler mSsoHandler;

	/**
	 * When the Weibo client returns after a share, its result arrives as a new intent and is
	 * routed to onResponse. This relies on shaweibo having created mWeiboShareAPI first.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// 从当前应用唤起微博并进行分享后，返回到当前应用时，需要在此处调用该函数
		// 来接收微博客户端返回的数据；执行成功，返回 true，并调用
		// {@link IWeiboHandler.Response#onResponse}；失败返回 false，不调用上述回调
		mWeiboShareAPI.handleWeiboResponse(intent, this);
	}

	/**
	 * Only logs the result: 0 for success, 1 for cancel, 2 for failure. No feedback reaches the
	 * user.
	 */
	@Override
	public void onResponse(BaseResponse baseResp) {
		System.out.println("返回到这里：" + baseResp.errCode);
		switch (baseResp.errCode) {
		case 0: // 成功
			System.out.println("成功");

			break;
		case 1: // 取消
			System.out.println("cancel");
			break;
		case 2: // 失败
			System.out.println("fail");
			break;
		}

	}

	/**
	 * Creates and registers the Weibo share API on every share, handles any Weibo result already
	 * in the current intent, then requests a text-only share.
	 */
	private void shaweibo() {
		mShareType = getIntent().getIntExtra(KEY_SHARE_TYPE, SHARE_CLIENT);
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(MerchantTicketActivity.this, WEIBO_KEY);
		mWeiboShareAPI.registerApp(); // 将应用注册到微博客户端

		mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
		System.out.println("分享微博");
		sendMessage(true, false, false, false, false, false);

	}

	private void sendMessage(boolean hasText, boolean hasImage,
			boolean hasWebpage, boolean hasMusic, boolean hasVideo,
			boolean hasVoice) {
		System.out.println("微博信息发送");
		// In client mode the Weibo app must be installed; if it is not, a toast asks the user to
		// install it. Modes other than the two constants send nothing.
		if (mShareType == SHARE_CLIENT) {
			if (mWeiboShareAPI.isWeiboAppSupportAPI()) {
				int supportApi = mWeiboShareAPI.getWeiboAppSupportAPI();
				// Clients reporting a supported API of at least 10351 get a multi-message, where a
				// text-only request sends the title as a TextObject. Older clients get a single
				// message, where the same request sends a WebpageObject instead.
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
				System.out.println("他妈的");
			}
		} else if (mShareType == SHARE_ALL_IN_ONE) {
			System.out.println("微博信息发送3");
			sendMultiMessage(hasText, hasImage, hasWebpage, hasMusic, hasVideo,
					hasVoice);
		}
	}

	private void sendMultiMessage(boolean hasText, boolean hasImage,
			boolean hasWebpage, boolean hasMusic, boolean hasVideo,
			boolean hasVoice) {

		// 1. 初始化微博的分享消息
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

		// Only the text and image flags put content into the message; the other flags just log.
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
			mWeiboShareAPI.sendRequest(MerchantTicketActivity.this, request);
		} else if (mShareType == SHARE_ALL_IN_ONE) {
			// The all-in-one mode passes an AuthInfo and the stored access token, or an empty
			// token if none is stored. onComplete saves the newly issued token for the next share.
			System.out.println("唤醒的else");
			AuthInfo authInfo = new AuthInfo(this, WEIBO_KEY, REDIRECT_URL, "SOPE");
			Oauth2AccessToken accessTokenall = AccessTokenKeeper
					.readAccessToken(getApplicationContext());
			String token = "";
			if (accessTokenall != null) {
				System.out.println("token");
				token = accessTokenall.getToken();
			}
			mWeiboShareAPI.sendRequest(MerchantTicketActivity.this, request,
					authInfo, token, new WeiboAuthListener() {

						@Override
						public void onWeiboException(WeiboException arg0) {
							System.out.println("异常"+arg0.toString());
						}

						@Override
						public void onComplete(Bundle bundle) {
							System.out.println("啦啦啦啦");
							Oauth2AccessToken newToken = Oauth2AccessToken
									.parseAccessToken(bundle);
							AccessTokenKeeper.writeAccessToken(
									getApplicationContext(), newToken);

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
	 * A WeiboMessage holds a single media object. Text maps to a webpage object, and when both
	 * text and image are requested the image, assigned later, replaces it.
	 */
	private void sendSingleMessage(boolean hasText, boolean hasImage,
			boolean hasWebpage, boolean hasMusic, boolean hasVideo) {

		// 1. 初始化微博的分享消息
		// 用户可以分享文本、图片、网页、音乐、视频中的一种
		WeiboMessage weiboMessage = new WeiboMessage();
		if (hasText) {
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
		mWeiboShareAPI.sendRequest(MerchantTicketActivity.this, request);
	}

	private TextObject getTextObj() {
		TextObject textObject = new TextObject();
		// The shared text is the merchant's title alone.
		textObject.text = merchantInfo.getTitle();
		return textObject;
	}

	/**
	 * 创建图片消息对象。
	 * 
	 * @return 图片消息对象。
	 */
	private ImageObject getImageObj() {
		ImageObject imageObject = new ImageObject();
		// The shared image is the app's launcher icon, not the merchant photo.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_launcher);
		imageObject.setImageObject(bitmap);
		return imageObject;
	}

	/**
	 * 创建多媒体（网页）消息对象。
	 * 
	 * @return 多媒体（网页）消息对象。
	 */
	private WebpageObject getWebpageObj() {
		WebpageObject mediaObject = new WebpageObject();
		// Each webpage object gets a fresh GUID as its identify. Its title and description come
		// from the merchant.
		mediaObject.identify = Utility.generateGUID();
		mediaObject.title = merchantInfo.getTitle();
		mediaObject.description = merchantInfo.getDescription();

		// loadImageSync waits for the image from the cache or the network before returning, and
		// scales it toward 30x30 for the thumbnail.
		Bitmap thumb = ImageLoader.getInstance().loadImageSync(
				Utils.getFullUrl(merchantInfo.getImage()),
				new ImageSize(30, 30));

		// 设置 Bitmap 类型的缩略图到网页对象里
		mediaObject.setThumbImage(thumb);

		// Tapping the shared card opens the merchant's share URL.
		mediaObject.actionUrl = merchantInfo.getShare_url();
		mediaObject.defaultText = "Webpage 默认文案";
		return mediaObject;
	}

	/**
	 * 创建多媒体（视频）消息对象。
	 * 
	 * @return 多媒体（视频）消息对象。
	 */
	private VideoObject getVideoObj() {
		VideoObject videoObject = new VideoObject();
		videoObject.identify = Utility.generateGUID();
		videoObject.title = "我的分享";
		videoObject.description = "fenxi凉";
		// 设置缩略图
		Bitmap bmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_launcher);
		ByteArrayOutputStream os = null;
		try {
			os = new ByteArrayOutputStream();
			bmp.compress(Bitmap.CompressFormat.JPEG, 85, os);
			System.out.println("kkkkkkk    size  " + os.toByteArray().length);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e("Weibo.BaseMediaObject", "put thumb failed");
		} finally {
			try {
				if (os != null) {
					os.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// 设置 Bitmap 类型的图片到视频对象里
		videoObject.setThumbImage(bmp);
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
			// Forwards the activity result to the SSO handler only when one has been created.
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * scene chooses the target: WXSceneSession for a chat, WXSceneTimeline for the timeline. If
	 * WeChat is not installed, only a toast is shown.
	 */
	private void shere(int scene) {

		System.out.println("测试分享微信");
		if (!api.isWXAppInstalled()) {
			ToastUtil.showShort(getBaseContext(), "没有安装微信");
		} else {
			api.registerApp("YOUR_WECHAT_APP_ID");// 注册微信，分享到朋友圈之前必须调用它
			// 初始化一个WXWebpageObject对象
			WXWebpageObject webpage = new WXWebpageObject();
			// The message is a webpage card pointing at the share URL. Its title is the merchant's
			// type name and its description is the introduction, unlike Weibo, which uses the
			// title.
			webpage.webpageUrl = merchantInfo.getShare_url();

			// 用WXWebpageObject对象初始化一个WXMediaMessage对象
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = merchantInfo.getTypeName();
			msg.description = merchantInfo.getIntroduction();

			System.out.println("dsfa" + merchantInfo.getImage());
			// 此处是相对路径
			Bitmap thumb = ImageLoader.getInstance().loadImageSync(
					Utils.getFullUrl(merchantInfo.getImage()),
					new ImageSize(30, 30));
			msg.setThumbImage(thumb);

			// 创建一个Req
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The "webpage" prefix plus the current milliseconds identifies this request to
			// WeChat.
			req.transaction = buildTransaction("webpage");
			req.message = msg;
			req.scene = scene;
			// SendMessageToWX.Req.WXSceneTimeline cicle朋友圈
			// SendMessageToWX.Req.WXSceneSession 朋友
			// 调用api接口发送数据到微信
			api.sendReq(req);

		}

	}
}
