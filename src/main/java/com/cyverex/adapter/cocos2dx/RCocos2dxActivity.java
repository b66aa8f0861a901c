package com.cyverex.adapter.cocos2dx;

import android.app.Activity;
import android.content.Intent;

import com.cyverex.gameapi.GameAPI;

import org.json.JSONObject;

/**
 * Base of the game's activity. Hands the activity callbacks that channel SDKs need on to
 * GameAPI.platformAPI (the game activity hands on resume, pause and destroy itself), and offers
 * the market hooks that adapters call and the game activity overrides for analytics.
 */
public class RCocos2dxActivity extends Activity {

	@Override
	protected void onStart() {
		super.onStart();
		GameAPI.platformAPI.onGameStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		GameAPI.platformAPI.onGameStop();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		GameAPI.platformAPI.onGameNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		GameAPI.platformAPI.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		GameAPI.platformAPI.onWindowFocusChanged(hasFocus);
	}

	public void onMarketSDKInit(JSONObject result) {
	}

	public void onMarketForLogin(JSONObject data) {
	}

	public void onMarketSetAccount(JSONObject data) {
	}

	public void onMarketForCreateRole(JSONObject data) {
	}

	public void onMarketForPayment(JSONObject data) {
	}

	public void onMarketForPaymentSuccess(JSONObject data) {
	}
}
