/*
 * Buys from the ticket, store and restaurant screens and follows the resulting orders through the
 * MyOrdersActivity tabs and OrderDetailActivity. WXAPIFactory.setPayAnswer picks the answer the
 * pay step returns: 0 leads to the success screen, while the answer left after each test leads to
 * the pay-failed dialog. Merchants and order statuses are fetched directly through VolleyAquire,
 * and asynchronous answers are awaited. Lists are read from whichever tab is visible, without
 * their header and footer rows.
 */
package com.zensadex.lalaticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zensadex.lalaticket.activity.BuyStoreActivity;
import com.zensadex.lalaticket.activity.BuyTicketActivity;
import com.zensadex.lalaticket.activity.BuyTicketSuccessActivity;
import com.zensadex.lalaticket.activity.MerchantRestaurantActivity;
import com.zensadex.lalaticket.activity.MerchantStoreActivity;
import com.zensadex.lalaticket.activity.MerchantTicketActivity;
import com.zensadex.lalaticket.activity.MyOrdersActivity;
import com.zensadex.lalaticket.activity.OrderDetailActivity;
import com.zensadex.lalaticket.entity.MerchantInfo;
import com.zensadex.lalaticket.entity.OrderModel;
import com.zensadex.lalaticket.fragment.OrderListFragment;
import com.zensadex.lalaticket.net.VolleyAquire;
import com.zensadex.lalaticket.wxapi.WXPayEntryActivity;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Buying from a merchant screen through the WeChat pay stand-in, and the orders screens. */
public class OrdersTest extends ServerTestBase {

	@After
	public void resetPayAnswer() {
		// Restores the non-success answer after each test, so a 0 set by one test cannot carry
		// over into the next, which would break the pay-failed checks.
		WXAPIFactory.setPayAnswer(-2);
	}

	private MerchantInfo merchant(String id) {
		// A one-element array lets the callback store the answer, because a lambda can only
		// capture effectively final locals.
		JSONObject[] answer = new JSONObject[1];
		// The error callback does nothing. A failed request therefore leaves answer[0] null, and
		// the wait below is never satisfied.
		VolleyAquire.requestMerchantDetail(Arrays.asList(id), s -> answer[0] = s, e -> {
		});
		waitFor(() -> answer[0] != null);
		// optString turns the merchants array into JSON text for Gson. An id the server does not
		// have gives an empty list, and get(0) then throws.
		List<MerchantInfo> list = new Gson().fromJson(answer[0].optJSONObject("data").optString("merchants"),
				new TypeToken<List<MerchantInfo>>() {
				}.getType());
		return list.get(0);
	}

	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Opens the merchant screen, waits for its refresh and taps the buy button, which must open buyType. */
	private <T extends Activity> T buyFrom(Class<? extends Activity> screen, MerchantInfo m, Class<T> buyType) {
		Activity merchant = open(screen, new Intent().putExtra("merchant", m));
		// Waits for both the server's title and an enabled buy button, since the buy button is
		// asserted to be usable only after the screen has refreshed.
		waitFor(() -> m.getTitle().equals(text(merchant, R.id.tv_merchant_name))
				&& merchant.findViewById(R.id.btn_buy).isEnabled());
		merchant.findViewById(R.id.btn_buy).performClick();
		Intent buy = shadowOf(merchant).getNextStartedActivity();
		assertEquals(buyType.getName(), buy.getComponent().getClassName());
		assertEquals(m.getId(), ((MerchantInfo) buy.getSerializableExtra("merchant")).getId());
		// The buy screen is started from the exact intent the merchant screen sent.
		return open(buyType, buy);
	}

	/** Fills the order and pays: returns the pay screen the WeChat stand-in starts. */
	private WXPayEntryActivity orderAndPay(BuyTicketActivity buy) {
		// Quantity 2 with a contact, phone and use date. The pay screen is started only after the
		// order request answers, so its intent is awaited.
		type(buy, R.id.et_buy_num, "2");
		type(buy, R.id.et_buy_contact, "张三");
		type(buy, R.id.et_buy_phone, PHONE);
		type(buy, R.id.et_buy_usetime, "2026-09-01");
		buy.findViewById(R.id.btn_buy).performClick();
		Intent pay = waitForNext(buy);
		assertEquals(WXPayEntryActivity.class.getName(), pay.getComponent().getClassName());
		return open(WXPayEntryActivity.class, pay);
	}

