/*
 * A preference group drawn with preference_category_layout and not selectable, so it acts only as
 * a header over the preferences it contains.
 */
package com.galdador.android.widget.weather3;

import android.content.Context;
import android.preference.PreferenceGroup;
import android.util.AttributeSet;

public class WeatherCustomPreferenceCategory extends PreferenceGroup {	
	 public WeatherCustomPreferenceCategory(Context context, AttributeSet attrs) {  
	        super(context, attrs);   
	        setLayoutResource(R.layout.preference_category_layout);
	        setSelectable(false);
	}
}
