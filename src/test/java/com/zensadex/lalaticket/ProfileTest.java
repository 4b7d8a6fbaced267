/*
 * Drives the personal-centre screens against the per-test server, logging in first so the screens
 * have a session. Most tests start an activity with Robolectric, click a view, and use waitFor to
 * idle the main looper until a network answer lands. They then read the next started intent
 * through opened, which checks the target screen; that intent is often fed to buildActivity so the
 * flow continues with the same extras. Server state changed in one step (profile fields, password,
 * avatar, token) is read back by later steps of the same test. The Gallery provider answers an
 * image pick so the avatar upload runs end to end.
 */
package com.zensadex.lalaticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zensadex.lalaticket.activity.AlterActivity;
import com.zensadex.lalaticket.activity.AlterPersonalActivity;
import com.zensadex.lalaticket.activity.ChangePwdActivity;
import com.zensadex.lalaticket.activity.GetMoneyActivity;
import com.zensadex.lalaticket.activity.GetMoneyTobankActivity;
import com.zensadex.lalaticket.activity.LoginActivity;
import com.zensadex.lalaticket.activity.MyCollectionActivity;
import com.zensadex.lalaticket.activity.MyOrdersActivity;
import com.zensadex.lalaticket.activity.MyPurseActvity;
import com.zensadex.lalaticket.activity.MySelfPersonalActivity;
import com.zensadex.lalaticket.activity.PersonMessageimageActivity;
import com.zensadex.lalaticket.activity.PersonalMessageActivity;
import com.zensadex.lalaticket.activity.PersonalMessageAdressChangeActivity;
import com.zensadex.lalaticket.activity.PersonalMessageChangeActivity;
import com.zensadex.lalaticket.activity.PhotoActivity_replace;
import com.zensadex.lalaticket.adapter.CollectListAdapter;
import com.zensadex.lalaticket.entity.MyCollectl;
import com.zensadex.lalaticket.fragment.MycollectFragment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Profile: personal centre, my info, password, field editors, avatar, collections. */
public class ProfileTest extends ServerTestBase {

	@Before
	public void logInFirst() {
		logIn();
	}

	/**
	 * The view must be a TextView or a subclass such as EditText, or the cast throws.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Each call takes one intent off the shadow's queue of started activities, so calls must match
	 * clicks one for one. It waits because some clicks start a screen only after a server answer.
	 * The intent is returned so the caller can build that screen with the same extras.
	 */
	private static Intent opened(Activity a, Class<?> expected) {
		Intent next = waitForNext(a);
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return next;
	}

	/** Once PersonMesage has answered. */
	private static MySelfPersonalActivity centre() {
		// The name field stays empty until the profile request has filled the screen, so a
		// non-empty name marks that request as answered.
		MySelfPersonalActivity me = Robolectric.setupActivity(MySelfPersonalActivity.class);
		waitFor(() -> !text(me, R.id.myself_name).isEmpty());
		return me;
	}

	/** Checks the extras (PersonMesage's fields) the personal centre hands to my info. */
	private static void assertMyInfo(String... keyValues) {
		// A fresh centre is built on each call, so the extras reflect the server's current record;
		// this is how edits made on other screens are checked. keyValues alternates key and
		// expected value: with four arguments the loop checks indexes 0 and 2 against 1 and 3, and
		// an odd count throws at the last key.
		MySelfPersonalActivity me = centre();
		me.findViewById(R.id.mymessage).performClick();
		Intent info = opened(me, PersonalMessageActivity.class);
		for (int i = 0; i < keyValues.length; i += 2) {
			assertEquals(keyValues[i + 1], info.getStringExtra(keyValues[i]));
		}
	}

	/** Once personal() has answered. */
	private static Intent avatar(MySelfPersonalActivity me) {
		// The one-element array lets the lambda hand back the intent it saw. Every try clicks the
		// avatar again and takes the intent that click started, because until the second request
		// has answered that intent carries no urlImage. The loop therefore relies on each click
		// starting some activity.
		Intent[] open = new Intent[1];
		waitFor(() -> {
			me.findViewById(R.id.myself_image).performClick();
			open[0] = shadowOf(me).getNextStartedActivity();
			return open[0].getStringExtra("urlImage") != null;
		});
		assertEquals(PersonMessageimageActivity.class.getName(), open[0].getComponent().getClassName());
		return open[0];
	}

