/*
 * Lets the user configure one weather widget's location, auto-sync interval and temperature scale,
 * shown as preference rows whose summaries mirror the chosen values. onCreate reads the widget ID
 * and city data from the launching intent and makes the location row open WeatherSearchActivity. A
 * successful search comes back through onActivityResult into getCityInfo, which overwrites the
 * same fields and refreshes the rows. While the screen is resumed, onSharedPreferenceChanged keeps
 * list summaries and tempUpdateTime in step with the user's picks. The done menu item runs
 * completeSetting, which stores everything under the widget ID, adjusts the sync alarm, and either
 * reloads the widget's weather or returns RESULT_OK before finishing.
 */
package com.galdador.android.widget.weather3;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

/**
 * The fields cityId, cityName, countryCode, usegps and tempUpdateTime hold the pending choice.
 * completeSetting writes them to per-widget storage, so until then nothing in storage reflects
 * them.
 */
public class WeatherSettingsActivity extends PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener {
	private static final String TAG = "WeatherSettingsActivity";
	public static final String TEMPERATURE_FORMAT_KEY = "com.galdador.android.widget.weather3.WeatherConfigureActivity.TemperatureFormatKey";
	/**
	 * These keys must match the preference keys in weather_settings_layout; findPreference returns
	 * null otherwise, and the casts and calls that follow would fail.
	 */
	private static final String PREF_CITY_PICKER_KEY = "setting_city_picker";
	private static final String PREF_AUTO_SYNC_LIST_KEY = "setting_sync_interval_list";
	private static final String PREF_TEMP_LIST_KEY = "setting_temperature_list";
	private static final String PREF_ABOUT_KEY = "setting_about";
	/**
	 * Set only when the user changes the sync list. For requestCode other than 1, completeSetting
	 * touches the alarm only when this is true.
	 */
	private boolean setSyncInterval = false;
	/**
	 * Shared singleton for the per-widget int settings. setPreferenceSummary declares a local pref
	 * that hides this one inside that method.
	 */
	private static WeatherSettingsPreference pref = WeatherSettingsPreference
			.getInstance();
	private static WeatherAlarmManager alarmManager = WeatherAlarmManager
			.getInstance();
	/**
	 * Stays invalid if the intent carries no widget ID. It also serves as the request code when
	 * the search screen is started.
	 */
	private int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
	/**
	 * When 1, onResume takes the scale straight from the country code, and completeSetting clears
	 * the old city's data and skips updateAppWidget.
	 */
	int requestCode = 0;
	private Preference prefLocation = null;
	private String cityId = null;
	private String cityName = null;
	private String countryCode = null;
	private boolean usegps = false;
	/**
	 * 0 means "use the stored interval"; any other value overrides the stored one when the sync
	 * summary is built.
	 */
	private int tempUpdateTime = 0;
	public static final String CALL_FROM_SUMMARY = "call_from_summary";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If they press the back button, set RESULT_CANCELED.
		// Also, set it to CANCELED in case the user backs out.
		setResult(RESULT_CANCELED);
		addPreferencesFromResource(R.layout.weather_settings_layout);
		Intent data = getIntent();
		Bundle extras = data.getExtras();
		// Without extras every field keeps its default, so usegps is false and the manual branch
		// below shows a null summary.
		if (extras != null) {
			mAppWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
					AppWidgetManager.INVALID_APPWIDGET_ID);
			requestCode = extras.getInt(
					WeatherAppWidgetProvider.ACTIVITY_REQUEST_CODE,
					WeatherAppWidgetProvider.ACTIVITY_INVALID_REQUEST);
			cityId = extras.getString(WeatherAppWidgetProvider.EXTRA_CITY_ID);
			cityName = extras
					.getString(WeatherAppWidgetProvider.EXTRA_CITY_NAME);
			WeatherUtil.VMwareLog("TAG", "extras != null, cityName == " + cityName);
			countryCode = extras
					.getString(WeatherAppWidgetProvider.EXTRA_COUNTRY_CODE);
			usegps = extras
					.getBoolean(WeatherAppWidgetProvider.EXTRA_USE_GPS);
			tempUpdateTime = extras
					.getInt(WeatherAppWidgetProvider.EXTRA_TEMP_TIME);
		}
		prefLocation = getPreferenceScreen().findPreference(
				PREF_CITY_PICKER_KEY);
		Preference aboutPre = getPreferenceScreen().findPreference(PREF_ABOUT_KEY);
		// The about row only displays the version, so clicks on it are disabled.
		aboutPre.setSelectable(false);
		aboutPre.setTitle(getString(R.string.Version)+": "+getCurrentVersion());
		
		String summary_title = null;
		String summary = null;
		boolean pre_usegps;

		// In GPS mode the summary reuses the stored city name only if this widget was already
		// stored as GPS. A null stored name, or a widget stored as manual, falls back to the
		// "local" text. In manual mode the summary is the intent's city name.
		if (usegps) { // Is Current Location.
			summary_title = getString(R.string.currentLocation);
			pre_usegps = WeatherUtil.getUsegpsFromPrefrence(this,
					mAppWidgetId);
			WeatherUtil.VMwareLog("TAG", "usegps ");
			if (pre_usegps) { // preference setup with Current Location.
				summary = WeatherUtil.getCityNameFromPrefrence(this,
						mAppWidgetId);
				WeatherUtil.VMwareLog("TAG", "usegps 0");
				// if summary is null, set summary with Local.
				if (summary == null)
					summary = getString(R.string.local);
				WeatherUtil.VMwareLog("TAG", "usegps 1");
			} else { // preference setup with searching.
				summary = getString(R.string.local);
				WeatherUtil.VMwareLog("TAG", "usegps 2");
			}
		} else { // Search City is the default.
			WeatherUtil.VMwareLog("TAG", "usegps 3");
			summary_title = getString(R.string.manually);
			summary = cityName;
		}
		WeatherUtil.VMwareLog("TAG", "summary == " + summary);

		prefLocation.setTitle(summary_title);
		prefLocation.setSummary(summary);
		// The search screen gets the widget ID and the current tempUpdateTime so it can send them
		// back. Returning false leaves the preference's default click handling in place.
		prefLocation
				.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
					public boolean onPreferenceClick(Preference preference) {

						Intent zonePickerActivity = new Intent(
								WeatherSettingsActivity.this,
								WeatherSearchActivity.class);
						zonePickerActivity.putExtra(
								AppWidgetManager.EXTRA_APPWIDGET_ID,
								mAppWidgetId);
						zonePickerActivity.putExtra(
								WeatherAppWidgetProvider.EXTRA_TEMP_TIME,
								tempUpdateTime);
						zonePickerActivity.putExtra(CALL_FROM_SUMMARY, true);
						startActivityForResult(zonePickerActivity, mAppWidgetId);
						return false;
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		WeatherUtil.VMwareLog(TAG, "onResume countryCode:" + countryCode);
		// Registered here and removed in onPause, so selection changes are only observed while the
		// screen is visible.
		getPreferenceScreen().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);
		int tempScale;
		// Scale 0 shows Fahrenheit and 1 Celsius. Example: "US" with requestCode 0 reads the
		// stored scale, defaulting to 0. "US" with requestCode 1 forces 0. "DE" with requestCode 1
		// forces 1.
		if (null != countryCode) {
			if (requestCode != WeatherAppWidgetProvider.SEARCH_CONFIGURE_REQUEST) {
				if (countryCode.equals("US") || countryCode.equals("CA"))
					tempScale = pref.getPreferenceInt(this, mAppWidgetId,
							WeatherSettingsPreference.TEMPERATURE_SCALE_PREFIX,
							WeatherSettingsPreference.FAHRENHEIT);
				else
					tempScale = pref.getPreferenceInt(this, mAppWidgetId,
							WeatherSettingsPreference.TEMPERATURE_SCALE_PREFIX,
							WeatherSettingsPreference.CENTIGRADE);
			} else {
				if (countryCode.equals("US") || countryCode.equals("CA"))
					tempScale = WeatherSettingsPreference.FAHRENHEIT;
				else
					tempScale = WeatherSettingsPreference.CENTIGRADE;
			}
		} else {
			// With no country code the device country picks the default for the stored scale.
			// getLocalCountryCode must not return null here.
			String locationCC = WeatherUtil.getLocalCountryCode();
			WeatherUtil.VMwareLog(TAG, "location code:" + locationCC);
			if (locationCC.equals("US") || locationCC.equals("CA")) {
				tempScale = pref.getPreferenceInt(this, mAppWidgetId,
						WeatherSettingsPreference.TEMPERATURE_SCALE_PREFIX,
						WeatherSettingsPreference.FAHRENHEIT);
				WeatherUtil.VMwareLog("TAG", "countryCode is null(US/CA), tempScale == " + tempScale);
			} else {
				tempScale = pref.getPreferenceInt(this, mAppWidgetId,
						WeatherSettingsPreference.TEMPERATURE_SCALE_PREFIX,
						WeatherSettingsPreference.CENTIGRADE);
				WeatherUtil.VMwareLog("TAG", "countryCode is null, tempScale == " + tempScale);
			}
		}
		int syncInterval;
		// Example: tempUpdateTime 3600000 shows the every-hour entry. With 0 the stored value is
		// used, defaulting to 10800000, which maps to every_3_hours.
		if (tempUpdateTime == 0)
			syncInterval = pref.getPreferenceInt(this, mAppWidgetId,
					WeatherSettingsPreference.AUTO_SYNC_INTERVAL_PREFIX,
					WeatherSettingsPreference.THREE_HOUR);
		else
			syncInterval = tempUpdateTime;
		setPreferenceSummary(PREF_AUTO_SYNC_LIST_KEY, syncInterval);
		setPreferenceSummary(PREF_TEMP_LIST_KEY, tempScale);
	}

	@Override
	protected void onPause() {	
		// Unregister before super.onPause so no change callback arrives once the screen is paused.
		getPreferenceScreen().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);
		super.onPause();
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		// Only RESULT_OK is handled, whatever the request code; any other result leaves the
		// pending fields as they were.
		switch (resultCode) {
		case RESULT_OK: {
			getCityInfo(data);
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * List preferences store their values as strings, so the value is read as text and parsed.
	 * Example: "3600000" gives 3600000. A missing key parses the default's text. Non-numeric text
	 * is logged and the default is returned.
	 */
	private int getPreferenceValue(String key, int defaultValue) {
		int value = defaultValue;

		try {
			String str = getPreferenceScreen().getSharedPreferences()
					.getString(key, String.valueOf(defaultValue));
			value = Integer.parseInt(str);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	private void setPreferenceSummary(String key, int value) {
		// The value must be one of the list's entry values, since its index is looked up and then
		// selected. Selecting it also persists it to the shared preferences that completeSetting
		// later reads.
		ListPreference pref = (ListPreference) getPreferenceScreen()
				.findPreference(key);
		if (PREF_TEMP_LIST_KEY.equals(key)) {

			pref.setValueIndex(pref.findIndexOfValue(String.valueOf(value)));
			
				// Values other than 0 or 1 leave the previous summary text unchanged.
				if (value == WeatherSettingsPreference.FAHRENHEIT)
					pref.setSummary(getString(R.string.fahrenheit));
				else if (WeatherSettingsPreference.CENTIGRADE == value)
					pref.setSummary(getString(R.string.celsius));
		}

		if (PREF_AUTO_SYNC_LIST_KEY.equals(key)) {
			pref.setValueIndex(pref.findIndexOfValue(String.valueOf(value)));
			// Each interval in milliseconds has its own label, and 0 shows "manually". Any other
			// value keeps the old summary.
			if (WeatherSettingsPreference.ONE_HOUR == value)
				pref.setSummary(getString(R.string.every_hour));
			else if (WeatherSettingsPreference.THREE_HOUR == value)
				pref.setSummary(getString(R.string.every_3_hours));
			else if (WeatherSettingsPreference.SIX_HOUR == value)
				pref.setSummary(getString(R.string.every_6_hours));
			else if (WeatherSettingsPreference.TWELVE_HOUR == value)
				pref.setSummary(getString(R.string.twice_a_day));
			else if (WeatherSettingsPreference.ONE_DAY == value)
				pref.setSummary(getString(R.string.once_a_day));
			else if (value == WeatherSettingsPreference.MANUALLY)
				pref.setSummary(getString(R.string.manually));
		}
	}

	/**
	 * A temperature change only refreshes its summary. A sync change also raises setSyncInterval
	 * and stores the interval in tempUpdateTime, so later summary rebuilds show the new pick.
	 */
	public void onSharedPreferenceChanged(SharedPreferences sharepreferences,
			String key) {
		if (PREF_TEMP_LIST_KEY.equals(key)) {
			int tempScale = getPreferenceValue(key,
					WeatherSettingsPreference.CENTIGRADE);
			setPreferenceSummary(key, tempScale);
		} else if (PREF_AUTO_SYNC_LIST_KEY.equals(key)) {
			setSyncInterval = true;
			int syncInterval = getPreferenceValue(key,
					WeatherSettingsPreference.THREE_HOUR);
			setPreferenceSummary(key, syncInterval);
			tempUpdateTime = syncInterval;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.setting_action, menu);
		return true;
	}

	/**
	 * completeSetting finishes the activity, yet the item is still passed on to super.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.weather_setting_done:
			completeSetting();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Writes the pending fields under this widget ID exactly as they are, including null values.
	 */
	private void savePrefrence(Context context) {
		WeatherUtil.setCityIdToPrefrence(context, mAppWidgetId, cityId);
		WeatherUtil.setCityNameToPrefrence(context, mAppWidgetId, cityName);
		WeatherUtil.setCountryCodeToPrefrence(context, mAppWidgetId,
				countryCode);
		WeatherUtil.setUsegpsToPrefrence(context, mAppWidgetId, usegps);
	}

	private void completeSetting() {
		boolean update = false;

		// The stored city must be compared with the pending one before savePrefrence overwrites
		// it. update is true only if a city was already stored and differs; with no stored city
		// the flow ends by returning RESULT_OK.
		if (WeatherUtil.getCityIdFromPrefrence(this, mAppWidgetId) != null) {
			if (!WeatherUtil.getCityIdFromPrefrence(this, mAppWidgetId).equals(
					cityId))
			{
				update = true;
			}
		}

		// Runs before saving because it reads the old city ID. It also wipes this widget's
		// settings and alarm, which the saves below then rewrite.
		if (requestCode == WeatherAppWidgetProvider.SEARCH_CONFIGURE_REQUEST) {
			deleteLocalWeatherInfoDb(this);
		}

		// Save the city settings, then the sync interval and temperature scale.
		savePrefrence(this);

		// Both values come from the list preferences, which setPreferenceSummary or the user set,
		// not from the activity's fields.
		int syncInterval = getPreferenceValue(PREF_AUTO_SYNC_LIST_KEY,
				WeatherSettingsPreference.THREE_HOUR);
		pref.putPreferenceInt(this, mAppWidgetId,
				WeatherSettingsPreference.AUTO_SYNC_INTERVAL_PREFIX,
				syncInterval);
		int tempScale = getPreferenceValue(PREF_TEMP_LIST_KEY,
				WeatherSettingsPreference.CENTIGRADE);
		pref.putPreferenceInt(this, mAppWidgetId,
				WeatherSettingsPreference.TEMPERATURE_SCALE_PREFIX,
				tempScale);

		// Here an interval of 0 removes the alarm. In the requestCode 1 branch, 0 simply leaves no
		// alarm, since deleteLocalWeatherInfoDb already removed it.
		if (requestCode != WeatherAppWidgetProvider.SEARCH_CONFIGURE_REQUEST) {
			AppWidgetManager appWidgetManager = AppWidgetManager
					.getInstance(this);
			WeatherAppWidgetProvider.updateAppWidget(this, appWidgetManager,
					mAppWidgetId);
			// If the alarm interval is not set to 0,
			// set the new alarm parameters for the corresponding widget.
			if (setSyncInterval) {
				if (syncInterval != 0)
					alarmManager.setAlarm(this, mAppWidgetId, syncInterval);
				else
					alarmManager.removeAlarm(this, mAppWidgetId);
			}
		} else {
			if (syncInterval != 0) {
				alarmManager.setAlarm(this, mAppWidgetId, syncInterval);
			}
		}

		if (update) {
			// The new city is added to the recent-city list and also passed to
			// sendToClockToInsertRecentDb.
			if (cityId != null) {
				ContentResolver r = getContentResolver();
				ContentValues values = new ContentValues();
				values.put("cityid", cityId);
				values.put("cityname", cityName);
				values.put("countrycode",
						countryCode);
				r.insert(WeatherCityListRecentProvider.CONTENT_URI, values);
				WeatherSearchActivity.sendToClockToInsertRecentDb(this, cityId,
						cityName, countryCode);
			}
			AppWidgetManager appWidgetManager = AppWidgetManager
					.getInstance(this);
			boolean defaultWidgetLoading;
			// Load the weather only when the network is connected and, for
			// GPS widgets, the location provider is enabled.
			if (true == WeatherUtil.isConnectInternet(this)) {
				// internet is enable
				boolean usegps = WeatherUtil.getUsegpsFromPrefrence(this,
						mAppWidgetId);
				// This local usegps hides the field and is read back from storage just written by
				// savePrefrence, so it matches the pending choice.
				if (true == usegps) {
					if (true == usegps
							&& true == WeatherUtil
									.isLocationProviderEnabled(this)) {
						defaultWidgetLoading = true;
					} else
						defaultWidgetLoading = false;
				} else
					defaultWidgetLoading = true;
			} else
				defaultWidgetLoading = false;
			// With loading possible the widget shows its default layout with false and a weather
			// fetch starts for the new city. Otherwise only the default layout with true is shown.
			if (defaultWidgetLoading) {
				WeatherAppWidgetProvider.showDefaultWidget(this,
						appWidgetManager, mAppWidgetId, false);
				WeatherAppWidgetProvider.updateWeather(this, mAppWidgetId,
						cityId, true, false);
			} else {
				WeatherAppWidgetProvider.showDefaultWidget(this,
						appWidgetManager, mAppWidgetId, true);
			}

		} else {
			// This path runs only when the city is unchanged or newly set. On the update path no
			// result is set, so the caller receives the RESULT_CANCELED set in onCreate.
			Intent resultValue = new Intent();
			setResult(RESULT_OK, resultValue);
		}
		finish();
	}

	/**
	 * Clears what the widget held for its previous city. Forecast rows are kept while any other
	 * widget of this provider still uses that city. If the delete throws, the method returns
	 * before the title, settings and alarm are cleared.
	 */
	private void deleteLocalWeatherInfoDb(Context context) {
		String mCityId = WeatherUtil
				.getCityIdFromPrefrence(context, mAppWidgetId);
		ContentResolver r = context.getContentResolver();
		AppWidgetManager mgr = AppWidgetManager.getInstance(context);
		ComponentName componentName = new ComponentName(context,
				WeatherAppWidgetProvider.class);
		int[] allAppWidgetIds = mgr.getAppWidgetIds(componentName);

		// Compare the stored city ID with the new one; this must run before
		// the new settings are saved, or the old city ID is lost.
		if (mCityId != null && !mCityId.equals(cityId)) {
			boolean canDelete = true;
			// Keep the forecast data if another widget still uses the old city.
			for (int i = 0; i < allAppWidgetIds.length; i++) {
				String confCityId = WeatherUtil.getCityIdFromPrefrence(
						context, allAppWidgetIds[i]);
				if (confCityId != null && confCityId.equals(mCityId)) {
					if (allAppWidgetIds[i] != mAppWidgetId)
						canDelete = false;
				}
			}
			if (canDelete) {
				try {
					r.delete(WeatherForecastProvider.CONTENT_URI,
							"cityid=?",
							new String[] { mCityId });
				} catch (Exception e) {
					return;
				}
			}
		}
		WeatherPreferences.deleteTitlePref(context, mAppWidgetId);
		pref.removeSetting(context, mAppWidgetId);
		alarmManager.removeAlarm(context, mAppWidgetId);
	}

	private String getCurrentVersion() {
		PackageManager packageManager = getPackageManager();
		String packageName = getPackageName();

		// If the package lookup fails the title shows a single space as the version. The lookup's
		// versionName may itself be null.
		String versionName = " ";
		try {
			PackageInfo info = packageManager.getPackageInfo(packageName, 0);
			versionName = info.versionName;

		} catch (PackageManager.NameNotFoundException e) {
			// keep the default version name
		}

		return versionName;
	}

	public void clickOnUrl(View v) {
	}

	/**
	 * Repeats onCreate's extraction on the search result, so the widget ID and requestCode are
	 * also taken from the result extras. onResume runs right after and recomputes both list
	 * summaries from these updated fields.
	 */
	public void getCityInfo(Intent data) {

		Bundle extras = data.getExtras();
		if (extras != null) {
			mAppWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
					AppWidgetManager.INVALID_APPWIDGET_ID);
			requestCode = extras.getInt(
					WeatherAppWidgetProvider.ACTIVITY_REQUEST_CODE,
					WeatherAppWidgetProvider.ACTIVITY_INVALID_REQUEST);
			cityId = extras.getString(WeatherAppWidgetProvider.EXTRA_CITY_ID);
			cityName = extras
					.getString(WeatherAppWidgetProvider.EXTRA_CITY_NAME);
			countryCode = extras
					.getString(WeatherAppWidgetProvider.EXTRA_COUNTRY_CODE);
			usegps = extras
					.getBoolean(WeatherAppWidgetProvider.EXTRA_USE_GPS);
			tempUpdateTime = extras
					.getInt(WeatherAppWidgetProvider.EXTRA_TEMP_TIME);
		}

		prefLocation = getPreferenceScreen().findPreference(
				PREF_CITY_PICKER_KEY);
		String summary_title = null;
		String summary = null;
		boolean pre_usegps;

		if (usegps) { // Is Current Location.
			summary_title = getString(R.string.currentLocation);
			pre_usegps = WeatherUtil.getUsegpsFromPrefrence(this,
					mAppWidgetId);
			WeatherUtil.VMwareLog("TAG", "usegps ");
			if (pre_usegps) { // preference setup with Current Location.
				summary = WeatherUtil.getCityNameFromPrefrence(this,
						mAppWidgetId);
				WeatherUtil.VMwareLog("TAG", "usegps 0");
				// if summary is null, set summary with Local.
				if (summary == null)
					summary = getString(R.string.local);
				WeatherUtil.VMwareLog("TAG", "usegps 1");
			} else { // preference setup with searching.
				summary = getString(R.string.local);
				WeatherUtil.VMwareLog("TAG", "usegps 2");
			}
		} else { // Search City is the default.
			WeatherUtil.VMwareLog("TAG", "usegps 3");
			summary_title = getString(R.string.manually);
			summary = cityName;
		}
		WeatherUtil.VMwareLog("TAG", "summary == " + summary);

		prefLocation.setTitle(summary_title);
		prefLocation.setSummary(summary);

		int tempScale;
		// In manual mode the scale follows the returned country code, which must be non-null here.
		// In GPS mode the device country picks the default for the stored scale.
		if (!usegps) {
			if (countryCode.equals("US") || countryCode.equals("CA"))
				tempScale = WeatherSettingsPreference.FAHRENHEIT;
			else
				tempScale = WeatherSettingsPreference.CENTIGRADE;
		} else {
			String locationCC = WeatherUtil.getLocalCountryCode();
			WeatherUtil.VMwareLog(TAG, "location code:" + locationCC);
			if (locationCC.equals("US") || locationCC.equals("CA")) {
				tempScale = pref.getPreferenceInt(this, mAppWidgetId,
						WeatherSettingsPreference.TEMPERATURE_SCALE_PREFIX,
						WeatherSettingsPreference.FAHRENHEIT);
				WeatherUtil.VMwareLog("TAG", "countryCode is null(US/CA), tempScale == " + tempScale);
			} else {
				tempScale = pref.getPreferenceInt(this, mAppWidgetId,
						WeatherSettingsPreference.TEMPERATURE_SCALE_PREFIX,
						WeatherSettingsPreference.CENTIGRADE);
				WeatherUtil.VMwareLog("TAG", "countryCode is null, tempScale == " + tempScale);
			}
		}
		int syncInterval;
		if (tempUpdateTime == 0)
			syncInterval = pref.getPreferenceInt(this, mAppWidgetId,
					WeatherSettingsPreference.AUTO_SYNC_INTERVAL_PREFIX,
					WeatherSettingsPreference.THREE_HOUR);
		else
			syncInterval = tempUpdateTime;
		setPreferenceSummary(PREF_AUTO_SYNC_LIST_KEY, syncInterval);
		setPreferenceSummary(PREF_TEMP_LIST_KEY, tempScale);
	}

}
