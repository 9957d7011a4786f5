/*
 * Obtains one latitude/longitude fix and hands it to a WeatherLocationListener, either as
 * onLocationChanged(lat, long) or as onLocationError. getInstance returns one shared object.
 * getLoaction stores the caller's context and listener, registers a network-provider listener with
 * LocationManager, and can start a 45-second timeout. Whichever comes first, a fix or the timeout,
 * cancels the timer and removes the registered updates; the timeout then falls back to a last
 * known location. A Play Services LocationClient path (onConnected and this class's
 * LocationListener methods) feeds the same listener, so state is shared by both paths and the
 * timer thread.
 */
package com.galdador.android.widget.weather3;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;

import java.util.Timer;
import java.util.TimerTask;

public class WeatherNetWorkPosition implements GooglePlayServicesClient.ConnectionCallbacks, 
GooglePlayServicesClient.OnConnectionFailedListener, LocationListener{

	private static final String TAG = "WeatherNetWorkPosition";
	
	/**
	 * Of these values, the code here reports only LAT_LONG_ERROR.
	 */
	public enum ErrorStatus { 
		NO_GPS,
		NO_ADDRESS,
		LAT_LONG_ERROR,
		TIMEOUT
	};

	private LocationClient mLocationClient;
	private LocationRequest mLocationRequest;
	
	private WeatherLocationListener actionListener;
	private WeatherActionProvider actionProvider;
	private LocationManager locationManager;
	private android.location.LocationListener mLocationListener;
	
	/**
	 * Set true only when getLoaction starts the timer, and set false by the timeout or by a
	 * network-provider fix; isNowUpdating exposes it.
	 */
	private static boolean isUpdating = false;
	private Timer timerStop;
	/**
	 * Delay in milliseconds, so the fallback runs 45 seconds after startTimerStop.
	 */
	private final int TIMEOUT_DELAY = 45000;
	private boolean mIsSendToClock;
	private boolean isTimeout = false;
	private boolean isShowDialog = false;
	private Context context;
	private Location lastKnownLocation = null;
	/**
	 * Play Services listener; getLoaction sets it to this object, and the timeout or a network fix
	 * clears it.
	 */
	private LocationListener locationClientListener = null;
	private static WeatherNetWorkPosition instance = null;
	int mAppWidgetId = 0;
	
	/**
	 * Private, so callers reach the object only through getInstance.
	 */
	private WeatherNetWorkPosition(){
		mLocationClient = null;
		locationManager = null;  
		mLocationListener = null;
		locationClientListener = null;
	}
	
	/**
	 * Creates the instance on the first call and returns the same one afterwards; each getLoaction
	 * call overwrites its context and listener, so a later caller replaces an earlier caller's
	 * callback.
	 */
	public static WeatherNetWorkPosition getInstance(){
		if(instance == null)
			instance = new WeatherNetWorkPosition();
		return instance;
	}
	
	
	// On timeout, stop all updates and fall back to the last known location
	public void startTimerStop(){
		isTimeout = false;
		// Only one timeout is pending at a time: the previous timer is cancelled before a new one
		// is scheduled, so calling getLoaction again restarts the 45 seconds.
		if(timerStop!=null){
			timerStop.cancel();
		}
		
		TimerTask timerTask = new TimerTask() {
			@Override
			public void run() { 			
				// Runs on the Timer's own background thread, so the listener callbacks below
				// arrive off the main thread.
				WeatherLog.record("WeatherNetWorkPosition::startTimerStop", "timeout");
				isUpdating = false;
				isTimeout = true;


				// Updates are removed before the client and listener references are cleared, since
				// removal needs both.
				if(mLocationClient != null && locationClientListener != null){
					mLocationClient.removeLocationUpdates(locationClientListener);
				}
				WeatherLog.record("UPDATECHECKFORWEATHER", "timeout, remove location update");
				if(mLocationClient != null)
					mLocationClient = null;
				if(locationClientListener != null)
					locationClientListener = null;

				if(locationManager != null && mLocationListener != null){
					WeatherLog.record("UPDATECHECKFORWEATHER", "timeout, remove location update");
					locationManager.removeUpdates(mLocationListener);
				}
				
				// Fallback order: first the network provider's cached fix if that provider is
				// enabled, then Play Services; if no location is found, the listener gets
				// LAT_LONG_ERROR.
				if (locationManager != null && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)){
					lastKnownLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
					if(lastKnownLocation == null)
						actionListener.onLocationError(ErrorStatus.LAT_LONG_ERROR);
	            }else if (checkGooglePlayService() && mLocationClient != null) {  
					lastKnownLocation = mLocationClient.getLastLocation(); 
	            }else{
					actionListener.onLocationError(ErrorStatus.LAT_LONG_ERROR);
				}
				
				if (lastKnownLocation != null) {
					actionListener.onLocationChanged(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude());
					// Cleared after delivery so that a later timeout cannot reuse this stale fix.
					lastKnownLocation = null;
				}else{
					actionListener.onLocationError(ErrorStatus.LAT_LONG_ERROR);
				}
				System.gc();
			}
		};
		timerStop = new Timer();
		timerStop.schedule(timerTask, TIMEOUT_DELAY);
	}
    /**
     * isStartTimer decides whether the timeout runs and whether isUpdating is set; without it, no
     * fallback happens and the request stays registered until a fix arrives.
     */
    public void getLoaction(Context context , int appWidgetId, boolean isSendToClock, boolean isStartTimer, boolean isShowDialog, WeatherLocationListener listener){
		this.context = context; 
		mAppWidgetId = appWidgetId;
		this.actionListener = listener;
		this.mIsSendToClock = isSendToClock;
		isTimeout = false;
		this.isShowDialog = isShowDialog;
        locationClientListener = this;
        
		WeatherLog.record("WeatherNetWorkPosition::getLoaction", "get loaction by location manager");
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);  
        // A null LocationManager reports LAT_LONG_ERROR at once, but the timer below still starts
        // if requested.
        if(locationManager == null) {  
            actionListener.onLocationError(ErrorStatus.LAT_LONG_ERROR);
        } else {  
			try {
				// A listener left from an earlier call is unregistered before a new one is made,
				// keeping a single network listener active.
				if(mLocationListener != null)
					locationManager.removeUpdates(mLocationListener);
				mLocationListener = getLocationListener();
				if(mLocationListener == null)
					actionListener.onLocationError(ErrorStatus.LAT_LONG_ERROR);
				else{
					WeatherLog.record("WeatherNetWorkPosition::getLoaction", "request update by location manager");
					WeatherLog.record("UPDATECHECKFORWEATHER", "request location update");
					// minTime 0 and minDistance 0 ask for updates as often as the provider can
					// give them; the first fix is taken, and the listener then removes itself.
					locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, mLocationListener);  
				}
			}catch (Exception e) {
				// Registration failures, such as a SecurityException without location permission,
				// are only logged; if the timer was started, the timeout still reports later.
				e.printStackTrace();
				WeatherLog.record("WeatherNetWorkPosition::getLoaction", Log.getStackTraceString(e));
			}	  
        }         		
       		if(isStartTimer){
       			isUpdating = true;
				startTimerStop();
			}

		System.gc();
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		Log.d("WEATHERNETWORKPOSITION", "onConnectionFailed");
		if (connectionResult.hasResolution()) {
			// The cast needs context to be an Activity; any other context throws
			// ClassCastException, which the catch below logs.
			try {
				// Start an Activity that tries to resolve the error
				connectionResult.startResolutionForResult((Activity)context, 0);
			} catch (Exception e) {
				e.printStackTrace();
				// Log the error
				Log.d("WEATHERNETWORKPOSITION", Log.getStackTraceString(e));
			}
		} else {
			Log.d("WEATHERNETWORKPOSITION", connectionResult.getErrorCode()+"");
		}
	}
	
	@Override
	public void onConnected(Bundle bundle) {
		WeatherLog.record("WeatherNetWorkPosition::getLoaction", "onConnected, request update by google play service");
		WeatherLog.record("UPDATECHECKFORWEATHER", "request location update");
		// Fixes from this request come back to onLocationChanged(Location) on this object.
		mLocationClient.requestLocationUpdates(mLocationRequest, locationClientListener );
	}
	
	@Override
	public void onDisconnected() {
		WeatherLog.record("WeatherNetWorkPosition::onDisconnected", "onDisconnected(google play)");
	}

	@Override
	public void onLocationChanged(Location location) {
		WeatherLog.record("WeatherNetWorkPosition::onLocationChanged", "onLocationChanged(google play)");
		WeatherLog.record("WeatherNetWorkPosition::onLocationChanged", "mLocationClient: "	+ ((mLocationClient == null)?"null":"not null")	+ ", connected: "	+ (mLocationClient != null && mLocationClient.isConnected()));
		// Stops further client updates only while still connected, then cancels the timeout and
		// the network listener so that neither reports afterwards.
		if(mLocationClient != null && mLocationClient.isConnected())
			mLocationClient.removeLocationUpdates(locationClientListener);
		if(timerStop != null){
			timerStop.cancel();
			timerStop = null;
		}
		if(locationManager != null && mLocationListener != null){
			WeatherLog.record("UPDATECHECKFORWEATHER", "onLocationChanged, remove location update");
			locationManager.removeUpdates(mLocationListener);
		}
		if (location != null) {
			WeatherLog.record("WeatherNetWorkPosition::onLocationChanged", "update!(google play)");
			actionListener.onLocationChanged(location.getLatitude(), location.getLongitude());
		}else{
			actionListener.onLocationError(ErrorStatus.LAT_LONG_ERROR);
		}
		System.gc();
	}
	
	/**
	 * True only when Play Services reports SUCCESS; any other status code counts as unavailable.
	 */
	private boolean checkGooglePlayService() {
		int statusCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
		return statusCode == ConnectionResult.SUCCESS;
	}
	
	/**
	 * Builds a fresh listener on each call; getLoaction keeps it in mLocationListener so it can be
	 * removed later.
	 */
	private android.location.LocationListener getLocationListener(){
		return new android.location.LocationListener() {  
			  
            @Override  
            public void onLocationChanged(Location location) {
				WeatherLog.record("WeatherNetWorkPosition::onLocationChanged", "onLocationChanged");
				// Clears the shared flag, cancels the pending timeout and unregisters both sources
				// before delivering, so no other result follows this fix.
				isUpdating = false; 
				if(timerStop != null){
					timerStop.cancel();
					timerStop = null;
				}
				if(locationManager != null && mLocationListener != null){
					WeatherLog.record("UPDATECHECKFORWEATHER", "onLocationChanged, remove location update");
					locationManager.removeUpdates(mLocationListener);
				}
				if(mLocationClient != null && locationClientListener != null){
					WeatherLog.record("UPDATECHECKFORWEATHER", "onLocationChanged, remove location update");
					mLocationClient.removeLocationUpdates(locationClientListener);
				}
								
				if(mLocationClient != null)
					mLocationClient = null;
				if(locationClientListener != null)
					locationClientListener = null;
				if(mLocationClient != null)
					mLocationClient.disconnect();
				
				if(location != null){ 
					WeatherLog.record("WeatherNetWorkPosition::onLocationChanged", "update!");

	             	actionListener.onLocationChanged(location.getLatitude(), location.getLongitude());
		     		lastKnownLocation = null;
				}else{
					actionListener.onLocationError(ErrorStatus.LAT_LONG_ERROR);
				}
				System.gc();
            }  
  
			@Override  
            public void onProviderDisabled(String provider) {  // 当 provider 被关闭的时候调用  
  
            }  
  
			@Override  
            public void onProviderEnabled(String provider) {	// 当 provider 被启用的时候调用  
  
            }  
  
			@Override  
            public void onStatusChanged(String provider, int status, Bundle extras) {// provider 的状态在可用、暂时不可用和无服务三个状态直接切换的时候触发此函数
				
            }
        };
    }
	
	/**
	 * True from a getLoaction call that started the timer until the network fix or timeout that
	 * ends it.
	 */
	public boolean isNowUpdating(){
		return isUpdating;
	}
	
}
