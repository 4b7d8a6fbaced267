/** Stand-in for the QQ (Tencent Open) SDK's Tencent Weibo class (not available here): only named by the app. */
package com.tencent.open.t;

public class Weibo {
}
