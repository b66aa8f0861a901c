/*
 * Checks the Oppo adapter against a GameCenterSDK whose account and paid fields pick the outcomes.
 * It covers setup, login, purchase, logout, the role report, the sprite shown on resume after
 * login, and updates.
 */
package com.cyverex.androidoppo;

import static org.junit.Assert.assertEquals;

import com.cyverex.gameapi.GameAPI;
import com.cyverex.gameapi.GameTest;
import com.nearme.gamecenter.open.api.GameCenterSDK;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class AndroidOppoServiceTest extends GameTest {

	private void login(String account) throws Exception {
		GameCenterSDK.account = account;
		GameAPI.platformAPI.login(json("{}"), null);
		idle();
	}

	@Test
	public void setupInitialisesTheSdkWithTheManifestKeys() {
		start(new AndroidOppoService());
		// The key and secret come from the app's manifest meta-data.
		expectLog("GameCenterSDK", "init oppoTankKey oppoTankSecret");
		expect(19, "{\"status\":0}");
	}

	@Test
	public void loginGivesUserAndTokensToTheGameOrFailure() throws Exception {
		start(new AndroidOppoService());
		login("cat");
		// The SDK's access token is a JSON string. The login's token and secret are its
		// oauth_token and oauth_token_secret.
		JSONObject token = json(GameCenterSDK.getInstance().doGetAccessToken());
		expect(13, "\"status\":0", "\"uid\":\"cat\"", "OPPO_", "\"token\":\"" + token.getString("oauth_token"),
				"\"secret\":\"" + token.getString("oauth_token_secret"));
		expectLog("GameCenterSDK", "sprite shown");
		login(null);
		expect(13, "{\"status\":1}");
	}

	@Test
	public void purchasePaysTheOrderAndReportsSuccessOnlyWhenPaid() throws Exception {
		start(new AndroidOppoService());
		GameAPI.platformAPI.purchase(item(), null);
		// The order attaches the game's custom info, and the 6.0 price goes out as 600.
		expectLog("GameCenterSDK", "pay order 1700000000", ", attach " + ORDER + ", amount 600, 60 gold (a bag), "
				+ "callback http://127.0.0.1:18765/pay");
		expectLog("Hook", "pay {");
		// The pay hook runs on every purchase, but the paid hook runs only once the SDK reports
		// payment.
		assertEquals(0, count("Hook", "paid"));
		GameCenterSDK.paid = true;
		GameAPI.platformAPI.purchase(item(), null);
		expectLog("Hook", "paid {\"orderid\":\"" + ORDER + "\"}");
	}

	@Test
	public void logoutDismissesTheSprite() throws Exception {
		start(new AndroidOppoService());
		GameAPI.platformAPI.logout(json("{}"), null);
		expectLog("GameCenterSDK", "sprite dismissed");
	}

	@Test
	public void roleReportSubmitsTheExtendInfo() throws Exception {
		start(new AndroidOppoService());
		GameAPI.platformAPI.gameLoginCallback(json("{username:'Tom',userlv:'12',zoneid:'3'}"));
		// The extend info is a query string of the manifest's game id, the zone as service, the
		// username as role and the level as grade.
		expectLog("GameCenterSDK", "extend gameId=oppoTankApp&service=3&role=Tom&grade=12");
	}

	@Test
	public void resumeShowsTheSpriteOnlyAfterLogin() throws Exception {
		start(new AndroidOppoService());
		GameAPI.platformAPI.onGameResume();
		GameAPI.platformAPI.onGamePause();
		assertEquals(0, count("GameCenterSDK", "sprite shown"));
		expectLog("GameCenterSDK", "sprite dismissed");
		login("cat");
		// The login above already showed the sprite, so the log is cleared to check that the
		// resume alone shows it.
		ShadowLog.clear();
		GameAPI.platformAPI.onGameResume();
		expectLog("GameCenterSDK", "sprite shown");
	}

	@Test
	public void updateOpensTheUrl() throws Exception {
		start(new AndroidOppoService());
		GameAPI.platformAPI.forceUpdateApp(json("{updateUrl:'http://up/oppo.apk'}"), null);
		assertEquals("http://up/oppo.apk", opened());
	}
}
