package uk.co.lantenex.hive.rest.v5.responses;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

/**
 * The v5 contacts of the user: the people who get the text alerts.
 */
public class ContactsResponse extends ArrayList<ContactsResponse.Contact> implements BaseResponse {

    /**
     * This type is the JSON array of contacts itself, one Contact per element.
     */
    private static final long serialVersionUID = 1L;

    public static class Contact {
        @Expose
        private String contactId;
        @Expose
        private String name;
        @Expose
        private String mobile;
    }
}
