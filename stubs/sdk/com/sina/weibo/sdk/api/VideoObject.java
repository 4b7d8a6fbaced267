/** Stand-in for the Sina Weibo SDK (not available here): a video to share. */
package com.sina.weibo.sdk.api;

public class VideoObject extends BaseMediaObject {
	public String dataUrl;
	public String dataHdUrl;
	public int duration;
	public String defaultText;
}
