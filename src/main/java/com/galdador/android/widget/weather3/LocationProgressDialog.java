package com.galdador.android.widget.weather3;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Progress shown while the search screen waits for a position.
 */
public class LocationProgressDialog extends ProgressDialog {
	public LocationProgressDialog(Context context) {
		super(context);
	}
}
