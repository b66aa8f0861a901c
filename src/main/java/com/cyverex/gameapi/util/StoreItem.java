/*
 * Holds one purchase request from the game, read once from its JSON. It is then handed to a
 * channel adapter's purchase, getTotalPrice and formatDataCustomInfo. Every field except the
 * platform user is fixed once the constructor has run.
 */
package com.cyverex.gameapi.util;

import org.json.JSONObject;

/**
 * One item the game asks to buy, built from the game's purchase request.
 */
public class StoreItem {
	private final double totalPrice;
	private final String id;
	private final String name;
	private final String description;
	private final String goldNum;
	private final String payUrl;
	private final String zoneID;
	private final String userName;
	private final String gameID;
	private final String userLv;
	private final String userVIPLv;
	private final String serverTimestamp;
	/**
	 * This is the only field with a setter, so an adapter can fill in the platform user during a
	 * purchase. formatDataCustomInfo reads whatever value the field holds at the moment it is
	 * called.
	 */
	private String platformUID;

	public StoreItem(JSONObject data) {
		// Missing keys never throw. A missing or non-numeric price becomes 0, and each missing
		// text key becomes the empty string, which formatDataCustomInfo then joins as an empty
		// segment.
		totalPrice = data.optDouble("price", 0);
		id = data.optString("productid");
		name = data.optString("name");
		description = data.optString("description");
		goldNum = data.optString("goldnum");
		payUrl = data.optString("payurl");
		zoneID = data.optString("zoneid");
		userName = data.optString("username");
		gameID = data.optString("gameid");
		userLv = data.optString("userlv");
		userVIPLv = data.optString("viplv");
		serverTimestamp = data.optString("timestamp");
		platformUID = data.optString("pid");
	}

	public double getTotalPrice() {
		return totalPrice;
	}

	public String getID() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getGoldNum() {
		return goldNum;
	}

	public String getPayUrl() {
		return payUrl;
	}

	public String getZoneID() {
		return zoneID;
	}

	public String getUserName() {
		return userName;
	}

	public String getGameID() {
		return gameID;
	}

	public String getUserLv() {
		return userLv;
	}

	public String getUserVIPLv() {
		return userVIPLv;
	}

	public String getServerTimestamp() {
		return serverTimestamp;
	}

	public String getPlatformUID() {
		return platformUID;
	}

	public void setPlatformUID(String platformUID) {
		this.platformUID = platformUID;
	}
}
