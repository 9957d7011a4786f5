/*
 * Lets the user pick a city for one home-screen weather widget: from a list of recent cities, by
 * filtering a local city database while typing, by an online search, or by a location lookup.
 * Typing is debounced with a Timer whose task posts to taskHandler, and taskHandler queries the
 * local provider on the UI thread. The search button registers SearchObserver on the online
 * provider and arms a ten-second timeout, which searchCitytask handles. A chosen city goes into an
 * Intent for WeatherSettingsActivity. That Intent is either started for a result or, when this
 * activity was opened from configuration, returned directly as this activity's result. On a
 * successful settings result, the city read back from preferences is added to the recent list and
 * broadcast, and the widget is redrawn before this activity finishes.
 */
package com.galdador.android.widget.weather3;

import android.app.Activity;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class WeatherSearchActivity extends Activity {
	
	static final String TAG = "WeatherSearchActivity";
	
	private Button m_LocationButton;
	private EditText  m_CityName;
	private Button  m_SearchButton;
	private ImageView  m_SearchAni;
	private Button  m_SearchCancel;
	private ListView m_CityList;    
	/**
	 * Shared by the recent, local and online lists. Each source swaps its own cursor in through
	 * changeCursorAndColumns and always binds the cityname column to R.id.cityname.
	 */
	private SimpleCursorAdapter m_CityCursorAdapter;
	private Handler m_handler;
	private WeatherActionProvider actionProvider;
	/**
	 * Registered on the online city provider only while a network search is pending. It
	 * unregisters itself on its first change, and the cancel, timeout, settings-result and destroy
	 * paths also unregister it.
	 */
	private SearchObserver searchObserver;  
	private AnimationDrawable searchAnimation;
	private LocationProgressDialog locationProgressDialog;
	
	/**
	 * Stays 0 when the launch intent has no extras. AppWidgetManager.INVALID_APPWIDGET_ID is also
	 * 0, so that case leads to finish().
	 */
	int mAppWidgetId = 0;
	/**
	 * While true, text changes start no local search, and SearchObserver takes the first non-empty
	 * online answer as the location match. The startGpsTimer task clears this flag if that match
	 * has not arrived when the delay ends.
	 */
	public boolean gpsUpdated =  false;
	/**
	 * Set when a location match is forwarded, so the next successful settings result does not add
	 * that city to the recent list. onActivityResult resets it afterwards.
	 */
	public boolean notShowInRecentCity = false;
	/**
	 * True when launched from the settings summary. In that case a chosen city is returned as this
	 * activity's result instead of starting WeatherSettingsActivity, and no recent list is loaded
	 * at start.
	 */
	public boolean from_configure = false;
	private Timer gpsTimeout = null;
	/**
	 * Online retry stage, from 1 to 3. Stage 1 is the first query, stage 2 follows one
	 * alternate-language retry, and stage 3 follows the retry with language id 1, whose answer is
	 * shown even when empty.
	 */
	private int searchCount = 1;
	/**
	 * Copied unchanged from the launch extras into every settings Intent.
	 */
	private int tempUpdateTime = 0;
	/**
	 * Set on any orientation change. The next debounce tick with non-empty text consumes it and
	 * skips the local query once.
	 */
	private boolean orientation_changed = false;
	/**
	 * Debounce timer for typing. It is replaced on each text change and cancelled by the search
	 * button.
	 */
	private Timer interval = null;
	/**
	 * Ten-second timeout for an online search. It is cancelled when results are shown, when the
	 * user cancels, or in onDestroy.
	 */
	private Timer search_city = null;
	/**
	 * Latest text from the watcher. The debounce handler reads it, and so does the view binder to
	 * highlight matches.
	 */
	private String citySearch = null;
	private Context timerContext = null;
	
	
	
	@Override
	public void onCreate(Bundle icicle) {
		Log.v("MyTag....","onCreate");
		super.onCreate(icicle);

		// Cancelled is the default result, so leaving by back or by an early finish() reports no
		// choice to the caller.
		setResult(RESULT_CANCELED);
		
		final Context context = getApplicationContext();
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if(extras != null){
			mAppWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);		
			from_configure = extras.getBoolean(WeatherSettingsActivity.CALL_FROM_SUMMARY);
			tempUpdateTime = extras.getInt(WeatherAppWidgetProvider.EXTRA_TEMP_TIME);
		}

		if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID){
			finish();
		}

		setContentView(R.layout.weather_search);

		m_CityList = (ListView) findViewById(R.id.list);
		m_CityName = (EditText) findViewById(R.id.city_name);
		m_LocationButton = (Button) findViewById(R.id.location_button);
		m_SearchButton = (Button) findViewById(R.id.search_button);
		m_SearchAni = (ImageView)findViewById(R.id.search_ani);
		// The spinner is looked up by resource name at run time. The cast below needs that
		// resource to be an animation list, so that the background is an AnimationDrawable.
		m_SearchAni.setBackgroundResource(context.getResources().getIdentifier("search_loading", "anim", context.getPackageName()));
		m_SearchAni.setVisibility(View.INVISIBLE);
		searchAnimation = (AnimationDrawable) m_SearchAni.getBackground();
		m_SearchCancel = (Button) findViewById(R.id.close_button);
		m_SearchCancel.setVisibility(View.INVISIBLE);
		// Starts with no cursor and no column mapping; getRecentCity, getCityFromLocalDatabase and
		// SearchObserver supply both later.
		m_CityCursorAdapter = new SimpleCursorAdapter(this, R.layout.weather_search_item, null, null, null, SimpleCursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);

		m_CityCursorAdapter.setViewBinder(new SimpleCursorAdapter.ViewBinder(){
			// Returns true for every column, even after an exception, so the adapter never falls
			// back to its own text binding.
			public boolean setViewValue(View aView, Cursor aCursor, int aColumnIndex){
				try{
					String cityText = aCursor.getString(aColumnIndex);
					if(cityText != null){
						// Drops the last "()" marker and everything after it, so "Paris()" is
						// shown as "Paris".
						if(cityText.contains("()")) 
							cityText = cityText.substring(0, cityText.lastIndexOf("()"));
						TextView textView = (TextView)aView;
						final int MARK_COLOR = 0xFF30B9E7; // Mark text with this color 
						// Highlights each case-insensitive occurrence of the trimmed search text.
						// With a blank search, the plain name is shown instead.
						if(citySearch != null && !citySearch.trim().isEmpty()){
							String lowerDataString = cityText.toLowerCase();
							String colorString = citySearch.trim().toLowerCase();
							if(lowerDataString.contains(colorString)){
								SpannableStringBuilder spannable = new SpannableStringBuilder(cityText);
								int i = 0;
								do {
									i = lowerDataString.indexOf(colorString, i);
									if (-1 != i)
									{
										final int end = i + colorString.length();
										final ForegroundColorSpan colorSpan = new ForegroundColorSpan(MARK_COLOR);
										spannable.setSpan(colorSpan, i, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
										// Advancing by one rather than by the match length also
										// colours overlapping matches. For example, searching "aa"
										// in "Aaa" marks spans 0..2 and 1..3, and the next indexOf
										// from 2 returns -1, which ends the loop.
										i++;
									}
								}
								while (-1 != i);
								textView.setText(spannable);
							}
							else textView.setText(cityText);
						}
						else
							textView.setText(cityText);
					}	
				}catch(Exception e){
					e.printStackTrace();
					WeatherLog.record("WeatherSearchActivity::onCreate::setViewBinder", "[Exception] " + e.toString());
				}
				
				return true;
			}
		});
		
		// From configuration the list starts empty; otherwise recent cities are shown newest
		// first.
		if(!from_configure)
			getRecentCity();
		
		// Created on the UI thread, so SearchObserver.onChange is delivered there and may touch
		// views.
		m_handler =  new Handler();
		actionProvider = new WeatherActionProvider(context,TAG);
		searchObserver = new SearchObserver(m_handler);
		
		// Asks WeatherSettingsActivity to use location instead of a named city, so no city fields
		// are sent.
		m_LocationButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {				
				Intent intent = new Intent();
				intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
				intent.putExtra(WeatherAppWidgetProvider.EXTRA_USE_GPS, true);
				intent.putExtra(WeatherAppWidgetProvider.ACTIVITY_REQUEST_CODE, REQUEST_SETTINGS);
				intent.putExtra(WeatherAppWidgetProvider.EXTRA_TEMP_TIME, tempUpdateTime);
				intent.setClass(context, WeatherSettingsActivity.class);

				// From configuration, the Intent becomes this activity's result for the caller to
				// use. Otherwise settings is started here, and its answer arrives in
				// onActivityResult.
				if(!from_configure)
					startActivityForResult(intent, REQUEST_SETTINGS);
				else{
					setResult(RESULT_OK, intent);
					finish();
				}					
			}
		});
	
		
		m_SearchButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {	
				// A pending debounce tick is dropped so that a late local query cannot replace the
				// online results.
				if(interval != null){
					interval.cancel();
					interval = null;
				}
				if (!WeatherUtil.isConnectInternet(context)){
					WeatherUtil.showNonetworkDialog(context);
				}else if(!WeatherUtil.isLocationProviderEnabled(context)){
					WeatherUtil.showNoServiceDialog(context, mAppWidgetId, WeatherWidgetDialog.LOCATION_ERROR);
				}else{
					String citytosearch = m_CityName.getText().toString().trim();
					// Blank text does nothing. Otherwise the 10*1000 ms timeout is armed before
					// the request, and the search button is swapped for the spinner and cancel
					// button until results, timeout or cancel restore it.
					if(!citytosearch.isEmpty()){
						search_city = new Timer();
						search_city.schedule(new search_city_finish(), 10*1000);
						int langid = WeatherUtil.getSysLanguageId();
						getCityFromNetwork(citytosearch, langid);
						
						m_SearchButton.setVisibility(View.INVISIBLE);
						m_SearchAni.setVisibility(View.VISIBLE);
						m_SearchCancel.setVisibility(View.VISIBLE);
						searchAnimation.start();
					}
				}
			}
		});

		m_SearchCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {	
				// Stops listening for online results and cancels the timeout. While gpsUpdated is
				// false, clearing the text also fires afterTextChanged, and the resulting
				// empty-text tick restores the location button and the recent list.
				Context context = WeatherSearchActivity.this;
				ContentResolver r = context.getContentResolver();
				r.unregisterContentObserver(searchObserver);
				if(search_city != null){
					search_city.cancel();
					search_city = null;
				}
				m_CityName.setText("");
				searchAnimation.stop();
				m_SearchAni.setVisibility(View.INVISIBLE);
				m_SearchCancel.setVisibility(View.INVISIBLE);
				m_SearchButton.setVisibility(View.VISIBLE);
			}
		});
	
		m_CityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {	
				
	            String cityId = null;
	            String cityName = null;
	            String countryCode = null;
			
				try{
					// The adapter's current cursor may hold recent, local or online rows, and all
					// three are read by the same column names.
					Cursor c = m_CityCursorAdapter.getCursor();
					// If the position cannot be reached, the city extras are sent as null.
					if(c.moveToPosition(position)){
						int cityIdColIndex = c.getColumnIndex("cityid");
						int cityNameColIndex = c.getColumnIndex("cityname");
						int countryCodeColIndex = c.getColumnIndex("countrycode");

						cityId = c.getString(cityIdColIndex);
						cityName = c.getString(cityNameColIndex);
						if(cityName.contains("()")) 
							cityName = cityName.substring(0, cityName.lastIndexOf("()"));
						countryCode = c.getString(countryCodeColIndex);
					}

					c.close();
					
					Intent intent = new Intent();

					intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
					intent.putExtra(WeatherAppWidgetProvider.EXTRA_CITY_ID, cityId);
					intent.putExtra(WeatherAppWidgetProvider.EXTRA_CITY_NAME, cityName);
					intent.putExtra(WeatherAppWidgetProvider.EXTRA_COUNTRY_CODE, countryCode);
					// A picked city always turns location use off.
					intent.putExtra(WeatherAppWidgetProvider.EXTRA_USE_GPS, false);
					intent.putExtra(WeatherAppWidgetProvider.ACTIVITY_REQUEST_CODE, REQUEST_SETTINGS);
					intent.putExtra(WeatherAppWidgetProvider.EXTRA_TEMP_TIME, tempUpdateTime);
					intent.setClass(context, WeatherSettingsActivity.class);

					if(!from_configure)
						startActivityForResult(intent, REQUEST_SETTINGS);
					else{
						setResult(RESULT_OK, intent);
						finish();
					}					
				}
				catch(Exception e){
					e.printStackTrace();
					WeatherLog.record("WeatherSearchActivity::onCreate::setOnItemClickListener", "[Exception] " + e.toString());
				}
			}
		});
		
		m_CityName.addTextChangedListener(new TextWatcher(){
			@Override
			public void afterTextChanged(Editable arg0) {	
				// Each change restarts the debounce: the old timer is cancelled and a new tick is
				// scheduled, so only the last change within the delay reaches taskHandler.
				if(!gpsUpdated){
					citySearch = arg0.toString();
					timerContext = context;
					if(interval != null){
						interval.cancel();
						interval = null;
					}
					// debounce the local search while typing
					interval = new Timer();
					// Language id 1 schedules the tick with delay 0; any other id waits 1000 ms.
					if(WeatherUtil.getSysLanguageId() == 1){
						interval.schedule(new interval_finish(), 0);
					}else{
						interval.schedule(new interval_finish(), 1000);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		
		});
	}
	
	/**
	 * Arms a single location timeout and replaces any earlier one. After delay ms, if gpsUpdated
	 * is still true because SearchObserver has not cleared it, the wait is abandoned: the dialog
	 * closes, the location button returns, the observer is removed and a service error is shown.
	 * The task runs on the Timer's own thread.
	 */
	public void startGpsTimer(long  delay){

		if(gpsTimeout != null){
			gpsTimeout.cancel();
			gpsTimeout = null;	
		}
		gpsTimeout = new Timer();

		TimerTask task = new TimerTask() {	
			public void run() {	
				if(gpsUpdated){
					gpsUpdated = false;	
					locationProgressDialog.cancel();
					m_LocationButton.setVisibility(View.VISIBLE);
					Context context = getApplicationContext();
					ContentResolver r = context.getContentResolver();
					r.unregisterContentObserver(searchObserver);
					WeatherUtil.showNoServiceDialog(context, mAppWidgetId, WeatherWidgetDialog.SERVICE_ERROR);
				}
			}
		};
		gpsTimeout.schedule(task, delay);


	}


	/**
	 * Request code for every start of WeatherSettingsActivity here; it is also placed in that
	 * Intent's extras.
	 */
	static final private int REQUEST_SETTINGS = 1;
	
	/**
	 * Only REQUEST_SETTINGS is handled. On RESULT_OK, the city that settings saved to preferences
	 * is used, not the row tapped here.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
		Log.v("MyTag....","onActivityResult");
		Log.v("MyTag....","onActivityResult"+this.toString());
		Log.v("MyTag....","onActivityResult"+((resultCode == RESULT_OK)));
		if (requestCode == REQUEST_SETTINGS) {
			
			if(resultCode == RESULT_OK ){
				ContentResolver r = getContentResolver();
				r.unregisterContentObserver(searchObserver);
				String cityId = WeatherUtil.getCityIdFromPrefrence(this, mAppWidgetId);
				String cityName = WeatherUtil.getCityNameFromPrefrence(this, mAppWidgetId);		
				String countryCode = WeatherUtil.getCountryCodeFromPrefrence(this, mAppWidgetId);
				// A location match is not recorded as a recent city, and the flag is reset so the
				// next pick will be recorded.
				if(!notShowInRecentCity){
					if(cityId != null){
						ContentValues values = new ContentValues();
						values.put("cityid", cityId);
						values.put("cityname", cityName);
						values.put("countrycode", countryCode);
						r.insert(WeatherCityListRecentProvider.CONTENT_URI, values);	
						//send the city information to clock
						sendToClockToInsertRecentDb(this, cityId, cityName, countryCode);
					}
				}
				else notShowInRecentCity = false;
				// Loading starts only when there is a network connection and, if the widget uses
				// location, the location provider is enabled. Otherwise the default widget is
				// drawn with its last flag true and no update is requested.
				boolean defaultWidgetLoading;
				AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
				if(WeatherUtil.isConnectInternet(this)){
					boolean usegps = WeatherUtil.getUsegpsFromPrefrence(this, mAppWidgetId);
					if(!usegps || (usegps && WeatherUtil.isLocationProviderEnabled(this))){
						defaultWidgetLoading = true;
					}else{
						defaultWidgetLoading = false;
					}
				}else defaultWidgetLoading = false;

				if(defaultWidgetLoading){
					WeatherAppWidgetProvider.showDefaultWidget(this, appWidgetManager, mAppWidgetId, false);
					WeatherAppWidgetProvider.updateWeather(this, mAppWidgetId, cityId, true, false);
				}
				else{
					WeatherAppWidgetProvider.showDefaultWidget(this, appWidgetManager, mAppWidgetId, true);
				}			
				// The result carries the widget id back to the caller with RESULT_OK.
				Intent resultValue = new Intent();                                        
				resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
				setResult(RESULT_OK, resultValue);
								
				finish(); 

			}
			else if(resultCode == RESULT_CANCELED ){
				// Returning from settings without a choice shows the recent list again, replacing
				// any search results.
				getRecentCity();

			}
		}	 
	}

	/**
	 * Registers the observer before sending the request, so a change notified right away is
	 * caught. Results arrive through SearchObserver.onChange rather than the return value, which
	 * is always true.
	 */
	private boolean getCityFromNetwork(String newText, int  langid){	
		Context context = getApplicationContext();
		ContentResolver r = context.getContentResolver();
		r.registerContentObserver(WeatherCityListOnlineProvider.CONTENT_URI, true, searchObserver);
		actionProvider.searchCityList(context, newText,  mAppWidgetId,  "UpdateCityList", langid); 
		return true;
	}
	
	/**
	 * Filters the local city provider by the typed text and binds the result to the shared
	 * adapter. It always returns true.
	 */
	private boolean getCityFromLocalDatabase(Context ctx, String newText){
		ContentResolver r = ctx.getContentResolver();	
		if(TextUtils.isEmpty(newText)){
			m_CityList.clearTextFilter();	
		}else{
			// the text is passed as the selection, so quotes are stripped
			String s = newText.trim().replace("'","");
			// Text made only of spaces or quotes runs no query and leaves the list unchanged; for
			// example, "'" becomes empty.
			if(!s.isEmpty()){
				try{
					// The cleaned text is passed as the selection argument, and how it is matched
					// is up to the provider.
					Cursor cursor = r.query(WeatherCityListLocalProvider.CONTENT_URI, null, s, null, null);
					String[] from = new String[] {"cityname"};
				    int[] to = new int[] {R.id.cityname};
				    m_CityCursorAdapter.changeCursorAndColumns(cursor, from, to);

					m_CityList.setAdapter(m_CityCursorAdapter);	
				}catch(Exception e){
					e.printStackTrace();
					WeatherLog.record("WeatherSearchActivity::getCityFromLocalDatabase", "[Exception] " + e.toString());
				}
			}
		}
		return true;
	}

	/**
	 * Shows the recent city provider newest first, using _id DESC. A null cursor is handed to the
	 * adapter as is, which leaves the list empty.
	 */
	private void getRecentCity(){
		Log.v("MyTAG", "getRecentCity()");
		Context context = getApplicationContext();
		ContentResolver r = context.getContentResolver();
		try{
			Cursor cursor = r.query(WeatherCityListRecentProvider.CONTENT_URI, null, null, null, "_id DESC");
			Log.v("MyTag", "getRecentCity() cursor==" + (cursor == null));
			
			if(cursor != null)
			{
				Log.v("MyTag", "getRecentCity() cursor count==" + cursor.getCount());
			}
			String[] from = new String[] {"cityname"};
			int[] to = new int[] {R.id.cityname};

			m_CityCursorAdapter.changeCursorAndColumns(cursor, from, to);
			m_CityList.setAdapter(m_CityCursorAdapter);		
		}catch(Exception e){
			e.printStackTrace();
			WeatherLog.record("WeatherSearchActivity::getRecentCity", "[Exception] " + e.toString());
		}	
	}
	/**
	 * Broadcasts the chosen city with the RECENTCITYLIST_TO_CLOCK action. Request code 0 with
	 * FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its extras, and send() fires it at
	 * once; a cancelled PendingIntent is only logged.
	 */
	public static void  sendToClockToInsertRecentDb(Context context, String cityId, String cityName, String countryCode){
		WeatherUtil.VMwareLog(TAG,"Send to clock to sync recentcitylist->" + cityId + "name->" + cityName);
	    Intent clockIntent = new Intent();
	    clockIntent.setAction(WeatherAppWidgetProvider.RECENTCITYLIST_TO_CLOCK);
	    clockIntent.putExtra(WeatherAppWidgetProvider.KEY_SYNC_CITYID, cityId);
	    clockIntent.putExtra(WeatherAppWidgetProvider.KEY_SYNC_CITYNAME, cityName);
	    clockIntent.putExtra(WeatherAppWidgetProvider.KEY_SYNC_COUNTRYCODE, countryCode);

	    PendingIntent  clockPendingIntent = PendingIntent.getBroadcast(context, 0, clockIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        try { 
        	clockPendingIntent.send();
        } catch (PendingIntent.CanceledException e) { 
           e.printStackTrace();
        }
	}
    /**
     * Sends a delete for the city currently stored for this widget, but only when one is stored
     * and it differs from cityId. Passing the same id, or having none stored, sends nothing.
     */
    public void sendToClockToDeleteDb(Context context, String cityId){
    	String mCityId = WeatherUtil.getCityIdFromPrefrence(context, mAppWidgetId);
    	if(mCityId != null && !mCityId.equals(cityId)){
    		WeatherUtil.VMwareLog(TAG,"Send to clock to delete db cityId->" + mCityId);
	    	Intent clockIntent = new Intent();
		    clockIntent.setAction(WeatherAppWidgetProvider.DELETE_WEATHER_TO_CLOCK);
		    clockIntent.putExtra(WeatherAppWidgetProvider.KEY_SYNC_CITYID, mCityId);
		    PendingIntent  clockPendingIntent = PendingIntent.getBroadcast(context, 0, clockIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		    
			try { 
	        	clockPendingIntent.send();
	        } catch (PendingIntent.CanceledException e) { 
	           e.printStackTrace();
	        }
    	}
    }
    
    private class SearchObserver extends ContentObserver{

    	public SearchObserver(Handler handler) {
    		super(handler);
    	}
    	/**
    	 * Unregisters itself first, so each registration yields at most one pass. Any retry
    	 * registers it again through getCityFromNetwork.
    	 */
    	public void onChange(boolean selfChange) {
    		Context context = getApplicationContext();
    		ContentResolver r = context.getContentResolver();
    		r.unregisterContentObserver(this);
    		try{
    		Cursor cursor = null;
    		cursor = r.query(WeatherCityListOnlineProvider.CONTENT_URI, null, null, null, null);
    			// In location mode, the first online row is taken as the match and forwarded like
    			// a tapped city, but with location turned on.
    			if(gpsUpdated && cursor.getCount() != 0){
    				notShowInRecentCity = true;
    				gpsUpdated = false;
    				cursor.moveToFirst();

    				int cityIdColIndex = cursor.getColumnIndex("cityid");
    				int cityNameColIndex = cursor.getColumnIndex("cityname");
    				int countryCodeColIndex = cursor.getColumnIndex("countrycode");

    				String cityId = cursor.getString(cityIdColIndex);
    				String cityName = cursor.getString(cityNameColIndex);
    				String countryCode = cursor.getString(countryCodeColIndex);
    				cursor.close();
    				
    				Intent intent = new Intent();
    				intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
    				intent.putExtra(WeatherAppWidgetProvider.EXTRA_CITY_ID, cityId);
    				intent.putExtra(WeatherAppWidgetProvider.EXTRA_CITY_NAME, cityName);
    				intent.putExtra(WeatherAppWidgetProvider.EXTRA_COUNTRY_CODE, countryCode);
    				intent.putExtra(WeatherAppWidgetProvider.EXTRA_USE_GPS, true);
    				intent.putExtra(WeatherAppWidgetProvider.ACTIVITY_REQUEST_CODE, REQUEST_SETTINGS);
    				intent.putExtra(WeatherAppWidgetProvider.EXTRA_TEMP_TIME, tempUpdateTime);
    				intent.setClass(context, WeatherSettingsActivity.class);
    				locationProgressDialog.cancel();
    				if(!from_configure)
    					startActivityForResult(intent, REQUEST_SETTINGS);
    				else{
    					setResult(RESULT_OK, intent);
    					finish();
    				}
    			}else{	
    				WeatherUtil.VMwareLog(TAG, "searchCount->" + searchCount);
    				int langid = WeatherUtil.getSysLanguageId();
    				// Results are shown when any row came back, when the language id is 1, or at
    				// searchCount 3. Otherwise another language is tried. Showing results resets
    				// searchCount to 1 and ends the timeout and the spinner.
    				if(!(cursor.getCount() == 0 && langid != 1 && searchCount != 3)){
						searchCount = 1;
						String[] from = new String[] {"cityname"};
						int[] to = new int[] {R.id.cityname};
						m_CityCursorAdapter.changeCursorAndColumns(cursor, from, to);
						m_CityList.setAdapter(m_CityCursorAdapter);		
						if(search_city != null){
							search_city.cancel();
							search_city = null;
						}

						searchAnimation.stop();
						m_SearchAni.setVisibility(View.INVISIBLE);
						m_SearchCancel.setVisibility(View.INVISIBLE);
						m_SearchButton.setVisibility(View.VISIBLE);    			
    				}else{
    					cursor.close();
    					// nothing found: retry with other languages before giving up
    					if(langid == 13 || langid == 12 || langid == 14){
    						if(searchCount == 1){
    							searchCount++;
    							if(langid == 12)
    								getCityFromNetwork(m_CityName.getText().toString(), 13);	
    							else
    								getCityFromNetwork(m_CityName.getText().toString(), 12);	
    						}else{
    							searchCount++;
    							getCityFromNetwork(m_CityName.getText().toString(), 1);	
    						}
    					}else{
	    					// Any other id gets a single retry with id 1, and searchCount 3 makes
	    					// that answer final. Retries read the field again, untrimmed, instead
	    					// of reusing the text first searched.
	    					searchCount = 3;
	    					getCityFromNetwork(m_CityName.getText().toString(), 1);
    					}
    				}
    			}
    		}catch(Exception e){
    			e.printStackTrace();
    			WeatherLog.record("WeatherSearchActivity::onChange", "[Exception] " + e.toString());
    		}
    	}
	}
	/**
	 * Created with the activity on the UI thread, so debounce ticks posted from Timer threads are
	 * handled there and may change views.
	 */
	private Handler taskHandler = new Handler() {  
        public void handleMessage(Message msg) {
            Log.v("MyTag","handleMessage..thread name"+Thread.currentThread().getName());
            switch (msg.what) {  
            case 1://handle interval
            	// Empty text resets the screen: the location and search buttons are shown and the
            	// spinner is hidden. The recent list is then shown, or no list at all when opened
            	// from configuration.
            	String CityToSearch = citySearch;
        		if(TextUtils.isEmpty(CityToSearch)){
        			m_LocationButton.setVisibility(View.VISIBLE);
        			m_SearchAni.setVisibility(View.INVISIBLE);
        			m_SearchCancel.setVisibility(View.INVISIBLE);
        			m_SearchButton.setVisibility(View.VISIBLE);
        			if(!from_configure)
        				getRecentCity();
        			else m_CityList.setAdapter(null);
        		}else{
        			m_LocationButton.setVisibility(View.GONE);
        			// The first tick after an orientation change skips the query but still hides
        			// the location button.
        			if(orientation_changed){
        				orientation_changed = false;
        				return;
        			}
        			getCityFromLocalDatabase(timerContext, CityToSearch);
        		}
            	break;
            default:  
                break;  
            }  
        }  
	  }; 
	/**
	 * Runs on the Timer thread and only posts message 1 to taskHandler.
	 */
	private class interval_finish extends   TimerTask{
		
		public void run() {
             Message message = new Message();      
             message.what = 1;      
             taskHandler.sendMessage(message); 

		}		
	};
	/**
	 * Handles the ten-second online timeout. It stops listening, restores the search controls,
	 * reloads recent cities unless opened from configuration, and shows a service error.
	 */
	private Handler searchCitytask = new Handler() {  
		public void handleMessage(Message msg) {
  	  		switch (msg.what) {
  	  		case 1:
  	  			Context context = getApplicationContext();
  	  			ContentResolver r = context.getContentResolver();
  	  			r.unregisterContentObserver(searchObserver);
  	  			
  	  			searchAnimation.stop();
  				m_SearchAni.setVisibility(View.INVISIBLE);
  				m_SearchCancel.setVisibility(View.INVISIBLE);
  				m_SearchButton.setVisibility(View.VISIBLE);
  				if(!from_configure)
  					getRecentCity();
  				
  				WeatherUtil.showNoServiceDialog(context, mAppWidgetId, WeatherWidgetDialog.SERVICE_ERROR);
  	  			default:  
					break;  
  	  			}  
  	  		}  
  	 	  	}; 
	/**
	 * Posted from the Timer thread to searchCitytask when no online result has arrived in time.
	 */
	private class search_city_finish extends TimerTask {  
	    public void run() {  
	         Message message = new Message();      
	         message.what = 1;      
	         searchCitytask.sendMessage(message); 
	    }  
	 };	  
    
    /**
     * Removes the observer and the online timeout so that neither calls back into this activity
     * after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        getApplicationContext().getContentResolver().unregisterContentObserver(searchObserver);
        if(search_city != null){
            search_city.cancel();
            search_city = null;
        }
        super.onDestroy();
    }

    /**
     * Both landscape and portrait set orientation_changed, so the next debounce tick with
     * non-empty text skips its local query.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Checks the orientation of the screen
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
        	orientation_changed = true;
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
        	orientation_changed = true;
        }
    }
}
