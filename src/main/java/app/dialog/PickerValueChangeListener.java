/*
 * Keeps the owner's amount in step with the number picker, switches the alert-type picker between
 * singular and plural names, and refreshes the owner's label after every change.
 */
package app.dialog;

import android.widget.NumberPicker;

public final class PickerValueChangeListener
        implements NumberPicker.OnValueChangeListener {

    public final CustomNotificationDialog owner;

    public PickerValueChangeListener(CustomNotificationDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onValueChange(NumberPicker numberPicker, int oldValue, int newValue) {
        CustomNotificationDialog o = this.owner;
        o.amount = newValue;
        // Relabels only when the value crosses between 1 and 2: going from 1 to 2 or from 2 to 1
        // does, going from 2 to 3 does not. Before an event, only the types at indexes 2 and 3 are
        // offered.
        if (oldValue < 2 && newValue > 1 || oldValue > 1 && newValue < 2) {
            final String[] alertTypeChoices;
            if (o.beforeEvent) {
                alertTypeChoices = new String[2];
                if (newValue > 1) {
                    alertTypeChoices[0] = o.alertTypesPlural[2];
                    alertTypeChoices[1] = o.alertTypesPlural[3];
                } else {
                    alertTypeChoices[0] = o.alertTypes[2];
                    alertTypeChoices[1] = o.alertTypes[3];
                }
            } else {
                if (newValue > 1) {
                    alertTypeChoices = o.alertTypesPlural;
                } else {
                    alertTypeChoices = o.alertTypes;
                }
            }
            o.dayTypePicker.setDisplayedValues(alertTypeChoices);

        }

        o.updateLabel(o.amount, o.type);
    }
}
