/** Stand-in for the Sina Weibo SDK (not available here): helpers. */
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public final class Utility {
	private Utility() {
	}

	/** A new random id (32 hex digits). */
	public static String generateGUID() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