	/** The list of the tab now shown in MyOrdersActivity, once it has rows rows. */
	private static ListView shownList(MyOrdersActivity orders, int rows) {
		ListView[] list = new ListView[1];
		waitFor(() -> {
			// The box is rescanned on every check because tab switches and reloads happen
			// asynchronously. Among its children, the last visible one is taken as the current
			// tab.
			ViewGroup box = (ViewGroup) orders.findViewById(R.id.list_fragment);
			for (int i = 0; i < box.getChildCount(); i++) {
				if (box.getChildAt(i).getVisibility() == View.VISIBLE) {
					list[0] = ((PullToRefreshListView) box.getChildAt(i).findViewById(R.id.listview)).getRefreshableView();
				}
			}
			return list[0] != null && rows(list[0]) == rows;
		});
		return list[0];
	}

	private static int rows(ListView list) {
		// getCount includes the header and footer views, so they are subtracted. row() likewise
		// skips past the headers.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static OrderModel row(ListView list, int i) {
		return (OrderModel) list.getItemAtPosition(list.getHeaderViewsCount() + i);
	}

	/** Asks the server for the order again after each answer until it has the status. */
	private static void waitForServer(Object order, String status) {
		// Starts at "" rather than null so the first check sends a request. null marks a request
		// in flight, so no second one is sent until it answers, and a failed request resets the
		// value to "" to try again.
		String[] answer = { "" };
		waitFor(() -> {
			if (answer[0] != null && !status.equals(answer[0])) {
				answer[0] = null;
				VolleyAquire.requestOrderDetail(((OrderModel) order).getOrders_no(), "",
						s -> answer[0] = s.optJSONObject("data").optString("orderstatus"), e -> answer[0] = "");
			}
			return status.equals(answer[0]);
		});
	}

	private static void tab(MyOrdersActivity orders, int id) {
		((RadioButton) orders.findViewById(id)).setChecked(true);
	}

	@Test
	public void paidTicketOpensSuccessAndOrderIsUnused() {
		logIn();
		BuyTicketActivity buy = buyFrom(MerchantTicketActivity.class, merchant("1"), BuyTicketActivity.class);
		assertEquals("购票", text(buy, R.id.title_text));
		// Answer 0 makes the pay step report success.
		WXAPIFactory.setPayAnswer(0);
		WXPayEntryActivity pay = orderAndPay(buy);
		Intent ok = waitForNext(pay);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(BuyTicketSuccessActivity.class.getName(), ok.getComponent().getClassName());
		// The success screen receives the merchant's image path as "image".
		assertEquals("files/m1.png", ok.getStringExtra("image"));
		BuyTicketSuccessActivity done = open(BuyTicketSuccessActivity.class, ok);
		assertEquals("付款成功", text(done, R.id.title_text));
		assertTrue(text(done, R.id.tv_success_message).startsWith("恭喜您，付款成功\n\n等待商家审核"));

		// After the purchase the unused tab holds 3 orders. Its first row carries the quantity 2
		// typed in orderAndPay and the price 96.00.
		ListView unused = shownList(Robolectric.setupActivity(MyOrdersActivity.class), 3);
		assertEquals("故宫博物院", row(unused, 0).getTitle());
		assertEquals("2", row(unused, 0).getTicketnum());
		assertEquals("96.00", row(unused, 0).getOrders_price());
	}

