/*
 * Callback getshareemail receives the emails as one String argument.
 */
package com.obrevio.melleria.impletems;

public interface GetShareEmails {
    void getshareemail(String emails);
}
