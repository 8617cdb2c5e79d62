/*
 * Holds an account holder's personal details parsed from JSON, every one kept as a string,
 * including dob and pin, so no date or number checks happen here. Each field carries @Expose for
 * Gson, and an absent field stays null. Only pin can be changed after parsing, through setPin.
 */
package uk.co.lantenex.hive.rest.v5.responses;

import com.google.gson.annotations.Expose;

public class PersonalDetailsResponse implements BaseResponse {

    @Expose
    private String firstName;

    @Expose
    private String lastName;

    @Expose
    private String email;

    @Expose
    private String phone;

    @Expose
    private String mobile;

    @Expose
    private String address;

    @Expose
    private String address2;

    @Expose
    private String city;

    @Expose
    private String postcode;

    @Expose
    private String pin;

    @Expose
    private String answer;

    /**
     * dob is raw text; callers must parse it themselves and allow for null.
     */
    @Expose
    private String dob;

    @Expose
    private String currency;

    @Expose
    private String language;

    @Expose
    private String partnerSpecificId;

    @Expose
    private String country;

    /* Getters */

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAddress() {
        return address;
    }

    public String getAddress2() {
        return address2;
    }

    public String getCity() {
        return city;
    }

    public String getPostcode() {
        return postcode;
    }

    public String getPin() {
        return pin;
    }

    public String getAnswer() {
        return answer;
    }

    public String getDob() {
        return dob;
    }

    public String getCurrency() {
        return currency;
    }

    public String getLanguage() {
        return language;
    }

    public String getPartnerSpecificId() {
        return partnerSpecificId;
    }

    public String getCountry() {
        return country;
    }

    /* Setters */

    public void setPin(String pin) {
        // Replaces the pin on this object only; nothing here sends it anywhere.
        this.pin = pin;
    }
}
