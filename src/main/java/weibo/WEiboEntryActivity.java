/*
 * An activity that acts as a Weibo authorization listener and builds share messages. Its inner
 * AuthListener parses an OAuth token from the callback bundle into mAccessToken and saves it
 * through AccessTokenKeeper. reqMsg assembles a text-plus-image request stamped with the current
 * time.
 */
package weibo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.open.t.Weibo;
import com.zensadex.lalaticket.utils.AccessTokenKeeper;

public class WEiboEntryActivity extends Activity implements WeiboAuthListener {

	private ProgressDialog dialog;
    protected SsoHandler mSsoHandler;
    protected Weibo mWeibo;
    private Message message;
    /** 应用的token */
    public Oauth2AccessToken mAccessToken;
    public Weibo weiboApi;
    
    public static final String WEIBO_KEY = "YOUR_WEIBO_APP_KEY";

	// 应用的回调页
	public static final String REDIRECT_URL = "http://www.sina.com";

	/**
	 * Being static, one token value is shared by every instance of this activity.
	 */
	public static Oauth2AccessToken accessToken;
	/** 需要分享的图片 */
	protected Bitmap mSharedPic;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public void onComplete(Bundle values) {
        String token = values.getString("access_token");
        String expires_in = values.getString("expires_in");
		
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

    public void onResponse(BaseResponse baseResp) {
		int errCode = baseResp.errCode;
	}
    
    /**
     * As a non-static inner class it writes the enclosing activity's mAccessToken and uses its
     * application context.
     */
    class AuthListener implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {
			// 从 Bundle 中解析 Token
			mAccessToken = Oauth2AccessToken.parseAccessToken(values);
			// mAccessToken is replaced even when the parsed token is not valid. Only a token the
			// SDK reports as a valid session is saved, so a bad callback does not overwrite the
			// stored one.
			if (mAccessToken.isSessionValid()) {
				AccessTokenKeeper.writeAccessToken(getApplicationContext(), mAccessToken);
			}
		}

		@Override
		public void onCancel() {

		}

		@Override
		public void onWeiboException(WeiboException e) {

		}
	}
    
    /**
     * If img is null, the message still carries an ImageObject, just without image data set.
     */
    public void reqMsg(Bitmap img) {
		
		ImageObject imageobj = new ImageObject();
		if (img != null)
			imageobj.setImageObject(img);

		WeiboMultiMessage multmess = new WeiboMultiMessage();
		TextObject textobj = new TextObject();
		textobj.text = "这是我的测试微博分享消息，大家看的到吗？";
		multmess.textObject = textobj;
		multmess.imageObject = imageobj;

		SendMultiMessageToWeiboRequest multRequest = new SendMultiMessageToWeiboRequest();
		multRequest.multiMessage = multmess;
		// Using the current time in milliseconds gives each request its own transaction id. Two
		// requests built within the same millisecond would share one.
		multRequest.transaction = String.valueOf(System.currentTimeMillis());
	}

	@Override
	public void onCancel() {
		
	}

	@Override
	public void onWeiboException(WeiboException e) {
		
	}
	
}
