// Stand-in for QQ connect's answer listener (sign-in service, not rebuilt).
package com.tencent.tauth;

public interface IUiListener {

	void onComplete(Object value);

	void onError(UiError e);

	void onCancel();
}
