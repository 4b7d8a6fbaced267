/** Stand-in for the Sina Weibo SDK (not available here): listener of Weibo web API calls; the app only names it. */
package com.sina.weibo.sdk.net;

public interface RequestListener {
}
