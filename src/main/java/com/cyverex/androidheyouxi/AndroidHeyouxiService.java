/*
 * Connects the game's platform layer to the GameInterface billing SDK. setup reads gameName,
 * providerName and serviceTel from manifest meta values, notifies a Cocos2dx host, initializes the
 * SDK and keeps a pay callback and a login callback in fields. login shows the SDK's more-games
 * view on the UI thread and then defers to the base class, and onExit shows the SDK's exit dialog.
 */
package com.cyverex.androidheyouxi;

import android.app.Activity;

import cn.cmgame.billing.api.GameInterface;

import com.cyverex.adapter.cocos2dx.RCocos2dxActivity;
import com.cyverex.gameapi.PlatformService;
import com.cyverex.gameapi.util.ActionListener;
import com.cyverex.gameapi.util.RayMetaUtil;
import com.cyverex.gameapi.util.StoreItem;

import org.json.JSONObject;

public class AndroidHeyouxiService extends PlatformService {
	private String serviceTel;
	private String gameName;
	private String providerName;

	private GameInterface.IPayCallback payCallback;
	private GameInterface.ILoginCallback loginCallback;

	@Override
	public String getPlatformPrefix() {
		return "HYX_";
	}

	@Override
	public void setup(Activity _parent, ActionListener listener) {
		initListener = listener;
		parent = _parent;
		gameName = RayMetaUtil.getMetaValue(parent, "gameName", "string");
		providerName = RayMetaUtil.getMetaValue(parent, "providerName", "string");
		// Read with the "int" type tag but kept as a String.
		serviceTel = RayMetaUtil.getMetaValue(parent, "serviceTel", "int");
		if (parent instanceof RCocos2dxActivity) {
			final RCocos2dxActivity activity = (RCocos2dxActivity)parent;
			// The host is told about init before GameInterface.initializeApp runs.
			activity.onMarketSDKInit(null);
		}

		// Initializes the billing SDK
		GameInterface.initializeApp(parent);

		payCallback = new GameInterface.IPayCallback() {
			/*
			 * (non-Javadoc)
			 * 
			 * @see
			 * cn.cmgame.billing.api.GameInterface.IPayCallback#onResult(int,
			 * java.lang.String, java.lang.Object)
			 */
			@Override
			public void onResult(int resultCode, String billingIndex, Object obj) {
				switch (resultCode) {
				default:
					return;
				}
			}

		};
		loginCallback = new GameInterface.ILoginCallback() {
			/*
			 * (non-Javadoc)
			 * 
			 * @see
			 * cn.cmgame.billing.api.GameInterface.ILoginCallback#onResult(int,
			 * java.lang.String, java.lang.Object)
			 */
			@Override
			public void onResult(int resultCode, String userId, Object obj) {
				switch (resultCode) {
				default:
					return;
				}
			}
		};
	}
	
	@Override
	public String login(JSONObject data, ActionListener listener) {
		getCurrentActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The view is opened on the UI thread; this method returns the base login result
				// at once.
				GameInterface.viewMoreGames(getCurrentActivity());
			}
		});
		
		return super.login(data, listener);
	}
	
	@Override
	public String purchase(final StoreItem item, ActionListener listener) {
	 return null;
	}
	
	@Override
	public String logout(JSONObject data, ActionListener listener) {
		// Logout is left entirely to the base class.
		return super.logout(data, listener);
	}
	
	@Override
	public String onExit(JSONObject data, ActionListener listener) {
		getCurrentActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The exit dialog must be shown on the UI thread. Confirming finishes the activity
				// and ends the process. Cancelling does nothing.
				GameInterface.exit(getCurrentActivity(), new GameInterface.GameExitCallback() {
					@Override
					public void onConfirmExit() {
						getCurrentActivity().finish();
						System.exit(0);
					}
					
					@Override
					public void onCancelExit() {
					}
				});
			}
		});
		
		return "";
	}

	/**
	 * Nothing is released on destroy.
	 */
	@Override
	public void destroy() {
	}

}
