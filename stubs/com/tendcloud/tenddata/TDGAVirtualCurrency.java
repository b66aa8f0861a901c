// Stand-in for the TalkingData game analytics SDK (not available here): charges. A charge success
// is matched to its request by order id; what it is told is kept and logged.
package com.tendcloud.tenddata;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class TDGAVirtualCurrency {
	/** Charge requests not yet paid, by order id. */
	public static final Map<String, String> requests = new LinkedHashMap<String, String>();
	/** Paid charges, by order id. */
	public static final Map<String, String> charged = new LinkedHashMap<String, String>();

	public static void onChargeRequest(String orderId, String iapId, double currencyAmount,
			String currencyType, double virtualCurrencyAmount, String paymentType) {
		String request = iapId + " " + currencyAmount + " " + currencyType + " "
				+ virtualCurrencyAmount + " " + paymentType;
		requests.put(orderId, request);
		Log.i(TalkingDataGA.TAG, "charge request " + orderId + " " + request);
	}

	public static void onChargeSuccess(String orderId) {
		String request = requests.remove(orderId);
		if (request == null) {
			Log.w(TalkingDataGA.TAG, "charge success for unknown order " + orderId);
			return;
		}
		charged.put(orderId, request);
		Log.i(TalkingDataGA.TAG, "charge success " + orderId + " " + request);
	}
}
