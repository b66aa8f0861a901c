/*
 * Connects the game's PlatformService calls to QQ/WeChat login through MSDK (WGPlatform) and to
 * coin purchases through the Unipay plug-in. setup reads the app keys from manifest meta-data,
 * builds the MSDK observer and the Unipay callback, then initialises WGPlatform, which registers
 * that observer. login and quickLogin run userLogin, which reuses credentials cached in the
 * "qquser" or "wxuser" preferences or starts an MSDK login whose result arrives in OnLoginNotify.
 * purchase stores the amount, zone, order id and timestamp in fields and opens Unipay; on success
 * the callback posts getParamString's query to the pay URL. The isQLogin flag selects the QQ or
 * WeChat branch throughout.
 */
package com.cyverex.androidtencentyxb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.RemoteException;
import android.widget.Toast;

import com.cyverex.adapter.cocos2dx.RCocos2dxActivity;
import com.cyverex.gameapi.GameAPI;
import com.cyverex.gameapi.PlatformService;
import com.cyverex.gameapi.R;
import com.cyverex.gameapi.util.ActionListener;
import com.cyverex.gameapi.util.RayMetaUtil;
import com.cyverex.gameapi.util.StoreItem;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.MsdkBaseInfo;
import com.tencent.msdk.api.ShareRet;
import com.tencent.msdk.api.TokenRet;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.api.WGPlatformObserver;
import com.tencent.msdk.api.WakeupRet;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.remote.api.RelationRet;
import com.tencent.msdk.tools.Logger;
import com.tencent.qqgamemi.Cocos2dxGameJoyAssistant;
import com.tencent.qqgamemi.QmiSdkApi;
import com.tencent.unipay.plugsdk.IUnipayServiceCallBack;
import com.tencent.unipay.plugsdk.UnipayPlugAPI;

import java.io.ByteArrayOutputStream;

import org.json.JSONObject;

/**
 * Keeps one player's session in mutable fields shared by the login callbacks, purchase, the Unipay
 * callback and the server request builders.
 */
public class AndroidTencentYXBService extends PlatformService {

	/**
	 * True after login() (QQ), false after quickLogin() (WeChat); it also decides which preference
	 * file logout clears and which platform a token-expiry relogin uses.
	 */
	private boolean isQLogin = false;
	private String userId;
	/**
	 * Sent as openkey: the QQ pay token or the WeChat access token, whichever the last login
	 * stored.
	 */
	private String userKey;
	private String pf;

	private String pfKey;
	private String pay_token = "";

	/**
	 * sessionId and sessionType move as a pair: "openid"/"kp_actoken" for QQ,
	 * "hy_gameid"/"wc_actoken" for WeChat.
	 */
	private String sessionId;
	private String sessionType;
	private String zoneId;
	private String qqAppId;
	private String qqAppKey;
	private String wxAppId;
	private String wxAppKey;

	private UnipayPlugAPI unipayAPI = null;
	/**
	 * Built in purchase and sent on payment success; getParamString(true) clears it before a
	 * balance check.
	 */
	private String apporderid = "";
	private String acctType = "common"; // 不删，腾讯用到
	private String ts = "";
	/**
	 * Coin amount passed to Unipay and sent to the server as amt.
	 */
	private String saveValue = "";
	private String payUrl = "";
	/**
	 * Copied from the server login reply; "1" makes onServerLoginReturn start a fresh MSDK login.
	 */
	private String tokenExpire = "";

	/**
	 * Preference file names; each file holds userid, token, pf, pfKey, openKey and pay_token for
	 * its platform.
	 */
	private static final String QQNAME = "qquser";
	private static final String WXNAME = "wxuser";

	private WGPlatformObserver msdkCallBack;
	private IUnipayServiceCallBack.Stub unipayStubCallBack;

	public AndroidTencentYXBService() {
	}

	@Override
	public String getPlatformPrefix() {
		return "TX_";
	}

