package com.galdador.android.widget.weather3;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Not a test: the README's start command runs it (mvn -q test -Dtest=WidgetLauncher -Dcity=NAME). It
 * plays the launcher's part under Robolectric: adds the widget, lets the host create the service the
 * widget starts, opens the configuration screen, types the city, picks the first match, presses Done
 * in the settings and prints what the widget then shows. The weather comes from the stand-in in stubs/.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetLauncher {
    /**
     * Set inside the final wait and replaced on every poll, so text() reads whichever face was
     * fetched last.
     */
    private View face;

    /**
     * Returns an empty string for an id the face lacks or a view that is not text, so the printout
     * never fails on a missing view.
     */
    private String text(int id) {
        View view = face.findViewById(id);
        return view instanceof TextView ? ((TextView) view).getText().toString() : "";
    }

    @Test
    public void run() throws Exception {
        String city = System.getProperty("city", "London");
        TestSupport.weatherServer();
        Application app = RuntimeEnvironment.getApplication();
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        int widget = TestSupport.addWidget();
        // Creates the service from the intent the widget started, because Robolectric only records
        // service starts and does not run them.
        Robolectric.buildService(WeatherUpdateService.class, shadowOf(app).getNextStartedService()).create();

        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widget);
        WeatherSearchActivity search = Robolectric.buildActivity(WeatherSearchActivity.class, configure).setup().get();
        ((EditText) search.findViewById(R.id.city_name)).setText(city);
        Thread.sleep(1300); // the search screen waits for a pause in typing
        // One idle of the main looper lets the delayed search post its matches to the list.
        TestSupport.await(() -> true);
        ListView list = search.findViewById(R.id.list);
        // No adapter, or an empty one, means the typed name matched nothing, and the flow stops
        // here.
        if (list.getAdapter() == null || list.getAdapter().getCount() == 0) {
            System.out.println("No city in the city database matches \"" + city + "\".");
            return;
        }
        String picked = ((TextView) list.getAdapter().getView(0, null, list)).getText().toString();
        System.out.println("Picked " + picked);
        // Position 0 is the first match, the same entry printed as picked.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ShadowActivity.IntentForResult toSettings = shadowOf(search).getNextStartedActivityForResult();
        TestSupport.pressDone(search, toSettings);

        // Waits for either a current temperature or a default text that is both non-empty and
        // visible; && binds tighter than ||, so the default text counts only when both of its
        // conditions hold.
        TestSupport.await(() -> {
            face = shadowOf(widgets).getViewFor(widget);
            return !text(R.id.current_temp).isEmpty() || text(R.id.default_text).length() > 0
                    && face.findViewById(R.id.default_text).getVisibility() == View.VISIBLE;
        });
        // An empty temperature after the wait means the default face came back, so the fetch is
        // reported as failed.
        if (text(R.id.current_temp).isEmpty()) {
            System.out.println("The widget could not get the weather for " + picked + ".");
            return;
        }
        System.out.println("City:        " + text(R.id.current_location) + " ("
                + WeatherUtil.getCityNameFromPrefrence(app, widget) + ")");
        System.out.println("Condition:   " + text(R.id.current_condition));
        System.out.println("Temperature: " + text(R.id.current_temp) + ", high/low " + text(R.id.current_low_high));
        System.out.println("             " + text(R.id.wind_line) + ", " + text(R.id.uv_line) + ", " + text(R.id.life_line));
        // Each pair is one day's label view and its low/high view, printed from the first day to
        // the fifth.
        int[][] days = {{R.id.day_week_0, R.id.day_week_icon_0_low_high}, {R.id.day_week_1, R.id.day_week_icon_1_low_high},
                {R.id.day_week_2, R.id.day_week_icon_2_low_high}, {R.id.day_week_3, R.id.day_week_icon_3_low_high},
                {R.id.day_week_4, R.id.day_week_icon_4_low_high}};
        StringBuilder line = new StringBuilder("Five days:  ");
        for (int[] day : days) line.append(' ').append(text(day[0])).append(' ').append(text(day[1]));
        System.out.println(line);
        System.out.println("Updated:     " + text(R.id.updated_date));
    }
}
