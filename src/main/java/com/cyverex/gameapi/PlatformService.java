package com.cyverex.gameapi;

import android.app.Activity;
import android.content.Intent;

import com.cyverex.gameapi.util.ActionListener;
import com.cyverex.gameapi.util.StoreItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One channel SDK as the game sees it. GameAPI hands the game's calls to the service set up in
 * GameAPI.setup; each channel adapter overrides the calls its SDK handles and answers the game
 * through GameAPI.outputResponse. The defaults do nothing and return "".
 */
public abstract class PlatformService {
	protected Activity parent;
	protected ActionListener initListener;
	protected ActionListener loginListener;
	protected ActionListener purchaseListener;

	public abstract String getPlatformPrefix();

	public abstract void setup(Activity _parent, ActionListener listener);

	public String login(JSONObject data, ActionListener listener) {
		return "";
	}

	public String quickLogin(JSONObject data, ActionListener listener) {
		return "";
	}

	public String purchase(StoreItem item, ActionListener listener) {
		return "";
	}

	public String logout(JSONObject data, ActionListener listener) {
		return "";
	}

	public String onExit(JSONObject data, ActionListener listener) {
		return "";
	}

	public void destroy() {
	}

	public String gameLoginCallback(JSONObject data) {
		return "";
	}

	public String onServerLoginReturn(JSONObject data) {
		return "";
	}

	public String forceUpdateApp(JSONObject data, ActionListener listener) {
		return "";
	}

	/** The price the channel charges; some adapters change it when GameAPI.tuType is set. */
	public double getTotalPrice(StoreItem item) {
		return item.getTotalPrice();
	}

	public String getChannelID() {
		return "";
	}

	public String onGameResume() {
		return "";
	}

	public String onGamePause() {
		return "";
	}

	public String onGameStart() {
		return "";
	}

	public String onGameStop() {
		return "";
	}

	public String onGameNewIntent(Intent intent) {
		return "";
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onWindowFocusChanged(boolean hasFocus) {
	}

	/** The activity GameAPI keeps as current, or the one given to setup before there is one. */
	public Activity getCurrentActivity() {
		return GameAPI.currentActivity != null ? GameAPI.currentActivity : parent;
	}

	/** A response to the game: its status (0 success, 1 failure) and its data, if any. */
	public JSONObject formatCppData(int status, JSONObject data) {
		return json("status", status, "data", data);
	}

	/** The account a channel login gives, as the game reads it. */
	public JSONObject formatDataLoginData(String token, String uid, String ext, String timestamp,
			String secret, String loginType, int verify, String prefix, String ext1, String ext2,
			String ext3) {
		return json("token", token, "uid", uid, "ext", ext, "timestamp", timestamp, "secret", secret,
				"logintype", loginType, "verify", verify, "prefix", prefix, "ext1", ext1, "ext2", ext2,
				"ext3", ext3);
	}

	/**
	 * The custom info that goes with an order to the channel and back to the game server: zone,
	 * role, product, platform user and the server's timestamp, joined by "_".
	 */
	public String formatDataCustomInfo(StoreItem item) {
		return item.getZoneID() + "_" + item.getGameID() + "_" + item.getID() + "_"
				+ item.getPlatformUID() + "_" + item.getServerTimestamp();
	}

	/**
	 * A market event (login, createrole, pay) for the activity's analytics hooks. The last value is
	 * the order id, written as both "extra" and "orderid".
	 */
	public JSONObject getMarketActionType(String action, String status, String gameid, String pid,
			String username, String zonename, String zoneid, String ulv, String vip, String price,
			String productid, String productname, String goldnum, String extra) {
		return json("action", action, "status", status, "gameid", gameid, "pid", pid, "username",
				username, "zonename", zonename, "zoneid", zoneid, "ulv", ulv, "vip", vip, "price", price,
				"productid", productid, "productname", productname, "goldnum", goldnum, "extra", extra,
				"orderid", extra);
	}

	/** A JSON object of the given keys and values, in turn; a null value leaves its key out. */
	private static JSONObject json(Object... pairs) {
		JSONObject json = new JSONObject();
		try {
			for (int i = 0; i < pairs.length; i += 2) {
				json.put((String) pairs[i], pairs[i + 1]);
			}
		} catch (JSONException e) {
		}
		return json;
	}
}
