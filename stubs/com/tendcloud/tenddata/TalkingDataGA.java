// Stand-in for the TalkingData game analytics SDK (not available here). It keeps what it is told
// (app id, channel, events) and logs each report.
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class TalkingDataGA {
	static final String TAG = "TalkingData";

	public static String appId;
	public static String channel;
	public static final List<String> events = new ArrayList<String>();
	private static String deviceId;

	public static void init(Context context, String appId, String channel) {
		TalkingDataGA.appId = appId;
		TalkingDataGA.channel = channel;
		Log.i(TAG, "init " + appId + " " + channel);
	}

	/** An id made once for this device. */
	public static String getDeviceId(Context context) {
		if (deviceId == null) {
			deviceId = UUID.randomUUID().toString();
		}
		return deviceId;
	}

	public static void onEvent(String event, Map<String, Object> values) {
		events.add(event);
		Log.i(TAG, "event " + event + " " + values);
	}

	public static void onResume(Activity activity) {
		Log.i(TAG, "resume");
	}

	public static void onPause(Activity activity) {
		Log.i(TAG, "pause");
	}
}
