/*
 * Stores and reads per-widget weather settings in one private SharedPreferences file, keying each
 * value by a prefix string followed by the widget id. Callers pass one of the public prefix
 * constants to saveConfigurePref or loadConfigurePref to pick which setting to write or read.
 * loadConfigurePref supplies defaults for some settings when nothing is stored, and
 * deleteTitlePref clears every configure setting of one widget in a single edit. All values are
 * kept as strings, including flags and page numbers.
 */
package com.galdador.android.widget.weather3;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

public class WeatherPreferences {
	/**
	 * Holds the single instance, created on the first getInstance call; the class keeps no
	 * per-instance state, so the stored data lives only in the preferences file.
	 */
	private static WeatherPreferences mInstance = null;

	/**
	 * Every method opens this same file name, so changing it would leave values already written
	 * under the old name unread.
	 */
	private static final String PREFS_NAME = "com.galdador.android.widget.weather3.WeatherPerferences";
	private static final String SEARCH_PREF_PREFIX_KEY = "search_prefix_";
	
	/**
	 * Each public prefix is both the key stem and the selector callers pass in; the key actually
	 * stored is the prefix plus the widget id, so widget 7's city id lives under
	 * "configure_cityid_prefix_7".
	 */
	public static final String CONFIGURE_CITYID_PREF_PREFIX_KEY = "configure_cityid_prefix_";
	public static final String CONFIGURE_CITYNAME_PREF_PREFIX_KEY = "configure_cityname_prefix_";
	public static final String CONFIGURE_USEGPS_PREFIX_KEY = "configure_usegps_prefix_";
	public static final String CONFIGURE_COUNTRYCODE_PREFIX_KEY = "configure_countrycode_prefix_";
	public static final String CONFIGURE_SKY_BG_PREFIX_KEY = "configure_sky_bg_prefix_";
	public static final String CONFIGURE_LIFESTYLE_PAGE_PREFIX_KEY = "configure_lifestyle_page_prefix_";
	public static final String CONFIGURE_LIFESTYLE_CURRENT_PAGE_PREFIX_KEY = "configure_lifestyle_current_page_prefix_";
	public static final String CONFIGURE_REFRESH_SCREEN_ON_PREFIX_KEY = "configure_refresh_screen_on_prefix_";
	public static final String CONFIGURE_SHOW_ERROR_ICON_PREFIX_KEY = "configure_show_error_icon_prefix_";
	
	/**
	 * Builds the instance only when none exists yet and returns the same object on later calls.
	 */
	public static WeatherPreferences getInstance(){
		if(null == mInstance){
			synchronized (WeatherPreferences.class) {
				mInstance = new WeatherPreferences();
			}
		}
		return mInstance;
	}
	
	private WeatherPreferences(){
		
	}
	
	/**
	 * Writes the search text under the search prefix plus the widget id; commit writes
	 * synchronously before returning.
	 */
	static void saveSearchPref(Context context, int appWidgetId, String text) {
		SharedPreferences.Editor prefs = context.getSharedPreferences(
				PREFS_NAME, Context.MODE_PRIVATE).edit();
		prefs.putString(SEARCH_PREF_PREFIX_KEY + appWidgetId, text);
		prefs.commit();
	}
	
	/**
	 * Only the nine configure prefixes are accepted; for any other inToKey the method returns
	 * before commit, so nothing is stored.
	 */
	static void saveConfigurePref(Context context, int appWidgetId, String text, String inToKey){
		SharedPreferences.Editor prefs = context.getSharedPreferences(
				PREFS_NAME, Context.MODE_PRIVATE).edit();
		if(CONFIGURE_CITYID_PREF_PREFIX_KEY.equals(inToKey)){
			prefs.putString(CONFIGURE_CITYID_PREF_PREFIX_KEY + appWidgetId, text);
		}else if(CONFIGURE_CITYNAME_PREF_PREFIX_KEY.equals(inToKey)){
			prefs.putString(CONFIGURE_CITYNAME_PREF_PREFIX_KEY + appWidgetId, text);
		}else if(CONFIGURE_USEGPS_PREFIX_KEY.equals(inToKey)){
			prefs.putString(CONFIGURE_USEGPS_PREFIX_KEY + appWidgetId, text);
		}else if(CONFIGURE_COUNTRYCODE_PREFIX_KEY.equals(inToKey)){
			prefs.putString(CONFIGURE_COUNTRYCODE_PREFIX_KEY + appWidgetId, text);
		}else if(CONFIGURE_SKY_BG_PREFIX_KEY.equals(inToKey)){
			prefs.putString(CONFIGURE_SKY_BG_PREFIX_KEY + appWidgetId, text);
		}else if(CONFIGURE_LIFESTYLE_PAGE_PREFIX_KEY.equals(inToKey)){
			prefs.putString(CONFIGURE_LIFESTYLE_PAGE_PREFIX_KEY + appWidgetId, text);
		}else if(CONFIGURE_LIFESTYLE_CURRENT_PAGE_PREFIX_KEY.equals(inToKey)){
			prefs.putString(CONFIGURE_LIFESTYLE_CURRENT_PAGE_PREFIX_KEY + appWidgetId, text);
		}else if(CONFIGURE_REFRESH_SCREEN_ON_PREFIX_KEY.equals(inToKey)){
			prefs.putString(CONFIGURE_REFRESH_SCREEN_ON_PREFIX_KEY + appWidgetId, text);
		}else if(CONFIGURE_SHOW_ERROR_ICON_PREFIX_KEY.equals(inToKey)){
			prefs.putString(CONFIGURE_SHOW_ERROR_ICON_PREFIX_KEY + appWidgetId, text);
		}else{
			return ;
		}
		prefs.commit();
	}