	@Test
	public void unpaidStoreOrderShowsPayFailedAndIsNotListed() {
		logIn();
		BuyTicketActivity buy = buyFrom(MerchantStoreActivity.class, merchant("3"), BuyStoreActivity.class);
		assertEquals("购买", text(buy, R.id.title_text));
		// Both an empty quantity and an 11-digit quantity are rejected with the same toast.
		for (String num : new String[] { "", "99999999999" }) {
			type(buy, R.id.et_buy_num, num);
			buy.findViewById(R.id.btn_buy).performClick();
			assertEquals("购买数量不正确", ShadowToast.getTextOfLatestToast());
		}
		WXPayEntryActivity pay = orderAndPay(buy);
		// With a non-success answer, the pay screen shows the failure dialog, finishes and starts
		// nothing.
		assertEquals("支付失败", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTrue(pay.isFinishing());
		assertNull(shadowOf(pay).getNextStartedActivity());

		// the order waits for payment: only the two seeded orders are unused
		shownList(Robolectric.setupActivity(MyOrdersActivity.class), 2);
	}

	@Test
	public void restaurantBuyButtonOpensBuyTicket() {
		buyFrom(MerchantRestaurantActivity.class, merchant("2"), BuyTicketActivity.class);
	}

	@Test
	public void tabsKeepTheirListsAndCancelMovesOrderToCancelled() {
		logIn();
		// Kept as a controller so the lifecycle can be stepped through and the screen recreated
		// later.
		ActivityController<MyOrdersActivity> screen = Robolectric.buildActivity(MyOrdersActivity.class).setup();
		MyOrdersActivity orders = screen.get();
		ListView unused = shownList(orders, 2);
		// Kept so that a pull-down can be driven on the unused tab after other tabs have been
		// shown.
		OrderListFragment unusedFragment = (OrderListFragment) orders.getSupportFragmentManager()
				.findFragmentById(R.id.list_fragment);
		tab(orders, R.id.radio_completed);
		assertEquals("石林风景区", row(shownList(orders, 1), 0).getTitle());
		screen.pause().stop().restart().start().resume();	// back from another screen: the same tab
		assertTrue(((RadioButton) orders.findViewById(R.id.radio_completed)).isChecked());
		// After the restart, only one tab list may be showing.
		assertEquals(1, shownChildren(orders.findViewById(R.id.list_fragment)));
		tab(orders, R.id.radio_unuse);
		// assertSame shows that switching back reuses the same ListView rather than building a new
		// one.
		assertSame(unused, shownList(orders, 2));

		// The position just past the headers is the first order row.
		unused.performItemClick(null, unused.getHeaderViewsCount(), 0);
		Intent open = waitForNext(orders);
		assertEquals(OrderDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("LL20250312140500101", ((OrderModel) open.getSerializableExtra("order")).getOrders_no());
		OrderDetailActivity detail = open(OrderDetailActivity.class, open);
		assertEquals("未使用", text(detail, R.id.tv_order_state));
		// An unused order can be cancelled. The submit button finishes the detail screen, and the
		// server is then polled until it reports the order as cancelled.
		assertTrue(detail.findViewById(R.id.btn_submit).isEnabled());
		detail.findViewById(R.id.btn_submit).performClick();
		assertTrue(detail.isFinishing());
		waitForServer(open.getSerializableExtra("order"), "已取消");

		tab(orders, R.id.radio_cancelled);
		// The cancelled tab now holds 2 orders, with the newly cancelled one first.
		assertEquals("过桥米线馆", row(shownList(orders, 2), 0).getTitle());
		tab(orders, R.id.radio_unuse);
		assertSame(unused, shownList(orders, 2));
		// The unused tab keeps its old rows until this pull-down, after which 1 order remains.
		unusedFragment.onPullDownToRefresh(null);
		assertEquals("故宫博物院", row(shownList(orders, 1), 0).getTitle());
		screen.recreate();	// e.g. rotated: one list, not the restored ones under new ones
		assertEquals(1, shownChildren(screen.get().findViewById(R.id.list_fragment)));
	}

	@Test
	public void pullDownAfterTheLastUnusedOrderIsCancelledEmptiesTheTab() {
		logIn();
		MyOrdersActivity orders = Robolectric.setupActivity(MyOrdersActivity.class);
		ListView unused = shownList(orders, 2);
		// Cancels both unused orders directly through the server and waits until each is reported
		// as cancelled, without touching the screen.
		for (int i = 0; i < 2; i++) {
			OrderModel order = row(unused, i);
			VolleyAquire.requestCancelOrder(order.getOrders_no(), s -> {
			}, e -> {
			});
			waitForServer(order, "已取消");
		}
		((OrderListFragment) orders.getSupportFragmentManager().findFragmentById(R.id.list_fragment))
				.onPullDownToRefresh(null);
		// The pull-down must empty the same list in place rather than keep stale rows or replace
		// the view.
		assertSame(unused, shownList(orders, 0));
	}

	@Test
	public void detailButtonFollowsTheServersStatus() {
		logIn();
		// Each order number is paired with the status the server holds for it.
		String[][] cases = { { "LL20250215101000103", "已完成" }, { "LL20250120183000104", "已取消" } };
		for (String[] c : cases) {
			OrderModel order = new OrderModel();
			order.setOrders_no(c[0]);
			// Only the number and an empty title are set. The shown state must come from the
			// server's answer.
			order.setTitle("");
			OrderDetailActivity detail = open(OrderDetailActivity.class, new Intent().putExtra("order", order));
			waitFor(() -> c[1].equals(text(detail, R.id.tv_order_state)));
			View submit = detail.findViewById(R.id.btn_submit);
			// A cancelled order hides the submit button and a completed one still shows it. In
			// both cases it is disabled.
			assertEquals(c[1], c[1].equals("已取消") ? View.GONE : View.VISIBLE, submit.getVisibility());
			assertFalse(submit.isEnabled());
		}
	}
}
