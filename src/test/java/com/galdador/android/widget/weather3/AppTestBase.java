package com.galdador.android.widget.weather3;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/** What the app's tests share: the application, its widget host, the weather stand-in, a clean state after. */
public abstract class AppTestBase {
    protected Application app;
    protected AppWidgetManager widgets;

    @Before
    public void startApp() throws Exception {
        TestSupport.weatherServer();
        app = RuntimeEnvironment.getApplication();
        widgets = AppWidgetManager.getInstance(app);
    }

    @After
    public void finishBackgroundWork() {
        TestSupport.reset();
    }

    /** The view the launcher shows for the widget. */
    protected View face(int widget) {
        return shadowOf(widgets).getViewFor(widget);
    }

    /** The text of one of the widget's views, or "" where its face has no such text. */
    protected String text(int widget, int id) {
        View view = face(widget).findViewById(id);
        return view instanceof TextView ? ((TextView) view).getText().toString() : "";
    }
}