	/**
	 * When no search text was saved for this widget, a default string resource is returned instead
	 * of null.
	 */
	static String loadSearchPref(Context context, int appWidgetId) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String titleValue = prefs.getString(SEARCH_PREF_PREFIX_KEY
				+ appWidgetId, null);
		if (null == titleValue) {
			return context.getString(R.string.city_search_prefix_default);
		}
		return titleValue;
	}
	
	/**
	 * Looks up the key built from inFromKey and the widget id; an unrecognised inFromKey reads
	 * nothing and falls through to the default step with a null value.
	 */
	static String loadConfigurePref(Context context, int appWidgetId, String inFromKey) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String titleValue = null;
		
		if(CONFIGURE_CITYID_PREF_PREFIX_KEY.equals(inFromKey)){
			titleValue = prefs.getString(CONFIGURE_CITYID_PREF_PREFIX_KEY
					+ appWidgetId, null);
		}else if(CONFIGURE_CITYNAME_PREF_PREFIX_KEY.equals(inFromKey)){
			titleValue = prefs.getString(CONFIGURE_CITYNAME_PREF_PREFIX_KEY
					+ appWidgetId, null);
		}else if(CONFIGURE_USEGPS_PREFIX_KEY.equals(inFromKey)){
			titleValue = prefs.getString(CONFIGURE_USEGPS_PREFIX_KEY
					+ appWidgetId, null);
		}else if(CONFIGURE_COUNTRYCODE_PREFIX_KEY.equals(inFromKey)){
			titleValue = prefs.getString(CONFIGURE_COUNTRYCODE_PREFIX_KEY
					+ appWidgetId, null);
		}else if(CONFIGURE_SKY_BG_PREFIX_KEY.equals(inFromKey)){
			titleValue = prefs.getString(CONFIGURE_SKY_BG_PREFIX_KEY
					+ appWidgetId, null);
		}else if(CONFIGURE_LIFESTYLE_PAGE_PREFIX_KEY.equals(inFromKey)){
			titleValue = prefs.getString(CONFIGURE_LIFESTYLE_PAGE_PREFIX_KEY
					+ appWidgetId, null);
		}else if(CONFIGURE_LIFESTYLE_CURRENT_PAGE_PREFIX_KEY.equals(inFromKey)){
			titleValue = prefs.getString(CONFIGURE_LIFESTYLE_CURRENT_PAGE_PREFIX_KEY
					+ appWidgetId, null);
		}else if(CONFIGURE_REFRESH_SCREEN_ON_PREFIX_KEY.equals(inFromKey)){
			titleValue = prefs.getString(CONFIGURE_REFRESH_SCREEN_ON_PREFIX_KEY
					+ appWidgetId, null);
		}else if(CONFIGURE_SHOW_ERROR_ICON_PREFIX_KEY.equals(inFromKey)){
			titleValue = prefs.getString(CONFIGURE_SHOW_ERROR_ICON_PREFIX_KEY
					+ appWidgetId, null);
		}
		
		// Defaults apply only when no value is stored: use-GPS gives "true", show-error-icon
		// "false", lifestyle page "weatherpage" and current page "1"; city id, city name, country
		// code, sky background and refresh-screen-on still return null when unset.
		if(null == titleValue){
			if(CONFIGURE_USEGPS_PREFIX_KEY.equals(inFromKey)){
				titleValue = "true";
			}else if(CONFIGURE_SHOW_ERROR_ICON_PREFIX_KEY.equals(inFromKey)){
				titleValue = "false";
			}else if(CONFIGURE_LIFESTYLE_PAGE_PREFIX_KEY.equals(inFromKey)){
				titleValue = "weatherpage";
			}else if(CONFIGURE_LIFESTYLE_CURRENT_PAGE_PREFIX_KEY.equals(inFromKey)){
				titleValue = "1";
			}
		}
		return titleValue;
	}

	/**
	 * Removes all nine configure keys for one widget and commits them together; the search text
	 * saved by saveSearchPref stays in the file because its key is not removed here.
	 */
	static void deleteTitlePref(Context context, int appWidgetId) {
		SharedPreferences.Editor prefs = context.getSharedPreferences(
				PREFS_NAME, Context.MODE_PRIVATE).edit();
		prefs.remove(CONFIGURE_CITYID_PREF_PREFIX_KEY + appWidgetId);
		prefs.remove(CONFIGURE_CITYNAME_PREF_PREFIX_KEY + appWidgetId);
		prefs.remove(CONFIGURE_USEGPS_PREFIX_KEY + appWidgetId);
		prefs.remove(CONFIGURE_COUNTRYCODE_PREFIX_KEY + appWidgetId);
		prefs.remove(CONFIGURE_SKY_BG_PREFIX_KEY + appWidgetId);
		prefs.remove(CONFIGURE_LIFESTYLE_PAGE_PREFIX_KEY + appWidgetId);
		prefs.remove(CONFIGURE_LIFESTYLE_CURRENT_PAGE_PREFIX_KEY + appWidgetId);
		prefs.remove(CONFIGURE_REFRESH_SCREEN_ON_PREFIX_KEY + appWidgetId);
		prefs.remove(CONFIGURE_SHOW_ERROR_ICON_PREFIX_KEY + appWidgetId);
		prefs.commit();
	}

	static void loadAllTitlePrefs(Context context,
			ArrayList<Integer> appWidgetIds, ArrayList<String> texts) {
	}
}
