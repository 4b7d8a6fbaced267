/** Stand-in for the Sina Weibo SDK (not available here): a message with text and image. */
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
	public TextObject textObject;
	public ImageObject imageObject;
}