	@Override
	public void setup(Activity _parent, ActionListener listener) {
		this.parent = _parent;
		this.initListener = listener;

		// When a duplicate activity is detected the activity finishes and nothing is initialised,
		// so initListener never receives the setup response.
		if (WGPlatform.IsDifferentActivity(parent)) {
			// 检测到重复的游戏Activity，立即结束
			Logger.d("Warning!Reduplicate game activity was detected.Activity will finish immediately.");
			parent.finish();
		} else {
			if (parent instanceof RCocos2dxActivity) {
				((RCocos2dxActivity) parent).onMarketSDKInit(null);
			}

			// 初始化配置和回调对象
			initMetaDatas();
			// Order matters: the meta-data must be loaded first because Unipay uses qqAppId as
			// offer id, and msdkCallBack must exist before initWGPlatform registers it as the MSDK
			// observer.
			initMsdkCallBack();

			initUnipayPlugAPICallBack();

			initWGPlatform();

			// Reported only after both SDKs are configured.
			GameAPI.outputResponse(19, null, initListener);
		}
	}

	@Override
	public String login(JSONObject data, ActionListener listener) {
		// The login result reaches loginListener asynchronously, either at once from the cache in
		// userLogin or later from OnLoginNotify.
		loginListener = listener;
		isQLogin = true;
		userLogin();
		return super.login(data, listener);
	}

	@Override
	public String quickLogin(JSONObject data, ActionListener listener) {
		loginListener = listener;
		isQLogin = false;
		userLogin();
		return super.quickLogin(data, listener);
	}

