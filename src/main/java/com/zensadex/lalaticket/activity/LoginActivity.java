/*
 * Login screen that signs the user in with a phone number and password, or through QQ, or by
 * sending a WeChat authorization request. A password login calls VolleyAquire.requestLogin. On
 * success it stores the token, connects RongIM, and then either finishes (when started with
 * "relogin") or stores the userId and opens MainActivity. QQ login chains three callbacks: the QQ
 * SDK login gives an openid, a user-info call gives the nickname and avatar, and requestLoginOhter
 * exchanges these for a token before Qulicklogin picks the next screen. The "remember password"
 * choice and the credentials are kept in the private SharedPreferences file named by FILE.
 */
package com.zensadex.lalaticket.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.zensadex.lalaticket.LalaticketApplication;
import com.zensadex.lalaticket.R;
import com.zensadex.lalaticket.net.VolleyAquire;
import com.zensadex.lalaticket.utils.CloseActivityClass;
import com.zensadex.lalaticket.utils.DataHelper;
import com.zensadex.lalaticket.utils.RongCloudEvent;
import com.zensadex.lalaticket.utils.StringUtil;
import com.zensadex.lalaticket.utils.ToastUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	public static IWXAPI api;
	private Context mContext = this;
	private EditText et_username, et_pwd;
	private TextView tv_login_login,tv_register,tv_fix_pwd;
	private ImageButton iv_login_pwd_dele;//密码的叉子
	private CheckBox remember_password;
	/**
	 * Static, so the last entered credentials are shared across every instance of this activity.
	 */
	static String userName = null;
	static String password = null;
	private SharedPreferences sp = null;// 声明一个SharePreferce
	/**
	 * SharedPreferences file holding the "name", "password" and "isMemory" keys.
	 */
	private String FILE = "saveUserNamePwd";
	private String isMemory = "";// 设置默认是不记录密码的
	static String YES = "yes";
	static String NO = "no";
	private Intent intent;
	private boolean reLogin;
	private ImageView iv_username_icon, iv_pwd_icon;
	private ImageButton bt_del;
	private Bitmap bitmap;
	private Handler mHandler;
	/**
	 * Counts back presses; the second press exits the app.
	 */
	private int clicknum = 0;//退出点击次数
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When true, a successful login just finishes and returns to the caller instead of opening
		// MainActivity.
		reLogin=getIntent().getBooleanExtra("relogin", false);
		setContentView(R.layout.activity_login);
		//获取微信的id
		String wAppid="";
		api = WXAPIFactory.createWXAPI(this,wAppid, true);
		api.registerApp(wAppid);
		initUI();
	}

	/**
	 * 初始化控件
	 *
	 */
	private ImageButton btn_qq_login;
	private ImageButton btn_weixin_login;
	private void initUI() {
		btn_qq_login = (ImageButton) findViewById(R.id.btn_qq_login);//qq登录
		btn_qq_login.setOnClickListener(this);

		btn_weixin_login=(ImageButton) findViewById(R.id.btn_weixin_login);//微信登录
		btn_weixin_login.setOnClickListener(this);

		et_username = (EditText) findViewById(R.id.et_login_username);
		et_pwd = (EditText) findViewById(R.id.et_login_pwd);
		// 设置输入密码转换方法
		et_pwd.setTransformationMethod(PasswordTransformationMethod
				.getInstance());
		
		remember_password= (CheckBox) findViewById(R.id.remember_password);
		sp = getSharedPreferences(FILE, MODE_PRIVATE);
		// Defaults to NO, so credentials are prefilled only after remenberpassword has stored YES.
		isMemory = sp.getString("isMemory", NO);
		
		bt_del = (ImageButton) findViewById(R.id.iv_login_phone_dele);
		bt_del.setOnClickListener(this);
		iv_login_pwd_dele=(ImageButton) findViewById(R.id.iv_login_pwd_dele);
		iv_login_pwd_dele.setOnClickListener(this);
		// 手机号输入
		et_username.setInputType(InputType.TYPE_CLASS_PHONE);

		if (isMemory.equals(YES)) {
			userName = sp.getString("name", "");
			password = sp.getString("password", "");
			et_username.setText(userName);
			et_pwd.setText(password);
		}		
		// Writes back whatever the fields hold right now, so the stored name and password match
		// the fields as first shown.
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("name", et_username.getText().toString());
		editor.putString("password", et_pwd.getText().toString());
		editor.commit();
		tv_login_login = (TextView) findViewById(R.id.tv_login_login);
		tv_login_login.setOnClickListener(this);
		
		tv_register=(TextView) findViewById(R.id.bt_register);
		tv_register.setOnClickListener(this);
		tv_fix_pwd = (TextView) findViewById(R.id.tv_login_fixpwd);
		tv_fix_pwd.setOnClickListener(this);
		// Screen width and height are saved through DataHelper under "userwight" and "userhight".
		WindowManager wm = this.getWindowManager();  
		int width = wm.getDefaultDisplay().getWidth();  
		int height = wm.getDefaultDisplay().getHeight(); 
		DataHelper.getInstance(LalaticketApplication.app).putInt("userwight",width);
		DataHelper.getInstance(LalaticketApplication.app).putInt("userhight",height);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			clicknum++;
			// The first press only shows a toast. The counter never resets in between, so the next
			// press exits, however much later it comes.
			if (clicknum == 1) {
				ToastUtil.showShort(getBaseContext(), "再按一次离开拉拉票");
			}
				if (2 == clicknum) {
					CloseActivityClass.exitClient(this);
					System.exit(0);
					clicknum = 0;
				}
			}
		
			// Returns true for the back key, consuming it so the activity is not closed by the
			// default handling.
			return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_qq_login:
			// 获取实例。第一个参数为 appId。第二个参数为上下文
			String mAppid = "YOUR_QQ_APP_ID";
			// Login results come back to BaseUiListener, which runs the rest of the QQ flow.
			mTencent = Tencent.createInstance(mAppid, getApplicationContext());
			mTencent.login(this, "all",new BaseUiListener());
			break;
		case R.id.btn_weixin_login:
			if(!api.isWXAppInstalled()){
				Toast.makeText(this, "请先安装微信应用", Toast.LENGTH_SHORT).show();
			}else if(!api.isWXAppSupportAPI()){
				Toast.makeText(this, "请先更新微信应用", Toast.LENGTH_SHORT).show();
			}
			System.out.println("微信登录");
			//获取微信的id
			String wAppid="YOUR_WX_APP_ID";
			// Replaces the api created in onCreate with one registered under this app id before
			// sending the request.
			api = WXAPIFactory.createWXAPI(this,wAppid, true);
			api.registerApp(wAppid);
			// Asks for the user-info scope; state is a fixed tag sent along with the request.
			SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			req.state = "carjob_wx_login";
			api.sendReq(req);
			break;

			// 点击事件 删除输入手机号的文字
		case R.id.iv_login_phone_dele:
			et_username.setText("");
			break;
		// 点击事件 删除输入密码的文字
		case R.id.iv_login_pwd_dele:
			et_pwd.setText("");
			break;
		// 登录
		case R.id.tv_login_login:
			userName = et_username.getText().toString();
			password = et_pwd.getText().toString();
			// Runs before validation, so the remember choice is saved even when a field is empty.
			remenberpassword();
			// Each failed check breaks out of the switch before any request is made; the username
			// is checked first.
			if (StringUtil.isEmpty(userName)) {
				ToastUtil.showShort(this, "手机号不能为空");
				break;
			} 
			if (StringUtil.isEmpty(password)) {
				ToastUtil.showShort(this, "密码不能为空");
				break;
			}
			VolleyAquire.requestLogin(userName, password,new Response.Listener<JSONObject>(){

				@Override
				public void onResponse(JSONObject response) {
					if(response.optString("code").equals("true")){
						// The token is stored before RongIM.connect uses it. In this flow the
						// connect happens on both the relogin and the normal path.
						DataHelper.getInstance(mContext).putString("token", response.optString("token"));
						//链接融云
						RongIM.connect(response.optString("token"), new RongIMClient.ConnectCallback() {
							public void onTokenIncorrect() {
							}           
							@Override
							public void onSuccess(String userId) {
								RongCloudEvent.getInstance().setOtherListener();
							}
							@Override
							public void onError(RongIMClient.ErrorCode e) {
							}            
						});
						// A relogin finishes without storing userId; a normal login stores it and
						// replaces this screen with MainActivity.
						if(reLogin){
							finish();
						}else{

							DataHelper.getInstance(LalaticketApplication.app).putString("userId", response.optString("userId"));
							intent = new Intent(mContext, MainActivity.class);
							startActivity(intent);
							finish();
						}
					}else {
						ToastUtil.showShort(LoginActivity.this, response.optString("msg"));
					}

				}
				
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					ToastUtil.showShort(getBaseContext(), "请求失败");
				}
			});
			break;
		// 注册
		case R.id.bt_register:
			intent = new Intent(mContext, RegisterActivity.class);
			startActivity(intent);
			break;
		// 忘记密码
		case R.id.tv_login_fixpwd:
			intent = new Intent(mContext, ModifyPwdActivity.class);
			 intent.putExtra("checkFlag", "0");//修改密码
			startActivity(intent);

			break;


		default:
			break;
		}
	}

	private Tencent mTencent;
	
	/**
	 * First stage of the QQ flow. It reads the openid, then requests the profile, and the nested
	 * listener sends both to the server.
	 */
	private class BaseUiListener implements IUiListener {
		
		@Override
		public void onComplete(Object response) {
				try {
				// getString throws JSONException when "openid" is missing, which the catch below
				// logs, so no further request is made.
				openidString = ((JSONObject) response).getString("openid");
				System.out.println("第三方登录" + openidString);
				// The token is available here because mTencent completed the login that triggered
				// this callback.
				final QQToken qqToken = mTencent.getQQToken();
				UserInfo info = new UserInfo(getApplicationContext(), qqToken);
				System.out.println("第三方登录QQ" + info.toString());
				info.getUserInfo(new IUiListener() {

							@Override
							public void onError(UiError uiError) {
							}

							@Override
							public void onComplete(Object response) {	
									JSONObject json = (JSONObject) response;
									System.out.println("QQ名称获得成功" + json.toString());									 
									// 获得到名字 nickname
									String neckname=json.optString("nickname");
								   // The avatar URL is read from "figureurl_qq_2"; it is final so
								   // the nested listeners can use it.
								   final String imagepath =json.optString("figureurl_qq_2");
								   System.out.println("openid="+openidString+"|"+neckname+"|"+imagepath);
								   //请求网络
									 VolleyAquire.requestLoginOhter("qq",openidString, imagepath,
											 	neckname,new Response.Listener<JSONObject>() {
										@Override
										public void onResponse(JSONObject response) {
											if(response.optString("code").equals("true")){
												DataHelper.getInstance(mContext).putString("token", response.optString("token"));
												// Unlike the password flow, RongIM is connected and
												// userId stored only on the non-relogin path, and
												// the next screen is chosen by Qulicklogin.
												if(reLogin){
													finish();
													
												}else{
													DataHelper.getInstance(LalaticketApplication.app).putString("userId", response.optString("userId"));
													//链接融云
													RongIM.connect(response.optString("token"), new RongIMClient.ConnectCallback() {
														public void onTokenIncorrect() {
														}           
														@Override
														public void onSuccess(String userId) {
															RongCloudEvent.getInstance().setOtherListener();

														}         
														@Override
														public void onError(RongIMClient.ErrorCode e) {
														}          
													}); 
													Qulicklogin();
												}
											}else {
												ToastUtil.showShort(LoginActivity.this, response.optString("msg"));
											}
										}
								 },
								 new Response.ErrorListener() {
									@Override
									public void onErrorResponse(VolleyError error) {											
												ToastUtil.showShort(getBaseContext(), "请求失败");
										}
								  });
							}

							@Override
							public void onCancel() {
							}

						});
				} catch (JSONException e) {
					e.printStackTrace();
				}
		}
		@Override
		public void onError(UiError e) {
		}

		@Override
		public void onCancel() {

		}

	}
	
	private String openidString;
	private String nicknameString;

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * 记住密码
	 *
	 * @return void
	 */
	public void remenberpassword() {
		// When checked, stores the name, the password and isMemory=YES. When unchecked, only
		// isMemory becomes NO, so the old name and password stay in the file until initUI
		// overwrites them. sp is loaded lazily in case it is still null.
		if (remember_password.isChecked()) {
			if (sp == null) {// 获得sharepreferce对象
				sp = getSharedPreferences(FILE, MODE_PRIVATE);
			}
			SharedPreferences.Editor edit = sp.edit();// 获得sharepreferce对象编辑器
			edit.putString("name", et_username.getText().toString());
			edit.putString("password", et_pwd.getText().toString());
			edit.putString("isMemory", YES);
			edit.commit();
		} else if (!remember_password.isChecked()) {
			if (sp == null) {// 获得sharepreferce对象
				sp = getSharedPreferences(FILE, MODE_PRIVATE);
			}
			SharedPreferences.Editor edit = sp.edit();// 获得sharepreferce对象编辑器
			edit.putString("isMemory", NO);
			edit.commit();
		}
	}
	/**
	 * Fetches the profile after a QQ login. An empty "phone" sends the user to
	 * CertificationActivity, any other value to MainActivity, and this screen finishes either way.
	 * A null "data" leaves the user on this screen.
	 */
	private void Qulicklogin() {
		
		VolleyAquire.PersonMesage(new Response.Listener<JSONObject>() {
			private String tv_name;

			@Override
			public void onResponse(JSONObject response) {
				if (response.optString("code").equals("true")) {
					JSONObject data = response.optJSONObject("data");
					System.out.println("个人信息" + data);
					if (data != null) {
						if ("".equals(data.optString("phone"))) {
							Intent intent = new Intent(LoginActivity.this,
									CertificationActivity.class);
							startActivity(intent);
							finish();
						} else {
							startActivity(new Intent(LoginActivity.this,
									MainActivity.class));
							finish();
						}
					}
				} else {
					ToastUtil.showShort(LoginActivity.this,
							response.optString("msg"));
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtil.showShort(getBaseContext(), "请求失败");
			}
		});
	}


}
