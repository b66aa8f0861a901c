/*
 * Connects the game's platform layer to the Baidu game SDK. setup stores the activity and
 * listener, then initApp initializes the SDK from manifest meta values and registers
 * account-switch and session-expiry listeners before the game gets response 19. Login and purchase
 * move to the UI thread, and their SDK callbacks answer later through GameAPI.outputResponse or
 * the Cocos2dx host's market hooks. The lifecycle hooks use the ad page and analytics objects that
 * only initApp creates, so setup must run before them. buildOrderInfo writes apporderid, and doPay
 * reads it right after.
 */
package com.cyverex.androidbaidusdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.baidu.gamesdk.ActivityAdPage;
import com.baidu.gamesdk.ActivityAnalytics;
import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.baidu.gamesdk.OnGameExitListener;
import com.baidu.platformsdk.PayOrderInfo;
import com.cyverex.adapter.cocos2dx.RCocos2dxActivity;
import com.cyverex.gameapi.GameAPI;
import com.cyverex.gameapi.PlatformService;
import com.cyverex.gameapi.util.ActionListener;
import com.cyverex.gameapi.util.RayMetaUtil;
import com.cyverex.gameapi.util.StoreItem;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class AndroidBaiduMobileService extends PlatformService {

	private ActivityAdPage mActivityAdPage;
	private ActivityAnalytics mActivityAnalytics;
	private String apporderid;

	@Override
	public String getPlatformPrefix() {
		// This prefix is also written into the login payload built in doLogin.
		return "BD_";
	}

	/**
	 * Initializes the Baidu SDK and reports the setup result to the game.
	 * 
	 * @param _parent
	 *            the game activity
	 * @param listener
	 *            listener notified after setup
	 */
	@Override
	public void setup(Activity _parent, ActionListener listener) {
		parent = _parent;
		initListener = listener;
		// The SDK objects are created and the listeners registered before the game receives
		// response 19.
		initApp();
		GameAPI.outputResponse(19, null, initListener);
		// Only a Cocos2dx host activity gets the market init notice; any other activity skips it.
		if (parent instanceof RCocos2dxActivity) {
			final RCocos2dxActivity activity = (RCocos2dxActivity)parent;
			activity.onMarketSDKInit(null);
		}
	}

	/**
	 * Starts the Baidu login on the UI thread.
	 */
	@Override
	public String login(JSONObject data, ActionListener listener) {
		// Kept in the field so the asynchronous callback in doLogin can answer through it.
		loginListener = listener;

		getCurrentActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				doLogin();
			}
		});

		// Returns the base result at once; the real login outcome arrives later as response 13.
		return super.login(data, listener);
	}

	@Override
	public String purchase(final StoreItem item, ActionListener listener) {
		purchaseListener = listener;
		getCurrentActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				doPay(item);
			}
		});

		// Returns an empty string at once; the payment outcome is handled asynchronously inside
		// doPay.
		return "";
	}

	@Override
	public String logout(JSONObject data, ActionListener listener) {
		BDGameSDK.logout();
		return "";
	}
	
	@Override
	public String onGameResume() {
		// Forwards resume to the ad page, analytics and SDK in turn; these fields are set only by
		// initApp.
		mActivityAdPage.onResume();
		mActivityAnalytics.onResume();
		BDGameSDK.onResume(parent);
		return super.onGameResume();
	}
	
	@Override
	public String onGamePause() {
		mActivityAdPage.onPause();
		mActivityAnalytics.onPause();
		BDGameSDK.onPause(parent);
		return super.onGamePause();
	}
	
	@Override
	public String onGameStop() {
		mActivityAdPage.onStop();
		return super.onGameStop();
	}

	@Override
	public void destroy() {
		mActivityAdPage.onDestroy();
	}
	
	@Override
	public String onExit(JSONObject data, ActionListener listener) {
		// The SDK shows its own exit flow; on exit the floating view is closed, the activity
		// finished and the process ended with status 0.
		BDGameSDK.gameExit(parent, new OnGameExitListener() {
			
			@Override
			public void onGameExit() {
				BDGameSDK.closeFloatView(parent);
				parent.finish();
				System.exit(0);
			}
		});

		return "";
	}

	//init around config 
	private void initApp() {
		// The Application context is handed over before the ad page, analytics and SDK init are
		// created.
		BDGameSDK.initApplication(parent.getApplication()); // 初始化App方法
		
		mActivityAdPage = new ActivityAdPage(parent, new ActivityAdPage.Listener() {
			
			@Override
			public void onClose() {
			}
		});

		mActivityAnalytics = new ActivityAnalytics(parent);
	
		BDGameSDKSetting appInfo = new BDGameSDKSetting();
		// The app id meta value is parsed with Integer.valueOf, so a value that is not a decimal
		// integer throws NumberFormatException out of setup.
		appInfo.setAppID(Integer.valueOf(RayMetaUtil.getMetaValue(parent, "BD_APPID", "int")));
		appInfo.setAppKey(RayMetaUtil.getMetaValue(parent, "BD_APPKEY", "string"));
		appInfo.setDomain(BDGameSDKSetting.Domain.RELEASE);// 设置为发布模式
		appInfo.setOrientation(BDGameSDKSetting.Orientation.PORTRAIT);//悬浮窗竖屏
		BDGameSDK.init(parent, appInfo, new IResponse<Void>() {
			@Override
			public void onResponse(int resultCode, String resultDesc, Void data) {
				switch (resultCode) {
				default:
					return;
				}
			}
		});
		// Requested after init so the announcement uses the configured app.
		BDGameSDK.getAnnouncementInfo(parent);
		
		// The listeners are registered last, once init has been requested.
		setSuspendWindowChangeAccountListener();
		setSessionInvalidListener();
	}
	
	/**
	 * 悬浮窗切换账号操作的监听，切换成功后通知游戏账号已变更
	 */
	private void setSuspendWindowChangeAccountListener() {
		// Any exception from registering is swallowed so that setup still finishes.
		try {
			BDGameSDK.setSuspendWindowChangeAccountListener(new IResponse<Void>() {

				@Override
				public void onResponse(int resultCode, String resultDesc, Void data) {
					switch (resultCode) {
					case 0:/* 切换登录成功的操作 */
						System.out.println("===========================CHANGE_USER====================================");
						// Each account switch starts a Timer thread that sends 9013 after 500 ms
						// and ends. Session expiry sends the same 9013, so the game treats both
						// cases alike.
						final Timer timer = new Timer();
						timer.schedule(new TimerTask() {
							@Override
							public void run() {
								GameAPI.outputResponse(9013, null);
								timer.cancel();
							}
						}, 500);
						break;
					default:
						break;
					}
				}
			});
		}catch (Exception e) {
		}
	}
	private void setSessionInvalidListener() {
		BDGameSDK.setSessionInvalidListener(new IResponse<Void>() {

			@Override
			public void onResponse(int resultCode, String resultDesc, Void data) {
				switch(resultCode) {
				case 0:
					// 账号过期，注销掉账号
					final Timer timer = new Timer();
					timer.schedule(new TimerTask() {
						@Override
						public void run() {
							GameAPI.outputResponse(9013, null);
							timer.cancel();
						}
					}, 200);
					
				}
			}

		});
	}
	
	public void doLogin() {
		BDGameSDK.login(new IResponse<Void>() {

			@Override
			public void onResponse(int resultCode, String resultDesc, Void data) {
				switch (resultCode) {
				case 0:// 登录成功
					
					
					// The token and uid are read from the SDK only after success and go into both
					// the game payload and the market event.
					String accessToken = BDGameSDK.getLoginAccessToken();
					String pid = BDGameSDK.getLoginUid();
					// The payload carries the current time in milliseconds as a string and the
					// "BD_" prefix.
					JSONObject outputData = formatDataLoginData(accessToken, pid, "", String.valueOf(System.currentTimeMillis()), "", "4", 1, getPlatformPrefix(), "", "", "");
					JSONObject loginData = getMarketActionType("login", "0", "", pid,"", "", "", "", "", "", "", "", "", "");
					if (getCurrentActivity() instanceof RCocos2dxActivity) {
						final RCocos2dxActivity activity = (RCocos2dxActivity)getCurrentActivity();
						activity.onMarketForLogin(loginData);
					}
					
					// Success is wrapped with status 0; the failure branch uses status 1 and no
					// data, and both go out as response 13 to loginListener.
					JSONObject resultlogin = formatCppData(0, outputData);
					GameAPI.outputResponse(13, resultlogin, loginListener);

					break;
				default:
					JSONObject loginFailed = formatCppData(1, null);
					GameAPI.outputResponse(13, loginFailed, loginListener);
					break;
				}
			}
		});
	}
	
	public void doPay(StoreItem item) {
		// buildOrderInfo also sets apporderid, so it has to run before the field is read below.
		PayOrderInfo payOrderInfo = buildOrderInfo(item);
		if (payOrderInfo == null) {
			return;
		}
		// Copied to a final local so the success callback reports this order's id even if a later
		// purchase overwrites the field.
		final String orderid = apporderid;
		
		if (getCurrentActivity() instanceof RCocos2dxActivity) {
			final RCocos2dxActivity activity = (RCocos2dxActivity)getCurrentActivity();
			try {
				// Exceptions from building or sending the market pay event are swallowed, so the
				// SDK payment still starts.
				JSONObject json = getMarketActionType("pay", "0", "", "", "", "", "", "", "", String.valueOf(item.getTotalPrice()), item.getID(), "", item.getGoldNum(),apporderid);
				activity.onMarketForPayment(json);
			} catch (Exception e) {
			}
		}
		
		BDGameSDK.pay(payOrderInfo, null, new IResponse<PayOrderInfo>() {
			@Override
			public void onResponse(int resultCode, String resultDesc, PayOrderInfo payOrderInfo) {
				switch (resultCode) {
				case 0: // 支付成功
					// Only result code 0 reaches the game, and only as a success report with
					// this order's id.
					if (getCurrentActivity() instanceof RCocos2dxActivity) {
						final RCocos2dxActivity activity = (RCocos2dxActivity)getCurrentActivity();
						try {
							JSONObject json = new JSONObject();
							json.putOpt("orderid", orderid);
							activity.onMarketForPaymentSuccess(json);
						} catch (Exception e) {
						}
					}
					break;
				default:
				}
			}
		});
		
	}

	private PayOrderInfo buildOrderInfo(StoreItem item) {
		// The cooperator serial is the current time in milliseconds.
		String strOrderId = String.valueOf(System.currentTimeMillis());
		apporderid = formatDataCustomInfo(item);
		String goodsName = item.getName();
		// Converts the price to cents; for example 6.0 gives 600, and the int cast drops any
		// fraction of a cent.
		int totalAmount = (int)(getTotalPrice(item) * 100);	
		int ratio = 1;
		
		PayOrderInfo payOrderInfo = new PayOrderInfo();
		payOrderInfo.setCooperatorOrderSerial(strOrderId);
		payOrderInfo.setProductName(goodsName);
		payOrderInfo.setTotalPriceCent(totalAmount);
		payOrderInfo.setRatio(ratio);
		// The app order id rides along as extra info, matching the id sent in the market events.
		payOrderInfo.setExtInfo(apporderid);
		
		return payOrderInfo;
	}
	
	@Override
	public String gameLoginCallback(JSONObject data) {
		// The floating view is shown on the UI thread, and only while the SDK reports a logged-in
		// user.
		if (BDGameSDK.isLogined()) {
			parent.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					BDGameSDK.showFloatView(parent);
				}
			});
		}
		System.out.println("gameloginCallback----"+data.toString());
		try {
			// optString returns "" for a missing key, so absent fields become empty strings in the
			// createrole event.
			String pid = data.optString("pid");
			String roleid = data.optString("gameid");
			String serverid = data.optString("zoneid");
			String rolename = data.optString("username");
			String userlv = data.optString("userlv");

			JSONObject createRole = getMarketActionType("createrole", "0", roleid, pid, rolename, "", serverid, userlv, "","",
					"", "", "", "");
			if (getCurrentActivity() instanceof RCocos2dxActivity) {
				final RCocos2dxActivity activity = (RCocos2dxActivity)getCurrentActivity();
				activity.onMarketForCreateRole(createRole);
			}
		} catch (Exception e) {
		}

		return "";
	}
	

	@Override
	public String forceUpdateApp(JSONObject data, ActionListener listener) {
		String updateUrl = data.optString("updateUrl");
		
		if (updateUrl.equals("")) {
			String packageName = parent.getPackageName();
			updateUrl = "market://details?id=" + packageName;
		}
		
		Uri uri = Uri.parse(updateUrl);
		
		Intent intent=new Intent(Intent.ACTION_VIEW,uri);
		getCurrentActivity().startActivity(intent);
		return "";
	}	
}
