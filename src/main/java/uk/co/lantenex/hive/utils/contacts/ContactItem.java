package uk.co.lantenex.hive.utils.contacts;

/**
 * A contact who gets the user's text alerts, as the app lists them.
 */
public class ContactItem {

    private final String mId;
    private final String mName;
    private final String mMobile;

    public ContactItem(String id, String name, String mobile) {
        // Values are stored as given, without any checks; nulls are kept.
        mId = id;
        mName = name;
        mMobile = mobile;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getMobile() {
        return mMobile;
    }
}
