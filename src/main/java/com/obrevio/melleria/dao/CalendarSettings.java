/*
 * Mutable holder that bundles calendar form values (a type, text and date strings) with the
 * Android widgets, progress dialog, time zone and UserSettings used in one calendar edit. The
 * fields are public, so callers set them directly. The getters only read back what is stored and
 * return null for anything not yet assigned.
 */
package com.obrevio.melleria.dao;

import android.app.ProgressDialog;
import android.widget.CheckBox;
import android.widget.Switch;

import java.util.TimeZone;

public final class CalendarSettings {
    public int type;
    public String nameText;
    public String noteText;
    public String descriptionText;
    public String startDate;
    public String endDate;

    /**
     * Widget references are stored as given, so reading one back returns the live view object.
     */
    public Switch repeatSwitch;
    public Switch alertSwitch;
    public UserSettings extraInfo;
    public ProgressDialog progressDialog;
    public TimeZone timeZone;
    public CheckBox privateCheckBox;
    public CheckBox completedCheckBox;

    public final Switch getAlertSwitch() {
        return alertSwitch;
    }

    public final Switch getRepeatSwitch() {
        return repeatSwitch;
    }

    public final CheckBox getPrivateCheckBox() {
        return privateCheckBox;
    }

    public final CheckBox getCompletedCheckBox() {
        return completedCheckBox;
    }

    public final ProgressDialog getProgressDialog() {
        return progressDialog;
    }

    public final TimeZone getTimeZone() {
        return timeZone;
    }

    public final int getType() {
        return type;
    }

    public final UserSettings getExtraInfo() {
        return extraInfo;
    }
}
