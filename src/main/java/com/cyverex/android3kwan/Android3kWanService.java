/*
 * A platform service that connects the GameAPI contract to the 3kwan CommonSdk. setup reads the
 * channel id and starts SDK initialisation on the UI thread with one callback object. A successful
 * init is reported as action 19 to initListener, and login results are reported as action 13 to
 * the loginListener saved by login. gameLoginCallback stores role details in fields, and
 * sendDataToSDK pushes them to the SDK as extend data. purchase builds charge info and opens the
 * SDK's charge view. Lifecycle events are forwarded to the SDK manager.
 */
package com.cyverex.android3kwan;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import cn.kkk.commonsdk.CommonSdkManger;
import cn.kkk.commonsdk.api.CommonSdkCallBack;
import cn.kkk.commonsdk.entry.CommonSdkChargeInfo;
import cn.kkk.commonsdk.entry.CommonSdkExtendData;
import cn.kkk.commonsdk.entry.CommonSdkInitInfo;

import com.cyverex.gameapi.GameAPI;
import com.cyverex.gameapi.PlatformService;
import com.cyverex.gameapi.util.ActionListener;
import com.cyverex.gameapi.util.RayMetaUtil;
import com.cyverex.gameapi.util.StoreItem;

import org.json.JSONException;
import org.json.JSONObject;

public class Android3kWanService extends PlatformService {
	/**
	 * Filled from the "userId" key of the SDK's login message.
	 */
	private String userId;
	/**
	 * Channel id from manifest metadata, used in the reported channel id and the update file name.
	 */
	private String fromId;
	private String userName;
	/**
	 * Used as both the server id and the server name in extend data.
	 */
	private String zoneID;
	private String gameID;
	private CommonSdkInitInfo initInfo;
	private CommonSdkExtendData extendData;
	private String userLv;
	private String pid;
	private CommonSdkChargeInfo info;
	private String appKey;
	private String gameId;

	// 是否使用分
	@Override
	public double getTotalPrice(StoreItem item) {
		// With tuType set, prices are given in fen, for example 6.0 becomes 600.0.
		if (GameAPI.tuType) {
			return item.getTotalPrice() * 100;// 扩大100倍
		} else {
			return item.getTotalPrice();
		}
	}

	@Override
	public String getPlatformPrefix() {
		return "3KW_";
	}

	@Override
	public String getChannelID() {
		// Before setup runs, fromId is null and this returns the string "null".
		return String.valueOf(fromId);
	}