	/**
	 * button is an AlertDialog.BUTTON_* constant, and the cast expects the most recent dialog to
	 * be a framework AlertDialog.
	 */
	private static void clickDialog(int button) {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
	}

	@Test
	public void personalCentreRowsBottomBarBackAndLogout() {
		MySelfPersonalActivity me = centre();
		assertEquals("张三", text(me, R.id.myself_name));
		// rows and opens are parallel arrays: a click on rows[i] must start opens[i], and opened
		// takes that intent before the next click.
		int[] rows = { R.id.myselfe_collection, R.id.myselfe_money, R.id.myorder, R.id.getbackmoney };
		Class<?>[] opens = { MyCollectionActivity.class, GetMoneyTobankActivity.class, MyOrdersActivity.class,
				GetMoneyActivity.class };
		for (int i = 0; i < rows.length; i++) {
			me.findViewById(rows[i]).performClick();
			opened(me, opens[i]);
		}
		assertMyInfo("tv_name", "张三", "tv_mail", "zhangsan@example.com", "tv_professional", "北京");
		assertEquals("files/avatar.png", avatar(me).getStringExtra("urlImage"));
		// The wallet row of the bottom bar also finishes the centre, which the next assertion
		// checks.
		me.findViewById(R.id.ll_poctick).performClick();
		opened(me, MyPurseActvity.class);
		assertTrue(me.isFinishing());

		// A new centre is needed because the first one has finished. The first back press only
		// shows a toast; the second finishes the screen.
		MySelfPersonalActivity back = centre();
		back.onBackPressed();
		assertEquals("再按一次离开拉拉票", ShadowToast.getTextOfLatestToast());
		back.onBackPressed();
		assertTrue(back.isFinishing());

		MySelfPersonalActivity out = centre();
		// Confirming logout with the positive button starts the login screen. It stores the token
		// as an empty string, so the default null is not returned.
		out.findViewById(R.id.iv_zhuxiao).performClick();
		clickDialog(AlertDialog.BUTTON_POSITIVE);
		opened(out, LoginActivity.class);
		assertEquals("", data().getString("token", null));
		assertTrue(out.isFinishing());
	}

	@Test
	public void myInfoThenChangePasswordChecksInOrderAndOnlyTheNewOneLogsIn() {
		MySelfPersonalActivity me = centre();
		me.findViewById(R.id.mymessage).performClick();
		// The screen is built from the intent the centre produced, so its card type, user name and
		// address come from those extras.
		PersonalMessageActivity info = Robolectric.buildActivity(PersonalMessageActivity.class,
				opened(me, PersonalMessageActivity.class)).setup().get();
		assertEquals("身份证", text(info, R.id.tv_person_cardType));
		assertEquals("zhangsan", text(info, R.id.tv_person_weixin));
		assertEquals("北京", text(info, R.id.tv_person_professional));
		info.findViewById(R.id.et_image_password).performClick();
		Activity change = Robolectric.buildActivity(ChangePwdActivity.class, opened(info, ChangePwdActivity.class))
				.setup().get();
		// Each row holds the new password, the old password, the repeat and the toast expected.
		// The rows follow the order in which the screen checks. An empty new password fails first.
		// Then an empty old one fails. Then a repeat that differs (65432 against 654321). Then a
		// wrong old password that only the server can refuse. Only the last row carries the real
		// old password.
		String[][] steps = { { "", "", "", "新密码不能为空" }, { "654321", "", "", "旧密码不能为空" },
				{ "654321", "000000", "65432", "两次密码输入不正确" }, { "654321", "000000", "654321", "原密码错误" },
				{ "654321", PASSWORD, "654321", "修改成功" } };
		for (String[] s : steps) {
			type(change, R.id.et_changepassword_username, s[0]);
			type(change, R.id.et_changefindpassword_phonenumber, s[1]);
			type(change, R.id.et_changepassword_wordsec, s[2]);
			change.findViewById(R.id.tv_changefindpass_next).performClick();
			waitForToast(s[3]);
		}
		// The old password is refused and the new one accepted, which shows the server really
		// changed it; assertLogsIn starts a fresh login screen each time.
		assertTrue(change.isFinishing());
		assertLogsIn(PHONE, PASSWORD, false);
		assertLogsIn(PHONE, "654321", true);
	}

