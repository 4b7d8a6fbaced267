/*
 * Starts the server on the port named by the "port" system property, or on a free port when it is
 * absent. It saves the server's base URL as server_url and resolves the manifest's launcher
 * activity for this package. It then runs that activity through setup and idles the main looper so
 * queued work can run, prints the visible view tree and stops the server.
 */
package com.zensadex.lalaticket;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zensadex.lalaticket.utils.DataHelper;

import lalaticket.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (README): the stub server on 127.0.0.1, the app pointed at it, and the launcher activity of the
 * manifest started in the host, Robolectric, printing what its first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		// Integer.getInteger reads a JVM system property: -Dport=8080 gives port 8080, and an
		// absent property gives 0.
		StubServer server = StubServer.start(Integer.getInteger("port", 0));
		DataHelper.getInstance(RuntimeEnvironment.getApplication()).putString("server_url", server.baseUrl());
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Only the first match is used; with no launcher activity, get(0) throws.
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
		@SuppressWarnings("unchecked")
		Class<? extends Activity> first = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
		Activity activity = Robolectric.buildActivity(first, launcher).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("LaLa Ticket started: " + first.getSimpleName() + " (server " + server.baseUrl() + ")");
		print(activity.getWindow().getDecorView(), "  ");
		server.stop();
	}

	/**
	 * A hidden view is skipped along with its whole subtree. Children print at the same indent, so
	 * the output is a flat list. A ViewPager prints its page one-based: current item 0 of 3 prints
	 * "page 1 of 3". Other views print only when they have an id name other than "content".
	 */
	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Views without an id have a value of 0 or less here and no resource entry name.
		String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
		if (view instanceof TextView) {
			System.out.println(indent + name + ": " + ((TextView) view).getText());
		} else if (view instanceof ViewPager) {
			ViewPager pager = (ViewPager) view;
			System.out.println(indent + name + ": page " + (pager.getCurrentItem() + 1) + " of " + pager.getAdapter().getCount());
		} else if (!name.isEmpty() && !name.equals("content")) {
			System.out.println(indent + view.getClass().getSimpleName() + " " + name);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}
