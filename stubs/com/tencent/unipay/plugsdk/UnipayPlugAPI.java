// Stand-in for Tencent's Unipay plug-in SDK (not available here). Saving game coins answers
// unpaid unless paid is set (by test code only); the answer is posted to the main Looper. Calls
// are logged.
package com.tencent.unipay.plugsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

public class UnipayPlugAPI {
	private static final String TAG = "Unipay";
	private static final int SUCCESS = 0;
	private static final int FAIL = -1;

	public static boolean paid;

	private IUnipayServiceCallBack callBack;

	public UnipayPlugAPI(Context context) {
	}

	public void setCallBack(IUnipayServiceCallBack callBack) {
		this.callBack = callBack;
	}

	public void bindUnipayService() {
		Log.i(TAG, "bound");
	}

	public void unbindUnipayService() {
		Log.i(TAG, "unbound");
	}

	public void setEnv(String env) {
		Log.i(TAG, "env " + env);
	}

	public void setOfferId(String offerId) {
		Log.i(TAG, "offer " + offerId);
	}

	public void setLogEnable(boolean enable) {
	}

	public void SaveGameCoinsWithNum(String userId, String userKey, String sessionId,
			String sessionType, String zoneId, String pf, String pfKey, String acctType,
			final String saveValue, boolean isCanChange, byte[] resData) throws RemoteException {
		Log.i(TAG, "save " + saveValue + " for " + userId + " key " + userKey + " " + sessionId
				+ " " + sessionType + " zone " + zoneId + " pf " + pf + " " + pfKey + " " + acctType
				+ " icon " + resData.length + " bytes");
		// No payment screen opens in this stub, unlike Unipay, which shows one to take payment;
		// the answer comes from paid as read at call time, and on success saveNum is saveValue
		// parsed as an int.
		final boolean done = paid;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				try {
					callBack.UnipayCallBack(done ? SUCCESS : FAIL, 0, done ? 0 : -1,
							done ? Integer.parseInt(saveValue) : 0, done ? 0 : -1,
							done ? "paid" : "unpaid", "");
				} catch (RemoteException e) {
					Log.e(TAG, "callback failed", e);
				}
			}
		});
	}
}
