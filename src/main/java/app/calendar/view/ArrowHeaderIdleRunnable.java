/*
 * Sets the given refresh header's state to 0 when run; the reset runnable posts it after a delay.
 */
package app.calendar.view;

import com.obrevio.melleria.view.ArrowRefreshHeader;

final public class ArrowHeaderIdleRunnable implements Runnable {

    public final ArrowRefreshHeader header;

    public ArrowHeaderIdleRunnable(ArrowRefreshHeader header) {
        this.header = header;
    }

    @Override
    public final void run() {
        header.setState(0);
    }
}
