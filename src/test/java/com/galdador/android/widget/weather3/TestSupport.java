package com.galdador.android.widget.weather3;

import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;

import java.lang.reflect.Field;

import org.robolectric.RuntimeEnvironment;

/** The app keeps its database helper in static fields; each test starts from the shipped database. */
final class TestSupport {
    private TestSupport() {
    }

    static void reset() {
        try {
            Field helper = WeatherDBHepler.class.getDeclaredField("mInstance");
            helper.setAccessible(true);
            helper.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        WeatherDBHepler.execCreateDb = false;
    }

    /** The launcher adds a widget; returns its id. */
    static int addWidget() {
        AppWidgetManager widgets = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        return shadowOf(widgets).createWidget(WeatherAppWidgetProvider.class, R.layout.weather_default);
    }
}
