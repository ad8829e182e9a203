package com.obrevio.melleria.attentent;

import android.util.Patterns;

/** Tells whether an address taken from an attendee list is a well-formed e-mail address. */
public final class Rfc822Validator {
    public boolean isValid(String text) {
        return text != null && Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }
}
