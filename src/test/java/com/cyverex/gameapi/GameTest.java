package com.cyverex.gameapi;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.Log;

import com.baidu.gamesdk.BDGameSDK;
import com.cyverex.adapter.cocos2dx.RCocos2dxActivity;
import com.cyverex.gameapi.util.StoreItem;
import com.nearme.gamecenter.open.api.GameCenterSDK;
import com.sogou.gamecenter.sdk.SogouGamePlatform;
import com.sun.net.httpserver.HttpServer;
import com.tencent.unipay.plugsdk.UnipayPlugAPI;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Plays the game's part: starts an activity with an adapter and reads what reaches the game. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	/** The game activity; its market hooks are logged under "Hook". */
	public static class Game extends RCocos2dxActivity {
		@Override public void onMarketSDKInit(JSONObject d) { Log.i("Hook", "sdkinit " + d); }
		@Override public void onMarketForLogin(JSONObject d) { Log.i("Hook", "login " + d); }
		@Override public void onMarketSetAccount(JSONObject d) { Log.i("Hook", "account " + d); }
		@Override public void onMarketForPayment(JSONObject d) { Log.i("Hook", "pay " + d); }
		@Override public void onMarketForPaymentSuccess(JSONObject d) { Log.i("Hook", "paid " + d); }
	}

	/** A purchase request: price 6, 60 gold, zone 3, role 77 "Tom" of level 12, player "ann". */
	public static final String ITEM = "{price:6,goldnum:'60',productid:'gold60',name:'60 gold',"
			+ "description:'a bag',payurl:'http://127.0.0.1:18765/pay',zoneid:'3',username:'Tom',"
			+ "gameid:'77',userlv:'12',viplv:'2',timestamp:'1700000000',pid:'ann'}";
	/** The custom info (order id) that ITEM gives. */
	public static final String ORDER = "3_77_gold60_ann_1700000000";

	protected ActivityController<? extends Activity> app;
	/** Requests the game server received: path and body. */
	protected final List<String> requests = new ArrayList<String>();
	private HttpServer server;

	/** Starts the game activity with the service set up through GameAPI.setup. */
	protected Activity start(PlatformService service) {
		app = Robolectric.buildActivity(Game.class).create();
		GameAPI.setup(app.get(), service, (type, result) -> {});
		GameAPI.initCustomFunctions(null, app.get());
		app.start().resume();
		idle();
		return app.get();
	}

	/** Plays the game server on the settings' port, answering {"balance":5}. */
	protected void serve() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18765), 0);
		server.createContext("/", exchange -> {
			requests.add(exchange.getRequestURI().getPath() + " " + new String(exchange.getRequestBody().readAllBytes()));
			byte[] answer = "{\"balance\":5}".getBytes();
			exchange.sendResponseHeaders(200, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		server.start();
	}

	@After
	public void finish() {
		if (app != null) app.get().finish();
		if (server != null) server.stop(0);
		ShadowLog.stream = null;
		GameAPI.tuType = BDGameSDK.paid = GameCenterSDK.paid = SogouGamePlatform.paid = UnipayPlugAPI.paid = false;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The log lines of tag, each after a newline. */
	public static String log(String tag) {
		StringBuilder text = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) text.append('\n').append(item.msg);
		return text.toString();
	}

	/** Asserts that the log of tag holds each part, waiting up to 3 s for them. */
	public static void expectLog(String tag, String... parts) {
		await(tag, "", parts);
	}

	/** Asserts that the game received a response of type whose data holds each part. */
	public static void expect(int type, String... parts) {
		await("GameAPI", "to game: " + type + " ", parts);
	}

	/** Waits for a log line of tag that starts with head and holds each part (any lines if no head). */
	private static void await(String tag, String head, String... parts) {
		for (int i = 0; i < 60; i++) {
			idle();
			for (String line : head.isEmpty() ? new String[] { log(tag) } : log(tag).split("\n")) {
				boolean all = line.startsWith(head);
				for (String part : parts) all &= line.contains(part);
				if (all) return;
			}
			try { Thread.sleep(50); } catch (InterruptedException e) { }
		}
		fail(tag + " log lacks " + head + String.join(" | ", parts) + ":" + log(tag));
	}

	/** How many log lines of tag hold text. */
	public static int count(String tag, String text) {
		return log(tag).split(java.util.regex.Pattern.quote(text), -1).length - 1;
	}

	public static StoreItem item() throws Exception {
		return new StoreItem(new JSONObject(ITEM));
	}

	public static JSONObject json(String text) throws Exception {
		return new JSONObject(text);
	}

	protected String opened() {
		return shadowOf(app.get()).getNextStartedActivity().getDataString();
	}
}
