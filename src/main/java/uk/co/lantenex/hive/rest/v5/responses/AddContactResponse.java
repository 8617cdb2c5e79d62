/*
 * Carries the contact id from an add-contact reply; the constructor sets it once and getContactId
 * reads it.
 */
package uk.co.lantenex.hive.rest.v5.responses;

import com.google.gson.annotations.Expose;

public class AddContactResponse implements BaseResponse {

    @Expose
    private String contactId;

    public AddContactResponse(String contactId) {
        this.contactId = contactId;
    }

    public String getContactId() {
        return contactId;
    }
}
