// Stand-in for the Baidu game SDK (not available here): the SDK's activity analytics. It logs each
// lifecycle call.
package com.baidu.gamesdk;

import android.app.Activity;
import android.util.Log;

public class ActivityAnalytics {
	public ActivityAnalytics(Activity activity) {
	}

	public void onResume() {
		Log.i("ActivityAnalytics", "resume");
	}

	public void onPause() {
		Log.i("ActivityAnalytics", "pause");
	}
}
