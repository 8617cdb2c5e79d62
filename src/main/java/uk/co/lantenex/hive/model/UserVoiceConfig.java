/*
 * Holds a URL, a key and a secret as final strings, set once by the constructor and read through
 * getters. No validation is done, so a null or empty argument is stored and returned unchanged.
 */
package uk.co.lantenex.hive.model;

public class UserVoiceConfig {

    private final String mUserVoiceUrl;
    private final String mUserVoiceKey;
    private final String mUserVoiceSecret;

    public UserVoiceConfig(final String userVoiceUrl, final String userVoiceKey, final String userVoiceSecret) {
        mUserVoiceUrl = userVoiceUrl;
        mUserVoiceKey = userVoiceKey;
        mUserVoiceSecret = userVoiceSecret;
    }

    public String getUserVoiceUrl() {
        return mUserVoiceUrl;
    }

    public String getUserVoiceKey() {
        return mUserVoiceKey;
    }

    public String getUserVoiceSecret() {
        return mUserVoiceSecret;
    }
}
