/** Stand-in for the QQ (Tencent Open) SDK (not available here): login always succeeds with an openid
 * made from the appId. */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
	private final QQToken qqToken;

	private Tencent(String appId) {
		qqToken = new QQToken(appId);
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	/** Calls listener.onComplete with {"openid", "access_token"} and keeps them in getQQToken(). */
	public void login(Activity activity, String scope, IUiListener listener) {
		String id = Integer.toHexString(String.valueOf(qqToken.getAppId()).hashCode());
		qqToken.setOpenId("qq_" + id);
		qqToken.setAccessToken("qqtoken_" + id);
		JSONObject json = new JSONObject();
		try {
			json.put("openid", qqToken.getOpenId());
			json.put("access_token", qqToken.getAccessToken());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		listener.onComplete(json);
	}

	public QQToken getQQToken() {
		return qqToken;
	}
}
