/*
 * Stores widget settings in one private SharedPreferences file through a lazily created singleton.
 * Most accessors build the key by appending the widget id to a prefix, so each widget keeps its
 * own copy of a setting; the last four methods use the key exactly as given, for values shared by
 * all widgets. Each overload taking a Context opens the file and hands off to the
 * SharedPreferences overload, and every method is synchronized on the one instance, so the
 * delegated call re-enters the lock it already holds. Writes go through commit, which finishes the
 * disk write before returning.
 */
package com.galdador.android.widget.weather3;

import android.content.Context;
import android.content.SharedPreferences;

public class WeatherSettingsPreference {
	/**
	 * Created on the first getInstance call; the private constructor leaves this as the only way
	 * to get an instance.
	 */
	static private WeatherSettingsPreference mInstance = null;
    static public WeatherSettingsPreference getInstance() {
    	if (mInstance == null) {
    		synchronized(WeatherSettingsPreference.class) {
    			mInstance = new WeatherSettingsPreference();
    		}
    	}
    	return mInstance;
    }
    
    /**
     * Every Context overload opens the file through here, and MODE_PRIVATE keeps it readable only
     * by this app.
     */
    private SharedPreferences getSharedPreferences(Context context) {
    	return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
    
    private WeatherSettingsPreference() {
    }
    
	/**
	 * Stored values for the temperature scale setting.
	 */
	public static final int	FAHRENHEIT = 0;
	public static final int	CENTIGRADE = 1;
	
	public static final int MANUALLY = 0;
	/**
	 * Auto sync intervals in milliseconds, e.g. ONE_HOUR is 3600 * 1000 = 3,600,000 and ONE_DAY is
	 * 86,400,000, still below the int limit of about 2.1 billion; MANUALLY is 0, meaning no
	 * interval.
	 */
	public static final int ONE_HOUR = 3600 * 1000;
	public static final int THREE_HOUR = 3600 * 1000 * 3;
	public static final int SIX_HOUR = 3600 * 1000 * 6;
	public static final int TWELVE_HOUR = 3600 * 1000 * 12;
	public static final int ONE_DAY = 3600 * 1000 * 24;
    

/** Preference for each widget */
    private static final String PREFS_NAME =
            "com.galdador.android.widget.weather3.settings";
    
    /**
     * Key prefixes that get the widget id appended, so TEMPERATURE_SCALE_PREFIX for widget 7
     * becomes the key "temp_scale_id_7".
     */
    public static final String TEMPERATURE_SCALE_PREFIX = "temp_scale_id_";
    public static final String AUTO_SYNC_INTERVAL_PREFIX = "auto_sync_interval_id_";
    public static final String WEEK_NUM_PREFIX = "week_num_id_";
    public static final String LUNAR_CALENDAR_PREFIX = "lunar_calendar_id_";
    public static final String NEW_WIDGET = "new_widget_id_";
    public static final String DISPLAY_INDICATOR = "display_indicator_id_";
    public static final String DISPLAY_CITY_ID = "display_city_id_";
    
    
    
	/**
	 * A missing key reads as true, so a widget with no saved value for a flag behaves as if the
	 * flag were on.
	 */
	public synchronized boolean getPreferenceBoolean(SharedPreferences prefs, int appWidgetId, String strID) {
		boolean defaultValue = true;
    	return prefs.getBoolean(strID + appWidgetId, defaultValue);
	}
	
	public synchronized boolean getPreferenceBoolean(Context context, int appWidgetId, String strID) {
		return getPreferenceBoolean(getSharedPreferences(context), appWidgetId, strID);
	}
	
	
	/**
	 * The default is returned only when the key is absent; if the key holds another type, such as
	 * a boolean, SharedPreferences throws ClassCastException to the caller.
	 */
	public synchronized int getPreferenceInt(SharedPreferences prefs, int appWidgetId, String strID, int defaultValue) throws ClassCastException {
    	return prefs.getInt(strID + appWidgetId, defaultValue);
	}
	
	public synchronized int getPreferenceInt(Context context, int appWidgetId, String strID, int defaultValue) throws ClassCastException {
		return getPreferenceInt(getSharedPreferences(context), appWidgetId, strID, defaultValue);
	}
	
	
	/**
	 * Each put opens its own editor and commits a single key, so writing two settings back to back
	 * means two separate disk writes.
	 */
	public synchronized void putPreferenceBoolean(SharedPreferences prefs, int appWidgetId, String strID, boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(strID + appWidgetId, value);
        editor.commit();
	}
	
	public synchronized void putPreferenceBoolean(Context context, int appWidgetId, String strID, boolean value) {
		putPreferenceBoolean(getSharedPreferences(context), appWidgetId, strID, value);
	}
	
	
	public synchronized void putPreferenceInt(SharedPreferences prefs, int appWidgetId, String strID, int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(strID + appWidgetId, value);
        editor.commit();
	}
	
	public synchronized void putPreferenceInt(Context context, int appWidgetId, String strID, int value) {
		putPreferenceInt(getSharedPreferences(context), appWidgetId, strID, value);
	}
	
	
	
	public synchronized String getPreferenceString(SharedPreferences prefs, int appWidgetId, String strID, String defaultValue) {
    	return prefs.getString(strID + appWidgetId, defaultValue);
	}
	
	public synchronized String getPreferenceString(Context context, int appWidgetId, String strID, String defaultValue) {
		return getPreferenceString(getSharedPreferences(context), appWidgetId, strID, defaultValue);
	}
	
	
	public synchronized void putPreferenceString(SharedPreferences prefs, int appWidgetId, String strID, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(strID + appWidgetId, value);
        editor.commit();
	}
	
	public synchronized void putPreferenceString(Context context, int appWidgetId, String strID, String value) {
		putPreferenceString(getSharedPreferences(context), appWidgetId, strID, value);
	}
	
	
	
	/**
	 * Removes the listed keys for one widget in a single editor, so they go out in one commit;
	 * removing a key that was never written has no effect.
	 */
	public synchronized void removeSetting(SharedPreferences prefs, int appWidgetId) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(TEMPERATURE_SCALE_PREFIX + appWidgetId);
        editor.remove(AUTO_SYNC_INTERVAL_PREFIX + appWidgetId);
        editor.remove(WEEK_NUM_PREFIX + appWidgetId);
        editor.remove(LUNAR_CALENDAR_PREFIX + appWidgetId);
        editor.remove(NEW_WIDGET + appWidgetId);
        editor.remove(DISPLAY_CITY_ID + appWidgetId);
        editor.commit();
	}
	
