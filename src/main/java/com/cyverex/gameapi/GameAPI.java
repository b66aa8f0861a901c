package com.cyverex.gameapi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.cyverex.gameapi.util.ActionListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * The game's entry to the platform layer: keeps the channel service, the current activity and the
 * game's listener, sends responses to the game, holds the game's settings and talks to the game
 * server.
 */
public class GameAPI {
	private static final String TAG = "GameAPI";
	/** The game's settings file in the app's assets. */
	private static final String CONFIG_FILE = "gameconfig.json";

	public static PlatformService platformAPI;
	/** When set, each adapter changes the price it charges: see its getTotalPrice/purchase. */
	public static boolean tuType;

	static Activity currentActivity;
	private static ActionListener gameListener;
	private static JSONObject config = new JSONObject();

	/**
	 * Keeps the activity as current, the service as platformAPI and the listener as the game's,
	 * then sets the service up.
	 */
	public static void setup(Activity activity, PlatformService service, ActionListener listener) {
		currentActivity = activity;
		platformAPI = service;
		gameListener = listener;
		service.setup(activity, listener);
	}

	/** Loads the game's settings from the app's assets. */
	public static void initCustomFunctions(Bundle savedInstanceState, Activity activity) {
		try {
			config = new JSONObject(new String(read(activity.getAssets().open(CONFIG_FILE)), "UTF-8"));
		} catch (Exception e) {
			Log.e(TAG, "settings not loaded: " + e);
		}
	}

	public static void setCurrentActivity(Activity activity) {
		currentActivity = activity;
	}

	public static String getConfigData(String key) {
		return config.optString(key);
	}

	/** Sends a response to the listener, or to the game's listener when there is none. */
	public static void outputResponse(int actionType, JSONObject data, ActionListener listener) {
		Log.i(TAG, "to game: " + actionType + " " + data);
		(listener != null ? listener : gameListener).callback(actionType, data);
	}

	public static void outputResponse(int actionType, JSONObject data) {
		outputResponse(actionType, data, null);
	}

	/**
	 * Posts params to the game server at url off the UI thread. The server's JSON answer reaches
	 * the game as actionType with status 0; a failed request as status 1.
	 */
	public static void sendSynRequestToServer(final int actionType, final String url,
			final String params) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				JSONObject answer = null;
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setDoOutput(true);
					connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					OutputStream out = connection.getOutputStream();
					out.write(params.getBytes("UTF-8"));
					out.close();
					answer = new JSONObject(new String(read(connection.getInputStream()), "UTF-8"));
				} catch (Exception e) {
					Log.e(TAG, "request to " + url + " failed: " + e);
				}
				outputResponse(actionType, platformAPI.formatCppData(answer != null ? 0 : 1, answer));
			}
		}).start();
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		return bytes.toByteArray();
	}
}
