package com.galdador.android.widget.weather3;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
