/*
 * Translates calendar and event colors between a stored form and a displayed form using parallel
 * integer arrays read from resources. A "before" array holds the stored colors, and one of two
 * "after" arrays holds the displayed color at the same index, chosen by whether alldayscal equals
 * 1. Each method runs a linear search for its input in one array and returns the entry at the
 * matching index of the other.
 */
package com.obrevio.melleria.helper;

import android.app.Activity;
import android.content.Context;

import com.obrevio.melleria.R;

public class DescColorHelper {

    // displayed color -> stored color
    public static int getEventColor2Save(Activity act, int xmlcolor, int alldayscal) {


        int[] before_allday = act.getResources().getIntArray(R.array.event_rgb_befor);
        // month  or all day, else day scal
        int[] after_nonallday = act.getResources().getIntArray(alldayscal == 1 ? R.array.event_rgb_after_allday : R.array.event_rgb_after_nonallday);

        int i;
        // Empty loop body: the loop only moves i to the first index whose displayed color equals
        // xmlcolor, or to the array length when none does.
        for(i = 0; i < after_nonallday.length && after_nonallday[i] != xmlcolor; ++i) {
        }

        // An unmatched color yields -1 here, while the calendar methods hand back their input
        // unchanged.
        return i < after_nonallday.length ? before_allday[i] : -1;

    }

    // stored color -> displayed color
    public static int getEventColor2Show(Context act, int deafultcolor, int alldayscal) {
        int[] before_allday = act.getResources().getIntArray(R.array.event_rgb_befor);
        int[] after_Calc;
        if (alldayscal == 1) {
            // month  or all day
            after_Calc = act.getResources().getIntArray(R.array.event_rgb_after_allday);
        } else {
            // day scal
            after_Calc = act.getResources().getIntArray(R.array.event_rgb_after_nonallday);
        }



        int i;

        // Searches the stored colors: if deafultcolor equals before_allday[3], the result is
        // after_Calc[3].
        for(i = 0; i < before_allday.length && before_allday[i] != deafultcolor; ++i) {
        }
        // A color not found in the table passes through unchanged.
        int gridbgcloor = i < before_allday.length ? after_Calc[i] : deafultcolor;


        return gridbgcloor;
    }



    public static int getCalenColor2Show(Context act, int deafultcolor, int alldayscal) {
        int[] before_allday = act.getResources().getIntArray(R.array.calen_rgb_befor);
        int[] after_Calc;
        if (alldayscal == 1) {
            // month  or all day
            after_Calc = act.getResources().getIntArray(R.array.calen_rgb_after_allday);
        } else {
            // day scal
            after_Calc = act.getResources().getIntArray(R.array.calen_rgb_after_nonallday);
        }


        int i;

        for(i = 0; i < before_allday.length && before_allday[i] != deafultcolor; ++i) {
        }
        int gridbgcloor = i < before_allday.length ? after_Calc[i] : deafultcolor;

        return gridbgcloor;
    }

    public static int getCalenColor2Save(Activity act, int deafultcolor, int alldayscal) {
        int[] before_allday = act.getResources().getIntArray(R.array.calen_rgb_befor);
        int[] after_Calc;
        if (alldayscal == 1) {
            // month  or all day
            after_Calc = act.getResources().getIntArray(R.array.calen_rgb_after_allday);
        } else {
            // day scal
            after_Calc = act.getResources().getIntArray(R.array.calen_rgb_after_nonallday);
        }
        int i;

        // Reverse of getCalenColor2Show: it matches against the displayed array and returns the
        // stored color at that index.
        for (i = 0; i < after_Calc.length && after_Calc[i] != deafultcolor; ++i) {
        }
        int gridbgcloor = i < after_Calc.length ? before_allday[i] : deafultcolor;
        return gridbgcloor;
    }




}
