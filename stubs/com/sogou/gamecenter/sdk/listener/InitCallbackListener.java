// Stand-in for the Sogou game SDK (not available here): the answer to init.
package com.sogou.gamecenter.sdk.listener;

public interface InitCallbackListener {
	void initSuccess();

	void initFail(int code, String msg);
}
