/*
 * Checks the Heyouxi billing adapter: its setup, a login that opens the more-games view, and the
 * exit dialog, whose confirmation finishes the activity and exits the process.
 */
package com.cyverex.androidheyouxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.cmgame.billing.api.GameInterface;

import com.cyverex.gameapi.GameAPI;
import com.cyverex.gameapi.GameTest;

import java.security.Permission;

import org.junit.Test;

public class AndroidHeyouxiServiceTest extends GameTest {

	@Test
	public void setupTellsTheActivityAndInitialisesBilling() {
		start(new AndroidHeyouxiService());
		expectLog("Hook", "sdkinit null");
		// Setup calls the activity's sdkinit hook with null and initialises billing for the app's
		// package.
		expectLog("GameInterface", "initialized com.galnenix.android.worldwar.baidu");
	}

	@Test
	public void loginOpensMoreGames() throws Exception {
		start(new AndroidHeyouxiService());
		GameAPI.platformAPI.login(json("{}"), null);
		expectLog("GameInterface", "more games");
	}

	/** Cancel goes on; confirm finishes the activity and ends the process (caught here). */
	@Test
	public void exitEndsTheGameOnlyWhenConfirmed() throws Exception {
		Activity game = start(new AndroidHeyouxiService());
		GameAPI.platformAPI.onExit(json("{}"), null);
		expectLog("GameInterface", "exit cancelled");
		assertFalse(game.isFinishing());
		GameInterface.confirmExit = true;
		// Allowing every permission except exit turns the adapter's System.exit into a
		// SecurityException the test can catch and read. The finally block removes the manager and
		// resets confirmExit so later tests run normally.
		System.setSecurityManager(new SecurityManager() {
			@Override public void checkPermission(Permission permission) { }
			@Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
		});
		String ended = "";
		try {
			GameAPI.platformAPI.onExit(json("{}"), null);
			idle();
		} catch (SecurityException e) {
			ended = e.getMessage();
		} finally {
			System.setSecurityManager(null);
			GameInterface.confirmExit = false;
		}
		// The adapter exits with status 0, and the activity is already finishing when that
		// happens.
		assertEquals("exit 0", ended);
		assertTrue(game.isFinishing());
	}
}
