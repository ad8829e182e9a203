/*
 * An ImageView subclass that adds only a Context constructor and no behavior.
 */
package com.obrevio.melleria.view;

import android.content.Context;
import android.widget.ImageView;

public class MyCheckBox extends ImageView{
    public MyCheckBox(Context context) {
        super(context);
    }

}
