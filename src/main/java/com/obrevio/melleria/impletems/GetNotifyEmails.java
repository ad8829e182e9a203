/*
 * Callback getnotiyemail receives the emails as one String argument.
 */
package com.obrevio.melleria.impletems;

public interface GetNotifyEmails {
    void getnotiyemail(String emails);
}
