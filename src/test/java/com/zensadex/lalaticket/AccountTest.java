package com.zensadex.lalaticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.widget.CheckBox;

import com.zensadex.lalaticket.activity.CertificationActivity;
import com.zensadex.lalaticket.activity.LoginActivity;
import com.zensadex.lalaticket.activity.MainActivity;
import com.zensadex.lalaticket.activity.ModifyPwdActivity;
import com.zensadex.lalaticket.activity.ModifyPwdNextActivity;
import com.zensadex.lalaticket.activity.RegisterActivity;
import com.zensadex.lalaticket.activity.RegisterOKActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Register, forgot password, set password and certification, each checked by logging in afterwards. */
public class AccountTest extends ServerTestBase {

	private static final String NEW_PHONE = "13900001111";

	private void submitRegister(RegisterActivity register, String expectedToast) {
		register.findViewById(R.id.tv_register_register).performClick();
		assertEquals(expectedToast, ShadowToast.getTextOfLatestToast());
	}

	/** Leaving the screen while the 60 s code countdown runs stops it: the button never reaches its end text. */
	private void assertCountdownStopsWith(ActivityController<?> screen, int button) {
		TextView codeButton = (TextView) screen.get().findViewById(button);
		screen.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(61, TimeUnit.SECONDS);
		assertNotEquals("重新验证", codeButton.getText().toString());
	}

	@Test
	public void registerChecksInOrderThenNewAccountLogsIn() {
		ActivityController<RegisterActivity> registerScreen = Robolectric.buildActivity(RegisterActivity.class).setup();
		RegisterActivity register = registerScreen.get();
		type(register, R.id.et_register_phonenumber, "12345");
		register.findViewById(R.id.tv_verification_btn_icon).performClick();
		assertEquals("手机号输入错误", ShadowToast.getTextOfLatestToast());

		submitRegister(register, "用户姓名不能为空");
		type(register, R.id.et_register_name, "李四");
		type(register, R.id.et_register_papers_number, "G1234567");
		type(register, R.id.et_register_mail, "lisi@");
		submitRegister(register, "邮箱输入不正确");
		type(register, R.id.et_register_mail, "lisi@example.com");
		type(register, R.id.et_register_phonenumber, NEW_PHONE);
		submitRegister(register, "验证码不能为空");

		register.findViewById(R.id.tv_verification_btn_icon).performClick();
		waitFor(() -> ReflectionHelpers.getField(register, "code_token") != null);
		type(register, R.id.et_register_verifycode, server.lastCode(NEW_PHONE));
		type(register, R.id.et_register_username, "lisi");
		type(register, R.id.et_register_password, "abc123");
		submitRegister(register, "请阅读相关信息");
		((CheckBox) register.findViewById(R.id.check_agree)).setChecked(true);
		register.findViewById(R.id.tv_register_register).performClick();
		Intent ok = waitForNext(register);
		assertEquals(RegisterOKActivity.class.getName(), ok.getComponent().getClassName());
		assertNotNull(ok.getStringExtra("userId"));
		assertCountdownStopsWith(registerScreen, R.id.tv_verification_btn_icon);

		RegisterOKActivity done = Robolectric.buildActivity(RegisterOKActivity.class, ok).setup().get();
		done.findViewById(R.id.tv_register_login).performClick();
		assertEquals(LoginActivity.class.getName(), waitForNext(done).getComponent().getClassName());
		assertLogsIn(NEW_PHONE, "abc123", true);
	}

	@Test
	public void forgotPasswordSetsTheNewPassword() {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		login.findViewById(R.id.tv_login_fixpwd).performClick();
		Intent open = waitForNext(login);
		assertEquals(ModifyPwdActivity.class.getName(), open.getComponent().getClassName());

		ActivityController<ModifyPwdActivity> modifyScreen = Robolectric.buildActivity(ModifyPwdActivity.class, open).setup();
		ModifyPwdActivity modify = modifyScreen.get();
		type(modify, R.id.et_findpassword_phonenumber, PHONE);
		modify.findViewById(R.id.bt_getauthcod).performClick();
		waitFor(() -> ReflectionHelpers.getField(modify, "code_token") != null);
		type(modify, R.id.et_findpass_authcode, server.lastCode(PHONE));
		type(modify, R.id.et_password_username, "newpass");
		type(modify, R.id.et_password_wordsec, "newpas");
		modify.findViewById(R.id.tv_findpass_next).performClick();
		assertEquals("两次密码输入不正确", ShadowToast.getTextOfLatestToast());
		type(modify, R.id.et_password_wordsec, "newpass");
		modify.findViewById(R.id.tv_findpass_next).performClick();
		Intent toLogin = waitForNext(modify);
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
		assertEquals(PHONE, toLogin.getStringExtra("userName"));
		assertCountdownStopsWith(modifyScreen, R.id.bt_getauthcod);

		assertLogsIn(PHONE, PASSWORD, false);
		assertLogsIn(PHONE, "newpass", true);
	}

	@Test
	public void modifyPwdNextSetsPasswordOfTheGivenUser() {
		ModifyPwdNextActivity next = Robolectric.buildActivity(ModifyPwdNextActivity.class,
				new Intent().putExtra("userName", PHONE)).setup().get();
		type(next, R.id.et_newpassword, "second");
		next.findViewById(R.id.tv_findpass_ok).performClick();
		assertEquals("请输入确认密码", ShadowToast.getTextOfLatestToast());
		type(next, R.id.et_passwordok, "second");
		next.findViewById(R.id.tv_findpass_ok).performClick();
		assertEquals(LoginActivity.class.getName(), waitForNext(next).getComponent().getClassName());
		assertLogsIn(PHONE, "second", true);
	}

	@Test
	public void certificationAfterQqLoginOpensMain() {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		login.findViewById(R.id.btn_qq_login).performClick();
		assertEquals(CertificationActivity.class.getName(), waitForNext(login).getComponent().getClassName());

		CertificationActivity cert = Robolectric.setupActivity(CertificationActivity.class);
		type(cert, R.id.et_register_name, "王五");
		type(cert, R.id.et_register_papers_number, "G7654321");
		type(cert, R.id.et_register_mail, "wangwu@example.com");
		type(cert, R.id.et_register_phonenumber, "1390000");
		cert.findViewById(R.id.tv_submit).performClick();
		assertEquals("电话号输入不正确", ShadowToast.getTextOfLatestToast());
		type(cert, R.id.et_register_phonenumber, "13900002222");
		type(cert, R.id.et_register_username, "wangwu");
		cert.findViewById(R.id.tv_submit).performClick();
		assertEquals(MainActivity.class.getName(), waitForNext(cert).getComponent().getClassName());

		// now the QQ user has a phone, so the same login goes straight to the main screen
		LoginActivity again = Robolectric.setupActivity(LoginActivity.class);
		again.findViewById(R.id.btn_qq_login).performClick();
		assertEquals(MainActivity.class.getName(), waitForNext(again).getComponent().getClassName());
	}
}
