/*
 * Drives the home grid in MainActivity's IndexFragment, the category and visa lists, the merchant
 * screens, the scheme link screen and the sliding left menu. Login, stored data, typing and the
 * waiting helpers are inherited from ServerTestBase. Screens load their data asynchronously, so
 * most checks first wait on a condition, toast or started intent before reading views. Started
 * intents are popped from the activity shadow's queue one at a time, so each tap is paired with
 * one read of the next started activity. Private fields such as the page number and the popup
 * windows are read by reflection.
 */
package com.zensadex.lalaticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zensadex.lalaticket.activity.BuyStoreActivity;
import com.zensadex.lalaticket.activity.BuyTicketActivity;
import com.zensadex.lalaticket.activity.LoginActivity;
import com.zensadex.lalaticket.activity.MainActivity;
import com.zensadex.lalaticket.activity.MerchantRestaurantActivity;
import com.zensadex.lalaticket.activity.MerchantStoreActivity;
import com.zensadex.lalaticket.activity.MerchantTicketActivity;
import com.zensadex.lalaticket.activity.MyOrdersActivity;
import com.zensadex.lalaticket.activity.MyPurseActvity;
import com.zensadex.lalaticket.activity.MySelfPersonalActivity;
import com.zensadex.lalaticket.activity.PersonalActivity;
import com.zensadex.lalaticket.activity.SchemeActivity;
import com.zensadex.lalaticket.activity.ShoppingListActivity;
import com.zensadex.lalaticket.activity.SplashActivity;
import com.zensadex.lalaticket.activity.VisaListActivity;
import com.zensadex.lalaticket.entity.MerchantInfo;
import com.zensadex.lalaticket.fragment.IndexFragment;
import com.zensadex.lalaticket.view.HeaderGridView;
import com.zensadex.lalaticket.view.PullToRefreshHeaderGridView;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The home screen, its menu, the merchant lists and the merchant screens. */
public class HomeTest extends ServerTestBase {

	/**
	 * Starts MainActivity with the intent logIn() returns and runs setup(), which takes it through
	 * create, start, resume and visible, so the content fragment and the grid exist before the
	 * tests look them up.
	 */
	private MainActivity loggedInMain() {
		return Robolectric.buildActivity(MainActivity.class, logIn()).setup().get();
	}

	private static Fragment fragment(MainActivity main, int container) {
		// Returns whatever fragment the FragmentManager currently holds in that container, or null
		// if there is none. Callers cast the result to the type they expect.
		return main.getSupportFragmentManager().findFragmentById(container);
	}

	private static HeaderGridView grid(Activity activity, int id) {
		// The id must name a PullToRefreshHeaderGridView, or the cast throws. The inner
		// HeaderGridView is the view that holds the adapter and takes item clicks.
		return ((PullToRefreshHeaderGridView) activity.findViewById(id)).getRefreshableView();
	}

