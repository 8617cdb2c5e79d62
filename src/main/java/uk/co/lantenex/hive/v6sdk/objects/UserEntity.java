/*
 * Models the users resource as a list of User records, each with profile fields, a PIN, password
 * fields, subscriptions and a nested SystemAlerts, all exposed to Gson. SystemAlerts holds five
 * on/off alert switches. createFrom turns a user's current settings, or null, into a separate copy
 * that can be changed and then set back on the user with setAlertSettings.
 */
package uk.co.lantenex.hive.v6sdk.objects;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

import uk.co.lantenex.hive.api.beekeeper.clients.user.attribute.get.model.SubscriptionType;

/**
 * The users resource of the platform: the signed in user's profile, PIN and alert settings.
 */
public class UserEntity extends BaseAPIEntity {

    /**
     * Starts empty, so getUsers never returns null on a new entity; the returned list is the
     * stored one, so adding to it changes the entity.
     */
    @Expose
    private List<User> users = new ArrayList<>();

    public List<User> getUsers() {
        return users;
    }

    public static class User implements DomainObject {
        @Expose
        private String id;
        @Expose
        private String username;
        @Expose
        private String email;
        @Expose
        private String firstName;
        @Expose
        private String lastName;
        @Expose
        private String postcode;
        @Expose
        private String countryCode;
        @Expose
        private String timezone;
        @Expose
        private String pin;
        /**
         * The password and oldPassword fields have setters but no getters, so this class only
         * fills them in to be sent.
         */
        @Expose
        private String password;
        @Expose
        private String oldPassword;
        @Expose
        private SystemAlerts alertSettings;
        @Expose
        private String address;
        @Expose
        private String phone;
        @Expose
        private String mobile;
        /**
         * Can be null when a body has no subscriptions; read it through getSubscriptions instead.
         */
        @Expose
        private List<SubscriptionType> subscriptions;

        public String getId() {
            return id;
        }

        public String getUsername() {
            return username;
        }

        public String getEmail() {
            return email;
        }

        public String getPostcode() {
            return postcode;
        }

        public String getCountryCode() {
            return countryCode;
        }

        /** @return the home's time zone (IANA id) */
        public String getTimezone() {
            return timezone;
        }

        public String getPin() {
            return pin;
        }

        public void setPin(String pin) {
            this.pin = pin;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public void setOldPassword(String oldPassword) {
            this.oldPassword = oldPassword;
        }

        /**
         * Returns the stored settings object itself, so changing it changes this user; use
         * SystemAlerts.createFrom to work on a copy.
         */
        public SystemAlerts getAlertSettings() {
            return alertSettings;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public String getAddress() {
            return address;
        }

        public String getPhone() {
            return phone;
        }

        public String getMobile() {
            return mobile;
        }

        /** @return the account's plans; empty when it has none */
        public List<SubscriptionType> getSubscriptions() {
            // On null this returns a fresh empty list that is not stored, so adding to it leaves
            // the user without subscriptions; only a non-null stored list can be changed through
            // this getter.
            return subscriptions == null ? new ArrayList<>() : subscriptions;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setAlertSettings(SystemAlerts alertSettings) {
            this.alertSettings = alertSettings;
        }
    }

    /**
     * Which system warnings reach the user, and how.
     */
    public static class SystemAlerts implements DomainObject {
        @Expose
        private boolean warningsEmail;
        @Expose
        private boolean warningsSms;
        @Expose
        private boolean warningsPush;
        @Expose
        private boolean tooHotColdEmail;
        @Expose
        private boolean tooHotColdSms;

        /**
         * The arguments go in field order: warning e-mail, warning SMS, warning push, then too hot
         * or cold e-mail and SMS. All five are booleans, so a swapped pair still compiles.
         */
        public SystemAlerts(boolean warningsEmail, boolean warningsSms, boolean warningsPush,
                            boolean tooHotColdEmail, boolean tooHotColdSms) {
            this.warningsEmail = warningsEmail;
            this.warningsSms = warningsSms;
            this.warningsPush = warningsPush;
            this.tooHotColdEmail = tooHotColdEmail;
            this.tooHotColdSms = tooHotColdSms;
        }

        /** @return a copy of the given settings, or settings with every alert off if there are none */
        public static SystemAlerts createFrom(SystemAlerts alerts) {
            // A user without alert settings gets all five switches off, so callers always receive
            // an object they can change.
            if (alerts == null) {
                return new SystemAlerts(false, false, false, false, false);
            }
            // Copies all five fields one by one, so a field added to the class must also be added
            // here or copies will lose it.
            return new SystemAlerts(alerts.warningsEmail, alerts.warningsSms, alerts.warningsPush,
                    alerts.tooHotColdEmail, alerts.tooHotColdSms);
        }

        /**
         * Only warningsEmail has a getter and a setter; the other four switches are set only
         * through the constructor or createFrom.
         */
        public boolean isWarningsEmail() {
            return warningsEmail;
        }

        public void setWarningsEmail(boolean warningsEmail) {
            this.warningsEmail = warningsEmail;
        }
    }
}
