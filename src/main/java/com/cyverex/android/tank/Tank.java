/*
 * An Android activity that hosts a native Cocos2d-x Lua game, sets up the shared GameAPI layer
 * with a Baidu platform service, and reports analytics to TalkingData. onCreate registers the
 * activity and service with GameAPI. The resume, pause and destroy callbacks forward to both
 * GameAPI.platformAPI and TalkingDataGA. The onMarket* callbacks turn SDK events into TalkingData
 * account, event and charge records. onMarketSDKInit must run before onMarketForCreateRole,
 * because the shared tdAccount field is only assigned there.
 */
package com.cyverex.android.tank;

import android.os.Bundle;
import android.util.Log;

import com.cyverex.adapter.cocos2dx.RCocos2dxActivity;
import com.cyverex.androidbaidusdk.AndroidBaiduMobileService;
import com.cyverex.gameapi.GameAPI;
import com.cyverex.gameapi.util.ActionListener;
import com.cyverex.gameapi.util.RayMetaUtil;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;

import org.json.JSONObject;

public class Tank extends RCocos2dxActivity {
	static {
		// Loaded in the static initializer so the native engine is present before any activity
		// instance runs its code.
		System.loadLibrary("cocos2dlua");
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// init
		super.onCreate(savedInstanceState);

		// Only Error subclasses are caught here, so an Exception thrown by setup still ends
		// onCreate.
		try {
			GameAPI.setup(this, new AndroidBaiduMobileService(),
					new ActionListener() {

						// Action results passed to this listener are ignored.
						@Override
						public void callback(int actionType, JSONObject result) {
						}

					});
			GameAPI.initCustomFunctions(savedInstanceState, this);

		} catch (Error e) {
			Log.d("111", e.getMessage());
		}

		// These lines run whether or not setup threw, so the activity is registered as current
		// even after a failed setup.
		GameAPI.setCurrentActivity(this);
		GameAPI.initCustomFunctions(savedInstanceState, this);
		// init end

	}

	@Override
	protected void onResume() {
		super.onResume();
		GameAPI.platformAPI.onGameResume();
		TalkingDataGA.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		GameAPI.platformAPI.onGamePause();
		TalkingDataGA.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		GameAPI.platformAPI.destroy();
	}


// TalkingDataGA
		private TDGAAccount tdAccount;

		/**
		 * This handler initialises TalkingData with an app id read from manifest metadata and
		 * creates the account keyed by the device id, which later callbacks update.
		 */
		@Override
		public void onMarketSDKInit(JSONObject result) {
			super.onMarketSDKInit(result);
			String appid = RayMetaUtil.getMetaValue(this, "talkingdata_id", "string");
			TalkingDataGA.init(this, appid, "baidusdk");
			tdAccount = TDGAAccount.setAccount(TalkingDataGA.getDeviceId(this));
			TalkingDataGA.onEvent("baidugamestart", null);
		}

		@Override
		public void onMarketForCreateRole(JSONObject data) {
			super.onMarketSetAccount(data);
			System.out.println(data.toString());
			// tdAccount is still null unless onMarketSDKInit has already run.
			tdAccount.setAccountName(data.optString("gameid"));
			// A missing or empty "ulv" gives level 0.
			tdAccount.setLevel(data.optInt("ulv"));
			tdAccount.setGameServer(data.optString("zoneid"));
			TalkingDataGA.onEvent("baidugamelogin", null);
		}


		// 我方必须回调的函数
		@Override
		public void onMarketForPayment(JSONObject data) {
			super.onMarketForPayment(data);
			// Prices arrive as strings, so a missing or non-numeric "price" or "goldnum" makes
			// Double.valueOf throw NumberFormatException.
			double price = Double.valueOf(data.optString("price"));
			double goldnum = Double.valueOf(data.optString("goldnum"));
			// The charge request is keyed by the "extra" value, priced in CNY, and records goldnum
			// as the virtual currency amount for the "baidusdk" channel.
			TDGAVirtualCurrency.onChargeRequest(data.optString("extra"), data.optString("productid"), price, "CNY", goldnum, "baidusdk");
			
		}
		
		@Override
		public void onMarketForPaymentSuccess(JSONObject data) {
			super.onMarketForPaymentSuccess(data);
			// The success record is matched by the "orderid" value.
			TDGAVirtualCurrency.onChargeSuccess(data.optString("orderid"));
		}

		@Override
		public void onMarketForLogin(JSONObject data) {
			super.onMarketForLogin(data);
			TalkingDataGA.onEvent("baidusdklogin", null);
		}
}