	/** Merchants in a grid, without the header cells. */
	private static int merchants(HeaderGridView grid) {
		int n = 0;
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Header cells come back as null items, so only non-null items count. For example, 10
			// adapter items of which 4 are header nulls give 6 merchants.
			n += grid.getAdapter().getItem(i) == null ? 0 : 1;
		}
		return n;
	}

	private static int gridCountAfter(HeaderGridView grid, int expected) {
		// Returns a fresh recount rather than expected, so a caller's assertEquals compares
		// against the grid's actual state at that moment.
		waitFor(() -> merchants(grid) == expected);
		return merchants(grid);
	}

	private static Object field(Object owner, String name) throws Exception {
		// getDeclaredField looks only at the runtime class itself, so a field declared in a
		// superclass is not found and throws NoSuchFieldException. setAccessible allows private
		// fields to be read.
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	private static String nextClass(Activity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		// Returns null when nothing has been started since the last read of the queue. Otherwise
		// it returns the target class name of the oldest unread start.
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void homeGridPagesWithHeadersAndSlideshow() throws Exception {
		MainActivity main = loggedInMain();
		IndexFragment index = (IndexFragment) fragment(main, R.id.content_frame);
		HeaderGridView grid = grid(main, R.id.prgv_mainlist);
		// The first page holds 6 merchants.
		assertEquals(6, gridCountAfter(grid, 6));
		// The adapter puts 4 header cells (2 * 2) ahead of the merchants, so the first page has 4
		// + 6 = 10 items.
		assertEquals(2 * 2 + 6, grid.getAdapter().getCount());
		assertHeadersOnScreen(main);

		// Each pull-up loads the next page. Page 2 adds 6 merchants (12 in total) and page 3 adds
		// 3 (15 in total).
		index.onPullUpToRefresh(null);
		assertEquals(12, gridCountAfter(grid, 12));
		index.onPullUpToRefresh(null);
		assertEquals(15, gridCountAfter(grid, 15));
		// page 4 is empty: the list and the page number stay
		index.onPullUpToRefresh(null);
		// The count is already 15, so it cannot signal that the empty answer has arrived. The wait
		// is on the page number staying 3 and on the refresh indicator stopping instead.
		waitFor(() -> Integer.valueOf(3).equals(fieldQuiet(index, "mpageId")) && !((PullToRefreshHeaderGridView)
				main.findViewById(R.id.prgv_mainlist)).isRefreshing());
		assertEquals(15, merchants(grid));
		// A pull-down starts again from page 1: the grid drops back to 6 merchants and mpageId
		// returns to 1.
		index.onPullDownToRefresh(null);
		assertEquals(6, gridCountAfter(grid, 6));
		assertEquals(1, field(index, "mpageId"));
		assertHeadersOnScreen(main);
	}

	/** The hot slideshow, with a page for each hot merchant, and the category buttons are in the window. */
	private static void assertHeadersOnScreen(MainActivity main) {
		// Runs the main-thread work queued within the next second, so that layout is done before
		// the header views are measured.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		ViewGroup slideshow = main.findViewById(R.id.slideshowView);
		assertTrue(onScreen(slideshow) && onScreen(main.findViewById(R.id.ll_followup)));
		// The slideshow's first child is its ViewPager.
		assertEquals(3, ((ViewPager) slideshow.getChildAt(0)).getAdapter().getCount());
	}

	private static boolean onScreen(View view) {
		// All four conditions must hold. A view that is visible but was never laid out has height
		// 0 and counts as off screen, and isShown also requires every ancestor to be visible.
		return view != null && view.isAttachedToWindow() && view.isShown() && view.getHeight() > 0;
	}

	private static Object fieldQuiet(Object owner, String name) {
		// Wraps reflection failures in an unchecked exception. This lets a lambda, or a test such
		// as merchantScreensRefreshBuyAndShare that declares no checked exceptions, read private
		// fields.
		try {
			return field(owner, name);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Test
	public void gridTapRoutesByDiscountTypeAndBottomBarOpensScreens() {
		MainActivity main = loggedInMain();
		HeaderGridView grid = grid(main, R.id.prgv_mainlist);
		gridCountAfter(grid, 6);
		// Indexed by the merchant's discount type id: 1 maps to the store screen, 2 to the
		// restaurant screen, and 3 and 4 to the ticket screen. Type 0 would expect no screen at
		// all.
		String[] expected = { null, MerchantStoreActivity.class.getName(), MerchantRestaurantActivity.class.getName(),
				MerchantTicketActivity.class.getName(), MerchantTicketActivity.class.getName() };
		// Starts at 4 to skip the header cells. Both the position and the id are passed as i.
		for (int i = 4; i < grid.getAdapter().getCount(); i++) {
			MerchantInfo merchant = (MerchantInfo) grid.getAdapter().getItem(i);
			grid.performItemClick(null, i, i);
			Intent open = shadowOf(main).getNextStartedActivity();
			assertEquals(expected[Integer.parseInt(merchant.getDiscounttypeid())], open.getComponent().getClassName());
			// The started screen receives the tapped merchant as the serializable "merchant"
			// extra.
			assertEquals(merchant.getId(), ((MerchantInfo) open.getSerializableExtra("merchant")).getId());
		}

		int[] categories = { R.id.ll_followup, R.id.ll_shop, R.id.ll_ticket };
		// Paired with categories by index: the follow-up button sends stype "2", the shop button
		// "1" and the ticket button "3".
		String[] stypes = { "2", "1", "3" };
		for (int i = 0; i < 3; i++) {
			main.findViewById(categories[i]).performClick();
			Intent open = shadowOf(main).getNextStartedActivity();
			assertEquals(ShoppingListActivity.class.getName(), open.getComponent().getClassName());
			assertEquals(stypes[i], open.getStringExtra("stype"));
		}
		main.findViewById(R.id.ll_myself).performClick();
		assertEquals(MySelfPersonalActivity.class.getName(), nextClass(main));
		main.findViewById(R.id.ll_poctick).performClick();
		assertEquals(MyPurseActvity.class.getName(), nextClass(main));
	}

	@Test
	public void destinationFilterPicksATownAndReloads() throws Exception {
		MainActivity main = loggedInMain();
		IndexFragment index = (IndexFragment) fragment(main, R.id.content_frame);
		HeaderGridView grid = grid(main, R.id.prgv_mainlist);
		gridCountAfter(grid, 6);
		main.findViewById(R.id.tv_destination).performClick();
		// The area popup exists only after the tap, so it is read from the fragment's areaWindow
		// field afterwards.
		PopupWindow areas = (PopupWindow) field(index, "areaWindow");
		assertTrue(areas.isShowing());
		ListView areaList = areas.getContentView().findViewById(R.id.lv_arearegional);
		assertEquals(3, areaList.getAdapter().getCount());

		// 云南 has no regional infos: its towns are looked up and shown (the stored position is 北京's, which has some)
		areaList.performItemClick(null, 1, 1);
		// The town popup appears only once the towns have been looked up, so its showing state is
		// awaited.
		PopupWindow towns = (PopupWindow) field(index, "townWindow");
		waitFor(towns::isShowing);
		ListView townList = towns.getContentView().findViewById(R.id.lv_sharepopupwindow);
		assertEquals(2, townList.getAdapter().getCount());

		// Picking town index 1 has several effects: it stores that town's id "22" under
		// destion_seleced, shows the town name in the destination field, closes both popups and
		// reloads the grid, which then holds 3 merchants.
		townList.performItemClick(null, 1, 1);
		assertEquals("22", data().getString("destion_seleced", null));
		assertEquals("大理", ((TextView) main.findViewById(R.id.tv_destination)).getText().toString());
		assertTrue(!areas.isShowing() && !towns.isShowing());
		assertEquals(3, gridCountAfter(grid, 3));
	}

	@Test
	public void shoppingListShowsItsTypeAndOpensTheMerchant() {
		// stype "1" selects the shopping list, which gets the matching title and store merchants
		// (discount type "1").
		ShoppingListActivity list = Robolectric.buildActivity(ShoppingListActivity.class,
				new Intent().putExtra("stype", "1")).setup().get();
		ListView rows = ((PullToRefreshListView) list.findViewById(R.id.lv_shoplist)).getRefreshableView();
		// The list adapter also counts the pull-to-refresh header and footer views, so those are
		// subtracted to leave the 4 merchant rows.
		waitFor(() -> rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 4);
		assertEquals("购物", ((TextView) list.findViewById(R.id.title_text)).getText().toString());
		ListAdapter adapter = rows.getAdapter();
		// The first merchant row sits right after the header views.
		int first = rows.getHeaderViewsCount();
		assertEquals("1", ((MerchantInfo) adapter.getItem(first)).getDiscounttypeid());
		rows.performItemClick(null, first, first);
		assertEquals(MerchantStoreActivity.class.getName(), nextClass(list));
	}

	@Test
	public void visaListLoadsVisasAndItsDestinationOpensTheProvinces() throws Exception {
		VisaListActivity visas = Robolectric.buildActivity(VisaListActivity.class,
				new Intent().putExtra("stype", "4")).setup().get();
		HeaderGridView grid = grid(visas, R.id.prgv_visalist);
		// With no destination chosen, the visa grid holds 3 visas.
		assertEquals(3, gridCountAfter(grid, 3));
		// 云南's towns: 昆明 has one visa, then 大理 has none and the grid empties
		for (int town = 0; town < 2; town++) {
			// Each pass reopens the area popup and picks area index 1, then town index town. Town
			// 0 leaves 1 visa and town 1 leaves 0, hence the expected count 1 - town.
			visas.findViewById(R.id.visa_destion).performClick();
			PopupWindow areas = (PopupWindow) field(visas, "areaWindow");
			assertTrue(areas.isShowing());
			((ListView) areas.getContentView().findViewById(R.id.lv_arearegional)).performItemClick(null, 1, 1);
			PopupWindow towns = (PopupWindow) field(visas, "townWindow");
			waitFor(towns::isShowing);
			((ListView) towns.getContentView().findViewById(R.id.lv_sharepopupwindow)).performItemClick(null, town, town);
			assertEquals(1 - town, gridCountAfter(grid, 1 - town));
		}
	}

	@Test
	public void merchantScreensRefreshBuyAndShare() {
		MerchantInfo ticket = new MerchantInfo();
		// Only the id is set. The screen fetches the rest, so the name is awaited rather than read
		// at once.
		ticket.setId("1");
		MerchantTicketActivity screen = Robolectric.buildActivity(MerchantTicketActivity.class,
				new Intent().putExtra("merchant", ticket)).setup().get();
		TextView name = screen.findViewById(R.id.tv_merchant_name);
		waitFor(() -> "故宫博物院".equals(name.getText().toString()));
		// the market price 60.00 loses its trailing zeros and dot
		assertEquals("60", ((TextView) screen.findViewById(R.id.tv_market_price)).getText().toString());
		screen.findViewById(R.id.btn_buy).performClick();
		assertEquals(BuyTicketActivity.class.getName(), nextClass(screen));

		// btn_right opens the share popup, which the screen keeps in its menuWindow field.
		screen.findViewById(R.id.btn_right).performClick();
		PopupWindow share = (PopupWindow) fieldQuiet(screen, "menuWindow");
		share.getContentView().findViewById(R.id.share_weixin).performClick();
		assertEquals("没有安装微信", ShadowToast.getTextOfLatestToast());
		share.getContentView().findViewById(R.id.share_weibo).performClick();
		assertEquals("请安装微博", ShadowToast.getTextOfLatestToast());
		share.getContentView().findViewById(R.id.share_mail).performClick();
		// The mail button starts an ACTION_VIEW intent whose sms_body links to the merchant
		// through its id, here id=1.
		Intent sms = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		assertTrue(sms.getStringExtra("sms_body").contains("id=1"));

		MerchantInfo store = new MerchantInfo();
		store.setId("3");
		MerchantStoreActivity storeScreen = Robolectric.buildActivity(MerchantStoreActivity.class,
				new Intent().putExtra("merchant", store)).setup().get();
		waitFor(() -> "王府井百货".equals(((TextView) storeScreen.findViewById(R.id.tv_merchant_name)).getText().toString()));
		storeScreen.findViewById(R.id.btn_buy).performClick();
		assertEquals(BuyStoreActivity.class.getName(), nextClass(storeScreen));

		// a merchant that the server no longer has keeps the intent's data: out of its dates it can't be
		// bought, a whole price keeps its zeros, and no dates show no range
		MerchantInfo expired = new Gson().fromJson("{\"id\":\"999\",\"title\":\"旧商家\",\"price\":\"100\","
				+ "\"exp_start_day_date\":\"2020-01-01\",\"exp_end_day_date\":\"2020-12-31\"}", MerchantInfo.class);
		// Each of the three screen types must show the missing-merchant toast and disable the buy
		// button for this merchant.
		for (Class<? extends Activity> type : Arrays.asList(MerchantTicketActivity.class, MerchantStoreActivity.class,
				MerchantRestaurantActivity.class)) {
			Activity old = Robolectric.buildActivity(type, new Intent().putExtra("merchant", expired)).setup().get();
			waitForToast("商家不存在");
			assertFalse(old.findViewById(R.id.btn_buy).isEnabled());
		}
		expired.setId("998");
		// Gives a new id, then clears the start date through reflection so the next screens see a
		// merchant without a date range.
		ReflectionHelpers.setField(expired, "exp_start_day_date", null);
		Activity restaurant = Robolectric.buildActivity(MerchantRestaurantActivity.class,
				new Intent().putExtra("merchant", expired)).setup().get();
		assertEquals("100", ((TextView) restaurant.findViewById(R.id.tv_market_price)).getText().toString());
		Activity undated = Robolectric.buildActivity(MerchantStoreActivity.class,
				new Intent().putExtra("merchant", expired)).setup().get();
		assertFalse(((TextView) undated.findViewById(R.id.tv_time_space)).getText().toString().contains("null"));
	}

	@Test
	public void schemeLinkOpensTheMerchantScreenOfItsType() {
		// Each row pairs a link type with the screen it must open. The link's id 5 must arrive as
		// the merchant's id.
		String[][] links = { { "2", MerchantRestaurantActivity.class.getName() },
				{ "1", MerchantStoreActivity.class.getName() }, { "3", MerchantTicketActivity.class.getName() } };
		for (String[] link : links) {
			SchemeActivity scheme = Robolectric.buildActivity(SchemeActivity.class, new Intent(Intent.ACTION_VIEW,
					Uri.parse("lalaticket://open?mode=detail&type=" + link[0] + "&id=5"))).setup().get();
			Intent open = shadowOf(scheme).getNextStartedActivity();
			assertEquals(link[1], open.getComponent().getClassName());
			assertEquals("5", ((MerchantInfo) open.getSerializableExtra("merchant")).getId());
			assertTrue(scheme.isFinishing());
		}
		// A list-mode link must still finish the scheme screen.
		assertTrue(Robolectric.buildActivity(SchemeActivity.class, new Intent(Intent.ACTION_VIEW,
				Uri.parse("lalaticket://open?mode=list"))).setup().get().isFinishing());
		// the restaurant screen opened with the link's bare id shows the merchant from the server
		SchemeActivity scheme = Robolectric.buildActivity(SchemeActivity.class, new Intent(Intent.ACTION_VIEW,
				Uri.parse("lalaticket://open?mode=detail&type=2&id=5"))).setup().get();
		// Passes the intent the scheme screen started to a real restaurant screen. This checks
		// that a merchant carrying only the id from the link gets filled in with its name.
		Activity restaurant = Robolectric.buildActivity(MerchantRestaurantActivity.class,
				shadowOf(scheme).getNextStartedActivity()).setup().get();
		waitFor(() -> "过桥米线馆".equals(((TextView) restaurant.findViewById(R.id.tv_merchant_name)).getText().toString()));
	}

	@Test
	public void leftMenuShowsUserAndOpensItsRows() {
		MainActivity main = loggedInMain();
		View menu = main.findViewById(R.id.menu_frame);
		View content = main.findViewById(R.id.content_frame);
		// a downward drag stays with the grid, a drag to the right over the content opens the menu
		drag(main, 0, 60);
		assertTrue(content.isShown() && !menu.isShown());
		drag(main, 60, 0);
		assertTrue(menu.isShown() && !content.isShown());
		TextView name = main.findViewById(R.id.textview_name);
		// The user's name appears only after the user info arrives.
		waitFor(() -> "张三".equals(name.getText().toString()));
		main.findViewById(R.id.ll_mybill).performClick();
		assertEquals(MyOrdersActivity.class.getName(), nextClass(main));
		main.findViewById(R.id.ll_self).performClick();
		// This row starts PersonalActivity only after its request answers, so the intent is
		// awaited. It carries the balance as "userBalance".
		Intent personal = waitForNext(main);
		assertEquals(PersonalActivity.class.getName(), personal.getComponent().getClassName());
		assertEquals("150.00", personal.getStringExtra("userBalance"));

		// a token the server no longer knows: the menu offers to log out
		data().putString("token", "gone");
		// With the replaced token, the same row shows the missing-user toast and a dialog.
		// Confirming the dialog clears userId to "" and starts LoginActivity, and nothing else is
		// started.
		main.findViewById(R.id.ll_self).performClick();
		waitForToast("用户信息不存在");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", data().getString("userId", null));
		assertEquals(LoginActivity.class.getName(), nextClass(main));
		assertNull(shadowOf(main).getNextStartedActivity());
		// the next launch: a splash backed out of opens nothing, a splash that stays opens LoginActivity
		for (boolean back : new boolean[] { true, false }) {
			// Each pass uses a fresh splash screen. The two-second idle lets its delayed start
			// run, and a back press before that point must leave nothing started.
			SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
			if (back) {
				splash.onBackPressed();
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			assertEquals(back ? null : LoginActivity.class.getName(), nextClass(splash));
		}
		// a drag to the left over the menu shows the content again
		drag(main, -60, 0);
		assertTrue(content.isShown() && !menu.isShown());
	}

	/** A finger drag by (dx, dy) through the window, starting mid-screen. */
	private static void drag(Activity activity, int dx, int dy) {
		// Dispatches to the decor view one DOWN, four MOVEs 10 ms apart at quarter steps, and an
		// UP at 50 ms. For example, dx 60 moves the finger by 15, 30, 45 and 60. The final idle
		// runs whatever the drag posted.
		View window = activity.getWindow().getDecorView();
		float x = window.getWidth() / 2f;
		float y = window.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 4; i++) {
			window.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x + dx * i / 4f, y + dy * i / 4f, 0));
		}
		window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
