// Stand-in for the TalkingData game analytics SDK (not available here): the player's account. It
// keeps what it is told and logs each report.
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAAccount {
	/** The account set last. */
	public static TDGAAccount account;

	public final String accountId;
	public String accountName;
	public int level;
	public String gameServer;

	private TDGAAccount(String accountId) {
		this.accountId = accountId;
	}

	public static TDGAAccount setAccount(String accountId) {
		if (account == null || !account.accountId.equals(accountId)) {
			account = new TDGAAccount(accountId);
		}
		Log.i(TalkingDataGA.TAG, "account " + accountId);
		return account;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
		Log.i(TalkingDataGA.TAG, "account name " + accountName);
	}

	public void setLevel(int level) {
		this.level = level;
		Log.i(TalkingDataGA.TAG, "account level " + level);
	}

	public void setGameServer(String gameServer) {
		this.gameServer = gameServer;
		Log.i(TalkingDataGA.TAG, "account server " + gameServer);
	}
}
