package app.ui2;

/**
 * Started when the screen was opened by the today widget's add button: after 300 ms the add menu
 * is opened, as a tap on the main add button would do.
 */
public final class CalendarLoader implements Runnable {
    public final TodayFragment owner;

    public CalendarLoader(TodayFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        owner.hostActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (owner.fabCollection != null) {
                    owner.fabCollection.mainFab.performClick();
                }
            }
        });
    }
}
