// Stand-in for the OPPO game center SDK (not available here): the user info that doGetUserInfo
// answers, read from its JSON.
package com.nearme.oauth.model;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
	public String id;

	public UserInfo(String content) {
		try {
			id = new JSONObject(content).getString("id");
		} catch (JSONException e) {
		}
	}
}
