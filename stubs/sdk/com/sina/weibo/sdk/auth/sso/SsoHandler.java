/** Stand-in for the Sina Weibo SDK (not available here): SSO login, which fails since no Weibo client
 * is installed. */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {
	public SsoHandler(Activity activity, AuthInfo authInfo) {
	}

	/** Calls listener.onWeiboException("未安装微博客户端"). */
	public void authorize(WeiboAuthListener listener) {
		listener.onWeiboException(new WeiboException("未安装微博客户端"));
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
