/*
 * Sets the header's header state to 0, then schedules an ArrowHeaderIdleRunnable 500 ms later,
 * which sets the header's state to 0 as well.
 */
package app.calendar.view;

import android.os.Handler;

import com.obrevio.melleria.view.ArrowRefreshHeader;

final public class ArrowHeaderResetRunnable implements Runnable {

    public final ArrowRefreshHeader header;

    public ArrowHeaderResetRunnable(ArrowRefreshHeader header) {
        this.header = header;
    }

    @Override
    public final void run() {
        ArrowRefreshHeader arrowHeader = header;
        arrowHeader.setHeaderState(0);
        // new Handler() binds to the calling thread's Looper, so run must execute on a thread that
        // has one, such as the main thread.
        Handler handler = new Handler();
        handler.postDelayed(new ArrowHeaderIdleRunnable(arrowHeader), 500);
    }
}
