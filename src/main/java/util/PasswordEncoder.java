package util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Reversible encoding of a password as stored in memberPwd / userPwd: the UTF-8 bytes in Base64
 * without line breaks. Sign-in encodes the typed password and compares it with the stored text.
 */
public final class PasswordEncoder {

    public static String hashPassword(String password) {
        return Base64.encodeToString(password.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
