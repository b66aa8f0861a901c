/*
 * Checks the 3kWan adapter against a CommonSdkManger whose account and callback the tests drive
 * directly. Each test starts the game with the service, calls GameAPI.platformAPI, and compares
 * the SDK's log lines and the responses sent to the game.
 */
package com.cyverex.android3kwan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cn.kkk.commonsdk.CommonSdkManger;

import com.cyverex.gameapi.GameAPI;
import com.cyverex.gameapi.GameTest;
import com.cyverex.gameapi.util.StoreItem;

import org.junit.Test;

public class Android3kWanServiceTest extends GameTest {
	/**
	 * The role line the SDK logs for gameid 77, username Tom, level 12 and zone 3; the role tests
	 * compare against it.
	 */
	private static final String ROLE = "role 77 Tom lv 12, server 3 3";

	private void login(String account) throws Exception {
		CommonSdkManger.account = account;
		GameAPI.platformAPI.login(json("{}"), null);
		idle();
	}

	@Test
	public void setupInitialisesTheSdkAndAnswers19() {
		start(new Android3kWanService());
		expectLog("CommonSdk", "init location 1, landscape switch false, product 金币, rate 8");
		expect(19);
		// This channel ID also ends up in the update file name, as updateOpensTheChannelsApk
		// shows.
		assertEquals("1024", GameAPI.platformAPI.getChannelID());
	}

	@Test
	public void loginGivesTheUserOrCancelAndResendsRoleData() throws Exception {
		start(new Android3kWanService());
		login("bob");
		expectLog("CommonSdk", "login view");
		expect(13, "\"status\":0", "\"uid\":\"bob\"", "3KW_");
		int sent = count("CommonSdk", "extend data");
		login(null);
		expect(13, "{\"status\":1}");
		// Logins resend role data even when cancelled: the failed login adds two more extend data
		// lines.
		assertEquals(sent + 2, count("CommonSdk", "extend data"));
	}

	@Test
	public void roleDataCarriesTheGamesRole() throws Exception {
		start(new Android3kWanService());
		// Role data given before login is kept and sent with the later login.
		GameAPI.platformAPI.gameLoginCallback(json("{username:'Tom',userlv:'12',zoneid:'3',gameid:'77'}"));
		login("bob");
		expectLog("CommonSdk", "extend data " + ROLE);
	}

	@Test
	public void purchaseOpensTheChargeViewWithTheOrder() throws Exception {
		start(new Android3kWanService());
		GameAPI.platformAPI.purchase(item(), null);
		// The 6.0 item reaches the charge view as 600, together with the exchange rate 8 the SDK
		// was initialised with.
		expectLog("CommonSdk", "charge info " + ORDER + ", amount 600, product gold60 60 gold, url "
				+ "http://127.0.0.1:18765/pay, server 3 3, role 77 Tom lv 12, vip 2, rate 8");
		StoreItem half = new StoreItem(json(ITEM).put("price", 6.5));
		GameAPI.platformAPI.purchase(half, null);
		GameAPI.tuType = true;
		assertEquals(600, GameAPI.platformAPI.getTotalPrice(item()), 0);
		GameAPI.platformAPI.purchase(half, null);
		// With tuType set, getTotalPrice gives 600 for the 6.0 item, yet both 6.5 purchases,
		// before and after the flag, log amount 650. The comma keeps 6500 from matching.
		assertEquals(2, count("CommonSdk", "amount 650,"));
	}

	@Test
	public void logoutReopensLoginAndResendsRoleData() throws Exception {
		start(new Android3kWanService());
		GameAPI.platformAPI.gameLoginCallback(json("{username:'Tom',userlv:'12',zoneid:'3',gameid:'77'}"));
		GameAPI.platformAPI.logout(json("{}"), null);
		expectLog("CommonSdk", "logout", "login view", "extend data " + ROLE);
	}

	@Test
	public void reloginCodes1And3OpenTheLoginView() {
		start(new Android3kWanService());
		// Only relogin codes 1 and 3 open the login view, so three callbacks give two views.
		for (int code : new int[] { 1, 3, 2 }) CommonSdkManger.getInstance().callBack.ReloginOnFinish("", code);
		assertEquals(2, count("CommonSdk", "login view"));
	}

	@Test
	public void updateOpensTheChannelsApk() throws Exception {
		start(new Android3kWanService());
		GameAPI.platformAPI.forceUpdateApp(json("{updateUrl:'http://up/tank'}"), null);
		assertEquals("http://up/tank.1024.apk", opened());
	}

	@Test
	public void lifecycleReachesTheSdk() {
		Activity game = start(new Android3kWanService());
		GameAPI.platformAPI.onGameResume();
		expectLog("CommonSdk", "float view shown");
		game.startActivityForResult(new Intent("pick"), 7);
		shadowOf(game).receiveResult(new Intent("pick"), Activity.RESULT_OK, null);
		app.newIntent(new Intent("again")).visible().windowFocusChanged(true).pause().stop();
		GameAPI.platformAPI.onGamePause();
		GameAPI.platformAPI.destroy();
		// Activity.RESULT_OK is -1, so the result of request 7 reaches the SDK as "7 -1".
		expectLog("CommonSdk", "activity result 7 -1", "new intent", "window focus", "float view hidden", "stop", "release");
	}
}
