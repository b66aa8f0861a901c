// Stand-in for the 3kwan CommonSdk (not available here): the SDK's answers to the game.
package cn.kkk.commonsdk.api;

public interface CommonSdkCallBack {
	void ReloginOnFinish(String message, int code);

	void chargeOnFinish(String message, int code);

	void exitViewOnFinish(String message, int code);

	void getAdultOnFinish(String message, int code);

	void initOnFinish(String message, int code);

	void loginOnFinish(String message, int code);

	void logoutOnFinish(String message, int code);
}
