package uk.co.lantenex.hive.camera.whitelabel.settings.general;

import android.text.TextUtils;

/**
 * Checks a new camera password and its confirmation: 8 to 16 characters, letters and digits only, both of them.
 */
public class PasswordValidator {

    public static final int VALID = 0;
    public static final int EMPTY = 1;
    public static final int WRONG_LENGTH = 2;
    public static final int NOT_ALPHANUMERIC = 3;
    public static final int UNSUPPORTED_CHARACTERS = 4;
    public static final int NOT_MATCHING = 5;

    private static final int MIN_LENGTH = 8;
    private static final int MAX_LENGTH = 16;

    /**
     * @return {@link #VALID}, or the first thing wrong with the password
     */
    public int validate(String password, String confirmation) {
        // The first failure wins, so characters are judged before length: "abc!" gives
        // UNSUPPORTED_CHARACTERS, not WRONG_LENGTH. The confirmation is compared only once the
        // password itself passes.
        if (TextUtils.isEmpty(password)) {
            return EMPTY;
        }
        if (!password.matches("[A-Za-z0-9]*")) {
            return UNSUPPORTED_CHARACTERS;
        }
        if (password.length() < MIN_LENGTH || password.length() > MAX_LENGTH) {
            return WRONG_LENGTH;
        }
        // "abcdefgh" passes the length check but fails here, because a password needs at least one
        // letter and one digit.
        if (!password.matches(".*[A-Za-z].*") || !password.matches(".*[0-9].*")) {
            return NOT_ALPHANUMERIC;
        }
        if (!password.equals(confirmation)) {
            return NOT_MATCHING;
        }
        return VALID;
    }
}
