/** Stand-in for the QQ (Tencent Open) SDK (not available here): user info of the logged-in QQ user. */
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
	private final QQToken token;

	public UserInfo(Context context, QQToken token) {
		this.token = token;
	}

	/** Calls listener.onComplete with {"nickname": "QQ用户", "figureurl_qq_2": ""}. */
	public void getUserInfo(IUiListener listener) {
		JSONObject json = new JSONObject();
		try {
			json.put("nickname", "QQ用户");
			json.put("figureurl_qq_2", "");
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		listener.onComplete(json);
	}
}
