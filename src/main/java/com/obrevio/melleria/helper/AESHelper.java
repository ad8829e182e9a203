package com.obrevio.melleria.helper;

import app.ui.ViewFinder;

/** The stored password encoding (ViewFinder.encrypt / decrypt) in the instance form these callers use. */
public class AESHelper {

    public String encode(String password) {
        return ViewFinder.encrypt(password);
    }

    public String decode(String stored) {
        return ViewFinder.decrypt(stored);
    }
}
