/*
 * Checks that GameAPI server requests report refusal or the server's answer, and that each
 * response goes to its own listener, else to the game's.
 */
package com.cyverex.gameapi;

import static org.junit.Assert.assertEquals;

import com.cyverex.androidheyouxi.AndroidHeyouxiService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class GameAPITest extends GameTest {

	@Test
	public void serverRequestDeliversTheAnswerOrStatus1WhenRefused() throws Exception {
		start(new AndroidHeyouxiService());
		String url = GameAPI.getConfigData("checkbalanceurl");
		// No server listens yet, so this request is refused, and the requests list checked below
		// shows it never arrived.
		GameAPI.sendSynRequestToServer(8001, url, "a=1");
		expect(8001, "{\"status\":1}");
		serve();
		GameAPI.sendSynRequestToServer(8002, url, "a=1&b=2");
		expect(8002, "\"status\":0", "\"balance\":5");
		assertEquals("[/checkbalance a=1&b=2]", requests.toString());
	}

	@Test
	public void responseGoesToItsListenerElseToTheGames() {
		List<Integer> game = new ArrayList<Integer>(), mine = new ArrayList<Integer>();
		// Calling setup again after start replaces the no-op listener that start set with one that
		// records types.
		GameAPI.setup(start(new AndroidHeyouxiService()), new AndroidHeyouxiService(), (type, result) -> game.add(type));
		GameAPI.outputResponse(1, null, (type, result) -> mine.add(type));
		GameAPI.outputResponse(2, null);
		assertEquals("[1] [2]", mine + " " + game);
	}
}
