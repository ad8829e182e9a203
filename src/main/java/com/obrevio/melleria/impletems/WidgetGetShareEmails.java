/*
 * A single no-argument ondismiss hook that returns nothing.
 */
package com.obrevio.melleria.impletems;

public interface WidgetGetShareEmails {
    void ondismiss();
}
