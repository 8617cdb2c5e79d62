/*
 * Holds two phone number strings that the constructor sets once. They are exposed only through
 * getters, so the values cannot change after construction, and the strings are stored as given
 * without null checks.
 */
package uk.co.lantenex.hive.model;

/**
 *  Holder class for support phones.
 */
@SuppressWarnings("PMD.DataClass")
public class SupportPhones {

    private String smsGatewayNumber;
    private String customerSupportNumber;

    public SupportPhones(String smsGatewayNumber, String customerSupportNumber) {
        this.smsGatewayNumber = smsGatewayNumber;
        this.customerSupportNumber = customerSupportNumber;
    }

    public String getSmsGatewayNumber() {
        return smsGatewayNumber;
    }

    public String getCustomerSupportNumber() {
        return customerSupportNumber;
    }

}
