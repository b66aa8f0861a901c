/*
 * Checks the Sogou adapter against a SogouGamePlatform whose account and paid fields choose the
 * outcomes, and whose float menu listener the tests call directly. It covers setup, login, user
 * switch, purchase, exit, update, the role report and the float menu over resume and pause.
 */
package com.cyverex.androidsougou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.cyverex.gameapi.GameAPI;
import com.cyverex.gameapi.GameTest;
import com.sogou.gamecenter.sdk.SogouGamePlatform;
import com.sogou.gamecenter.sdk.bean.UserInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class AndroidSougouServiceTest extends GameTest {

	private void login(String account) throws Exception {
		SogouGamePlatform.account = account;
		GameAPI.platformAPI.login(json("{}"), null);
		idle();
	}

	@Test
	public void setupPreparesAndInitialisesTheSdk() {
		start(new AndroidSougouService());
		expectLog("SogouGamePlatform", "prepare 730 Tank sogouTankKey dev false", "init success");
		expect(19, "{\"status\":0}");
	}

	@Test
	public void loginGivesTheSessionOrFailureAndShowsTheFloatMenu() throws Exception {
		start(new AndroidSougouService());
		login("dan");
		// The ext carries the same 730 the SDK was prepared with, and the token is the SDK's
		// session id.
		expect(13, "\"status\":0", "\"uid\":\"dan\"", "\"ext\":\"730\"", "SG_",
				"\"token\":\"" + SogouGamePlatform.getInstance().getSid());
		expectLog("FloatMenu", "shown");
		login(null);
		expect(13, "{\"status\":1}");
	}

	@Test
	public void logoutSwitchesUserAndTheNewAccountLogsIn() throws Exception {
		start(new AndroidSougouService());
		SogouGamePlatform.account = "eve";
		GameAPI.platformAPI.logout(json("{}"), null);
		expect(13, "\"status\":0", "\"uid\":\"eve\"");
		// A switch started by the game's logout answers as a fresh login 13 and never as 9010.
		assertEquals(0, count("GameAPI", "to game: 9010"));
	}

	@Test
	public void switchFromTheFloatMenuSends9010() throws Exception {
		start(new AndroidSougouService());
		login("dan");
		// Only a switch begun from the float menu reaches the game as 9010.
		SogouGamePlatform.getInstance().floatMenu.switchUserListener.switchSuccess(0, new UserInfo("fay", "k"));
		expect(9010);
	}

	@Test
	public void purchasePaysTheOrderAndReportsSuccessOnlyWhenPaid() throws Exception {
		start(new AndroidSougouService());
		GameAPI.platformAPI.purchase(item(), null);
		// The 6.0 price goes to the SDK as 6 without tuType; the comma keeps 600 from matching.
		expectLog("SogouGamePlatform", "amount=6,", "product_name=60 gold", "app_data=" + ORDER);
		assertEquals(0, count("Hook", "paid"));
		SogouGamePlatform.paid = true;
		GameAPI.tuType = true;
		GameAPI.platformAPI.purchase(item(), null);
		// With tuType set, the same item is sent as 600.
		expectLog("SogouGamePlatform", "amount=600,");
		expectLog("Hook", "paid {\"orderid\":\"" + ORDER + "\"}");
	}

	@Test
	public void exitCancelledGoesOn() throws Exception {
		start(new AndroidSougouService());
		GameAPI.platformAPI.onExit(json("{}"), null);
		expectLog("SogouGamePlatform", "exit cancelled");
		assertFalse(app.get().isFinishing());
	}

	@Test
	public void updateRoleReportAndFloatMenuLifecycle() throws Exception {
		start(new AndroidSougouService());
		GameAPI.platformAPI.forceUpdateApp(json("{updateUrl:'http://up/sg.apk'}"), null);
		assertEquals("http://up/sg.apk", opened());
		GameAPI.platformAPI.gameLoginCallback(json("{gameid:'77'}"));
		// The role report reaches the activity's account hook as the game sent it.
		expectLog("Hook", "account {\"gameid\":\"77\"}");
		// Clears the earlier lines so the float menu entries checked come from this resume and
		// pause.
		ShadowLog.clear();
		GameAPI.platformAPI.onGameResume();
		GameAPI.platformAPI.onGamePause();
		expectLog("FloatMenu", "shown", "hidden");
	}
}
