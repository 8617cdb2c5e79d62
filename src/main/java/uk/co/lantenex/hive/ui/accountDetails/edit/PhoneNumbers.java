package uk.co.lantenex.hive.ui.accountDetails.edit;

/**
 * The check a phone number of the account passes: digits (at least seven), spaces, dashes and a leading plus.
 */
final class PhoneNumbers {

    private PhoneNumbers() {
    }

    /**
     * The number must not be null. "+1 (555) 123-4567" passes with 11 digits. "123-456" fails with
     * 6, and "+" alone fails the pattern.
     */
    static boolean isValid(String number) {
        if (!number.matches("\\+?[0-9 ()-]+")) {
            return false;
        }
        return number.replaceAll("[^0-9]", "").length() >= 7;
    }
}
