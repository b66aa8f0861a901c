/*
 * Connects the game to the Sogou game platform SDK through the shared PlatformService contract.
 * setup reads app_key, gamename and gid from the metadata, prepares the platform, creates the
 * float menu and reports the init result through a callback. login runs the SDK login on the UI
 * thread; on success it sets up the float menu and sends the session key, user id and gid to the
 * game as code 13. logout does not log out directly. It sets isLocalSwitch and schedules
 * switchUser, and the shared switchListener uses that flag to tell a switch started by logout,
 * which is reported as a new login, from one started elsewhere, which is reported as 9010.
 * purchase passes a parameter map to the SDK pay call, and onExit ends the process once the SDK
 * exit completes.
 */
package com.cyverex.androidsougou;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.cyverex.adapter.cocos2dx.RCocos2dxActivity;
import com.cyverex.gameapi.GameAPI;
import com.cyverex.gameapi.PlatformService;
import com.cyverex.gameapi.util.ActionListener;
import com.cyverex.gameapi.util.RayMetaUtil;
import com.cyverex.gameapi.util.StoreItem;
import com.sogou.gamecenter.sdk.SogouGamePlatform;
import com.sogou.gamecenter.sdk.bean.SogouGameConfig;
import com.sogou.gamecenter.sdk.bean.UserInfo;
import com.sogou.gamecenter.sdk.listener.InitCallbackListener;
import com.sogou.gamecenter.sdk.listener.LoginCallbackListener;
import com.sogou.gamecenter.sdk.listener.OnExitListener;
import com.sogou.gamecenter.sdk.listener.PayCallbackListener;
import com.sogou.gamecenter.sdk.listener.SwitchUserListener;
import com.sogou.gamecenter.sdk.views.FloatMenu;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class AndroidSougouService extends PlatformService{
	/**
	 * The singleton is fetched once, when the service object is constructed.
	 */
	private SogouGamePlatform mSogouGamePlatform = SogouGamePlatform.getInstance();
	/**
	 * Stays null until setup runs, which is why pause and resume check it; the login callback uses
	 * it without a check.
	 */
	private  FloatMenu mFloatMenu;
	private String app_key;
	private String gamename;
	/**
	 * Parsed with Integer.parseInt in setup, so non-numeric metadata throws NumberFormatException
	 * there.
	 */
	private int gid;
	private String apporderid;
	/**
	 * True only from logout until the next successful switch; switchListener reads it to choose
	 * the response.
	 */
	private boolean isLocalSwitch = false;
	public String getPlatformPrefix() {
		return "SG_";
	}
	
	@Override
	public double getTotalPrice(StoreItem item) {
		// With GameAPI.tuType set, a price of 6.0 becomes 600.0; otherwise the price is returned
		// unchanged. purchase builds its amount from this value.
		if(GameAPI.tuType) {
			return item.getTotalPrice()*100;
		}
		return item.getTotalPrice();
	}
	
	@Override
	public String onGamePause() {
		// The float menu is hidden while the game is paused and shown again in onGameResume.
		if(mFloatMenu!=null)mFloatMenu.hide();
		return super.onGamePause();
	}

	@Override
	public String onGameResume() {
		if(mFloatMenu!=null)mFloatMenu.show();
		return super.onGameResume();
	}
	
	@Override
	public void setup(Activity _parent, ActionListener listener) {
		parent = _parent;
		initListener = listener;
		//以下为第三方平台设置
		app_key = RayMetaUtil.getMetaValue(parent, "app_key", "string");
		gamename = RayMetaUtil.getMetaValue(parent, "gamename", "string");
		gid = Integer.parseInt(RayMetaUtil.getMetaValue(parent, "gid", "int"));
		
		SogouGameConfig mSogouGameConfig = new SogouGameConfig();
		mSogouGameConfig.devMode = false;// 使用sdk是否开启开发者模式
		mSogouGameConfig.gid = gid; // 游戏的gid
		mSogouGameConfig.gameName = gamename; // 游戏名
		mSogouGameConfig.appKey = app_key; // 游戏的appKey
		mSogouGamePlatform.prepare(parent, mSogouGameConfig);
		// The menu is built from the current activity after prepare and before init; it stays
		// hidden until a login succeeds.
		mFloatMenu = mSogouGamePlatform.createFloatMenu(this.getCurrentActivity(), true);
		// The init result reaches the game as code 19: status 0 on success, 1 on failure.
		mSogouGamePlatform.init(parent, new InitCallbackListener() {
			@Override
			public void initSuccess() {
				JSONObject output = formatCppData(0,null);
				GameAPI.outputResponse(19,output,initListener);
			}

			@Override
			public void initFail(int code, String msg) {
				GameAPI.outputResponse(19,formatCppData(1,null),initListener);
			}
		});
		// Called right after init is started, without waiting for initSuccess or initFail.
		if (parent instanceof RCocos2dxActivity) ((RCocos2dxActivity)parent).onMarketSDKInit(null);
	}

	@Override
	public String login(JSONObject data, ActionListener listener) {
		if (this.getCurrentActivity() instanceof RCocos2dxActivity) ((RCocos2dxActivity)this.getCurrentActivity()).onMarketForLogin(null);
		this.getCurrentActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SogouGamePlatform.getInstance().login(
						AndroidSougouService.this.getCurrentActivity(),
						new LoginCallbackListener()
						{
							@Override
							public void loginSuccess(int code,	final UserInfo userInfo) {
								// The switch listener is attached only here, after a successful
								// login.
								mFloatMenu.setSwitchUserListener(switchListener);
								mFloatMenu.setParamsXY(100, 600); // 设置悬浮按钮位置
								mFloatMenu.show(); // 显示悬浮按钮
								String session_key = userInfo.getSessionKey();
								String user_id = userInfo.getUserId().toString();
								// gid is read and parsed again from the metadata instead of using
								// the field; metadata "1001" gives "1001".
								String gameid = String.valueOf(Integer.parseInt(RayMetaUtil.getMetaValue(parent, "gid", "int")));
								JSONObject userData = formatDataLoginData(session_key,user_id,gameid,"","","4",1,getPlatformPrefix(),"","","");
								JSONObject output = formatCppData(0,userData);
								GameAPI.outputResponse(13,output,loginListener);
							}
							@Override
							public void loginFail(int code, String userInfo) {
								// Only failure code 1 is sent to the game; any other code sends no
								// login response.
								if (code == 1) {
		  					    	JSONObject output = formatCppData(1,null);
		  					    	GameAPI.outputResponse(13,output,loginListener);
		  					    }
							}
						});
			}
		});
		return super.login(data,listener);
	}

	@Override
	public String logout(JSONObject data, ActionListener listener) {
		isLocalSwitch = true;
		// switchUser runs on the Timer thread after 500 ms; the method returns null at once and
		// the result arrives through switchListener.
		Timer switchUserTimer = new Timer();// 500毫秒后再执行切换账号
		switchUserTimer.schedule(new TimerTask() {
			public void run() {
				mSogouGamePlatform.switchUser(AndroidSougouService.this.getCurrentActivity(),switchListener);
			}
		}, 500);
		return null;
	}

	@Override
	public String purchase(final StoreItem item, ActionListener listener) {
		Map<String, Object> data = new HashMap<String, Object>();
		// Each purchase overwrites the field; paySuccess reports this order's id.
		apporderid = formatDataCustomInfo(item);
		final String orderid = apporderid;
		data.put("currency", item.getName());
		data.put("rate", 1/(int)getTotalPrice(item));
		// Cut to an int, so with tuType on a price of 6.0 sends an amount of 600.
		data.put("amount", (int)getTotalPrice(item));
		data.put("product_name", item.getName());
		// app_data carries this order's custom info through the SDK payment.
		data.put("app_data", apporderid);
		data.put("appmodes", false); // 是否为自由指定游戏币数金额
		if (this.getCurrentActivity() instanceof RCocos2dxActivity) {
			try {
			JSONObject json = getMarketActionType("pay", "0", "", "", "", "", "", "", "",item.getTotalPrice()+"",item.getID(),"",item.getGoldNum(),apporderid);
			((RCocos2dxActivity)getCurrentActivity()).onMarketForPayment(json);
			} catch(Exception e) {}
		}
		System.out.println("====sid="+mSogouGamePlatform.getSid());
		// Only paySuccess reports back; payFail is empty.
		mSogouGamePlatform.pay(this.getCurrentActivity() , data, new PayCallbackListener() {
			@Override
			public void payFail(int code, String orderId, String appData) {
				
			}
			@Override
			public void paySuccess(String orderId, String appData) {
				if (AndroidSougouService.this.getCurrentActivity() instanceof RCocos2dxActivity) {
					try {
						JSONObject data = new JSONObject();
						// Uses the captured orderid, so a later purchase that overwrites
						// apporderid does not change this report.
						data.putOpt("orderid",orderid);
						((RCocos2dxActivity)AndroidSougouService.this.getCurrentActivity()).onMarketForPaymentSuccess(data);
					} catch(Exception e) {}
				}
			}
		});
		return null;
	}

	@Override
	public void destroy() {
		
	}
	
	@Override
	public String onExit(JSONObject data, ActionListener listener) {
		// After the SDK exit completes, the activity is finished and System.exit(0) ends the
		// process; onExit itself returns "" before that happens.
		mSogouGamePlatform.exit(new OnExitListener(this.getCurrentActivity()) {
			@Override
			public void onCompleted() {
				AndroidSougouService.this.getCurrentActivity().finish();
				System.exit(0);
			}
		});
		return "";
	}
	
	@Override
	public String forceUpdateApp(JSONObject data, ActionListener listener) {
		String url = data.optString("updateUrl");
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        this.getCurrentActivity().startActivity(intent);
		return "";
	}
	
	@Override
	public String gameLoginCallback(JSONObject data) {
		// Only forwards the account data to the Cocos activity; no SDK call is made.
		if (this.getCurrentActivity() instanceof RCocos2dxActivity) ((RCocos2dxActivity)this.getCurrentActivity()).onMarketSetAccount(data);
		return "";
	}
	
	
	/**
	 * The same listener serves switches started by logout and switches started from the float menu
	 * set up in login.
	 */
	SwitchUserListener switchListener = new SwitchUserListener() {
		@Override
		public void switchSuccess(int code, UserInfo userInfo) {
			if(isLocalSwitch) {
				String session_key = userInfo.getSessionKey();
				String user_id = userInfo.getUserId().toString();
				String gameid = String.valueOf(Integer.parseInt(RayMetaUtil.getMetaValue(parent, "gid", "int")));
				JSONObject userData = formatDataLoginData(session_key,user_id,gameid,"","","4",1,getPlatformPrefix(),"","","");
				JSONObject output = formatCppData(0,userData);
				GameAPI.outputResponse(13,output,loginListener);
			}else {
				//切换账号回调
				GameAPI.outputResponse(9010, null);
			}
			// Reset after every successful switch, so later switches made outside logout send
			// 9010.
			isLocalSwitch = false;
		}

		@Override
		public void switchFail(int code, String msg) {
			// A switch started by logout that fails is reported like a failed login.
			if(isLocalSwitch) GameAPI.outputResponse(13,formatCppData(1,null),loginListener);
		}
	};
}
