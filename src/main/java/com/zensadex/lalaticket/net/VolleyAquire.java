/*
 * Static gateway for server calls. Each public method turns its arguments into alternating name
 * and value strings for post(), which lazily creates one shared Volley RequestQueue, builds the
 * form map, adds the saved token and userId when present, and queues a FormRequest. FormRequest
 * decodes the body as UTF-8 JSON and delivers the JSONObject to the caller's listener. A body that
 * cannot be decoded reaches the error listener as a ParseError. Callers check code and msg
 * themselves.
 */
package com.zensadex.lalaticket.net;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;
import com.zensadex.lalaticket.LalaticketApplication;
import com.zensadex.lalaticket.utils.StringUtil;
import com.zensadex.lalaticket.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求：每个接口都是一次表单 POST 到 <服务器地址>api/<接口名>，已登录时附带 token 和 userId，
 * 返回 {"code":"true"|"false","msg":...,"data":...}。
 */
public class VolleyAquire {

	/**
	 * Created on the first post from the application context and shared by every request after
	 * that.
	 */
	private static RequestQueue queue;

	private static class FormRequest extends Request<JSONObject> {
		private final Map<String, String> params;
		private final Response.Listener<JSONObject> listener;

		FormRequest(String url, Map<String, String> params, Response.Listener<JSONObject> listener,
				Response.ErrorListener errorListener) {
			super(Method.POST, url, errorListener);
			this.params = params;
			this.listener = listener;
			// Caching is turned off, so every call goes to the server rather than a stored reply.
			setShouldCache(false);
		}

		@Override
		protected Map<String, String> getParams() {
			// Volley encodes this map as the form body of the POST.
			return params;
		}

		@Override
		protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
			try {
				// The body is decoded as UTF-8 whatever charset the response declares.
				String json = new String(response.data, "UTF-8");
				// A body that is not a JSON object, such as an HTML page or a JSON array, becomes
				// a ParseError rather than a success.
				return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
			} catch (UnsupportedEncodingException e) {
				return Response.error(new ParseError(e));
			} catch (JSONException e) {
				return Response.error(new ParseError(e));
			}
		}

