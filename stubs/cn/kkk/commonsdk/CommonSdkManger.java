// Stand-in for the 3kwan CommonSdk (not available here). The login view is played by the account
// field (null: the person cancels) and billing answers unpaid. Answers are posted to the main
// Looper through the callback kept from initCommonSdk; calls are logged.
package cn.kkk.commonsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.kkk.commonsdk.api.CommonSdkCallBack;
import cn.kkk.commonsdk.entry.CommonSdkChargeInfo;
import cn.kkk.commonsdk.entry.CommonSdkExtendData;
import cn.kkk.commonsdk.entry.CommonSdkInitInfo;

import org.json.JSONObject;

public class CommonSdkManger {
	private static final String TAG = "CommonSdk";
	private static final int SUCCESS = 0;
	private static final int FAIL = -1;
	private static final CommonSdkManger instance = new CommonSdkManger();

	/** The account the person enters in the login view; null when the person cancels. */
	public static String account;
	/** The callback given to initCommonSdk, which every later answer goes to. */
	public CommonSdkCallBack callBack;
	private String userId;

	public static CommonSdkManger getInstance() {
		return instance;
	}

	private void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	public void initCommonSdk(Activity activity, CommonSdkInitInfo info, CommonSdkCallBack callBack) {
		this.callBack = callBack;
		Log.i(TAG, "init " + info);
		post(new Runnable() {
			public void run() {
				CommonSdkManger.this.callBack.initOnFinish("init success", SUCCESS);
			}
		});
	}

	public void setDebug(boolean debug) {
		Log.i(TAG, "debug " + debug);
	}

	public void sendExtendData(Activity activity, CommonSdkExtendData data) {
		Log.i(TAG, "extend data " + data);
	}

	public void showLoginView(Activity activity, String extra) {
		Log.i(TAG, "login view");
		final String entered = account;
		post(new Runnable() {
			public void run() {
				if (entered == null) {
					callBack.loginOnFinish("login cancelled", FAIL);
					return;
				}
				userId = entered;
				callBack.loginOnFinish("{\"userId\":" + JSONObject.quote(entered) + "}", SUCCESS);
			}
		});
	}

	public void showChargeView(Activity activity, CommonSdkChargeInfo info) {
		Log.i(TAG, "charge " + info);
		post(new Runnable() {
			public void run() {
				callBack.chargeOnFinish("unpaid", FAIL);
			}
		});
	}

	public void logOut(Activity activity) {
		Log.i(TAG, "logout " + userId);
		userId = null;
	}

	public void controlFlowView(Activity activity, boolean show) {
		Log.i(TAG, "float view " + (show ? "shown" : "hidden"));
	}

	public void DoRelease(Activity activity) {
		Log.i(TAG, "release");
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i(TAG, "activity result " + requestCode + " " + resultCode);
	}

	public void onNewIntent(Intent intent) {
		Log.i(TAG, "new intent " + intent);
	}

	public void onWindowFocusChange() {
		Log.i(TAG, "window focus");
	}

	public void onStop() {
		Log.i(TAG, "stop");
	}
}