	public synchronized void removeSetting(Context context, int appWidgetId) {
		removeSetting(getSharedPreferences(context), appWidgetId);
	}
	
	
	
	/**
     * Save preference into Prefrence
     *
     * @param context
     * @param strID
     * @param value
     */
    public synchronized void putPreferenceInt(Context context, String strID, int value) {
        // strID is the whole key, with no widget id, so the value is shared by all widgets; any
        // exception is printed and the write is dropped.
        try {
            SharedPreferences prefs = 
                    getSharedPreferences(context);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(strID, value);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Read preference from Prefrence
     *
     * @param context
     * @param strID
     * @param defaultValue
     * @return
     */
    public synchronized int getPreferenceInt(Context context, String strID, int defaultValue) {
        // result starts at the default, so a failure inside the try, such as a ClassCastException
        // for a key of another type, still returns the caller's default.
        int result = defaultValue;
        try {
            SharedPreferences prefs = 
                    getSharedPreferences(context);
            result = prefs.getInt(strID, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
    
    /**
     * Save preference into Prefrence
     *
     * @param context
     * @param strID
     * @param value
     */
    public synchronized void putPreferenceBoolean(Context context, String strID, Boolean value) {
        try {
            SharedPreferences prefs = 
                    getSharedPreferences(context);
            SharedPreferences.Editor editor = prefs.edit();
            // A null value throws NullPointerException when unboxed here; the catch prints it and
            // nothing is stored.
            editor.putBoolean(strID, value);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Read preference from Prefrence
     *
     * @param context
     * @param strID
     * @param defaultValue
     * @return
     */
    public synchronized Boolean getPreferenceBoolean(Context context, String strID, Boolean defaultValue) {
        Boolean result = defaultValue;
        try {
            SharedPreferences prefs = 
                    getSharedPreferences(context);
            // With a null defaultValue, unboxing for getBoolean throws, and the catch leaves
            // result null, so a caller passing null can get null back.
            result = prefs.getBoolean(strID, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
	
}
