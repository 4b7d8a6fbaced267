/** Stand-in for the RongCloud IM SDK (not available here): the callback and status types used with RongIM. */
package io.rong.imlib;

public class RongIMClient {
	private RongIMClient() {
	}

	public enum ErrorCode {
		UNKNOWN, NETWORK_UNAVAILABLE
	}

	public abstract static class ConnectCallback {
		public abstract void onTokenIncorrect();

		public abstract void onSuccess(String userId);

		public abstract void onError(ErrorCode errorCode);
	}

	public interface ConnectionStatusListener {
		enum ConnectionStatus {
			CONNECTED, DISCONNECTED, KICKED_OFFLINE_BY_OTHER_CLIENT
		}

		void onChanged(ConnectionStatus status);
	}
}
