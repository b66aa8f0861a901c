// Stand-in for the Baidu game SDK (not available here). The login view is played by the account
// field (null: the person cancels), the exit dialog by confirmExit, and billing answers unpaid
// unless paid is set (by test code only). Answers are posted to the main Looper; calls are logged.
package com.baidu.gamesdk;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.baidu.platformsdk.PayOrderInfo;

public class BDGameSDK {
	private static final String TAG = "BDGameSDK";
	private static final int SUCCESS = 0;
	private static final int CANCEL = -20;
	private static final int PAY_FAIL = -30;

	/** The account the person enters in the login view; null when the person cancels. */
	public static String account;
	/** The person's choice in the exit dialog. */
	public static boolean confirmExit;
	public static boolean paid;

	public static IResponse<Void> changeAccountListener;
	public static IResponse<Void> sessionInvalidListener;

	private static String loginUid;
	private static String loginToken;

	private static void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	public static void initApplication(Application application) {
		Log.i(TAG, "initApplication " + application.getPackageName());
	}

	public static void init(Activity activity, BDGameSDKSetting setting, final IResponse<Void> response) {
		Log.i(TAG, "init " + setting.appID + " " + setting.appKey + " " + setting.domain + " " + setting.orientation);
		post(new Runnable() {
			public void run() {
				response.onResponse(SUCCESS, "init", null);
			}
		});
	}

	public static void getAnnouncementInfo(Activity activity) {
		Log.i(TAG, "announcement");
	}

	public static void setSuspendWindowChangeAccountListener(IResponse<Void> listener) {
		changeAccountListener = listener;
	}

	public static void setSessionInvalidListener(IResponse<Void> listener) {
		sessionInvalidListener = listener;
	}

	public static void login(final IResponse<Void> response) {
		final String entered = account;
		post(new Runnable() {
			public void run() {
				if (entered == null) {
					response.onResponse(CANCEL, "cancel", null);
					return;
				}
				loginUid = entered;
				loginToken = Integer.toHexString(("bd:" + entered).hashCode());
				Log.i(TAG, "login " + loginUid);
				response.onResponse(SUCCESS, "login", null);
			}
		});
	}

	public static String getLoginAccessToken() {
		return loginToken;
	}

	public static String getLoginUid() {
		return loginUid;
	}

	public static boolean isLogined() {
		return loginUid != null;
	}

	public static void logout() {
		Log.i(TAG, "logout " + loginUid);
		loginUid = null;
		loginToken = null;
	}

	public static void showFloatView(Activity activity) {
		Log.i(TAG, "showFloatView");
	}

	public static void closeFloatView(Activity activity) {
		Log.i(TAG, "closeFloatView");
	}

	public static void onResume(Activity activity) {
		Log.i(TAG, "resume");
	}

	public static void onPause(Activity activity) {
		Log.i(TAG, "pause");
	}

	public static void pay(final PayOrderInfo order, String notifyUrl, final IResponse<PayOrderInfo> response) {
		Log.i(TAG, "pay " + order);
		final boolean done = paid;
		post(new Runnable() {
			public void run() {
				response.onResponse(done ? SUCCESS : PAY_FAIL, done ? "paid" : "unpaid", order);
			}
		});
	}

	public static void gameExit(Activity activity, final OnGameExitListener listener) {
		final boolean confirmed = confirmExit;
		post(new Runnable() {
			public void run() {
				Log.i(TAG, "exit " + (confirmed ? "confirmed" : "cancelled"));
				if (confirmed) {
					listener.onGameExit();
				}
			}
		});
	}
}
