/** Stand-in for the QQ (Tencent Open) SDK (not available here): callback of login and user-info calls. */
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
