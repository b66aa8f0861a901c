// Stand-in for Tencent's QMi game assistant (not available here): showing it is logged.
package com.tencent.qqgamemi;

import android.app.Activity;
import android.util.Log;

public class Cocos2dxGameJoyAssistant {
	public static void showAssistant(Activity activity) {
		Log.i("QMi", "assistant shown");
	}
}
