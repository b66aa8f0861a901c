// Stand-in for the Sogou game SDK (not available here): the float menu. It keeps its switch-account listener, through which
// a switch from the menu is raised; show and hide are logged.
package com.sogou.gamecenter.sdk.views;

import android.util.Log;

import com.sogou.gamecenter.sdk.listener.SwitchUserListener;

public class FloatMenu {
	public SwitchUserListener switchUserListener;

	public void setSwitchUserListener(SwitchUserListener listener) {
		switchUserListener = listener;
	}

	public void setParamsXY(int x, int y) {
		Log.i("FloatMenu", "at " + x + "," + y);
	}

	public void show() {
		Log.i("FloatMenu", "shown");
	}

	public void hide() {
		Log.i("FloatMenu", "hidden");
	}
}
