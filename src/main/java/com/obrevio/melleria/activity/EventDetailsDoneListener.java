/*
 * Handles the Done button on the event details screen: it saves changed reminders or privacy, then
 * leaves the screen. Users in skip-register mode see a registration prompt and leave without
 * saving. Leaving after opening from a notification starts the main screen (CalneVoActivity on
 * pads, MainActivity otherwise) with a fromnotification flag. Any other exit returns result code 1
 * with the event's start time, formatted in the screen's time zone, as the "time" extra.
 */
package com.obrevio.melleria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.RegisterPromptDialog;
import com.obrevio.melleria.large.activity.CalneVoActivity;

public final class EventDetailsDoneListener implements View.OnClickListener {

    public final EventDetails details;

    public EventDetailsDoneListener(EventDetails activity) {
        details = activity;
    }

    @Override
    public void onClick(View view) {
        final EventDetails details = this.details;
        // In skip-register mode nothing is saved: the prompt is shown and the screen exits the
        // same way as the normal path below.
        if (null != details.themeHelper && details.themeHelper.isSkipRegister()) {
            RegisterPromptDialog registerPredialog = new RegisterPromptDialog(details, details.themeHelper);
            registerPredialog.showRegisterDialog();
            if (details.fromNotification) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putBoolean("fromnotification", true);
                intent.putExtras(bundle);
                if (MyApplication.ispad) {
                    intent.setClass(details, CalneVoActivity.class);
                } else {
                    intent.setClass(details, MainActivity.class);
                }
                details.startActivity(intent);
                details.finish();
            } else {
                Intent intent = new Intent();
                intent.putExtra("time", DateTimeUtils.formatInTimeZone(details.event.getRepeatStartTime(), details.timeZone));
                details.setResult(1, intent);
                details.finish();
            }
            return;
        }
        boolean hasChange = false;
        // Local events (islocal 1) save reminders under their local ID. For other events, the
        // alarm and privacy fields are compared and written directly.
        if (details.event.getIslocal() == 1) {
            details.saveReminders(Long.parseLong(details.event.getLocal_id()));
        } else {
            // 对 alarm 做检查
            String newAlarms = details.buildAlarmsString(details.event.getRepeatIsAllDay());
            // An unchanged alarm string causes no write. A changed one updates the timestamp and
            // sets sync status 1 before the alarm is stored.
            if (!newAlarms.equals(details.event.getAlarmsString())) {
                details.event.setAlarmsString(newAlarms);
                details.event.setLastUpdatateTime(System.currentTimeMillis());
                details.event.setSyncstatus(1);

                details.familyStore.updateEventAlarm(details.event, details.userId, details.currentUser.getUserName());
                hasChange = true;
            }
            // Privacy is stored as decimal text in spare field 2 and written through
            // updateRepeatEvent, separately from the alarm update.
            if (details.originalPrivacyState != details.privacyState) {
                details.event.setDataSpareField2("" + details.privacyState);
                details.event.setLastUpdatateTime(System.currentTimeMillis());
                details.event.setSyncstatus(1);

                details.familyStore.updateRepeatEvent(details.event, details.userId, details.currentUser.getUserName());
                hasChange = true;
            }
            // needupdate is raised only when at least one of the two writes happened.
            if (hasChange) {
                MyApplication.needupdate = true;
            }
        }


        if (details.fromNotification) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putBoolean("fromnotification", true);
            intent.putExtras(bundle);
            if (MyApplication.ispad) {
                intent.setClass(details, CalneVoActivity.class);
            } else {
                intent.setClass(details, MainActivity.class);
            }
            details.startActivity(intent);
            details.finish();
        } else {
            Intent intent = new Intent();
            intent.putExtra("time", DateTimeUtils.formatInTimeZone(details.event.getRepeatStartTime(), details.timeZone));
            details.setResult(1, intent);
            details.finish();
        }
    }

}
