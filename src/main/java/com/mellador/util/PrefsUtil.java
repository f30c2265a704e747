/*
 * Reads and writes booleans in a private SharedPreferences file named after the package of
 * GameBridge's current Activity, so GameBridge must already hold an Activity; commit writes
 * synchronously.
 */
package com.mellador.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtil {   
	private static SharedPreferences getPrefs(){
		return GameBridge.getActivity().getSharedPreferences(GameBridge.getActivity().getPackageName(), Context.MODE_PRIVATE);
	}

	public static boolean getBoolean2(String key, boolean defValue)
	{
		return getPrefs().getBoolean(key, defValue);
	}
	
	public static void putBoolean2(String key, boolean value)
	{
		SharedPreferences.Editor editor = getPrefs().edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

}
