/** Stand-in for the RongCloud IM SDK (not available here): conversation types. */
package io.rong.imlib.model;

import java.util.Locale;

public class Conversation {
	public enum ConversationType {
		PRIVATE, CHATROOM, CUSTOMER_SERVICE;

		/** The lower-case name used in the conversation URI, e.g. "customer_service". */
		public String getName() {
			return name().toLowerCase(Locale.ROOT);
		}
	}
}
