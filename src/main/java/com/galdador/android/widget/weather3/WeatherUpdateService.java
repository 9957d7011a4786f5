/*
 * Background service that keeps the weather widgets in step with screen and configuration changes.
 * onCreate registers mBroadcastReceiver and onDestroy unregisters it, so the receiver lives
 * exactly as long as the service. On an orientation change the receiver redraws every widget
 * without animation. On screen off or on it stores the screen state both in preferences under
 * "SCREEN_STATE" and in WeatherUtil.SCREEN_STATE, and on screen on it also refreshes each widget
 * flagged for a refresh and restarts that widget's alarm. It shares state with
 * WeatherAppWidgetProvider through that class's static fields booted, do_animation and actionType.
 */
package com.galdador.android.widget.weather3;

import android.app.ActivityManager;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;

public class WeatherUpdateService extends Service {
    private static final String TAG = "WeatherUpdateService";
    /**
     * Shared alarm manager, used to restart the alarm of each widget refreshed after screen on.
     */
    private static WeatherAlarmManager alarmManager = WeatherAlarmManager.getInstance();
    private static final String BCAST_CONFIGCHANGED = "android.intent.action.CONFIGURATION_CHANGED";

    /**
     * Set in onCreate and passed to restartAlarm in setWidgetUpdateAfterScreenOn, so that call
     * relies on onCreate having already run.
     */
    private static Context mContext;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only ever started.
        return null;
    }

    @Override
    public void onCreate() {
    	WeatherUtil.VMwareLog("WeatherUpdateService", "onCreate()");

        mContext = this;
        
        // Screen on and off broadcasts are delivered only to receivers registered in code like
        // this, not to ones declared in the manifest.
        IntentFilter configFilter = new IntentFilter();
        configFilter.addAction(BCAST_CONFIGCHANGED);
        configFilter.addAction(Intent.ACTION_SCREEN_OFF);
        configFilter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(mBroadcastReceiver, configFilter);     
        
        ActivityManager.MemoryInfo  mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) mContext
        	.getSystemService( Context.ACTIVITY_SERVICE );
        activityManager.getMemoryInfo(mi);
        // Bytes to whole megabytes by integer division, e.g. 524,288,000 / 1,048,576 = 500; the
        // figure is only logged.
        long availableMegs = mi.availMem / 1048576L;
        WeatherLog.record(TAG + "::onCreate", "availableMegs: " + availableMegs);
        WeatherLog.record(TAG + "::onCreate", "onCreate");
        // booted state 2: redraw every widget without animation
        if (WeatherAppWidgetProvider.booted == 2) {

        	AppWidgetManager mgr = AppWidgetManager.getInstance(this);
        	ComponentName componentName = new ComponentName(this, WeatherAppWidgetProvider.class);
        	int[] appWidgetIds = mgr.getAppWidgetIds(componentName);
        	// Cleared before the loop so none of the redraws below animates.
        	WeatherAppWidgetProvider.do_animation = false;
        	for (int i  = 0; i < appWidgetIds.length; i++) {
        		WeatherAppWidgetProvider.showNormalWidget(this, mgr, appWidgetIds[i], false, true);
        	}
        }
        
    }

    @Override
    public void onDestroy() {
   	 WeatherUtil.VMwareLog("WeatherUpdateService", "onDestroy()");
        WeatherLog.record(TAG + "::onDestroy", "onDestroy");
        // Pairs with the registerReceiver call in onCreate; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public void onStart(Intent intent, int startid) {
   	 WeatherUtil.VMwareLog("WeatherUpdateService", "onStart()");
        WeatherLog.record(TAG + "::onStart", "onStart");
    } 
    

    public BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        // Last orientation seen; it starts at 0, the value of Configuration.ORIENTATION_UNDEFINED,
        // so the first configuration change with a known orientation (1 portrait, 2 landscape)
        // always counts as a change.
        private int preMode = 0;

        @Override
        public void onReceive(Context context, Intent myIntent)
        {
    		ActivityManager.MemoryInfo  mi = new ActivityManager.MemoryInfo();
        	ActivityManager activityManager = (ActivityManager) context
        		.getSystemService( Context.ACTIVITY_SERVICE );
        	activityManager.getMemoryInfo(mi);
        	long availableMegs = mi.availMem / 1048576L;
        	WeatherLog.record(TAG +"::onCreate","availableMegs: " + availableMegs);
        	 WeatherLog.record(TAG + "::BroadcastReceiver", "action: " + myIntent.getAction());
        	
        	// Connectivity is only logged here; connInfo is null when there is no active network.
        	ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        	NetworkInfo connInfo = conn.getActiveNetworkInfo();
       	 	WeatherLog.record(TAG + "::BroadcastReceiver", (connInfo==null) ? "connect Info is null(no Internet)" : "connect type is: " +  connInfo.getType());

        	if (BCAST_CONFIGCHANGED.equals(myIntent.getAction())) {          		
        		// Stored on the provider for every configuration change, even when the orientation
        		// stays the same.
        		WeatherAppWidgetProvider.actionType = myIntent.getAction();
        		// getResources resolves to the enclosing service; other configuration changes,
        		// such as locale, leave the widgets untouched, and only an orientation switch
        		// redraws them.
        		if (preMode != getResources().getConfiguration().orientation) {       			
	        		// setWidgetAnimation which in vertical transfer to horizontal
	        		preMode = getResources().getConfiguration().orientation;
	        		setWidgetAnimationStatic(context);
        		}
        	} else if(Intent.ACTION_SCREEN_OFF.equals(myIntent.getAction())) {
            	WeatherSettingsPreference wsp = WeatherSettingsPreference.getInstance(); 
        		// The state is kept both persistently, under a key shared by all widgets, and in
        		// the static field for in-process readers.
        		wsp.putPreferenceBoolean(context, "SCREEN_STATE", false);
        		WeatherUtil.SCREEN_STATE = false;
				WeatherUtil.VMwareLog("WeatherUpdateService", "ACTION_SCREEN_OFF");
	            WeatherUtil.VMwareLog("MyTag", "ACTION_SCREEN_OFF");
        	} else if(Intent.ACTION_SCREEN_ON.equals(myIntent.getAction())) {
            	WeatherSettingsPreference wsp = WeatherSettingsPreference.getInstance(); 
        		wsp.putPreferenceBoolean(context, "SCREEN_STATE", true);
        		WeatherUtil.SCREEN_STATE = true;
				WeatherUtil.VMwareLog("WeatherUpdateService", "ACTION_SCREEN_ON");
	            WeatherUtil.VMwareLog("MyTag", "ACTION_SCREEN_ON");
        		// Only screen on triggers the pending per-widget refreshes.
        		setWidgetUpdateAfterScreenOn(context);
        	}
        }
    };

    
    /**
     * setup animation for vertival/horizontal transfer
     * 
     * @param context
     */
    public void setWidgetAnimationStatic(Context context) {
    	AppWidgetManager mgr = AppWidgetManager.getInstance(context);
    	ComponentName componentName = new ComponentName(context, WeatherAppWidgetProvider.class);
    	int[] appWidgetIds = mgr.getAppWidgetIds(componentName);

    	// Cleared before the loop so the orientation redraw does not animate.
    	WeatherAppWidgetProvider.do_animation = false;
    	for (int i  = 0; i < appWidgetIds.length; i++) {
    		WeatherAppWidgetProvider.updateAppWidget(context, mgr, appWidgetIds[i]);
    	}
    }
    
    public void setWidgetUpdateAfterScreenOn(Context context) {
    	AppWidgetManager mgr = AppWidgetManager.getInstance(context);
    	ComponentName componentName = new ComponentName(context, WeatherAppWidgetProvider.class);
    	int[] appWidgetIds = mgr.getAppWidgetIds(componentName);
    	
    	for (int i  = 0; i < appWidgetIds.length; i++) {	    	
	    	
			// The flag is cleared before fetching, so one screen on uses it up; the alarm is
			// restarted even when there is no connection and nothing is fetched.
			boolean refreshScreenOn = WeatherUtil.getScreenOnRefreshIconFromPrefrence(context, appWidgetIds[i]);
			if( refreshScreenOn ) {
				WeatherUtil.setScreenOnRefreshToPrefrence(context, appWidgetIds[i], false);
				WeatherUtil.VMwareLog("WeatherUpdateService", "Refresh widget->" + appWidgetIds[i]);
				WeatherUtil.VMwareLog("MyTag", "service...Refresh widget->" + appWidgetIds[i]);
				if( WeatherUtil.isConnectInternet(context)) {
					WeatherAppWidgetProvider.updateWeather( context, appWidgetIds[i], null, true, false);
				}
				alarmManager.restartAlarm(mContext, appWidgetIds[i]);
			}
    	}
    }    
}
