/** Stand-in for the Sina Weibo SDK (not available here): the result of a share. */
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
	public int errCode;
	public String errMsg;
}
