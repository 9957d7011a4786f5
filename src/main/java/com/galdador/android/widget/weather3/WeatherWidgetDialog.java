/*
 * Activity that only shows one error dialog, picked by the int extra DIALOG_TYPE, and finishes as
 * soon as that dialog is closed. Network and location errors add a second button that opens the
 * matching system settings screen, a service error offers only OK, and an unknown type finishes
 * without showing anything. The static builder is set back to null on each way out.
 */
package com.galdador.android.widget.weather3;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

public class WeatherWidgetDialog extends Activity{
    public static String DIALOG_TYPE = "com.galdador.android.widget.weather3.dialogtype";
    public static final int SERVICE_ERROR = 0;
    public static final int NETWORK_ERROR = 1;
    public static final int LOCATION_ERROR = 2;
    
    public static AlertDialog.Builder builder = null;
     
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Nothing calls setResult again, so the result stays cancelled on every path.
        setResult(RESULT_CANCELED);

		Intent intent = getIntent();
    	Bundle bundle = intent.getExtras();
    	// Missing extras, or a bundle without the key, where getInt returns 0, both end up as
    	// SERVICE_ERROR.
    	int dialogType = SERVICE_ERROR;
    	
    	if(bundle != null)
    		dialogType = bundle.getInt(DIALOG_TYPE);
    	
    	if(dialogType == NETWORK_ERROR)
        {
        	builder = null;
        	
        	// The system setting reads "1" while airplane mode is on; in that case the wireless
        	// settings screen is offered instead of the Wi-Fi one.
        	if ("1".equals(Settings.System.getString(getContentResolver(), Settings.System.AIRPLANE_MODE_ON))) {
        		showWidgetDialog(R.string.weather_no_network_connection_message, 
						 		 R.string.weather_no_network_connection_title, 
						 		 Settings.ACTION_WIRELESS_SETTINGS);
        	} else 
        		showWidgetDialog(R.string.weather_no_network_connection_message, 
        						 R.string.weather_no_network_connection_title, 
        						 Settings.ACTION_WIFI_SETTINGS);
        }
        else if(dialogType == LOCATION_ERROR)
        {
        	builder = null;
            showWidgetDialog(R.string.weather_no_location_provider_message, 
   		 					 R.string.weather_no_location_provider_title, 
   		 					 Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        }
        else if(dialogType == SERVICE_ERROR) {
        	showWidgetDialog(R.string.weather_service_is_not_available_message, 
   		 					 R.string.weather_service_is_not_available_title, 
   		 					 null);	        	
        } else {
        	builder = null;
        	finish();
        }
    }
    
    /**
     * Show widget dialog
     *
     */
    private void showWidgetDialog( int msgId, int titleId, final String action) 
    {
        builder = new AlertDialog.Builder(this);
        builder.setMessage(msgId);
        builder.setTitle(titleId);
        builder.setPositiveButton(R.string.weather_no_network_connection_ok, 
                                  new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                builder = null;
                finish();
            }   
        });
        // The settings button is added only for a non-null, non-empty action, so SERVICE_ERROR
        // gets just the OK button.
        if(action != null && !"".equals(action)) {
        builder.setNegativeButton(R.string.weather_no_network_connection_settings,
                                  new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                builder = null;
                // The settings screen is started before finish, so the user lands there once this
                // activity closes.
                startActivity(new Intent(action));
                finish();
            }
        });
        }
        // Back or a touch outside the dialog comes through here, and finishing keeps the activity
        // from staying open without its dialog.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() { 
        public void onCancel(DialogInterface dialog) {
            builder = null;
            dialog.dismiss();
            finish();
        }}); 

        builder.create().show();      
    }
}
