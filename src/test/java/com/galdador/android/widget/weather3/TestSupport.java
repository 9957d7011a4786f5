package com.galdador.android.widget.weather3;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.os.HandlerThread;
import android.os.Looper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import weatherserver.WeatherServer;

/** What the tests share: a fresh database, the launcher's part, the weather stand-in, waiting. */
final class TestSupport {
    private static WeatherServer weather;

    private TestSupport() {
    }

    /**
     * Run after each test: the app keeps its database helper, worker thread and boot state in static
     * fields, so the test's background work is finished and the next test starts from the shipped
     * database with its own application.
     */
    static void reset() {
        try {
            Field worker = WeatherActionProvider.class.getDeclaredField("sWorkerThread");
            worker.setAccessible(true);
            HandlerThread thread = (HandlerThread) worker.get(null);
            if (thread != null) {
                thread.quitSafely();
                thread.join(20000);
            }
            worker.set(null, null);
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new AssertionError(e);
        }
        try {
            Field helper = WeatherDBHepler.class.getDeclaredField("mInstance");
            helper.setAccessible(true);
            helper.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        WeatherDBHepler.execCreateDb = false;
        WeatherAppWidgetProvider.booted = 0;
        WeatherAppWidgetProvider.actionType = null;
        try {
            Field alarms = WeatherAlarmManager.class.getDeclaredField("alarmManager");
            alarms.setAccessible(true);
            alarms.set(WeatherAlarmManager.getInstance(), null);
            Field pending = WeatherAlarmManager.class.getDeclaredField("idToPendingIntent");
            pending.setAccessible(true);
            ((java.util.Map<?, ?>) pending.get(WeatherAlarmManager.getInstance())).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Stores a city for the widget as the settings' Done does and waits for its weather on the widget. */
    static void showCity(int widget, String cityId, String countryCode, int scale) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WeatherUtil.setCityIdToPrefrence(app, widget, cityId);
        WeatherUtil.setCountryCodeToPrefrence(app, widget, countryCode);
        WeatherUtil.setUsegpsToPrefrence(app, widget, false);
        WeatherSettingsPreference.getInstance().putPreferenceInt(app, widget, "temp_scale_id_", scale);
        WeatherAppWidgetProvider.updateWeather(app, widget, null, false, false);
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        await(() -> shadowOf(widgets).getViewFor(widget).findViewById(R.id.current_temp) != null);
    }

    /** The launcher adds a widget; returns its id. */
    static int addWidget() {
        AppWidgetManager widgets = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        return shadowOf(widgets).createWidget(WeatherAppWidgetProvider.class, R.layout.weather_default);
    }

    /** Done in the settings the search screen opened, and the settings' result back to the search screen. */
    static void pressDone(WeatherSearchActivity search, ShadowActivity.IntentForResult toSettings) {
        WeatherSettingsActivity settings = Robolectric.buildActivity(WeatherSettingsActivity.class, toSettings.intent)
                .setup().get();
        shadowOf(settings).clickMenuItem(R.id.weather_setting_done);
        shadowOf(search).receiveResult(toSettings.intent, Activity.RESULT_OK, shadowOf(settings).getResultIntent());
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
