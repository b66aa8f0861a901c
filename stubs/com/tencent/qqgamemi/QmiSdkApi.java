// Stand-in for Tencent's QMi SDK (not available here): showing it is logged.
package com.tencent.qqgamemi;

import android.app.Activity;
import android.util.Log;

public class QmiSdkApi {
	public static void showQMi(Activity activity, String engine) {
		Log.i("QMi", "shown for " + engine);
	}
}
