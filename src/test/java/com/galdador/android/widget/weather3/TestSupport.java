package com.galdador.android.widget.weather3;

import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.os.Looper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import weatherserver.WeatherServer;

/** What the tests share: a fresh database, the launcher's part, the weather stand-in, waiting. */
final class TestSupport {
    private static WeatherServer weather;

    private TestSupport() {
    }

    /** The app keeps its database helper in static fields; each test starts from the shipped database. */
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

    /** Starts the weather stand-in once and sends the app's requests to it. */
    static WeatherServer weatherServer() throws IOException {
        if (weather == null) {
            weather = new WeatherServer(0, Paths.get(WeatherServer.DEFAULT_DATA));
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(weather.port()));
        }
        return weather;
    }

    /** Runs the main looper until the condition holds; fails after 20 s. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(50);
        }
    }
}
