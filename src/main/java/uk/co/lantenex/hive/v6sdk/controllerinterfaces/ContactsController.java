package uk.co.lantenex.hive.v6sdk.controllerinterfaces;

import java.util.ArrayList;
import java.util.List;

import model.V6Model;

import uk.co.lantenex.hive.v6sdk.network.ApiResponse;
import uk.co.lantenex.hive.v6sdk.network.RequestBuilder;
import uk.co.lantenex.hive.v6sdk.network.RequestDispatcher;
import uk.co.lantenex.hive.v6sdk.network.ResponseCallback;
import uk.co.lantenex.hive.v6sdk.objects.ContactEntity;
import uk.co.lantenex.hive.v6sdk.util.ServerPreferences;

/**
 * This class handles the server communication regarding contacts. It allows for editing of contact details and
 * provides methods to update the local model.
 */
public class ContactsController {
    private final String TAG = ContactsController.class.getSimpleName();

    private final ServerPreferences mServerPrefs = new ServerPreferences();
    private static ContactsController instance;

    private ContactsController() {
    }

    public static ContactsController getInstance() {
        if (instance == null)
            instance = new ContactsController();
        return instance;
    }

    /**
     * Server request to get all of the users contacts
     *
     * @param responseCallback for the response
     */
    public void getContacts(ResponseCallback<ContactEntity> responseCallback) {
        // The collection URL ends in a slash; the single-contact URLs append the id directly after
        // "contacts/".
        RequestBuilder requestBuilder = new RequestBuilder().get()
                .url(mServerPrefs.getBaseUrl() + "contacts/")
                .callback(responseCallback);
        RequestDispatcher.getInstance().dispatch(requestBuilder.build());
    }

    /**
     * Server request to get users contact of the supplied ID
     *
     * @param contactID    for contact target
     * @param callback for the response
     */
    public void getContact(String contactID, ResponseCallback<ContactEntity> callback) {
        RequestBuilder requestBuilder = new RequestBuilder().get()
                .url(mServerPrefs.getBaseUrl() + "contacts/" + contactID)
                .callback(callback);
        RequestDispatcher.getInstance().dispatch(requestBuilder.build());
    }

    /**
     * Server request to update users contact of the supplied ID
     *
     * @param contactId    for contact target
     * @param name         of new contact
     * @param mobile       of new contact
     * @param callback for the response
     */
    public void updateContact(String contactId, String name, String mobile, ResponseCallback<ContactEntity> callback) {
        // The body wraps one contact in a ContactEntity list; the id travels only in the URL, not
        // in the body.
        ContactEntity contactEntity = new ContactEntity();
        ContactEntity.Contact contact = new ContactEntity.Contact();
        contact.setName(name);
        contact.setMobile(mobile);
        contactEntity.getContacts().add(contact);

        RequestBuilder requestBuilder = new RequestBuilder().put()
                .url(mServerPrefs.getBaseUrl() + "contacts/" + contactId)
                .body(contactEntity)
                .callback(callback);
        RequestDispatcher.getInstance().dispatch(requestBuilder.build());
    }

    /**
     * Server request to add contacts to the users list.
     *
     * @param callback for the response
     */
    public void addContact(String name, String mobile, ResponseCallback<ContactEntity> callback) {
        ContactEntity contactEntity = new ContactEntity();
        ContactEntity.Contact contact = new ContactEntity.Contact();
        contact.setName(name);
        contact.setMobile(mobile);

        contactEntity.getContacts().add(contact);

        // No id is set on the new contact; addContactInModel takes the id as a separate argument.
        RequestBuilder addContactRequest = new RequestBuilder().post()
                .url(mServerPrefs.getBaseUrl() + "contacts/")
                .body(contactEntity)
                .callback(callback);
        RequestDispatcher.getInstance().dispatch(addContactRequest.build());
    }

    /**
     * Server delete of supplied contact
     *
     * @param contactId    contact to be deleted
     * @param callback for response
     */
    public void deleteContact(String contactId, ResponseCallback<ApiResponse> callback) {
        RequestBuilder requestBuilder = new RequestBuilder().delete()
                .url(mServerPrefs.getBaseUrl() + "contacts/" + contactId)
                .callback(callback);
        RequestDispatcher.getInstance().dispatch(requestBuilder.build());
    }

    /**
     * Checks if the supplied contact is in the model already and adds it if it isn't
     *
     * @param contactId for contact target
     * @param name      of new contact
     * @param mobile    of new contact
     */
    public void addContactInModel(String contactId, String name, String mobile) {
        // Ids are compared ignoring case, so an id that differs only in case counts as present and
        // nothing is added.
        ContactEntity.Contact contact = getContactFromModel(contactId);
        if (contact == null) {
            contact = new ContactEntity.Contact();
            contact.setName(name);
            contact.setMobile(mobile);
            contact.setId(contactId);
            List<ContactEntity.Contact> contacts = V6Model.getInstance().getContactEntity().getContacts();
            contacts.add(contact);
            V6Model.getInstance().getContactEntity().setContacts(contacts);
        }
    }

    /**
     * Checks if the supplied contact is in the model already and deletes it if it is
     *
     * @param contactId contact to be deleted
     */
    public void deleteContactFromModel(String contactId) {
        ContactEntity.Contact contact = getContactFromModel(contactId);
        if (contact != null) {
            List<ContactEntity.Contact> contacts = V6Model.getInstance().getContactEntity().getContacts();
            // Builds a new list instead of removing in place; every contact whose id matches
            // ignoring case is dropped, not only the first.
            List<ContactEntity.Contact> copyContacts = new ArrayList<>();
            for (ContactEntity.Contact contact1 : contacts) {
                if (!(contact1.getId().equalsIgnoreCase(contactId))) {
                    copyContacts.add(contact1);
                }
            }
            V6Model.getInstance().getContactEntity().setContacts(copyContacts);
        }
    }

    /**
     * Checks if the supplied contact is in the model already and updates it if it is
     *
     * @param contactId for contact target
     * @param name      of new contact
     * @param mobile    of new contact
     */
    public void updateContactInModel(String contactId, String name, String mobile) {
        ContactEntity.Contact contact = getContactFromModel(contactId);
        if (contact != null) {
            List<ContactEntity.Contact> contacts = V6Model.getInstance().getContactEntity().getContacts();
            // Each matching entry is replaced by a new Contact holding only name, mobile and id;
            // other fields of the old contact are not carried over.
            List<ContactEntity.Contact> copyContacts = new ArrayList<>();
            for (ContactEntity.Contact contact1 : contacts) {
                if ((contact1.getId().equalsIgnoreCase(contactId))) {
                    ContactEntity.Contact copyContact = new ContactEntity.Contact();
                    copyContact.setName(name);
                    copyContact.setMobile(mobile);
                    copyContact.setId(contactId);
                    copyContacts.add(copyContact);
                } else {
                    copyContacts.add(contact1);
                }
            }
            V6Model.getInstance().getContactEntity().setContacts(copyContacts);
        }
    }

    /**
     * Checks if the contact is present or not
     *
     * @param contactId to check
     * @return the contact that may or may not exist
     */
    private ContactEntity.Contact getContactFromModel(String contactId) {
        // Every stored contact needs a non-null id, since getId() is dereferenced; a null
        // contactId matches nothing and returns null.
        List<ContactEntity.Contact> contacts = V6Model.getInstance().getContactEntity().getContacts();
        for (ContactEntity.Contact contact : contacts) {
            if (contact.getId().equalsIgnoreCase(contactId)) {
                return contact;
            }
        }
        return null;
    }

}
