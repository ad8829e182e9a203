/*
 * A Preference whose constructors forward unchanged to Preference's; onBindView runs the normal
 * binding, then looks up the summary TextView in the bound row and leaves it as it is.
 */
package com.obrevio.melleria.view;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class MyPreference extends Preference {

    public MyPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public MyPreference(Context context){
        super(context);
    }

    /**
     * The two-argument form is the one used when the preference is inflated from XML.
     */
    public MyPreference(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    public MyPreference(Context context, AttributeSet attrs, int defStyleAttr){
        super(context,attrs,defStyleAttr);
    }

    @Override
    public final void onBindView(View view) {
        super.onBindView(view);
       TextView tv_summary = (TextView) view.findViewById(android.R.id.summary);
    }
}