	@Test
	public void eachAlterRowEditsItsField() {
		AlterPersonalActivity menu = Robolectric.setupActivity(AlterPersonalActivity.class);
		// rows and edits line up by index: edits[i] holds the flags extra the row must send, the
		// editor title it must show and the value typed into it.
		int[] rows = { R.id.bt_alter_username, R.id.bt_alter_mail, R.id.bt_alter_phone, R.id.bt_alter_address };
		String[][] edits = { { "userName", "修改用户名", "zs2" }, { "mail", "修改电子邮箱", "zs@example.org" },
				{ "phone", "修改电话号", "13700137000" }, { "address", "修改常驻地址", "上海" } };
		for (int i = 0; i < rows.length; i++) {
			menu.findViewById(rows[i]).performClick();
			Intent open = opened(menu, AlterActivity.class);
			assertEquals(edits[i][0], open.getStringExtra("flags"));
			AlterActivity alter = Robolectric.buildActivity(AlterActivity.class, open).setup().get();
			assertEquals(edits[i][1], text(alter, R.id.title_text));
			type(alter, R.id.et_alter_alter, edits[i][2]);
			alter.findViewById(R.id.tv_alter_sure).performClick();
			// The editor finishes only after the server has answered, so waiting here keeps each
			// edit from overlapping the next.
			waitFor(alter::isFinishing);
		}
		// The extras use other keys than the flags: the userName edit shows up as tv_weixin and
		// the address as tv_professional. An unchanged tv_name shows that the user-name edit
		// leaves the real name alone.
		assertMyInfo("tv_weixin", "zs2", "tv_mail", "zs@example.org", "tv_telphone", "13700137000",
				"tv_professional", "上海", "tv_name", "张三");
	}

	@Test
	public void messageChangeScreensSendTheirFieldKeys() {
		// Each row is a stype extra and the value typed. The input-type check below passes only
		// when the phone row, and no other, uses TYPE_CLASS_PHONE.
		String[][] edits = { { "userName", "zs3" }, { "mail", "z3@example.org" }, { "phone", "13600136000" } };
		for (String[] e : edits) {
			Activity change = Robolectric.buildActivity(PersonalMessageChangeActivity.class,
					new Intent().putExtra("stype", e[0])).setup().get();
			// only the phone field takes the phone rules
			assertEquals(e[0].equals("phone"), ((TextView) change.findViewById(R.id.iv_personal_message_edit))
					.getInputType() == InputType.TYPE_CLASS_PHONE);
			type(change, R.id.iv_personal_message_edit, e[1]);
			change.findViewById(R.id.iv_personal_message_ok).performClick();
			waitFor(change::isFinishing);
		}
		// The address screen takes a spinner choice instead of text. Position 1 is the entry that
		// the final check expects as tv_professional.
		Activity address = Robolectric.setupActivity(PersonalMessageAdressChangeActivity.class);
		((Spinner) address.findViewById(R.id.message_register_oftenaddress)).setSelection(1);
		address.findViewById(R.id.adress_personal_message_ok).performClick();
		waitFor(address::isFinishing);
		assertMyInfo("tv_weixin", "zs3", "tv_mail", "z3@example.org", "tv_telphone", "13600136000",
				"tv_professional", "法国");
	}

	@Test
	public void zhuxiaoFromAlterMenuEndsTheSession() {
		AlterPersonalActivity menu = Robolectric.setupActivity(AlterPersonalActivity.class);
		menu.findViewById(R.id.iv_zhuxiao).performClick();
		// The negative button dismisses the dialog and starts nothing. The back press then raises
		// the same logout dialog, and its positive button logs out.
		clickDialog(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(null, shadowOf(menu).getNextStartedActivity());
		menu.onBackPressed();
		clickDialog(AlertDialog.BUTTON_POSITIVE);
		opened(menu, LoginActivity.class);
		// A centre opened after logout gets the refusal toast for its profile request, which shows
		// that the old token no longer works.
		Robolectric.setupActivity(MySelfPersonalActivity.class);
		waitForToast("用户信息不存在");
	}

	/** The system gallery's side of a pick: the bytes through openFile, the path in the DATA column. */
	public static class Gallery extends ContentProvider {
		/**
		 * Static because Robolectric, not the test, creates the provider instance. It must be set
		 * before any query or openFile reaches the provider.
		 */
		static File picked;

		public boolean onCreate() {
			return true;
		}

		/**
		 * Serves the file's bytes whatever Uri is asked for, so an openInputStream on the picked
		 * content Uri reads this PNG.
		 */
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			return ParcelFileDescriptor.open(picked, ParcelFileDescriptor.MODE_READ_ONLY);
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// One row whatever the projection or selection, for code that turns a picked Uri into
			// a file path through the DATA column.
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { picked.getPath() });
			return cursor;
		}

