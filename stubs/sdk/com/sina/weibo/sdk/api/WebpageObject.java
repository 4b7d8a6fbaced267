/** Stand-in for the Sina Weibo SDK (not available here): a web page to share. */
package com.sina.weibo.sdk.api;

public class WebpageObject extends BaseMediaObject {
	public String defaultText;
}
