// Stand-in for the Sogou game SDK (not available here): the game's settings for prepare.
package com.sogou.gamecenter.sdk.bean;

public class SogouGameConfig {
	public boolean devMode;
	public int gid;
	public String gameName;
	public String appKey;
}