		public String getType(Uri uri) {
			return "image/png";
		}

		/**
		 * The write methods do nothing, because a pick only reads.
		 */
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void avatarFromGalleryIsShownUploadedAndReturnedByPersonal() throws Exception {
		// The avatar intent carries urlImage, so the screen first loads the current avatar into
		// both the head and the background views.
		PersonMessageimageActivity pic = Robolectric.buildActivity(PersonMessageimageActivity.class,
				avatar(centre())).setup().get();
		ImageView head = pic.findViewById(R.id.im_headimage), back = pic.findViewById(R.id.im_background);
		waitFor(() -> head.getDrawable() != null && back.getDrawable() != null);	// the old avatar
		pic.findViewById(R.id.btn_xc).performClick();
		Intent pick = shadowOf(pic).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// the gallery's answer: a 40x30 PNG as a content Uri of the media provider
		Gallery.picked = File.createTempFile("picked", ".png");
		Gallery.picked.deleteOnExit();
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", Gallery.picked);
		// The authority "media" matches the Uri built next, so the resolver routes that Uri to
		// Gallery.
		Robolectric.setupContentProvider(Gallery.class, "media");
		Uri uri = Uri.parse("content://media/external/images/media/1");
		// Without running AsyncTasks inline, the decode and the upload would stay queued after
		// receiveResult returns, and the checks below would see the old avatar.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);	// the upload is done when the result returns
		shadowOf(pic).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		// A size of 40 by 30 proves that the views show the picked file, not the old avatar.
		Bitmap shown = ((BitmapDrawable) back.getDrawable()).getBitmap();
		assertEquals(40, shown.getWidth());
		assertEquals(30, shown.getHeight());
		assertEquals(shown, ((BitmapDrawable) head.getDrawable()).getBitmap());
		// A new centre shows the path the server stored for the upload, so the upload reached the
		// server.
		assertTrue(avatar(centre()).getStringExtra("urlImage").startsWith("uploads/avatar1_"));

		// a picked file that is no image, and an upload that the server refuses, are told
		File empty = File.createTempFile("empty", ".png");
		empty.deleteOnExit();
		// An empty file fails to decode at once, so the toast is read directly without waiting.
		shadowOf(pic).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(empty)));
		assertEquals("获取图片失败", ShadowToast.getTextOfLatestToast());
		// Overwriting the stored token with a value the server does not know makes the upload
		// request fail with the same toast seen after logout.
		data().putString("token", "ended");
		shadowOf(pic).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		waitForToast("用户信息不存在");
	}

	// ---- my collection ----

	private static MyCollectionActivity collection() {
		MySelfPersonalActivity me = centre();
		me.findViewById(R.id.myselfe_collection).performClick();
		return Robolectric.buildActivity(MyCollectionActivity.class, opened(me, MyCollectionActivity.class))
				.setup().get();
	}

	private static MycollectFragment tab(MyCollectionActivity c) {
		// The tab's list lives in the fragment held by the list_fragment container, and the rows
		// are read from that fragment's view.
		return (MycollectFragment) c.getSupportFragmentManager().findFragmentById(R.id.list_fragment);
	}

	private static PullToRefreshListView list(MyCollectionActivity c) {
		return (PullToRefreshListView) tab(c).getView().findViewById(R.id.listview);
	}

	private static CollectListAdapter items(MyCollectionActivity c) {
		// The pull-to-refresh list wraps its adapter in a HeaderViewListAdapter; unwrapping it
		// reaches the app's CollectListAdapter and its data positions.
		return (CollectListAdapter) ((HeaderViewListAdapter) list(c).getRefreshableView().getAdapter())
				.getWrappedAdapter();
	}

	private static PhotoActivity_replace openFirst(MyCollectionActivity c, int stype, String fileurl) {
		ListView lv = list(c).getRefreshableView();
		// List positions count header views, so the header count is the position of the first data
		// row. The extras checked are the tab type (1 for images, 2 for documents here) and the
		// file url.
		lv.performItemClick(null, lv.getHeaderViewsCount(), 0);
		Intent open = opened(c, PhotoActivity_replace.class);
		assertEquals(stype, open.getIntExtra("stype", 0));
		assertEquals(fileurl, open.getStringExtra("thumbnail"));
		return Robolectric.buildActivity(PhotoActivity_replace.class, open).setup().get();
	}

	@Test
	public void collectionTabsOpenTheImageOrTheDocumentText() {
		MyCollectionActivity c = collection();
		waitFor(() -> items(c).getCount() == 3);
		// A null convertView makes the adapter inflate a fresh row.
		View row = items(c).getView(0, null, list(c).getRefreshableView());	// a RoundAngleImageView row
		assertEquals("故宫雪景", ((TextView) row.findViewById(R.id.mycollect_name)).getText().toString());
		MyCollectl undated = new MyCollectl();
		undated.setTitle("无日期");
		undated.setFileurl("files/c1.png");
		undated.setApplytime("");
		items(c).addList(new ArrayList<>(Arrays.asList(undated)));
		// Passing row 0's view as convertView reuses it. The date must be overwritten with the new
		// item's empty date, not left over from row 0.
		row = items(c).getView(3, row, list(c).getRefreshableView());	// the reused row shows its own (empty) date
		assertEquals("", ((TextView) row.findViewById(R.id.mycollect_time)).getText().toString());
		ImageView photo = openFirst(c, 1, "files/c1.png").findViewById(R.id.replace_photo);
		waitFor(() -> photo.getDrawable() != null);

		((RadioButton) c.findViewById(R.id.radio_text)).setChecked(true);
		waitFor(() -> items(c).getCount() == 2);
		PhotoActivity_replace doc = openFirst(c, 2, "files/d1.doc");
		assertEquals(View.GONE, doc.findViewById(R.id.replace_photo).getVisibility());
		assertEquals(View.VISIBLE, doc.findViewById(R.id.scrollView1).getVisibility());
		waitFor(() -> text(doc, R.id.tv_doc).startsWith("云南旅行攻略"));
		assertTrue(text(doc, R.id.tv_doc).contains("昆明四季如春，石林和滇池值得一游。"));
		// The document text is shown without carriage returns.
		assertFalse(text(doc, R.id.tv_doc).contains("\r"));

		// recreated (e.g. rotated) on the document tab: still that tab, and one list in the container
		ActivityController<MyCollectionActivity> again = Robolectric.buildActivity(MyCollectionActivity.class).setup();
		((RadioButton) again.get().findViewById(R.id.radio_text)).setChecked(true);
		again.recreate();
		assertTrue(((RadioButton) again.get().findViewById(R.id.radio_text)).isChecked());
		// Exactly one visible child shows that recreating the activity did not add a second list
		// on top of the restored one.
		assertEquals(1, shownChildren(again.get().findViewById(R.id.list_fragment)));
	}

	@Test
	public void collectionPullUpAsksForTheNextPageAndPullDownReloadsPageOne() {
		MyCollectionActivity c = collection();
		waitFor(() -> items(c).getCount() == 3);
		// No condition signals an answer that adds nothing, so the test idles for a second to let
		// it arrive, then checks that the count stays at 3.
		tab(c).onPullUpToRefresh(list(c));	// page 2 is empty: nothing is added
		long end = System.currentTimeMillis() + 1000;
		waitFor(() -> System.currentTimeMillis() > end);
		assertEquals(3, items(c).getCount());
		// The check compares identity, because a reload of page 1 keeps the count at 3 but
		// replaces the item objects.
		Object first = items(c).getItem(0);
		tab(c).onPullDownToRefresh(list(c));	// page 1 replaces the rows
		waitFor(() -> items(c).getItem(0) != first);
		assertEquals(3, items(c).getCount());
	}
}
