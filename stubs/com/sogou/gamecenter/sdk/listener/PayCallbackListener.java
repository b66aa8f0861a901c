// Stand-in for the Sogou game SDK (not available here): the answer to pay.
package com.sogou.gamecenter.sdk.listener;

public interface PayCallbackListener {
	void payFail(int code, String orderId, String appData);

	void paySuccess(String orderId, String appData);
}
