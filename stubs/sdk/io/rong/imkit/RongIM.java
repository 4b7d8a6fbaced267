/** Stand-in for the RongCloud IM SDK (not available here): connect succeeds for any non-empty token; chats
 * open as ACTION_VIEW rong://<package>/conversation/<type>?targetId=..&title=.. inside the app. */
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public final class RongIM {
	private static final RongIM INSTANCE = new RongIM();
	private static Context appContext;
	private static boolean connected;
	private static RongIMClient.ConnectionStatusListener statusListener;

	private RongIM() {
	}

	/** Keeps the application context. */
	public static void init(Context context) {
		Context app = context.getApplicationContext();
		appContext = app != null ? app : context;
	}

	public static RongIM getInstance() {
		return INSTANCE;
	}

	/** Non-empty token: reports CONNECTED to the kept listener, then callback.onSuccess(token); else onTokenIncorrect(). */
	public static void connect(String token, RongIMClient.ConnectCallback callback) {
		if (token == null || token.isEmpty()) {
			if (callback != null) {
				callback.onTokenIncorrect();
			}
			return;
		}
		connected = true;
		if (statusListener != null) {
			statusListener.onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
		}
		if (callback != null) {
			callback.onSuccess(token);
		}
	}

	/** Keeps the listener; reports CONNECTED at once if a connect has succeeded. */
	public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
		statusListener = listener;
		if (connected && listener != null) {
			listener.onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
		}
	}

	/** For tests only: the server's word that the status changed (e.g. KICKED_OFFLINE_BY_OTHER_CLIENT), told to the kept listener. */
	public static void changeStatus(RongIMClient.ConnectionStatusListener.ConnectionStatus status) {
		if (statusListener != null) {
			statusListener.onChanged(status);
		}
	}

	/** Starts the conversation screen for the type (ACTION_VIEW rong://... in the context's package). */
	public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
		String pkg = context.getPackageName();
		Uri uri = new Uri.Builder().scheme("rong").authority(pkg)
				.appendPath("conversation").appendPath(type.getName())
				.appendQueryParameter("targetId", targetId)
				.appendQueryParameter("title", title)
				.build();
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.setPackage(pkg);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/** Same as startConversation with CUSTOMER_SERVICE. */
	public void startCustomerServiceChat(Context context, String customerServiceId, String title) {
		startConversation(context, Conversation.ConversationType.CUSTOMER_SERVICE, customerServiceId, title);
	}
}
