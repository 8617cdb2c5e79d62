/*
 * Holds the contacts resource as a list of Contact entries, each with an id, a name and a mobile
 * number, and exposes these fields to Gson for reading and writing the platform body.
 */
package uk.co.lantenex.hive.v6sdk.objects;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * The contacts resource: the people who get the user's text alerts.
 */
public class ContactEntity extends BaseAPIEntity {

    /**
     * Starts as an empty list, so getContacts returns an empty list rather than null until
     * setContacts or Gson replaces it.
     */
    @Expose
    private List<Contact> contacts = new ArrayList<>();

    public List<Contact> getContacts() {
        return contacts;
    }

    /**
     * Stores the given list itself, not a copy, so later changes to that list show up in this
     * entity.
     */
    public void setContacts(List<Contact> contacts) {
        this.contacts = contacts;
    }

    public static class Contact implements DomainObject {
        @Expose
        private String id;
        @Expose
        private String name;
        @Expose
        private String mobile;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }
}
