/*
 * Connects the game to the OPPO game center SDK through the shared PlatformService contract. setup
 * reads appid, appkey and secret from the app metadata, starts the SDK and reports init status 0
 * at once. login runs the SDK login on the UI thread, then fetches the user info and access token
 * and sends them to the game as code 13. The hasLogin flag is shared by login, logout and
 * onGameResume, so the floating sprite comes back on resume only after a login that succeeded.
 * purchase builds a PayInfo and starts a kebi payment, and gameLoginCallback submits role details
 * to the SDK.
 */
package com.cyverex.androidoppo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.nearme.gamecenter.open.api.ApiCallback;
import com.nearme.gamecenter.open.api.GameCenterSDK;
import com.nearme.gamecenter.open.api.GameCenterSettings;
import com.nearme.gamecenter.open.api.PayInfo;
import com.nearme.oauth.model.UserInfo;
import com.cyverex.adapter.cocos2dx.RCocos2dxActivity;
import com.cyverex.gameapi.GameAPI;
import com.cyverex.gameapi.PlatformService;
import com.cyverex.gameapi.util.ActionListener;
import com.cyverex.gameapi.util.RayMetaUtil;
import com.cyverex.gameapi.util.StoreItem;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class AndroidOppoService extends PlatformService{
	/**
	 * appId is used again in gameLoginCallback to build the extend string; appkey and secret only
	 * go into the SDK settings.
	 */
	private String appId,appkey,secret;
	/**
	 * Set true only after user info is fetched and the sprite is shown; cleared on login failure
	 * and on logout.
	 */
	private boolean hasLogin;
	/**
	 * Overwritten by every purchase, so each callback keeps its own final copy instead of reading
	 * this field.
	 */
	private String apporderid;

	public String getPlatformPrefix() {
		return "OPPO_";
	}

	@Override
	public void setup(Activity _parent, ActionListener listener) {
		parent = _parent;
		initListener = listener;
		appId = RayMetaUtil.getMetaValue(parent, "appid", "string");
		appkey = RayMetaUtil.getMetaValue(parent, "appkey", "string");
		secret = RayMetaUtil.getMetaValue(parent, "secret", "string");
		
		// The overrides are empty, so forced re-login and cancelled forced upgrades cause no
		// action here.
		GameCenterSettings gcs = new GameCenterSettings(appkey, secret) {
			@Override
			public void onForceReLogin() {
			}
			@Override
			public void onForceUpgradeCancel() {
			}

		};
		GameCenterSettings.isDebugModel = false; // 是否使用测试环境
		GameCenterSettings.isOritationPort = true; // 横竖屏设置，竖屏=true，横屏=false
		GameCenterSettings.proInnerSwitcher = false; // 是否隐藏切换账号按钮
		GameCenterSettings.rate = "8"; // 设置小浮点中间点位置1-9
		GameCenterSDK.init(gcs, parent);
		
		// Success is reported right after init returns, without waiting for any SDK result.
		JSONObject output = formatCppData(0,null);
		GameAPI.outputResponse(19,output,initListener);
		if (parent instanceof RCocos2dxActivity) ((RCocos2dxActivity)parent).onMarketSDKInit(null);		
	}

	@Override
	public String onGameResume() {
		// The SDK context is reset to the activity now in front before any sprite call uses it.
		GameCenterSDK.setmCurrentContext(this.getCurrentActivity()); // 设置当前上下文
		if(hasLogin)GameCenterSDK.getInstance().doShowSprite(this.getCurrentActivity());
		return super.onGameResume();
	}

	@Override
	public String onGamePause() {
		GameCenterSDK.getInstance().doDismissSprite(this.getCurrentActivity()); // Game暂停时，请调用doDismissSprite方法，销毁小浮点
		return super.onGamePause();
	}

	@Override
	public String login(JSONObject data, ActionListener listener) {
		if (this.getCurrentActivity() instanceof RCocos2dxActivity) ((RCocos2dxActivity)this.getCurrentActivity()).onMarketForLogin(null);
		this.getCurrentActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				GameCenterSDK.getInstance().doLogin(new ApiCallback() {

					@Override
					public void onSuccess(String content, int code) {
						//登录成功回调
						GameCenterSDK.getInstance().doGetUserInfo(
								new ApiCallback() {
									@Override
									public void onFailure(String content, int code) {
										// Without the user there is no login: the game hears a failure.
										GameAPI.outputResponse(13,formatCppData(1,null),loginListener);
									}
									@Override
									public void onSuccess(String content, int code) {
										UserInfo info = new UserInfo(content);
										String uinID = info.id;
										// The token comes back as a JSON string. If parsing fails,
										// both token parts stay empty and the login is still
										// reported as a success.
										String data = GameCenterSDK.getInstance().doGetAccessToken();
										String token_key = "";
										String token_secret = "";
										try {
											JSONObject json = new JSONObject(data);
										    token_key = json.optString("oauth_token");
										    token_secret = json.optString("oauth_token_secret");
										} catch (JSONException e1) {e1.printStackTrace();}
										// The token key goes in the first slot, the user id in the
										// second and the token secret in the fifth; "4", 1 and the
										// "OPPO_" prefix are passed as they are.
										JSONObject userData = formatDataLoginData(token_key,uinID,"","",token_secret,"4",1,getPlatformPrefix(),"","","");
										JSONObject output = formatCppData(0,userData);
										GameAPI.outputResponse(13,output,loginListener);
										GameCenterSDK.getInstance().doShowSprite(getCurrentActivity());
										// The flag is set only after the game has had the login
										// response and the sprite is showing.
										hasLogin = true;
									}
								}, getCurrentActivity());
					}

					@Override
					public void onFailure(String content,int code) {
  					    JSONObject output = formatCppData(1,null);
						GameAPI.outputResponse(13,output,loginListener);
						hasLogin = false;
					}
				}, AndroidOppoService.this.getCurrentActivity());
			}
		});
		return null;
	}

	@Override
	public String purchase(final StoreItem item, ActionListener listener) {
		this.getCurrentActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
		        apporderid = formatDataCustomInfo(item);
		        final String orderid = apporderid;
		        // The order number joins the server timestamp and a random UUID, so repeat buys of
		        // the same item get distinct numbers. The amount is the price times 100, cut to an
		        // int, so 6.5 becomes 650.
		        final PayInfo payInfo = new PayInfo(item.getServerTimestamp() + UUID.randomUUID(), 
		        									apporderid ,
		                                            (int) (getTotalPrice(item) * 100));
		        payInfo.setProductDesc(item.getDescription());
		        payInfo.setProductName(item.getName());
		        payInfo.setCallbackUrl(item.getPayUrl());
				if (AndroidOppoService.this.getCurrentActivity() instanceof RCocos2dxActivity) {
					try {
						// The payment start goes to the Cocos activity before the SDK call;
						// exceptions are swallowed so this report cannot stop the payment.
						JSONObject data = getMarketActionType("pay", "0", "", "", "", "", "", "", "", item.getTotalPrice()+"", item.getID(), "",item.getGoldNum(),apporderid); 
						((RCocos2dxActivity)AndroidOppoService.this.getCurrentActivity()).onMarketForPayment(data);
					} catch(Exception e) {}
				}
		        GameCenterSDK.getInstance().doKebiPay(
		                new ApiCallback() {

		                    @Override
		                    public void onSuccess(String content, int code) {
								if (AndroidOppoService.this.getCurrentActivity() instanceof RCocos2dxActivity) {
									try {
										JSONObject data = new JSONObject();
										data.putOpt("orderid",orderid);
										((RCocos2dxActivity)AndroidOppoService.this.getCurrentActivity()).onMarketForPaymentSuccess(data);
									} catch(Exception e) {}
								}
		                    }

		                    @Override
		                    public void onFailure(String content, int code) {
		                    }
		                }, payInfo, AndroidOppoService.this.getCurrentActivity());
			}
		});
		return null;
	}


	@Override
	public String logout(JSONObject data, ActionListener listener) {
		GameCenterSDK.getInstance().doDismissSprite(this.getCurrentActivity());
		hasLogin = false;
		// The sprite is dismissed and the flag cleared before delegating, so a later resume will
		// not show the sprite again.
		return super.logout(data, listener);
	}

	@Override
	public void destroy() {

	}

	@Override
	public String forceUpdateApp(JSONObject data, ActionListener listener) {
		// optString returns an empty string when updateUrl is absent, and the URL is opened with
		// ACTION_VIEW.
		String url = data.optString("updateUrl");
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        this.getCurrentActivity().startActivity(intent);
		return "";
	}

	@Override
	public String gameLoginCallback(JSONObject data) {
		if (this.getCurrentActivity() instanceof RCocos2dxActivity) ((RCocos2dxActivity)this.getCurrentActivity()).onMarketSetAccount(data);
		String username = data.optString("username");
		String userlv = data.optString("userlv");
		String zoneid = data.optString("zoneid");
		// For example, appId "123", zoneid "5", username "hero" and userlv "10" give
		// "gameId=123&service=5&role=hero&grade=10", with the values joined as given.
		String extend = "gameId="+appId+"&service="+zoneid+"&role="+username+"&grade="+userlv;
		// Both callbacks are empty, so the method returns "" whatever the submit result is.
		GameCenterSDK.getInstance().doSubmitExtendInfo(
				new ApiCallback() {
					@Override
					public void onFailure(String content, int code) {

					}

					@Override
					public void onSuccess(String content, int code) {

					}
				}, extend, this.getCurrentActivity());
		return "";
	}
}
