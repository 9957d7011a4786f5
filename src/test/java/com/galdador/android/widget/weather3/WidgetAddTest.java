/*
 * Checks what a newly placed, unconfigured widget does: it shows the default text and starts
 * WeatherUpdateService. It takes the Robolectric application directly instead of extending a
 * shared base class.
 */
package com.galdador.android.widget.weather3;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class WidgetAddTest {
    @Test
    public void launcherAddsWidgetShowingDefaultFaceAndStartingService() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(WeatherAppWidgetProvider.class, R.layout.weather_default);

        View face = widgets.getViewFor(id);
        assertEquals(View.VISIBLE, face.findViewById(R.id.default_text).getVisibility());
        // getNextStartedService yields the earliest recorded service start, here the one made when
        // the widget was created.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(WeatherUpdateService.class.getName(), started.getComponent().getClassName());
    }
}