		@Override
		protected void deliverResponse(JSONObject response) {
			// Only successful parses arrive here; failures go to the error listener given to
			// super.
			listener.onResponse(response);
		}
	}

	/**
	 * 发送请求，keyValues 为成对的参数名和值
	 */
	private static void post(String name, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener, String... keyValues) {
		// The first call needs LalaticketApplication.app to be set, so the Application's onCreate
		// must have run.
		if (queue == null) {
			queue = Volley.newRequestQueue(LalaticketApplication.app);
		}
		Map<String, String> params = new HashMap<String, String>();
		// keyValues is read two at a time and must have an even length: ("phone", "a", "password",
		// "b") becomes {phone=a, password=b}.
		for (int i = 0; i < keyValues.length; i += 2) {
			// A null value becomes an empty string so the field is still sent; if a name repeats,
			// its last value wins.
			params.put(keyValues[i], keyValues[i + 1] == null ? "" : keyValues[i + 1]);
		}
		// Added after the caller's pairs, so these overwrite any token or userId key a caller
		// passed.
		if (StringUtil.isNotEmpty(Utils.getToken())) {
			params.put("token", Utils.getToken());
		}
		if (StringUtil.isNotEmpty(Utils.getuserId())) {
			params.put("userId", Utils.getuserId());
		}
		// For example, name "placeOrder" is posted to Utils.getFullUrl("api/placeOrder").
		queue.add(new FormRequest(Utils.getFullUrl("api/" + name), params, listener, errorListener));
	}

	// 登录
	public static void requestLogin(String userName, String password, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener) {
		// The login name is sent under the key phone.
		post("requestLogin", listener, errorListener, "phone", userName, "password", password);
	}

	// 第三方登录
	public static void requestLoginOhter(String type, String openid, String image, String nickname,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		post("requestLoginOhter", listener, errorListener, "type", type, "openid", openid, "image", image,
				"nickname", nickname);
	}

	// 获取验证码
	public static void requestVerificationCode(String phone, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener) {
		post("requestVerificationCode", listener, errorListener, "phone", phone);
	}

	// 注册
	public static void requestRegist(String name, String cardType, String cardNumber, String mail, String phone,
			String verifyCode, String address, String userName, String password, String code_token,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		// The parameter names differ from the server keys: cardNumber is sent as cardNo and
		// code_token as code_toke.
		post("requestRegist", listener, errorListener, "name", name, "cardType", cardType, "cardNo", cardNumber,
				"mail", mail, "phone", phone, "verifyCode", verifyCode, "address", address, "userName", userName,
				"password", password, "code_toke", code_token);
	}

	// 找回密码
	public static void findPWone(String password, String verifyCode, String phone, String code_token,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		// The code_token from an earlier requestVerificationCode reply goes back as code_toke.
		post("findPWone", listener, errorListener, "password", password, "verifyCode", verifyCode, "phone", phone,
				"code_toke", code_token);
	}

	// 设置新密码
	public static void findPWTwo(String userName, String password, String rePassword,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		post("findPWTwo", listener, errorListener, "userName", userName, "password", password, "rePassword",
				rePassword);
	}

	// 修改密码
	public static void PasswordChange(String password, String passwordold, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener) {
		post("PasswordChange", listener, errorListener, "password", password, "passwordold", passwordold);
	}

	// 实名认证
	public static void certification(String phone, String name, String mail, String userName, String scope,
			String cardType, String cardNumber, String address, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener) {
		post("certification", listener, errorListener, "phone", phone, "name", name, "mail", mail, "userName",
				userName, "scope", scope, "cardType", cardType, "cardNo", cardNumber, "address", address);
	}

	// 个人中心：余额、收入、用户名、头像
	public static void personal(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		// Sends no fields beyond the token and userId that post adds.
		post("personal", listener, errorListener);
	}

	// 个人信息
	public static void PersonMesage(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		post("PersonMesage", listener, errorListener);
	}

	// 修改一项个人信息
	public static void PersonMesagechange(String key, String value, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener) {
		post("PersonMesagechange", listener, errorListener, "key", key, "value", value);
	}

	// 修改个人信息，flags 指明修改哪一项
	public static void Alter(String phone, String address, String mail, String userName, String flags,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		post("Alter", listener, errorListener, "phone", phone, "address", address, "mail", mail, "userName",
				userName, "flags", flags);
	}

	// 注销
	public static void zhuxiao(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		post("zhuxiao", listener, errorListener);
	}

	// 钱包：今日收入、历史收入、余额
	public static void BlanceMesage(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		post("BlanceMesage", listener, errorListener);
	}

	// 可提现余额
	public static void Getmoney(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		post("Getmoney", listener, errorListener);
	}

	// 待领取的返点
	public static void Getrebates(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		post("Getrebates", listener, errorListener);
	}

	// 领取一笔返点
	public static void Alonereceive(String applyno, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener) {
		post("Alonereceive", listener, errorListener, "applyno", applyno);
	}

	// 全部领取
	public static void Allreceive(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		post("Allreceive", listener, errorListener);
	}

	// 提现记录
	public static void getMoney(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		post("getMoney", listener, errorListener);
	}

	// 提现：余额转入账户
	public static void withdraw(String account, String name, String phone, String verifyCode, String code_token,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		post("withdraw", listener, errorListener, "account", account, "name", name, "phone", phone, "verifyCode",
				verifyCode, "code_toke", code_token);
	}

	// 商家搜索（分页）
	public static void requestSearch(String discountType, String areatypeid, String zhouid, Integer pageId,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		// A null areatypeid or zhouid is sent as an empty string. pageId is sent as decimal text,
		// so a null Integer becomes "null".
		post("requestSearch", listener, errorListener, "discountType", discountType, "areatypeid", areatypeid,
				"zhouid", zhouid, "pageId", String.valueOf(pageId));
	}

	// 省份下的城镇
	public static void townSearch(String discountType, String areatypeid, String zhouid, Integer pageId,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		post("townSearch", listener, errorListener, "discountType", discountType, "areatypeid", areatypeid,
				"zhouid", zhouid, "pageId", String.valueOf(pageId));
	}

	// 商家详情，多个 id 以逗号分隔
	public static void requestMerchantDetail(List<String> ids, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener) {
		// The id list is flattened into one ids field with StringUtil.join, separated by commas.
		post("requestMerchantDetail", listener, errorListener, "ids", StringUtil.join(ids, ","));
	}

	// 下单，等待支付
	public static void placeOrder(String merchantId, String num, String contact, String phone, String useTime,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		// Every value is a string; num is the quantity text already checked on the purchase
		// screen.
		post("placeOrder", listener, errorListener, "merchantId", merchantId, "num", num, "contact", contact,
				"phone", phone, "useTime", useTime);
	}

	// 微信支付成功后通知服务器
	public static void weixinbuytoback(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		post("weixinbuytoback", listener, errorListener);
	}

	// 订单列表：1 未使用，2 已完成，3 已取消
	public static void requestOrderList(String status, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener) {
		post("requestOrderList", listener, errorListener, "status", status);
	}

	// 订单详情
	public static void requestOrderDetail(String orders_no, String type, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener) {
		post("requestOrderDetail", listener, errorListener, "orders_no", orders_no, "type", type);
	}

	// 取消订单
	public static void requestCancelOrder(String orders_no, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener) {
		post("requestCancelOrder", listener, errorListener, "orders_no", orders_no);
	}

	// 我的收藏：1 图片，2 文档
	public static void collectOrderList(String stype, String pageId, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener) {
		// pageId is a String here, unlike the Integer in requestSearch, so it is sent as given.
		post("collectOrderList", listener, errorListener, "stype", stype, "pageId", pageId);
	}
}
