/*
 * Checks the Tencent adapter, which uses MSDK for QQ and WeChat login and Unipay for coins. Logins
 * are cached in per-channel SharedPreferences that the tests read back. The tests drive the SDK's
 * login observer and a local server that the adapter reports to, and follow the responses that
 * reach each login's own listener.
 */
package com.cyverex.androidtencentyxb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.cyverex.gameapi.GameAPI;
import com.cyverex.gameapi.GameTest;
import com.cyverex.gameapi.util.ActionListener;
import com.cyverex.gameapi.util.StoreItem;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.unipay.plugsdk.UnipayPlugAPI;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AndroidTencentYXBServiceTest extends GameTest {
	private static final String QQ = "login ePlatform_QQ", WX = "login ePlatform_Weixin";
	/** What reached the listeners that the logins were given, in turn. */
	private String heard = "";

	private void login(String account, boolean qq) throws Exception {
		WGPlatform.account = account;
		// outputResponse prefers the listener it is given, so each login's response lands here,
		// tagged by channel.
		ActionListener listener = (type, result) -> heard += (qq ? "qq " : "wx ") + type;
		// QQ goes through login and WeChat through quickLogin.
		if (qq) GameAPI.platformAPI.login(json("{}"), listener);
		else GameAPI.platformAPI.quickLogin(json("{}"), listener);
		idle();
	}

	private void notify(EPlatform platform, int flag) {
		// Builds the login notification the SDK would send, so the test can choose its platform
		// and flag.
		LoginRet ret = new LoginRet();
		ret.platform = platform.val();
		ret.flag = flag;
		WGPlatform.observer.OnLoginNotify(ret);
		idle();
	}

	private SharedPreferences cache(String name) {
		// Mode 0 is Context.MODE_PRIVATE. The adapter keeps the QQ login under "qquser" and the
		// WeChat login under "wxuser".
		return app.get().getSharedPreferences(name, 0);
	}

	@Test
	public void setupInitialisesMsdkAndUnipayAndFinishesASecondActivity() {
		start(new AndroidTencentYXBService());
		expectLog("WGPlatform", "initialized qq 100703379 wx wxTankAppId offer 100703379", "handleCallback Intent");
		expectLog("Unipay", "bound", "offer 100703379");
		expect(19);
		Activity second = Robolectric.buildActivity(Game.class).create().get();
		GameAPI.setup(second, new AndroidTencentYXBService(), (type, result) -> {});
		// Setting up again with another activity finishes that activity without answering the game
		// a second time.
		assertTrue(second.isFinishing());
		assertEquals(1, count("GameAPI", "to game: 19"));
	}

	@Test
	public void qqLoginIsCachedAndCancelOrExpiryHandled() throws Exception {
		start(new AndroidTencentYXBService());
		login("gus", true);
		SharedPreferences qq = cache("qquser");
		expect(13, "\"status\":0", "\"uid\":\"gus\"", "\"ext\":\"qq\"", "\"token\":\"" + qq.getString("token", "?") + "\"");
		assertEquals("gus", qq.getString("userid", ""));
		login("gus", true);
		// A second QQ login is served from the cache without calling the SDK.
		assertEquals(1, count("WGPlatform", QQ));
		notify(EPlatform.ePlatform_QQ, -2);
		// A notification with flag -2 makes the adapter call the SDK login again.
		assertEquals(2, count("WGPlatform", QQ));
		notify(EPlatform.ePlatform_QQ, 1001);
		// Flag 1001 reaches the game as a failed login.
		expect(13, "{\"status\":1}");
	}

	@Test
	public void weChatLoginIsCachedAndMissingAppReportsCancel() throws Exception {
		start(new AndroidTencentYXBService());
		login("gus", true);
		login("hal", false);
		// Each login answered only its own listener, in order: "qq 13" then "wx 13".
		assertEquals("qq 13wx 13", heard);
		SharedPreferences wx = cache("wxuser");
		expect(13, "\"status\":0", "\"uid\":\"hal\"", "\"ext\":\"wx\"", "\"token\":\"" + wx.getString("token", "?") + "\"");
		login("hal", false);
		assertEquals(1, count("WGPlatform", WX));
		notify(EPlatform.ePlatform_Weixin, 2000);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("微信"));
		// Flag 2000 on WeChat shows a toast naming WeChat and sends exactly one failed login.
		assertEquals(1, count("GameAPI", "to game: 13 {\"status\":1}"));
	}

	@Test
	public void logoutBlanksTheCacheSoTheNextLoginIsFresh() throws Exception {
		start(new AndroidTencentYXBService());
		login("gus", true);
		GameAPI.platformAPI.logout(json("{}"), null);
		expectLog("WGPlatform", "logout");
		// Logout stores empty strings rather than removing the keys, since the "?" defaults would
		// otherwise show. The next QQ login then calls the SDK again.
		assertEquals("", cache("qquser").getString("userid", "?") + cache("qquser").getString("token", "?"));
		login("gus", true);
		assertEquals(2, count("WGPlatform", QQ));
	}

	@Test
	public void purchaseSavesCoinsAndReportsAPaidOrderToTheServer() throws Exception {
		start(new AndroidTencentYXBService());
		login("gus", true);
		// The order is formatDataCustomInfo's layout for zone 3, gameid 77 and product gold60,
		// with an empty platform-user segment and the server timestamp.
		String order = "3_77_gold60__1700000000", key = cache("qquser").getString("pay_token", "?");
		StoreItem item = new StoreItem(json(ITEM).put("price", 6.5));
		GameAPI.platformAPI.purchase(item, null);
		// The 6.5 price is saved as 65 coins, ten per unit, through the pay token from the QQ
		// cache.
		expectLog("Unipay", "save 65 for gus key " + key + " openid kp_actoken zone 3", " bytes");
		expectLog("Hook", "\"extra\":\"" + order);
		// The purchase writes the platform user into the item.
		assertEquals("ann", item.getPlatformUID());
		assertEquals(0, count("Hook", "paid"));
		// Starts the local server before the paid purchase, whose report below is sent to the
		// item's pay url.
		serve();
		UnipayPlugAPI.paid = true;
		GameAPI.tuType = true;
		GameAPI.platformAPI.purchase(item, null);
		// With tuType set, only 1 coin is saved, and the server request carries amt=1.
		expectLog("Unipay", "save 1 for");
		expectLog("Hook", "paid {\"orderid\":\"" + order + "\"}");
		// The server's answer reaches the game as action 8001, as sendSynRequestToServer passes it
		// on.
		expect(8001, "\"balance\":5");
		assertEquals("[/pay openid=gus&openkey=" + key + "&pay_token=" + key + "&pf=qq_m_qq&pfkey="
				+ cache("qquser").getString("pfKey", "?") + "&sessionid=openid&sessiontype=kp_actoken"
				+ "&amt=1&ts=1700000000&zoneid=3&apporderid=" + order + "&plat=qq]", requests.toString());
	}

	@Test
	public void roleReportChecksTheBalance() throws Exception {
		start(new AndroidTencentYXBService());
		login("gus", true);
		serve();
		GameAPI.platformAPI.gameLoginCallback(json("{gameid:'77',zoneid:'3'}"));
		expect(8001, "\"balance\":5");
		// The balance check sends an empty apporderid and a checkid made of gameid, zone and
		// "and".
		assertTrue(requests.get(0), requests.get(0).matches("/checkbalance openid=gus&.*&apporderid=&plat=qq&checkid=77_3_and"));
		expectLog("Hook", "account {\"gameid\":\"77\",\"zoneid\":\"3\"}");
	}

	@Test
	public void expiredServerTokenLogsInAgainOnTheLastChannel() throws Exception {
		start(new AndroidTencentYXBService());
		login("hal", false);
		GameAPI.platformAPI.onServerLoginReturn(json("{token_expire:'1'}"));
		// An expired server token logs in again through WeChat, the channel used last, so the SDK
		// sees a second WeChat login.
		assertEquals(2, count("WGPlatform", WX));
	}

	@Test
	public void newIntentUpdateAndDestroy() throws Exception {
		start(new AndroidTencentYXBService());
		app.newIntent(new Intent("qq.login"));
		// The new intent is handed to the SDK's handleCallback.
		expectLog("WGPlatform", "handleCallback Intent { act=qq.login");
		GameAPI.platformAPI.forceUpdateApp(json("{updateUrl:'http://up/tx.apk'}"), null);
		assertEquals("http://up/tx.apk", opened());
		GameAPI.platformAPI.destroy();
		// destroy unbinds Unipay.
		expectLog("Unipay", "unbound");
	}
}
