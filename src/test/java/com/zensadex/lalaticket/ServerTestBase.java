package com.zensadex.lalaticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zensadex.lalaticket.activity.LoginActivity;
import com.zensadex.lalaticket.activity.MainActivity;
import com.zensadex.lalaticket.utils.DataHelper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import lalaticket.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the stand-in backend on a free 127.0.0.1 port for each test and points the app's server_url setting at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

	protected static final String PHONE = "13800138000";
	protected static final String PASSWORD = "123456";
	protected StubServer server;

	@Before
	public void startServer() {
		server = StubServer.start(0);
		data().putString("server_url", server.baseUrl());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	protected static DataHelper data() {
		return DataHelper.getInstance(RuntimeEnvironment.getApplication());
	}

	/** Idles the main looper until done holds (Volley answers arrive there), or fails after 10 s. */
	protected static void waitFor(BooleanSupplier done) {
		boolean ok = done.getAsBoolean();
		for (int i = 0; i < 1000 && !ok; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			ok = done.getAsBoolean();
			try {
				TimeUnit.MILLISECONDS.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		assertTrue("timed out", ok);
	}

	/** Waits for the activity to start another one and returns that intent. */
	protected static Intent waitForNext(Activity activity) {
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	/** How many children of a fragment container are shown (one tab's list, when nothing overlaps). */
	protected static int shownChildren(ViewGroup container) {
		int shown = 0;
		for (int i = 0; i < container.getChildCount(); i++) {
			shown += container.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
		}
		return shown;
	}

	protected static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Logs in through LoginActivity: returns the MainActivity intent it starts, or (not expected) waits for the refusal. */
	protected static Intent assertLogsIn(String phone, String password, boolean expected) {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		type(login, R.id.et_login_username, phone);
		type(login, R.id.et_login_pwd, password);
		login.findViewById(R.id.tv_login_login).performClick();
		if (!expected) {
			waitForToast("用户名或密码错误");
			return null;
		}
		Intent main = waitForNext(login);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		return main;
	}

	/** Logs in with the seeded account. */
	protected static Intent logIn() {
		return assertLogsIn(PHONE, PASSWORD, true);
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}
}
