package uk.co.lantenex.hive.camera.whitelabel.settings.wifi;

import uk.co.lantenex.hive.camera.whitelabel.data.model.SecurityType;

/**
 * Checks the key of a Wi-Fi network for its security: none for an open network, 5 or 13 characters (or 10 or 26
 * hex digits) for WEP, 8 to 63 characters for WPA.
 */
public class PasswordValidator {

    public boolean isValid(String password, SecurityType securityType) {
        // Without a security type the key is always invalid, and the password is not read.
        if (securityType == null) {
            return false;
        }
        switch (securityType) {
            case OPEN:
                // Any key passes, and the password is not read.
                return true;
            case WEP:
                int length = password.length();
                // && binds tighter than ||: any 5 or 13 characters pass, while 10 or 26 pass only
                // if all are hex digits.
                return length == 5 || length == 13
                        || (length == 10 || length == 26) && password.matches("[0-9A-Fa-f]*");
            default:
                // Any other type, WPA included, checks length alone: 8 to 63 characters.
                return password.length() >= 8 && password.length() <= 63;
        }
    }
}
