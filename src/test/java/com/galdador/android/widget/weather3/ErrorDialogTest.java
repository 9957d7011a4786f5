/*
 * Opens the error dialog activity with each dialog type and checks the alert it shows: its title,
 * which buttons are visible, and which system settings screen its Settings button opens once the
 * activity finishes. A network error leads to Wi-Fi settings, or to wireless settings in airplane
 * mode. A location error leads to location settings, and a service error offers only OK.
 */
package com.galdador.android.widget.weather3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ErrorDialogTest {
    private static WeatherWidgetDialog open(int type) {
        // The dialog type extra alone decides which alert the activity builds.
        Intent intent = new Intent().putExtra(WeatherWidgetDialog.DIALOG_TYPE, type);
        return Robolectric.buildActivity(WeatherWidgetDialog.class, intent).setup().get();
    }

    private static AlertDialog shown() {
        // The alert is read from the dialog the shadow recorded last.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Presses the dialog's Settings button and returns the screen it opened. */
    private static String settingsOpenedBy(WeatherWidgetDialog dialog) {
        // The negative button is the one labelled Settings.
        shown().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the click's posted work on the main looper, so the finish and the started activity
        // are recorded before they are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isFinishing());
        return shadowOf(dialog).getNextStartedActivity().getAction();
    }

    @Test
    public void networkDialogOpensWifiSettings() {
        WeatherWidgetDialog dialog = open(WeatherWidgetDialog.NETWORK_ERROR);
        assertEquals("No network", shadowOf(shown()).getTitle().toString());
        assertEquals("Settings", shown().getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals(Settings.ACTION_WIFI_SETTINGS, settingsOpenedBy(dialog));
    }

    @Test
    public void inAirplaneModeTheNetworkDialogOpensWirelessSettings() {
        // With airplane mode on, the same dialog sends the user to wireless settings instead of
        // Wi-Fi settings.
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.System.AIRPLANE_MODE_ON, "1");
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, settingsOpenedBy(open(WeatherWidgetDialog.NETWORK_ERROR)));
    }

    @Test
    public void locationDialogOpensLocationSettings() {
        WeatherWidgetDialog dialog = open(WeatherWidgetDialog.LOCATION_ERROR);
        assertEquals("Location unavailable", shadowOf(shown()).getTitle().toString());
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settingsOpenedBy(dialog));
    }

    @Test
    public void serviceDialogHasOnlyOkWhichFinishes() {
        WeatherWidgetDialog dialog = open(WeatherWidgetDialog.SERVICE_ERROR);
        assertEquals("Service unavailable", shadowOf(shown()).getTitle().toString());
        // The service dialog hides its Settings button rather than leaving it out.
        assertEquals(android.view.View.GONE, shown().getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        shown().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isFinishing());
        // After OK, the activity's static builder has been cleared.
        assertNull(WeatherWidgetDialog.builder);
    }
}
