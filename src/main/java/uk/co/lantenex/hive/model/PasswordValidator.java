/*
 * Checks an old, new and repeat password triple and returns one of the int codes below. The first
 * failing check decides the code.
 */
package uk.co.lantenex.hive.model;

import android.text.TextUtils;

public class PasswordValidator {

    public static final int SUCCESS = 0;
    public static final int REPEAT_PASSWORD_NOT_MATCH = 1;
    public static final int ALL_FIELDS_NOT_ENTERED = 2;
    public static final int LENGTH_TOO_SHORT_OLD = 3;
    public static final int LENGTH_TOO_SHORT_NEW_OR_NO_DIGIT = 4;
    public static final int OLD_PASSWORD_INCORRECT = 5;
    public static final int OLD_PASSWORD_USED = 6;
    public static final int PASSWORD_WITH_SPACES = 7;
    public static final int PASSWORD_WITH_SPECIAL_CHAR = 8;


    private String mOldPassword;
    private String mNewPassword;
    private String mRepeatPassword;

    public PasswordValidator(String oldPassword, String newPassword, String repeatPassword) {
        mOldPassword = oldPassword;
        mNewPassword = newPassword;
        mRepeatPassword = repeatPassword;
    }

    /**
     * The checks run in this order: all three non-empty (TextUtils.isEmpty is true for null or
     * ""), old password at least 6 characters, new equals repeat, new at least 8 characters with a
     * digit, new differs from old, no space, and only allowed characters. Every branch returns, so
     * the bare if chains act like else if. For example, "abc123", "password1", "password1" passes
     * every step and returns SUCCESS, while "password" without a digit returns 4.
     */
    public int validate() {
        if (!TextUtils.isEmpty(mOldPassword) && !TextUtils.isEmpty(mNewPassword) && !TextUtils.isEmpty(mRepeatPassword)) {
            if (mOldPassword.length() < 6) {
                return LENGTH_TOO_SHORT_OLD;
            } else  if (!mNewPassword.equals(mRepeatPassword)) {
                return REPEAT_PASSWORD_NOT_MATCH;
            } if (mNewPassword.length() < 8 || mRepeatPassword.length() < 8 || !mNewPassword.matches(".*\\d+.*")) {
                return LENGTH_TOO_SHORT_NEW_OR_NO_DIGIT;
            } else if (mOldPassword.equals(mNewPassword) || mOldPassword.equals(mRepeatPassword)) {
                return OLD_PASSWORD_USED;
            } if (mNewPassword.contains(" ")) {
                return PASSWORD_WITH_SPACES;
            }
            else if (!hasOnlyValidCharacters(mNewPassword)) {
                return PASSWORD_WITH_SPECIAL_CHAR;
            }
            else {
                return SUCCESS;
            }
        } else {
            return ALL_FIELDS_NOT_ENTERED;
        }
    }

    /**
     * @return true if {@code subject} only contains valid characters
     * Valid range is 0x09, 0x0A, 0x0D, 0x20 - 0x7E, 0xA0 - 0xFF
     */
    private boolean hasOnlyValidCharacters(String subject) {
            // The whole string must fall in the allowed ranges, and an empty string matches. For
            // example, é (U+00E9) passes, but € (U+20AC) fails and produces
            // PASSWORD_WITH_SPECIAL_CHAR.
            return subject.matches("^[\\x09\\x0A\\x0D\\x20-\\x7E\\xA0-\\xFF]*$");
        }
}
