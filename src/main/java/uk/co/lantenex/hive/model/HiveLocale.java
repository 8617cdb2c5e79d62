/*
 * Holds the locale-specific support settings: the SMS gateway and customer support numbers, a
 * mobile-number validation error value, a mobile number format, and a URL, key and secret taken
 * from a UserVoiceConfig. The constructor gathers these from three separate source objects, and
 * after that the class only exposes getters. Every field is marked @Expose, so a Gson instance
 * built with excludeFieldsWithoutExposeAnnotation serialises all of them.
 */
package uk.co.lantenex.hive.model;

import com.google.gson.annotations.Expose;

public class HiveLocale {

    @Expose
    private String smsGatewayNumber;
    @Expose
    private String customerSupportNumber;
    @Expose
    private int mobileNumberValidationError;
    @Expose
    private MobileNumberConfig mobileNumberConfig;
    @Expose
    private String userVoiceURL;
    @Expose
    private String userVoiceKey;
    @Expose
    private String userVoiceSecret;

    /**
     * Copies the two phone numbers and the three UserVoice values out of their source objects when
     * the locale is built, so later changes to those objects do not reach this instance. A null
     * response or userVoiceConfig throws NullPointerException here. mobileNumberConfig is kept as
     * the same reference, not copied.
     */
    public HiveLocale(SupportPhones response, int mobileNumberValidationError, MobileNumberConfig mobileNumberConfig, UserVoiceConfig userVoiceConfig) {
        smsGatewayNumber = response.getSmsGatewayNumber();
        customerSupportNumber = response.getCustomerSupportNumber();
        this.mobileNumberValidationError = mobileNumberValidationError;
        this.mobileNumberConfig = mobileNumberConfig;
        this.userVoiceURL = userVoiceConfig.getUserVoiceUrl();
        this.userVoiceKey = userVoiceConfig.getUserVoiceKey();
        this.userVoiceSecret = userVoiceConfig.getUserVoiceSecret();
    }

    public String getSmsGatewayNumber() {
        return smsGatewayNumber;
    }

    public String getCustomerSupportNumber() {
        return customerSupportNumber;
    }

    @SuppressWarnings("unused")
    public MobileNumberConfig getMobileNumberConfig() {
        return mobileNumberConfig;
    }

    @SuppressWarnings("unused")
    public int getMobileNumberValidationError() {
        return mobileNumberValidationError;
    }

    public String getUserVoiceURL() { return userVoiceURL; }

    public String getUserVoiceKey() { return userVoiceKey; }

    public String getUserVoiceSecret() { return userVoiceSecret; }

    /**
     * Describes the mobile number format as a prefix without the country code, a prefix with it,
     * and a length. It is a static nested class, so it can be built on its own before the
     * HiveLocale that uses it.
     */
    public static class MobileNumberConfig {

        @Expose
        private String mobileNumberPrefixNoCountry;
        @Expose
        private String mobileNumberPrefixWithCountry;
        @Expose
        private int mobileNumberLength;

        @SuppressWarnings("unused")
        public String getMobileNumberPrefixNoCountry() {
            return mobileNumberPrefixNoCountry;
        }

        @SuppressWarnings("unused")
        public String getMobileNumberPrefixWithCountry() {
            return mobileNumberPrefixWithCountry;
        }

        @SuppressWarnings("unused")
        public int getMobileNumberLength() {
            return mobileNumberLength;
        }

        public MobileNumberConfig(String mobileNumberPrefixNoCountry, String mobileNumberPrefixWithCountry, int mobileNumberLength) {
            this.mobileNumberPrefixNoCountry = mobileNumberPrefixNoCountry;
            this.mobileNumberPrefixWithCountry = mobileNumberPrefixWithCountry;
            this.mobileNumberLength = mobileNumberLength;
        }

    }

}
