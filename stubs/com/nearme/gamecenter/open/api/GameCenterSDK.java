// Stand-in for the OPPO game center SDK (not available here). The login view is played by the
// account field (null: the person cancels) and Kebi billing answers unpaid unless paid is set (by
// test code only). Answers are posted to the main Looper; calls are logged.
package com.nearme.gamecenter.open.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

public class GameCenterSDK {
	private static final String TAG = "GameCenterSDK";
	private static final int SUCCESS = 200;
	private static final int FAIL = 1004;
	private static final GameCenterSDK instance = new GameCenterSDK();

	/** The account the person enters in the login view; null when the person cancels. */
	public static String account;
	public static boolean paid;

	private static GameCenterSettings settings;
	private String userId;

	public static void init(GameCenterSettings gcs, Context context) {
		settings = gcs;
		Log.i(TAG, "init " + gcs.appKey + " " + gcs.appSecret);
	}

	public static GameCenterSDK getInstance() {
		return instance;
	}

	public static void setmCurrentContext(Context context) {
		Log.i(TAG, "context " + context);
	}

	private static void answer(final ApiCallback callback, final boolean success, final String content) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (success) {
					callback.onSuccess(content, SUCCESS);
				} else {
					callback.onFailure(content, FAIL);
				}
			}
		});
	}

	public void doLogin(ApiCallback callback, Activity activity) {
		userId = account;
		answer(callback, userId != null, userId != null ? "login success" : "login cancelled");
	}

	public void doGetUserInfo(ApiCallback callback, Activity activity) {
		answer(callback, userId != null, "{\"id\":" + JSONObject.quote(String.valueOf(userId)) + "}");
	}

	/** The signed-in user's OAuth token and secret, made from the user and the app's key. */
	public String doGetAccessToken() {
		String token = Integer.toHexString((settings.appKey + userId).hashCode());
		String secret = Integer.toHexString((settings.appSecret + userId).hashCode());
		return "{\"oauth_token\":\"" + token + "\",\"oauth_token_secret\":\"" + secret + "\"}";
	}

	public void doShowSprite(Activity activity) {
		Log.i(TAG, "sprite shown");
	}

	public void doDismissSprite(Activity activity) {
		Log.i(TAG, "sprite dismissed");
	}

	public void doKebiPay(ApiCallback callback, PayInfo payInfo, Activity activity) {
		Log.i(TAG, "pay " + payInfo);
		answer(callback, paid, paid ? "paid" : "unpaid");
	}

	public void doSubmitExtendInfo(ApiCallback callback, String extend, Activity activity) {
		Log.i(TAG, "extend " + extend);
		answer(callback, userId != null, extend);
	}
}
