// Stand-in for China Mobile's game billing SDK (not available here). The exit dialog is played by
// the confirmExit field; its answer is posted to the main Looper. Calls are logged.
package cn.cmgame.billing.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class GameInterface {
	private static final String TAG = "GameInterface";

	/** The person's choice in the exit dialog. */
	public static boolean confirmExit;

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object obj);
	}

	public interface ILoginCallback {
		void onResult(int resultCode, String userId, Object obj);
	}

	public interface GameExitCallback {
		void onConfirmExit();

		void onCancelExit();
	}

	public static void initializeApp(Activity activity) {
		Log.i(TAG, "initialized " + activity.getPackageName());
	}

	public static void viewMoreGames(Context context) {
		Log.i(TAG, "more games");
	}

	public static void exit(Context context, final GameExitCallback callback) {
		final boolean confirmed = confirmExit;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				Log.i(TAG, "exit " + (confirmed ? "confirmed" : "cancelled"));
				if (confirmed) {
					callback.onConfirmExit();
				} else {
					callback.onCancelExit();
				}
			}
		});
	}
}
