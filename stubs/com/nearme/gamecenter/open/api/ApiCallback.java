// Stand-in for the OPPO game center SDK (not available here): the SDK's answer to a call.
package com.nearme.gamecenter.open.api;

public interface ApiCallback {
	void onSuccess(String content, int code);

	void onFailure(String content, int code);
}
