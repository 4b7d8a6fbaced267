package com.zensadex.lalaticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.TextView;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zensadex.lalaticket.activity.BBSActivity;
import com.zensadex.lalaticket.activity.LoginActivity;
import com.zensadex.lalaticket.activity.MainActivity;
import com.zensadex.lalaticket.activity.MessageActivity;
import com.zensadex.lalaticket.activity.MyPurseActvity;
import com.zensadex.lalaticket.activity.MySelfPersonalActivity;
import com.zensadex.lalaticket.wxapi.WXPayEntryActivity;

import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import weibo.WEiboEntryActivity;

/** Chat entries (RongIM stand-in) from every screen that has them, RongCloud's connection listener, WeChat pay and Weibo callbacks. */
public class ChatTest extends ServerTestBase {

	/** Logs in through LoginActivity and returns the intent it opens MainActivity with. */
	private Intent logIn(Intent start) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, start).setup().get();
		type(login, R.id.et_login_username, PHONE);
		type(login, R.id.et_login_pwd, PASSWORD);
		login.findViewById(R.id.tv_login_login).performClick();
		waitFor(login::isFinishing);
		return shadowOf(login).getNextStartedActivity();
	}

	/** Clicks the view, resolves the started rong:// intent through the manifest, opens that screen and checks its title. */
	private Activity assertOpens(Activity from, View entry, Class<? extends Activity> screen, String title) {
		entry.performClick();
		Intent chat = shadowOf(from).getNextStartedActivity();
		assertEquals("rong", chat.getScheme());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(chat, 0);
		assertEquals(screen.getName(), info.activityInfo.name);
		Activity opened = Robolectric.buildActivity(screen, chat.setClassName(info.activityInfo.packageName, info.activityInfo.name)).setup().get();
		assertEquals(title, ((TextView) opened.findViewById(R.id.title_text)).getText().toString());
		return opened;
	}

	@Test
	public void everyChatEntryOpensItsChatScreen() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, logIn(new Intent())).setup().get();
		View index = main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
		View menu = main.getSupportFragmentManager().findFragmentById(R.id.menu_frame).getView();
		assertOpens(main, index.findViewById(R.id.ll_quest), MessageActivity.class, "在线提问");
		assertOpens(main, index.findViewById(R.id.ll_community), BBSActivity.class, "社    区");
		assertOpens(main, menu.findViewById(R.id.ll_onlinequestion), MessageActivity.class, "在线提问");
		assertOpens(main, menu.findViewById(R.id.ll_community), BBSActivity.class, "社    区");

		for (Class<? extends Activity> bar : List.of(MyPurseActvity.class, MySelfPersonalActivity.class)) {
			Activity screen = Robolectric.setupActivity(bar);
			assertOpens(screen, screen.findViewById(R.id.ll_quest), MessageActivity.class, "在线提问");
			assertOpens(screen, screen.findViewById(R.id.ll_community), BBSActivity.class, "社    区");
		}
	}

	@Test
	public void typingSwapsImageBoxForSendButton() {
		for (Class<? extends Activity> screen : List.of(MessageActivity.class, BBSActivity.class)) {
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
			Activity chat = controller.get();
			View imageBox = chat.findViewById(R.id.image_box);
			View send = chat.findViewById(R.id.btn_send);
			assertEquals(View.VISIBLE, imageBox.getVisibility());
			assertEquals(View.GONE, send.getVisibility());
			type(chat, R.id.et_message_content, "你好");
			assertEquals(View.GONE, imageBox.getVisibility());
			assertEquals(View.VISIBLE, send.getVisibility());
			type(chat, R.id.et_message_content, "   ");
			assertEquals(View.VISIBLE, imageBox.getVisibility());
			assertEquals(View.GONE, send.getVisibility());
			type(chat, R.id.et_message_content, "再见");
			controller.recreate();	// e.g. rotated: the typed text stays
			assertEquals("再见", ((TextView) controller.get().findViewById(R.id.et_message_content)).getText().toString());
		}
	}

	@Test
	public void loginListensToRongAndLoginElsewhereAsksToLogInAgain() {
		RongIM.setConnectionStatusListener(null);
		logIn(new Intent());
		RongIM.changeStatus(ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
		Intent again = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), again.getComponent().getClassName());
		assertTrue(again.getBooleanExtra("relogin", false));

		// relogin: LoginActivity closes after logging in instead of opening MainActivity
		data().putString("token", "");
		assertNull(logIn(again));
		assertFalse(data().getString("token", "").isEmpty());
	}

	@Test
	public void wxPayAnswerOpensPayResultAndCloses() {
		WXAPIFactory.createWXAPI(RuntimeEnvironment.getApplication(), "").sendReq(new PayReq());
		Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		ActivityController<WXPayEntryActivity> pay = Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
		assertEquals("支付失败", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTrue(pay.get().isFinishing());
		pay.pause().stop().destroy();
	}

	@Test
	public void weiboEntryOpensAndCloses() {
		Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), WEiboEntryActivity.class.getName());
		assertEquals(WEiboEntryActivity.class.getName(),
				RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		ActivityController<WEiboEntryActivity> weibo = Robolectric.buildActivity(WEiboEntryActivity.class, intent).setup();
		weibo.newIntent(new Intent(intent));
		weibo.get().finish();
		weibo.pause().stop().destroy();
		assertTrue(weibo.get().isDestroyed());
	}
}
