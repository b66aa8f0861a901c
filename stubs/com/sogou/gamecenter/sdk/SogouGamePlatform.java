// Stand-in for the Sogou game SDK (not available here). The login view (also shown by switchUser) is played by the
// account field (null: the person cancels), the exit dialog by confirmExit, and billing answers
// unpaid unless paid is set (by test code only). Answers are posted to the main Looper; calls are
// logged.
package com.sogou.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.sogou.gamecenter.sdk.bean.SogouGameConfig;
import com.sogou.gamecenter.sdk.bean.UserInfo;
import com.sogou.gamecenter.sdk.listener.InitCallbackListener;
import com.sogou.gamecenter.sdk.listener.LoginCallbackListener;
import com.sogou.gamecenter.sdk.listener.OnExitListener;
import com.sogou.gamecenter.sdk.listener.PayCallbackListener;
import com.sogou.gamecenter.sdk.listener.SwitchUserListener;
import com.sogou.gamecenter.sdk.views.FloatMenu;

import java.util.Map;

public class SogouGamePlatform {
	private static final String TAG = "SogouGamePlatform";
	private static final int SUCCESS = 0;
	private static final int FAIL = 1;
	private static final SogouGamePlatform instance = new SogouGamePlatform();

	/** The account the person enters in the login view; null when the person cancels. */
	public static String account;
	/** The person's choice in the exit dialog. */
	public static boolean confirmExit;
	public static boolean paid;

	/** The float menu made last. */
	public FloatMenu floatMenu;
	private SogouGameConfig config;
	private UserInfo user;

	public static SogouGamePlatform getInstance() {
		return instance;
	}

	private static void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	public void prepare(Context context, SogouGameConfig config) {
		this.config = config;
		Log.i(TAG, "prepare " + config.gid + " " + config.gameName + " " + config.appKey + " dev " + config.devMode);
	}

	public FloatMenu createFloatMenu(Activity activity, boolean visible) {
		floatMenu = new FloatMenu();
		return floatMenu;
	}

	public void init(Context context, final InitCallbackListener listener) {
		post(new Runnable() {
			public void run() {
				Log.i(TAG, "init " + (config != null ? "success" : "fail"));
				if (config != null) {
					listener.initSuccess();
				} else {
					listener.initFail(FAIL, "not prepared");
				}
			}
		});
	}

	/** Shows the login view; the entered account signs in, with a session key made from it. */
	private UserInfo signIn() {
		user = account == null ? null : new UserInfo(account, Integer.toHexString((config.appKey + account).hashCode()));
		Log.i(TAG, "login " + (user == null ? "cancelled" : account));
		return user;
	}

	public void login(Activity activity, final LoginCallbackListener listener) {
		final UserInfo signedIn = signIn();
		post(new Runnable() {
			public void run() {
				if (signedIn != null) {
					listener.loginSuccess(SUCCESS, signedIn);
				} else {
					listener.loginFail(FAIL, "login cancelled");
				}
			}
		});
	}

	public void switchUser(Activity activity, final SwitchUserListener listener) {
		final UserInfo signedIn = signIn();
		post(new Runnable() {
			public void run() {
				if (signedIn != null) {
					listener.switchSuccess(SUCCESS, signedIn);
				} else {
					listener.switchFail(FAIL, "switch cancelled");
				}
			}
		});
	}

	public String getSid() {
		return user == null ? null : user.getSessionKey();
	}

	public void pay(Activity activity, Map<String, Object> data, final PayCallbackListener listener) {
		Log.i(TAG, "pay " + data);
		final boolean done = paid;
		final String appData = (String) data.get("app_data");
		final String orderId = String.valueOf(System.currentTimeMillis());
		post(new Runnable() {
			public void run() {
				if (done) {
					listener.paySuccess(orderId, appData);
				} else {
					listener.payFail(FAIL, orderId, appData);
				}
			}
		});
	}

	public void exit(final OnExitListener listener) {
		final boolean confirmed = confirmExit;
		post(new Runnable() {
			public void run() {
				Log.i(TAG, "exit " + (confirmed ? "confirmed" : "cancelled"));
				if (confirmed) {
					listener.onCompleted();
				}
			}
		});
	}
}