	@Override
	public String purchase(StoreItem item, ActionListener listener) {
		System.out.println("----------------purchase----------------");

		// Decodes the bundled coin icon and compresses it to PNG bytes, which are passed to
		// SaveGameCoinsWithNum as the coin image.
		Bitmap bmp = BitmapFactory.decodeResource(getCurrentActivity()
				.getResources(), R.drawable.sample_yuanbao);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
		final byte[] gameCoinResId = baos.toByteArray();

		// Ten coins a yuan: a total of 6.5 gives "65".
		saveValue = String.valueOf(Math.round(item.getTotalPrice() * 10));

		// 是否涂版或者收费
		if (GameAPI.tuType) {
			// In this mode the charge is fixed at 1 whatever the item price.
			saveValue = "1";
		}
		String temOpenid = item.getPlatformUID();

		// The platform UID is blanked only while the order id is formatted, then restored so the
		// caller's item keeps its value.
		item.setPlatformUID("");

		apporderid = formatDataCustomInfo(item);

		item.setPlatformUID(temOpenid);

		payUrl = item.getPayUrl();
		System.out.println("======payUrl==" + payUrl);

		zoneId = item.getZoneID();

		// The session pair is derived again from isQLogin here, overriding what the last login
		// callback stored.
		if (isQLogin) {
			sessionId = "openid";
			sessionType = "kp_actoken";
		} else {
			sessionId = "hy_gameid";
			sessionType = "wc_actoken";
		}
		ts = item.getServerTimestamp();

		// Tells the game activity about the payment with price, item id, gold count and order id;
		// any exception is swallowed so the Unipay call still runs.
		if (this.getCurrentActivity() instanceof RCocos2dxActivity) {
			try {
				JSONObject json = getMarketActionType("pay", "0", "", "", "",
						"", "", "", "", String.valueOf(item.getTotalPrice()), item.getID(),
						"", item.getGoldNum(), apporderid);

				((RCocos2dxActivity) this.getCurrentActivity())
						.onMarketForPayment(json);
			} catch (Exception e) {
			}
		}

		// The runnable reads the fields when it runs on the UI thread; the payment outcome arrives
		// later in unipayStubCallBack.
		this.getCurrentActivity().runOnUiThread(new Runnable() {
			public void run() {

				try {
					unipayAPI.SaveGameCoinsWithNum(userId, userKey, sessionId,
							sessionType, zoneId, pf, pfKey, acctType,
							saveValue, false, gameCoinResId);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		});

		// Returns an empty string; the result is reported only through the Unipay callback.
		return "";
	}

	@Override
	public String onGamePause() {
		WGPlatform.onPause();
		return super.onGamePause();
	}

	@Override
	public String onGameResume() {
		WGPlatform.onResume();
		return super.onGameResume();
	}

	@Override
	public void destroy() {
		// Releases the service bound in initUnipayPlugAPICallBack.
		unipayAPI.unbindUnipayService();
	}

	@Override
	public String onGameStart() {
		return super.onGameStart();
	}

	@Override
	public String onGameStop() {
		// Returns without calling super, unlike the other lifecycle hooks.
		return "";
	}

	@Override
	public String onGameNewIntent(Intent intent) {
		// Both branches pass the intent to MSDK the same way, so every new intent is handed to
		// handleCallback.
		if (WGPlatform.wakeUpFromHall(intent)) {
			// 从游戏大厅拉起
			WGPlatform.handleCallback(intent);
		} else {
			WGPlatform.handleCallback(intent);
		}
		return super.onGameNewIntent(intent);
	}

	public void initUnipayPlugAPICallBack() {
		unipayStubCallBack = new IUnipayServiceCallBack.Stub() {
			@Override
			public void UnipayCallBack(int resultCode, int payChannel,
					int payState, int saveNum, int provideState,
					String resultMsg, String extendInfo) throws RemoteException {

				System.out.println("----------------UnipayCallBack----------------");

				// Only resultCode 0 is handled; every other code, including failures, produces no
				// callback to the game or request to the server.
				switch (resultCode) {
				case 0: // 支付成功

					if (getCurrentActivity() instanceof RCocos2dxActivity) {
						try {
							JSONObject json = new JSONObject();

							json.putOpt("orderid", apporderid);

							((RCocos2dxActivity) getCurrentActivity())
									.onMarketForPaymentSuccess(json);
						} catch (Exception e1) {
						}
					}

					// false keeps apporderid, so the server receives the order id built in
					// purchase together with amt and ts from that purchase.
					String requestParam = getParamString(false);
					GameAPI.sendSynRequestToServer(8001, payUrl,
							requestParam);
					break;

				default:

					break;
				}
			}

			@Override
			public void UnipayNeedLogin()
					throws RemoteException {
				System.out.println("----------------UnipayNeedLogin----------------");

			}
		};

		// Needs qqAppId already loaded, since it becomes the offer id below.
		unipayAPI = new UnipayPlugAPI(this.getCurrentActivity());

		unipayAPI.setCallBack(unipayStubCallBack);

		unipayAPI.bindUnipayService();

		// "release" selects the release environment, "test" the test one
		unipayAPI.setEnv("release");

		unipayAPI.setOfferId(qqAppId);

		unipayAPI.setLogEnable(false);
	}

	public void initMsdkCallBack() {
		msdkCallBack = new WGPlatformObserver() {
			public void OnLoginNotify(LoginRet ret) {

				// Dispatches on ret.platform and then ret.flag; flags without a case give
				// loginListener no reply.
				if (ret.platform == EPlatform.ePlatform_QQ.val()) {
					System.out.println("----------QQ lognin start----------");
					switch (ret.flag) {
					// Flags -2, 1000, 1006 and 1007 restart the QQ login, 1001 to 1003 report a
					// cancel, and 1005 only logs.
					case -2:
						// 票据过期，重新登录
						WGPlatform.WGLogin(EPlatform.ePlatform_QQ);
						break;
					case 1000: // eFlag_QQ_NoAcessToken
						System.out
								.println("----------eFlag_QQ_NoAcessToken----------");
						WGPlatform.WGLogin(EPlatform.ePlatform_QQ); // 重新回去票据
						break;
					case 1005: // eFlag_QQ_NotSupportApi
						System.out
								.println("----------eFlag_QQ_NotSupportApi----------");
						break;
					case 1006:
						System.out
								.println("----------eFlag_QQ_LoginFail----------");
						// 重新登录
						WGPlatform.WGLogin(EPlatform.ePlatform_QQ);
						break;
					case 1001:
						loginCancel();
						break;
					case 1002: // eFlag_QQ_LoginFail
						System.out
								.println("----------eFlag_QQ_LoginFail----------");
						loginCancel();
						break;
					case 1003:
						loginCancel();
						break;
					case 1007: // eFlag_QQ_PayTokenExpired，支付令牌过期
						System.out
								.println("----------eFlag_QQ_PayTokenExpired----------");
						WGPlatform.WGLogin(EPlatform.ePlatform_QQ);

						break;
					case 0: // 登录成功
						String openId = ret.open_id;

						String qqAccessToken = "";
						long qqAccessTokenExpire = 0;
						String qqPayToken = "";
						long payTokenExpire = 0;

						// Token types not present leave the defaults "" and 0 in place.
						TokenRet[] tr = ret.token;
						for (int j = 0; j < tr.length; j++) {

							switch (tr[j].type) {
							case 1: // QQ access token
								qqAccessToken = tr[j].value;
								qqAccessTokenExpire = tr[j].expiration;
								System.out
										.println("----------qqAccessTokenExpire is "
												+ qqAccessTokenExpire);
								break;
							case 2: // QQ pay token
								qqPayToken = tr[j].value;
								payTokenExpire = tr[j].expiration;
								System.out
										.println("----------payTokenExpire is "
												+ payTokenExpire);
								break;
							default:
								break;
							}
						}
						userId = openId;
						// For QQ the pay token, not the access token, is sent as openkey.
						userKey = qqPayToken;
						pf = ret.pf;
						pfKey = ret.pf_key;

						// 登陆成功后保留支付needbase64的token，后面支付使用
						pay_token = qqPayToken;

						sessionId = "openid";
						sessionType = "kp_actoken";

						// 登陆成功后保留支付needbase64的token，后面支付使用
						SharedPreferences share = getCurrentActivity()
								.getSharedPreferences(QQNAME,
										Context.MODE_PRIVATE);
						// 获取Editor
						SharedPreferences.Editor edit = share.edit();
						// The access token goes under both token and openKey; userLogin later
						// gives token to the game and pay_token to userKey.
						edit.putString("userid", openId);
						edit.putString("token", qqAccessToken);
						edit.putString("pf", pf);
						edit.putString("pfKey", pfKey);
						edit.putString("openKey", qqAccessToken);
						edit.putString("pay_token", qqPayToken);
						edit.commit();
						// The game receives the QQ access token, while the WeChat branch passes
						// the refresh token instead.
						JSONObject outputData = formatDataLoginData(
								qqAccessToken, openId, "qq", "", "", "4", 1,
								getPlatformPrefix(), "", "", "");
						JSONObject result = formatCppData(0, outputData);
						GameAPI.outputResponse(13, result, loginListener);
						break;
					default:
						break;
					}

				} else if (ret.platform == EPlatform.ePlatform_Weixin.val()) {

					System.out.println("----------WeChat lognin start----------");
					String openId = "";
					String wxAccessToken = "";
					long wxAccessTokenExpire = 0;
					String wxRefreshToken = "";
					long wxRefreshTokenExpire = 0;

					// 2002 and 2003 report a cancel, 2000 and 2001 also show a toast, 2004 only
					// logs, and 2007 and 2008 restart the WeChat login.
					switch (ret.flag) {
					case 2002: // 用户取消
						System.out
								.println("----------eFlag_WX_UserCancel----------");
						loginCancel();
						break;
					case 2003: // 用户拒绝授权
						System.out
								.println("----------eFlag_WX_UserDeny----------");
						loginCancel();
						break;
					case 2000: // eFlag_WX_NotInstall
						System.out
								.println("----------eFlag_WX_NotInstall----------");
						loginCancel();
						getCurrentActivity().runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(
										getCurrentActivity(),
										"您好！您未下载微信客户端,请先下载最新微信客户端！",
										Toast.LENGTH_LONG).show();
							}
						});
						break;
					case 2001: // eFlag_WX_NotSupportApi
						System.out
								.println("----------eFlag_WX_NotSupportApi----------");
						loginCancel();
						getCurrentActivity().runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(
										getCurrentActivity(),
										"您好！您的微信客户端版本太低,请先下载最新微信客户端！",
										Toast.LENGTH_LONG).show();
							}
						});
						break;
					case 2004: // eFlag_WX_LoginFail
						System.out
								.println("----------eFlag_WX_LoginFail----------");
						break;
					case 2008: // eFlag_WX_RefreshTokenExpired
						System.out
								.println("----------eFlag_WX_RefreshTokenExpired----------");
						WGPlatform.WGLogin(EPlatform.ePlatform_Weixin); // 重新回去票据

						break;
					case 2007: // eFlag_WX_AccessTokenExpired
						System.out
								.println("----------eFlag_WX_AccessTokenExpired----------");
						WGPlatform.WGLogin(EPlatform.ePlatform_Weixin); // 重新回去票据
						break;
					case 0: // 登录成功
						openId = ret.open_id;

						TokenRet[] tr = ret.token;
						for (int j = 0; j < tr.length; j++) {

							switch (tr[j].type) {
							case 3: // WeChat access token
								wxAccessToken = tr[j].value;
								wxAccessTokenExpire = tr[j].expiration;
								System.out
										.println("----------wxAccessTokenExpire is "
												+ wxAccessTokenExpire);

								break;
							case 5: // WeChat refresh token
								wxRefreshToken = tr[j].value;
								wxRefreshTokenExpire = tr[j].expiration;
								System.out
										.println("----------wxRefreshTokenExpire is "
												+ wxRefreshTokenExpire);
								break;
							default:
								break;
							}
						}
						pf = ret.pf;
						pfKey = ret.pf_key;

						userId = openId;
						// For WeChat the access token serves both as openkey and as pay_token.
						userKey = wxAccessToken;
						pay_token = wxAccessToken;

						sessionId = "hy_gameid";
						sessionType = "wc_actoken";
						// 登陆成功后保留支付needbase64的token，后面支付使用
						SharedPreferences share = getCurrentActivity()
								.getSharedPreferences(WXNAME,
										Context.MODE_PRIVATE);
						// 获取Editor
						SharedPreferences.Editor edit = share.edit();
						edit.putString("userid", openId);
						// token holds the refresh token and openKey the access token; the cached
						// WeChat login reads openKey back into userKey.
						edit.putString("token", wxRefreshToken);
						edit.putString("pf", pf);
						edit.putString("pfKey", pfKey);
						edit.putString("openKey", wxAccessToken);
						edit.putString("pay_token", wxAccessToken);
						edit.commit();
						JSONObject outputData = formatDataLoginData(
								wxRefreshToken, openId, "wx", "", "", "4", 1,
								getPlatformPrefix(), "", "", "");
						JSONObject result = formatCppData(0, outputData);
						GameAPI.outputResponse(13, result, loginListener);
						break;
					default:
						break;
					}

				}
			}

			// The remaining observer methods only print or do nothing; the crash hook returns
			// null.
			public void OnShareNotify(ShareRet ret) {
			}

			public void OnWakeupNotify(WakeupRet ret) {
			}

			public void OnRelationNotify(RelationRet ret) {
			}

			public void OnLocationNotify(RelationRet ret) {
				System.out.println("OnLocationNotify-->" + ret);
			}

			@Override
			public void OnFeedbackNotify(int flag, String desc) {
				System.out.println("OnFeedbackNotify-->" + flag + "param->"
						+ desc);

			}

			@Override
			public String OnCrashExtMessageNotify() {
				return null;
			}
		};
	}

	private void initWGPlatform() {
		MsdkBaseInfo baseInfo = new MsdkBaseInfo();
		baseInfo.qqAppId = qqAppId;
		baseInfo.qqAppKey = qqAppKey;
		baseInfo.wxAppId = wxAppId;
		baseInfo.wxAppKey = wxAppKey;
		// The offer id is qqAppId, the same value given to Unipay.
		baseInfo.offerId = qqAppId;
		WGPlatform.Initialized(parent, baseInfo);

		// 设置权限
		WGPlatform.WGSetPermission(16777215);

		// 初始化后立即设置java层回调监听
		WGPlatform.WGSetObserver(msdkCallBack);

		// Both branches hand the launch intent to MSDK after the observer is set, so a login
		// result carried by that intent reaches msdkCallBack.
		if (WGPlatform.wakeUpFromHall(getCurrentActivity().getIntent())) {
			// 从游戏大厅拉起
			Logger.d("LoginPlatform is Hall");
			WGPlatform.handleCallback(parent.getIntent());
		} else {
			Logger.d("LoginPlatform is not Hall");
			WGPlatform.handleCallback(parent.getIntent());
		}
		Cocos2dxGameJoyAssistant.showAssistant(parent);

		QmiSdkApi.showQMi(parent,"Cocos2dx_2.1");
	}

	public void userLogin() {

		// A non-empty cached userid reports success immediately without contacting MSDK; an empty
		// one, as left by logout, starts WGLogin and the reply comes through OnLoginNotify.
		if (isQLogin) {
			SharedPreferences share = getCurrentActivity()
					.getSharedPreferences(QQNAME, Context.MODE_PRIVATE);
			boolean needLogin = false;
			if (share == null) {
				needLogin = true;
			} else {
				userId = share.getString("userid", "");
			}
			if (userId.equals("")) {
				needLogin = true;
			}
			if (needLogin) {
				WGPlatform.WGLogin(EPlatform.ePlatform_QQ);
			} else {
				pf = share.getString("pf", "");
				pfKey = share.getString("pfKey", "");
				// QQ reads pay_token into userKey while WeChat reads openKey, matching what
				// OnLoginNotify stored for each platform.
				userKey = share.getString("pay_token", "");
				pay_token = share.getString("pay_token", "");

				sessionId = "openid";
				sessionType = "kp_actoken";
				String token = share.getString("token", "");
				JSONObject outputData = formatDataLoginData(token, userId, "qq",
						"", "", "4", 1, getPlatformPrefix(), "", "",
						"");
				JSONObject result = formatCppData(0, outputData);
				GameAPI.outputResponse(13, result, loginListener);
			}
		}

		else {
			SharedPreferences share = getCurrentActivity()
					.getSharedPreferences(WXNAME, Context.MODE_PRIVATE);
			boolean needLogin = false;
			if (share == null) {
				needLogin = true;
			} else {
				userId = share.getString("userid", "");
			}

			if (userId.equals("")) {
				needLogin = true;
			}
			if (needLogin) {
				WGPlatform.WGLogin(EPlatform.ePlatform_Weixin);
			} else {
				pf = share.getString("pf", "");
				pfKey = share.getString("pfKey", "");
				userKey = share.getString("openKey", "");
				pay_token = share.getString("pay_token", "");

				sessionId = "hy_gameid";
				sessionType = "wc_actoken";
				String token = share.getString("token", "");
				JSONObject outputData = formatDataLoginData(token, userId, "wx",
						"", "", "4", 1, getPlatformPrefix(), "", "",
						"");
				JSONObject result = formatCppData(0, outputData);
				GameAPI.outputResponse(13, result, loginListener);
			}
		}

	}

	private void loginCancel() {

		// Result code 1 with no data reports a cancelled or failed login to loginListener.
		JSONObject cancelLogin = formatCppData(1, null);

		GameAPI.outputResponse(13, cancelLogin, loginListener);
	}

	@Override
	public String logout(JSONObject data, ActionListener listener) {

		WGPlatform.WGLogout();

		if (isQLogin) {
			SharedPreferences share = getCurrentActivity()
					.getSharedPreferences(QQNAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = share.edit();
			// Only userid and token are cleared; the other keys remain, but userLogin ignores them
			// because an empty userid forces a fresh login.
			edit.putString("userid", "");
			edit.putString("token", "");
			edit.commit();
		} else {
			SharedPreferences share = getCurrentActivity()
					.getSharedPreferences(WXNAME, Context.MODE_PRIVATE);
			// 获取Editor
			SharedPreferences.Editor edit = share.edit();
			edit.putString("userid", "");
			edit.putString("token", "");
			edit.commit();
		}

		return super.logout(data, listener);
	}

	@Override
	public String onServerLoginReturn(JSONObject data) {
		// When token_expire is "1" a new login starts on the current platform and its result again
		// reaches loginListener.
		tokenExpire = data.opt("token_expire").toString();
		System.out.println("onServerLoginReturn:" + data.toString());
		if ("1".equals(tokenExpire) && isQLogin) {
			WGPlatform.WGLogin(EPlatform.ePlatform_QQ);
		}
		if ("1".equals(tokenExpire) && !isQLogin) {
			WGPlatform.WGLogin(EPlatform.ePlatform_Weixin);
		}
		return super.onServerLoginReturn(data);
	}

	@Override
	public String gameLoginCallback(JSONObject data) {
		zoneId = data.optString("zoneid");

		// For gameid "1001" and zoneid "2" this gives "1001_2_and".
		String checkid = data.optString("gameid") + "_" + data.optString("zoneid") + "_and";

		// true clears apporderid, so the balance check is sent to checkbalanceurl with an empty
		// apporderid.
		String requestParam = getParamString(true) + "&checkid=" + checkid;
		String checkBalance = GameAPI.getConfigData("checkbalanceurl");
		GameAPI.sendSynRequestToServer(8001, checkBalance,
				requestParam);
		if (this.getCurrentActivity() instanceof RCocos2dxActivity) {
			((RCocos2dxActivity) this.getCurrentActivity())
					.onMarketSetAccount(data);
		}
		return super.gameLoginCallback(data);
	}

	private void initMetaDatas() {
		// qqAppId is read with type "int" and the other three keys as "string".
		qqAppId = RayMetaUtil.getMetaValue(parent, "qqAppId", "int");
		qqAppKey = RayMetaUtil.getMetaValue(parent, "qqAppKey", "string");
		wxAppId = RayMetaUtil.getMetaValue(parent, "wxAppId", "string");
		wxAppKey = RayMetaUtil.getMetaValue(parent, "wxAppKey", "string");
	}

	/**
	 * Builds an unencoded query in fixed field order, for example
	 * "openid=…&openkey=…&pay_token=…&pf=…&pfkey=…&sessionid=openid&sessiontype=kp_actoken&amt=65&ts=…&zoneid=2&apporderid=…&plat=qq".
	 */
	private String getParamString(boolean ischeck) {
		StringBuffer sb = null;

		if (ischeck) {
			apporderid = "";
		}
		try {
			sb = new StringBuffer();
			sb.append("openid=" + userId).append("&openkey=" + userKey)
					.append("&pay_token=" + pay_token).append("&pf=" + pf)
					.append("&pfkey=" + pfKey).append("&sessionid=" + sessionId)
					.append("&sessiontype=" + sessionType)
					.append("&amt=" + saveValue).append("&ts=" + ts)
					.append("&zoneid=" + zoneId)
					.append("&apporderid=" + apporderid);
		} catch (Exception e) {
		}
		if (isQLogin) {
			sb.append("&plat=qq");
		} else {
			sb.append("&plat=wx");
		}

		return sb.toString();
	}

	@Override
	public String forceUpdateApp(JSONObject data, ActionListener listener) {
		// Opens the given update URL with an ACTION_VIEW intent and returns at once.
		String updateUrl = data.optString("updateUrl");

		Uri uri = Uri.parse(updateUrl);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		getCurrentActivity().startActivity(intent);

		return "";
	}

}
