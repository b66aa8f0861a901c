// Stand-in for the Baidu game SDK (not available here): called when the person confirms exit.
package com.baidu.gamesdk;

public interface OnGameExitListener {
	void onGameExit();
}
