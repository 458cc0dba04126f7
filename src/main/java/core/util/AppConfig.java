/*
 * Keeps a lazily created shared instance that holds a context, and writes single string, boolean
 * or int values into the app's default shared preferences.
 */
package core.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AppConfig {
	private Context mContext;
	private static AppConfig appConfig;

	/**
	 * Only the first call's context is stored; later calls return the same instance and ignore the
	 * context they pass.
	 */
	public static AppConfig getAppConfig(Context context) {
		if (appConfig == null) {
			appConfig = new AppConfig();
			appConfig.mContext = context;
		}
		return appConfig;
	}

	public static SharedPreferences getSharedPreferences(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * 公共保存配置项
	 * 
	 * @return 是否提交成功
	 */
	public static boolean setSharedPreferencesEdit(Context _context,
			String _key, String _value) {
		SharedPreferences.Editor ed = getSharedPreferences(_context).edit();
		ed.putString(_key, _value);
		// commit writes synchronously and returns whether the write succeeded.
		return ed.commit();
	}

	public static boolean setSharedPreferencesEdit(Context _context,
			String _key, Boolean _value) {
		SharedPreferences.Editor ed = getSharedPreferences(_context).edit();
		// A null _value throws NullPointerException when it is unboxed for putBoolean.
		ed.putBoolean(_key, _value);
		return ed.commit();
	}

	public static boolean setSharedPreferencesEdit(Context _context,
			String _key, int _value) {
		SharedPreferences.Editor ed = getSharedPreferences(_context).edit();
		ed.putInt(_key, _value);
		return ed.commit();
	}

}
