/*
 * Tests the wallet, withdrawal, withdrawal records, rebates and personal-centre screens against
 * the per-test server, logging in first. Screens are started directly or followed with follow,
 * which waits for the next started intent, checks its target and builds the screen from it so the
 * extras carry over. Text waits idle the looper until a server figure appears. Server state
 * persists within a test: the 150.00 balance drops to 0.00 after a withdrawal and rises to 209.44
 * (150.00 + 59.44) after all rebates are claimed.
 */
package com.zensadex.lalaticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zensadex.lalaticket.activity.BalancebringActivity;
import com.zensadex.lalaticket.activity.DepoitActivity;
import com.zensadex.lalaticket.activity.GetMoneyActivity;
import com.zensadex.lalaticket.activity.GetMoneyTobankActivity;
import com.zensadex.lalaticket.activity.MainActivity;
import com.zensadex.lalaticket.activity.MyOrdersActivity;
import com.zensadex.lalaticket.activity.MyPurseActvity;
import com.zensadex.lalaticket.activity.MySelfPersonalActivity;
import com.zensadex.lalaticket.activity.PersonalActivity;
import com.zensadex.lalaticket.activity.SmsActivity;
import com.zensadex.lalaticket.activity.SuccessActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Wallet, withdrawal, withdrawal records, rebates and the personal centre. */
public class WalletTest extends ServerTestBase {

