// Stand-in for the Baidu game SDK (not available here): the ad page that follows the activity's
// lifecycle. It logs each lifecycle call.
package com.baidu.gamesdk;

import android.app.Activity;
import android.util.Log;

public class ActivityAdPage {
	public interface Listener {
		void onClose();
	}

	public ActivityAdPage(Activity activity, Listener listener) {
	}

	public void onResume() {
		Log.i("ActivityAdPage", "resume");
	}

	public void onPause() {
		Log.i("ActivityAdPage", "pause");
	}

	public void onStop() {
		Log.i("ActivityAdPage", "stop");
	}

	public void onDestroy() {
		Log.i("ActivityAdPage", "destroy");
	}
}