	// 初始化启动方法
	@Override
	public void setup(Activity _parent, ActionListener listener) {
		// 完成初始化获取信息
		parent = _parent;
		initListener = listener;
		fromId = RayMetaUtil.getMetaValue(parent, "3KWAN_ChanleId", "int");

		initInfo = new CommonSdkInitInfo();
		initInfo.setLocation(1); // 横屏或者竖屏 1：横屏 2：竖屏
		initInfo.setLandScape(false);// 是否支持横竖屏幕切换 false:不支持 ture:支持
		initInfo.setProductName("金币");
		initInfo.setRate(8);
		
		// The SDK is initialised on the UI thread, and the callback reads the parent and initInfo
		// fields when it runs.
		getCurrentActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CommonSdkManger.getInstance().initCommonSdk(parent, initInfo,
						new CommonSdkCallBack() {

							@Override
							public void ReloginOnFinish(String message, int code) {
								// Codes 1 and 3 both open the login view again, and any other code
								// is ignored.
								switch (code) {
								case 1:// 注销成功
									userLogin();
									break;
								case 3:
									userLogin();
									// 弹出一个注销的框，手动点击注销重新登录
									break;
								default:
									break;
								}

							}

							@Override
							public void chargeOnFinish(String message, int code) {
							}

							@Override
							public void exitViewOnFinish(String message, int code) {
							}

							@Override
							public void getAdultOnFinish(String message, int code) {
							}

							@Override
							public void initOnFinish(String message, int code) {
								// Only code 0 reaches initListener, so a failed init sends no
								// response.
								if (code == 0) {
									// 开启打印 发行版本删除这句话
									 CommonSdkManger.getInstance().setDebug(
									 true);
									// Action 19 with null data tells the game that initialisation
									// finished.
									GameAPI.outputResponse(19, null,
											initListener);
									System.out.println("init********end");
								}
							}

							@Override
							public void loginOnFinish(String message, int code) {
								System.out.println("login start*******");

								// 拿到userId
								JSONObject sourcejsondata;
								// If message is not JSON or has no "userId", userId keeps its
								// earlier value and the switch still runs.
								try {
									sourcejsondata = new JSONObject(message);
									userId = sourcejsondata
											.getString("userId");
								} catch (JSONException e) {
									e.printStackTrace();
								}
								//输出 userid
								System.out.println("userId:"+userId);
								// Code 0 reports a logged-in user with the "3KW_" prefix and
								// status 0. Any other code reports status 1 and then resends role
								// data.
								switch (code) {
								case 0:
									System.out.println("longin  sucess*********");
									JSONObject loginData = formatDataLoginData(
											"", userId, "", "", "", "4", 0,
											getPlatformPrefix(), "", "", "");
									JSONObject loginJSON = formatCppData(0,
											loginData);// 0 用户已经登录
									GameAPI.outputResponse(13, loginJSON,
											loginListener);
									break;
								default:
									// 用户未登录
									JSONObject loginError = formatCppData(1,
											null);
									GameAPI.outputResponse(13, loginError,
											loginListener);
									sendDataToSDK();

									break;
								}
							}

							@Override
							public void logoutOnFinish(String message, int code) {
							}
						});
			}
		});
	}
	// 调用游戏登录
	@Override
	public String login(JSONObject param, ActionListener listener) {
		// loginOnFinish later reports through this listener, so it must be stored before the login
		// view opens.
		loginListener = listener;
		// 获取信息
		userLogin();
		return super.login(param, listener);
	}

	// 设置登录信息
	public void sendDataToSDK(){
		// These fields come from gameLoginCallback and are null until it has run. extendData is
		// shared, so a later call replaces it before an earlier pending post reads it.
		extendData = new CommonSdkExtendData();
		extendData.setRoleId(gameID);
		extendData.setRoleName(userName);
		extendData.setRoleLevel(userLv);
		extendData.setServceId(zoneID);
		extendData.setServceName(zoneID);
		extendData.setVipLevel("none");
		extendData.setUserMoney("none");
		// The post reads the extendData field when it runs, not when it was queued.
		getCurrentActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CommonSdkManger.getInstance().sendExtendData(getCurrentActivity(), extendData);
			}
		});
	}
	// 自己登录
	public void userLogin() {
		getCurrentActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Role data is sent before the login view is shown.
				sendDataToSDK();

				CommonSdkManger.getInstance().showLoginView(
						getCurrentActivity(), null);
			}
		});
	}

	@Override
	public String gameLoginCallback(JSONObject param) {
		// 获取信息
		userName = param.optString("username");
		// 获取等级
		userLv = param.optString("userlv");
		// 获取服务器
		zoneID = param.optString("zoneid");
		gameID = param.optString("gameid");
		// 游戏登陆完后有这个回调
		pid = param.optString("pid");

		return super.gameLoginCallback(param);
	}

	@Override
	public String purchase(StoreItem item, ActionListener listener) {
		// This string is passed to the SDK as callback info, the value that identifies the order.
		String apporderid = formatDataCustomInfo(item);

		 // The info field is read later by the UI-thread post. The amount is always in fen: 6.0
		 // yuan gives 600 with or without tuType.
		 info = new CommonSdkChargeInfo();
		// 设入透传信息 相当于aPPorderid
		info.setCallBackInfo(apporderid);
		// 设置交易金额, in fen: with tuType getTotalPrice already gives fen
		info.setAmount((int) Math.round(GameAPI.tuType ? getTotalPrice(item) : getTotalPrice(item) * 100));

		// 设置商品ID
		info.setProductId(item.getID());
		// 设置商品名
		info.setProductName(item.getName());

		// 设置回调地址
		info.setCallbackURL(item.getPayUrl());
		// 设置区服务器ID
		info.setServerId(item.getZoneID());
		// 设置用户名
		info.setRoleName(item.getUserName());
		// 设置角色ID
		info.setRoleId(item.getGameID());
		// 设置比率
		info.setRate(8);
		// 设置区服务器名称
		info.setServerName(item.getZoneID());
		// 设置角色等级
		info.setRoleLevel(item.getUserLv());
		// 设置VIP等级
		info.setVipLevel(item.getUserVIPLv());
		// 设置帮会
		info.setSociaty("none");
		// 设置剩余金额
		info.setLastMoney("none");

		getCurrentActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CommonSdkManger.getInstance().showChargeView(
						getCurrentActivity(), info);
			}
		});
		// chargeOnFinish is empty, so no purchase result comes back through this class.
		return null;
	}

	@Override
	public String logout(JSONObject param, ActionListener listener) {

		// The SDK logout and the new login view run on the UI thread after this returns.
		userLogout();
		return super.logout(param, listener);
	}

	public void userLogout() {
		getCurrentActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// 应用注销
				CommonSdkManger.getInstance().logOut(getCurrentActivity());
				CommonSdkManger.getInstance().showLoginView(getCurrentActivity(), null);
				sendDataToSDK();
				

			}
		});
	}

	@Override
	public String onGameResume() {
		// Resume passes true and pause passes false to controlFlowView.
		CommonSdkManger.getInstance().controlFlowView(getCurrentActivity(),
				true);
		return super.onGameResume();
	}

	@Override
	public String onGamePause() {
		CommonSdkManger.getInstance().controlFlowView(getCurrentActivity(),
				false);
		return super.onGamePause();
	}

	/**
	 * Unlike the other lifecycle hooks, this one does not call super.
	 */
	@Override
	public void destroy() {
		// 中止时必须调
		CommonSdkManger.getInstance().DoRelease(getCurrentActivity());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		CommonSdkManger.getInstance().onActivityResult(requestCode, resultCode,
				data);
	}

	@Override
	public String onGameNewIntent(Intent intent) {
		CommonSdkManger.getInstance().onNewIntent(intent);
		return super.onGameNewIntent(intent);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		CommonSdkManger.getInstance().onWindowFocusChange();
	}

	@Override
	public String onGameStop() {
		CommonSdkManger.getInstance().onStop();
		return super.onGameStop();
	}
	
	
	@Override
	public String forceUpdateApp(JSONObject json, ActionListener listener){
		String updateUrl = json.optString("updateUrl");
		// The URL is built as updateUrl + "." + fromId + ".apk", so "game" with fromId "12" gives
		// "game.12.apk".
		Uri uri = Uri.parse(updateUrl+"."+fromId+".apk");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // The URL is handed to whichever activity handles ACTION_VIEW, and the method returns ""
        // at once.
        getCurrentActivity().startActivity(intent);
		return "";
		
		
	}
	

}
