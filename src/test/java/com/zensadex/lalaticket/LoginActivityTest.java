/*
 * Exercises LoginActivity: the order of its empty-field checks, the clear buttons and the back-key
 * toast. It also covers phone login against the server, where a failure must keep the stored token
 * and a success opens MainActivity and stores token and userId. Finally it checks the
 * remember-password preference file and the QQ and WeChat login buttons.
 */
package com.zensadex.lalaticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.zensadex.lalaticket.activity.CertificationActivity;
import com.zensadex.lalaticket.activity.LoginActivity;
import com.zensadex.lalaticket.activity.MainActivity;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends ServerTestBase {

	private LoginActivity open() {
		// setupActivity runs the full lifecycle, so fields saved by an earlier login are already
		// filled in when a test reads them.
		return Robolectric.setupActivity(LoginActivity.class);
	}

	@Test
	public void emptyFieldsToastInOrderAndDeleteButtonsClear() {
		LoginActivity login = open();
		// With both fields empty, the phone check fires first. Filling the phone then exposes the
		// password check.
		login.findViewById(R.id.tv_login_login).performClick();
		assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
		type(login, R.id.et_login_username, PHONE);
		login.findViewById(R.id.tv_login_login).performClick();
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());

		type(login, R.id.et_login_pwd, "x");
		login.findViewById(R.id.iv_login_phone_dele).performClick();
		login.findViewById(R.id.iv_login_pwd_dele).performClick();
		assertEquals("", ((EditText) login.findViewById(R.id.et_login_username)).getText().toString());
		assertEquals("", ((EditText) login.findViewById(R.id.et_login_pwd)).getText().toString());

		login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// A first back press only shows the press-again toast.
		assertEquals("再按一次离开拉拉票", ShadowToast.getTextOfLatestToast());
		// other keys, such as volume, are left to the system
		assertFalse(login.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
	}

	@Test
	public void wrongPasswordShowsServerMessage() {
		// A token stored before the attempt must survive the failed login unchanged.
		data().putString("token", "t0");
		LoginActivity login = open();
		type(login, R.id.et_login_username, PHONE);
		type(login, R.id.et_login_pwd, "wrong");
		login.findViewById(R.id.tv_login_login).performClick();
		waitForToast("用户名或密码错误");
		assertFalse(login.isFinishing());
		assertEquals("t0", data().getString("token", ""));
	}

	@Test
	public void rightPasswordOpensMainAndRememberedFieldsRefill() {
		LoginActivity login = open();
		type(login, R.id.et_login_username, PHONE);
		type(login, R.id.et_login_pwd, PASSWORD);
		((CheckBox) login.findViewById(R.id.remember_password)).setChecked(true);
		login.findViewById(R.id.tv_login_login).performClick();
		Intent next = waitForNext(login);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertFalse(data().getString("token", "").isEmpty());
		assertEquals("1", data().getString("userId", ""));

		LoginActivity again = open();
		assertEquals(PHONE, ((EditText) again.findViewById(R.id.et_login_username)).getText().toString());
		assertEquals(PASSWORD, ((EditText) again.findViewById(R.id.et_login_pwd)).getText().toString());

		// untick: the next start keeps no password, and only the screen's own keys are written
		((CheckBox) again.findViewById(R.id.remember_password)).setChecked(false);
		// This login is unticked. The next start then keeps the password as "", and the
		// saveUserNamePwd file holds exactly the three keys name, password and isMemory.
		again.findViewById(R.id.tv_login_login).performClick();
		open();
		SharedPreferences sp = again.getSharedPreferences("saveUserNamePwd", Context.MODE_PRIVATE);
		assertEquals("", sp.getString("password", null));
		assertEquals(new HashSet<>(Arrays.asList("name", "password", "isMemory")), sp.getAll().keySet());
	}

	@Test
	public void qqLoginOfNewUserAsksForCertification() {
		LoginActivity login = open();
		// A QQ login for a user the server does not know yet leads to CertificationActivity, yet a
		// token is still stored.
		login.findViewById(R.id.btn_qq_login).performClick();
		Intent next = waitForNext(login);
		assertEquals(CertificationActivity.class.getName(), next.getComponent().getClassName());
		assertFalse(data().getString("token", "").isEmpty());
	}

	@Test
	public void weixinLoginAsksToInstallWeixin() {
		LoginActivity login = open();
		login.findViewById(R.id.btn_weixin_login).performClick();
		assertEquals("请先安装微信应用", ShadowToast.getTextOfLatestToast());
		// Apart from the install toast, the WeChat button starts no activity.
		assertEquals(null, shadowOf(login).getNextStartedActivity());
	}
}
