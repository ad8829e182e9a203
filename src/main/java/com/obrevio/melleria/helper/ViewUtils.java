/*
 * Shows a view, or a RemoteViews child by id, only when a privacy string equals "1", and sets it
 * to GONE otherwise.
 */
package com.obrevio.melleria.helper;

import android.view.View;
import android.widget.RemoteViews;

public class ViewUtils {
    /**
     * Null, empty or any other value such as "0" gives GONE, which also takes the view out of
     * layout.
     */
    public static  void setviewvisiblebyprivacy(View view,String curvisibility){
        if (curvisibility!=null&&curvisibility.equals("1")){
            view.setVisibility(View.VISIBLE);
        }else
        {
            view.setVisibility(View.GONE);
        }
    }
    public static   void setviewvisiblebyprivacy(RemoteViews remoteViews, int id,String curvisibility){
        if (curvisibility!=null&&curvisibility.equals("1")){
            remoteViews.setViewVisibility(id,View.VISIBLE);
        }else
        {
            remoteViews.setViewVisibility(id,View.GONE);
        }
    }
}
