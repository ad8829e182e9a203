/*
 * Runnable that carries out one deferred action on a CalneVoActivity, chosen by its action code.
 * Code 0 turns trip mode off through setTripMode(false), and any other code shows the
 * ExclusiveOfferDialog.
 */
package app.calnevo;

import com.obrevio.melleria.large.activity.CalneVoActivity;

import app.dialog.ExclusiveOfferDialog;

public final class CalneVoTask implements Runnable{
    private final int action;
    private final CalneVoActivity activity;

    public CalneVoTask(CalneVoActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (action){
            case 0: {
                    activity.setTripMode(false);
            }
            break;
            default:{
                try {
                    // The activity is passed as both dialog arguments.
                    new ExclusiveOfferDialog(activity, activity).showExclusiveDialog();
                } catch (Exception e) {
                    // failures while showing the dialog are ignored
                }
            }
            break;
        }

    }
}