	@Before
	public void logInFirst() {
		logIn();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static void waitForText(Activity a, int id, String expected) {
		waitFor(() -> expected.equals(text(a, id)));
	}

	private static <T extends Activity> T follow(Activity from, Class<T> to) {
		Intent next = waitForNext(from);
		assertEquals(to.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(to, next).setup().get();
	}

	/**
	 * Does not wait, so the click must start its activity synchronously. For an intent without a
	 * component, the Uri path is returned instead of a class name, which is how the chat rows are
	 * identified.
	 */
	private static String click(Activity a, int id) {
		a.findViewById(id).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		return next.getComponent() != null ? next.getComponent().getClassName() : next.getData().getPath();
	}

	private MyPurseActvity purseWithBalance(String balance) {
		MyPurseActvity purse = Robolectric.setupActivity(MyPurseActvity.class);
		// The balance field is filled by a server answer, so the wait on its exact text also marks
		// that request as done.
		waitForText(purse, R.id.tv_allblance, balance);
		return purse;
	}

	@Test
	public void walletShowsFiguresOpensWithdrawalAndBottomBar() {
		MyPurseActvity purse = purseWithBalance("150.00");
		assertEquals("我的钱包", text(purse, R.id.title_text));
		waitForText(purse, R.id.im_purse_name, "张三");
		assertEquals("20.00", text(purse, R.id.tv_today_income));
		assertEquals("480.00", text(purse, R.id.tv_history_income));
		assertEquals(BalancebringActivity.class.getName(), click(purse, R.id.bt_mypurse));
		// These rows start intents by Uri rather than by class, and their paths name the
		// conversation.
		assertEquals("/conversation/customer_service", click(purse, R.id.ll_quest));
		assertEquals("/conversation/chatroom", click(purse, R.id.ll_community));
		purse.onBackPressed();
		assertEquals("再按一次离开拉拉票", ShadowToast.getTextOfLatestToast());
		assertFalse(purse.isFinishing());
		purse.onBackPressed();
		assertTrue(purse.isFinishing());

		// A second wallet is needed because the first has finished. The personal row finishes the
		// wallet while the homepage row opens MainActivity.
		MyPurseActvity other = Robolectric.setupActivity(MyPurseActvity.class);
		assertEquals(MySelfPersonalActivity.class.getName(), click(other, R.id.ll_myself));
		assertTrue(other.isFinishing());
		assertEquals(MainActivity.class.getName(), click(other, R.id.tv_homepage));
	}

	@Test
	public void withdrawalEmptiesTheBalanceAndIsListed() {
		MyPurseActvity purse = purseWithBalance("150.00");
		purse.findViewById(R.id.bt_mypurse).performClick();
		BalancebringActivity bring = follow(purse, BalancebringActivity.class);
		waitForText(bring, R.id.tv_blance, "150.00");
		type(bring, R.id.tv_yue5, "6222020200998877");
		type(bring, R.id.tv_yue6, "张三");
		bring.findViewById(R.id.bt_balance_next).performClick();
		SmsActivity sms = follow(bring, SmsActivity.class);
		// The SMS screen joins the name and the card number from its extras with two spaces.
		assertEquals("张三  6222020200998877", text(sms, R.id.tv_sms_account));
		type(sms, R.id.et_sms_phone, PHONE);
		sms.findViewById(R.id.btn_sms_code).performClick();
		// code_token is a private SmsActivity field that is set when the code request answers.
		// Reading it by reflection is the signal that the server has issued the code that lastCode
		// returns.
		waitFor(() -> ReflectionHelpers.getField(sms, "code_token") != null);
		type(sms, R.id.et_sms_code, server.lastCode(PHONE));
		sms.findViewById(R.id.tv_sms_submit).performClick();

		DepoitActivity done = follow(sms, DepoitActivity.class);
		assertTrue(sms.isFinishing());
		assertEquals("提现成功", text(done, R.id.title_text));
		done.findViewById(R.id.btn_title_left).performClick();
		assertTrue(done.isFinishing());
		// The back button of the success screen finishes it and opens a fresh wallet, which then
		// shows the emptied balance.
		MyPurseActvity after = follow(done, MyPurseActvity.class);
		waitForText(after, R.id.tv_allblance, "0.00");
		after.findViewById(R.id.bt_mypurse).performClick();
		// With a balance of 0.00 the button refuses synchronously with the minimum-amount toast
		// and starts nothing.
		assertEquals("提现金额不能少于100元", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(after).getNextStartedActivity());

		MySelfPersonalActivity self = Robolectric.setupActivity(MySelfPersonalActivity.class);
		self.findViewById(R.id.myselfe_money).performClick();
		GetMoneyTobankActivity records = follow(self, GetMoneyTobankActivity.class);
		assertEquals("我的提现", text(records, R.id.title_text));
		ExpandableListView list = records.findViewById(R.id.ExpandableListView01);
		waitFor(() -> list.getExpandableListAdapter() != null);
		ExpandableListAdapter tree = list.getExpandableListAdapter();
		// Group 0 is the withdrawal just made and group 1 the one the server already held. A
		// group's first child is a header row, so two claimed rebates give a count of 3.
		assertEquals(2, tree.getGroupCount());
		assertEquals("-150元", text(tree.getGroupView(0, false, null, list), R.id.tv_getmoney_money));
		assertEquals(1, tree.getChildrenCount(0));	// the header row only: nothing was claimed
		View seeded = tree.getGroupView(1, true, null, list);
		assertEquals("-100元", text(seeded, R.id.tv_getmoney_money));
		assertEquals("2025-02-20 10:00:00", text(seeded, R.id.tv_getmoney_time));
		assertEquals(3, tree.getChildrenCount(1));
		View claim = tree.getChildView(1, 1, false, null, list);
		assertEquals("故宫博物院", text(claim, R.id.tv_getmoney_name));
		assertEquals("+4.8元", text(claim, R.id.tv_getmoney_mongy));
		assertEquals("+21元", text(tree.getChildView(1, 2, true, null, list), R.id.tv_getmoney_mongy));
	}

	@Test
	public void withdrawalChecksRunInOrderAndTheCodeMustFitThePhone() {
		BalancebringActivity bring = Robolectric.setupActivity(BalancebringActivity.class);
		// Each row holds the card number, the name and the expected toast. The first two rows show
		// that the account is checked, for format and then for emptiness, before the name is
		// looked at. The toasts appear synchronously, so they are read without waiting.
		String[][] steps = { { "张三", "", "账号错误" }, { "", "", "账号不能为空" }, { "6222", "123", "姓名错误" },
				{ "6222", "", "姓名不能为空" } };
		for (String[] step : steps) {
			type(bring, R.id.tv_yue5, step[0]);
			type(bring, R.id.tv_yue6, step[1]);
			bring.findViewById(R.id.bt_balance_next).performClick();
			assertEquals(step[2], ShadowToast.getTextOfLatestToast());
		}
		assertNull(shadowOf(bring).getNextStartedActivity());

		SmsActivity sms = Robolectric.buildActivity(SmsActivity.class,
				new Intent().putExtra("number", "6222").putExtra("name", "张三")).setup().get();
		// A seven-digit phone is refused on the screen before any request is sent.
		type(sms, R.id.et_sms_phone, "1380013");
		sms.findViewById(R.id.btn_sms_code).performClick();
		assertEquals("手机号输入错误", ShadowToast.getTextOfLatestToast());
		type(sms, R.id.et_sms_phone, PHONE);
		sms.findViewById(R.id.btn_sms_code).performClick();
		waitFor(() -> ReflectionHelpers.getField(sms, "code_token") != null);
		String code = server.lastCode(PHONE);
		// Dropping the first character makes the code too short, so it is refused locally.
		type(sms, R.id.et_sms_code, code.substring(1));
		sms.findViewById(R.id.tv_sms_submit).performClick();
		assertEquals("验证码输入不正确", ShadowToast.getTextOfLatestToast());
		// Picks a six-digit code sure to differ from the issued one: if the issued code is 000000,
		// 111111 is used. That code is well formed, so only the server refuses it.
		type(sms, R.id.et_sms_code, code.equals("000000") ? "111111" : "000000");
		sms.findViewById(R.id.tv_sms_submit).performClick();
		waitForToast("验证码错误");
		// Clears the previous toast, so the next wait cannot be met by the identical toast already
		// shown.
		ShadowToast.reset();
		type(sms, R.id.et_sms_phone, "13900009999");	// the right code, but issued for another phone
		type(sms, R.id.et_sms_code, code);
		sms.findViewById(R.id.tv_sms_submit).performClick();
		waitForToast("验证码错误");
		assertNull(shadowOf(sms).getNextStartedActivity());
		// The balance still reads 150.00 because every attempt above was refused.
		purseWithBalance("150.00");
	}

	@Test
	public void claimingRebatesEmptiesTheListAndRaisesTheBalance() {
		PersonalActivity personal = Robolectric.setupActivity(PersonalActivity.class);
		personal.findViewById(R.id.bt_mygetmoney).performClick();
		GetMoneyActivity rebates = follow(personal, GetMoneyActivity.class);
		assertEquals("领取返点", text(rebates, R.id.title_text));
		ListView list = rebates.findViewById(R.id.lv_getmoney);
		// Waits for more than one laid-out child as well as the count, so getChildAt(0) and
		// getChildAt(1) return real rows.
		waitFor(() -> list.getCount() == 3 && list.getChildCount() > 1);
		// The total is the sum of the three rebates: 19.04 + 6.4 leaves 34.00 for the third,
		// making 59.44.
		waitForText(rebates, R.id.tv_allprice, "59.44");
		View row = list.getChildAt(0);
		assertEquals("全聚德烤鸭店", text(row, R.id.fd_name));
		assertEquals("北京市东城区前门大街30号", text(row, R.id.tv_address));
		assertEquals("￥238", text(row, R.id.fd_price));
		assertEquals("￥19.04", text(row, R.id.fd_backmoney));
		assertEquals("￥6.4", text(list.getChildAt(1), R.id.fd_backmoney));
		ImageView image = row.findViewById(R.id.iv_image);
		waitFor(() -> image.getDrawable() != null);	// files/m2.png from the server

		// Claiming one row removes it and lowers the total by its rebate: 59.44 − 19.04 = 40.40.
		row.findViewById(R.id.fd_getmoney).performClick();
		waitFor(() -> list.getCount() == 2);
		waitForText(rebates, R.id.tv_allprice, "40.40");
		assertEquals("大理古城", text(list.getChildAt(0), R.id.fd_name));

		rebates.findViewById(R.id.lq_getallmoney).performClick();
		// After claiming everything the screen shows "0", while a freshly opened screen formats
		// the same total as "0.00".
		waitForText(rebates, R.id.tv_allprice, "0");
		waitFor(() -> list.getCount() == 0);
		// Once the list is empty, claiming everything is refused by the server, which answers with
		// the nothing-to-claim toast.
		rebates.findViewById(R.id.lq_getallmoney).performClick();	// nothing left: the refusal is told
		waitForToast("没有可领取的返点");
		// The balance has risen by all three rebates: 150.00 + 59.44 = 209.44.
		purseWithBalance("209.44");
		waitForText(Robolectric.setupActivity(GetMoneyActivity.class), R.id.tv_allprice, "0.00");
		// With the server stopped, the rebate request of a new screen fails and the request-failed
		// toast is shown.
		server.stop();
		Robolectric.setupActivity(GetMoneyActivity.class);
		waitForToast("请求失败");
	}

	@Test
	public void personalCentreShowsExtrasThenServerFiguresAndOpensItsRows() {
		Intent fromMenu = new Intent().putExtra("userBalance", "1.00").putExtra("userIncome", "2.00")
				.putExtra("userName", "旧名");
		ActivityController<PersonalActivity> opening = Robolectric.buildActivity(PersonalActivity.class, fromMenu);
		// Only create() is run, so the screen shows the extras before resume sends the server
		// request that replaces them.
		PersonalActivity personal = opening.create().get();
		assertEquals("个人中心", text(personal, R.id.title_text));
		assertEquals("1.00", text(personal, R.id.tv_Balance));
		assertEquals("2.00", text(personal, R.id.tv_incomenumber));
		assertEquals("旧名", text(personal, R.id.im_bk_name));
		opening.start().resume().visible();	// personal() is asked on resume
		waitForText(personal, R.id.tv_Balance, "150.00");
		assertEquals("480.00", text(personal, R.id.tv_incomenumber));
		assertEquals("张三", text(personal, R.id.im_bk_name));
		// The rows start their screens synchronously, so click reads each intent right away.
		assertEquals(MyPurseActvity.class.getName(), click(personal, R.id.bt_mypurse));
		assertEquals(MyOrdersActivity.class.getName(), click(personal, R.id.bt_myorders));
		assertEquals(GetMoneyActivity.class.getName(), click(personal, R.id.bt_mygetmoney));
	}

	@Test
	public void successScreensShowTheirTitles() {
		// The two success screens need no extras, and each shows a fixed title.
		assertEquals("领取成功", text(Robolectric.setupActivity(SuccessActivity.class), R.id.title_text));
		assertEquals("提现成功", text(Robolectric.setupActivity(DepoitActivity.class), R.id.title_text));
	}
}
