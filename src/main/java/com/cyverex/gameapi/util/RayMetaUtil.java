package com.cyverex.gameapi.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the application's manifest meta-data.
 */
public class RayMetaUtil {

	/**
	 * Returns the meta-data value of name as a String. A type of "int" reads an entry that the
	 * manifest holds as a number; any other type reads a text entry.
	 */
	public static String getMetaValue(Context context, String name, String type) {
		try {
			Bundle metaData = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			return "int".equals(type) ? String.valueOf(metaData.getInt(name)) : metaData.getString(name);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
