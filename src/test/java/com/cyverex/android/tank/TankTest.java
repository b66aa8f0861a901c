/*
 * Runs the Tank activity under Robolectric with the Baidu SDK and TalkingData classes, whose
 * static fields the tests set to choose outcomes and read back to check them. Each test starts
 * Tank, calls GameAPI.platformAPI the way the game would, and then checks the responses logged to
 * the game, the SDK's log lines and what TalkingData recorded.
 */
package com.cyverex.android.tank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baidu.gamesdk.BDGameSDK;
import com.cyverex.gameapi.GameAPI;
import com.cyverex.gameapi.GameTest;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/** Tank as the Baidu game app: the Baidu adapter and TalkingData. */
public class TankTest extends GameTest {

	private void startTank() {
		// Robolectric's setup() takes the activity through create, start and resume, so the game's
		// setup has run before any test calls GameAPI.platformAPI.
		app = Robolectric.buildActivity(Tank.class).setup();
		idle();
	}

	private void login(String account) throws Exception {
		// The SDK's account field decides the login outcome: a name logs that user in, and null
		// makes the login fail, which the game sees as action 13 with status 1.
		BDGameSDK.account = account;
		GameAPI.platformAPI.login(json("{}"), null);
		idle();
	}

	/** The start command: prints what the game and TalkingData receive over Tank's lifecycle. */
	@Test
	public void start() {
		// Sends the log lines to standard output, which is how this command prints what the game
		// and TalkingData receive.
		ShadowLog.stream = System.out;
		startTank();
		// Drives the lifecycle to its end so that the resume, pause, stop and destroy entries
		// below exist.
		app.pause().stop().destroy();
		expect(19);
		assertEquals("tankTalkingDataId baidusdk", TalkingDataGA.appId + " " + TalkingDataGA.channel);
		assertEquals(TalkingDataGA.getDeviceId(null), TDGAAccount.account.accountId);
		assertTrue(TalkingDataGA.events.contains("baidugamestart"));
		for (String tag : new String[] { "ActivityAdPage", "ActivityAnalytics", "BDGameSDK", "TalkingData" })
			expectLog(tag, "resume", "pause");
		expectLog("ActivityAdPage", "stop", "destroy");
	}

	@Test
	public void loginSendsTokenAndUidOrCancel() throws Exception {
		startTank();
		login("ann");
		// The uid is the SDK account, the "BD_" prefix marks the channel, and the token equals the
		// SDK's access token.
		expect(13, "\"status\":0", "\"uid\":\"ann\"", "BD_", "\"token\":\"" + BDGameSDK.getLoginAccessToken());
		assertTrue(TalkingDataGA.events.contains("baidusdklogin"));
		login(null);
		expect(13, "{\"status\":1}");
	}

	@Test
	public void purchaseIsTrackedAndPaidOnlyWhenTheSdkSaysSo() throws Exception {
		startTank();
		GameAPI.platformAPI.purchase(item(), null);
		idle();
		// The 6.0 CNY item for 60 gold is recorded as a request whether or not the SDK pays, and
		// reaches the SDK as 600 cents.
		assertEquals("gold60 6.0 CNY 60.0 baidusdk", TDGAVirtualCurrency.requests.get(ORDER));
		expectLog("BDGameSDK", "60 gold 600 cents, ratio 1, ext " + ORDER);
		assertFalse(TDGAVirtualCurrency.charged.containsKey(ORDER));
		// Only after the SDK reports payment does TalkingData record a charge for the same order.
		BDGameSDK.paid = true;
		GameAPI.platformAPI.purchase(item(), null);
		idle();
		assertEquals("gold60 6.0 CNY 60.0 baidusdk", TDGAVirtualCurrency.charged.get(ORDER));
	}

	@Test
	public void logoutEndsTheSession() throws Exception {
		startTank();
		login("ann");
		GameAPI.platformAPI.logout(json("{}"), null);
		assertFalse(BDGameSDK.isLogined());
	}

	@Test
	public void accountSwitchAndSessionExpirySend9013() {
		startTank();
		// Calling the listeners the adapter registered with the SDK stands in for an account
		// switch and a session expiry. The log is cleared between them so the second expect can
		// only match the second response.
		BDGameSDK.changeAccountListener.onResponse(0, "", null);
		expect(9013);
		ShadowLog.clear();
		BDGameSDK.sessionInvalidListener.onResponse(0, "", null);
		expect(9013);
	}

	@Test
	public void roleReportShowsFloatViewAndSetsTheAccount() throws Exception {
		startTank();
		login("ann");
		GameAPI.platformAPI.gameLoginCallback(json("{pid:'ann',gameid:'77',zoneid:'3',username:'Tom',userlv:'12'}"));
		idle();
		expectLog("BDGameSDK", "showFloatView");
		TDGAAccount account = TDGAAccount.account;
		// The TalkingData account is named after gameid 77 rather than the username, with level 12
		// and server 3.
		assertEquals("77 12 3", account.accountName + " " + account.level + " " + account.gameServer);
	}

	@Test
	public void exitCancelledGoesOn() throws Exception {
		startTank();
		GameAPI.platformAPI.onExit(json("{}"), null);
		expectLog("BDGameSDK", "exit cancelled");
		assertFalse(app.get().isFinishing());
	}

	@Test
	public void updateOpensTheUrlOrTheStorePage() throws Exception {
		startTank();
		GameAPI.platformAPI.forceUpdateApp(json("{updateUrl:'http://up/tank.apk'}"), null);
		assertEquals("http://up/tank.apk", opened());
		GameAPI.platformAPI.forceUpdateApp(json("{}"), null);
		// With no updateUrl the adapter opens the store page for the app's package instead.
		assertEquals("market://details?id=com.galnenix.android.worldwar.baidu", opened());
	}
}
