package com.cyverex.gameapi.util;

import org.json.JSONObject;

/**
 * Receives a response from the platform layer: the action it answers and its result.
 */
public interface ActionListener {
	void callback(int actionType, JSONObject result);
}
