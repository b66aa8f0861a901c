// Stand-in for Tencent MSDK (not available here). The QQ and WeChat login views are played by the account field (null:
// the person cancels). A login answers the observer, kept in a field, on the main Looper with flag
// 0, that account as openid and tokens made from it, or with the platform's cancel flag. Calls are
// logged.
package com.tencent.msdk.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.msdk.consts.EPlatform;

public class WGPlatform {
	private static final String TAG = "WGPlatform";
	private static final long TOKEN_LIFE = 7200;

	/** The account the person enters in the login view; null when the person cancels. */
	public static String account;
	public static WGPlatformObserver observer;

	private static Activity activity;
	private static MsdkBaseInfo baseInfo;

	/** True when a second game activity starts while the one MSDK was set up with still runs. */
	public static boolean IsDifferentActivity(Activity game) {
		return activity != null && activity != game && !activity.isFinishing();
	}

	public static void Initialized(Activity game, MsdkBaseInfo info) {
		activity = game;
		baseInfo = info;
		Log.i(TAG, "initialized qq " + info.qqAppId + " wx " + info.wxAppId + " offer " + info.offerId);
	}

	public static void WGSetPermission(int permission) {
		Log.i(TAG, "permission " + permission);
	}

	public static void WGSetObserver(WGPlatformObserver platformObserver) {
		observer = platformObserver;
	}

	/** True when the game was started from the game hall. */
	public static boolean wakeUpFromHall(Intent intent) {
		return intent != null && intent.getBooleanExtra("fromHall", false);
	}

	public static void handleCallback(Intent intent) {
		Log.i(TAG, "handleCallback " + intent);
	}

	private static String token(String kind, String openId) {
		return Integer.toHexString((kind + baseInfo.qqAppId + openId).hashCode());
	}

	public static void WGLogin(EPlatform platform) {
		Log.i(TAG, "login " + platform);
		final LoginRet ret = new LoginRet();
		boolean qq = platform == EPlatform.ePlatform_QQ;
		ret.platform = platform.val();
		if (account == null) {
			ret.flag = qq ? 1001 : 2002;
		} else {
			ret.open_id = account;
			ret.pf = qq ? "qq_m_qq" : "wechat_wx";
			ret.pf_key = token("pfkey", account);
			ret.token = new TokenRet[] {
					new TokenRet(qq ? 1 : 3, token("access", account), TOKEN_LIFE),
					new TokenRet(qq ? 2 : 5, token(qq ? "pay" : "refresh", account), TOKEN_LIFE) };
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				observer.OnLoginNotify(ret);
			}
		});
	}

	public static void WGLogout() {
		Log.i(TAG, "logout");
	}

	public static void onResume() {
		Log.i(TAG, "resume");
	}

	public static void onPause() {
		Log.i(TAG, "pause");
	}
}
