package uk.co.lantenex.hive.rest.v5.responses;

import com.google.gson.annotations.Expose;

/**
 * Response received from the server after a login call; includes the api session for
 * further requests and a list of hub ids.
 */
public class LoginResponse implements BaseResponse {

    /**
     * API session needed for further calls
     */
    @Expose
    private String ApiSession;

    /**
     * List of hub ids
     */
    @Expose
    private String[] hubIds;

    /**
     * The primitive fields below read as 0 or false when the server leaves them out.
     */
    @Expose
    private int userId;

    @Expose
    private int partnerId;

    @Expose
    private boolean tandcConfirmed;

    @Expose
    private String username;

    @Expose
    private boolean isSecondary;

    @Expose
    private String[] primaryUsers;

    /**
     * Compare with EXT_CUSTOMER_LEVEL_ACCOUNT_SUSPENDED. A missing value reads as 0, which never
     * equals 5.
     */
    @Expose
    private int extCustomerLevel;

    /**
     * Customer level value of a suspended account.
     */
    public static final int EXT_CUSTOMER_LEVEL_ACCOUNT_SUSPENDED = 5;

    /* Getters */

    public String[] getHubIds() {
        // Returns the array itself, or null when the server sent no hubIds.
        return hubIds;
    }

    public String getApiSession() {
        // The capital A is part of the JSON key Gson reads by default, so renaming the field
        // changes that key.
        return ApiSession;
    }

    public int getUserId() {
        return userId;
    }

    public int getPartnerId() {
        return partnerId;
    }

    public boolean isTandcConfirmed() {
        return tandcConfirmed;
    }

    public String getUsername() {
        return username;
    }

    public boolean isSecondary() {
        return isSecondary;
    }

    public String[] getPrimaryUsers() {
        return primaryUsers;
    }

    /* Setters */

    public void setApiSession(String ApiSession) {
        // This is the only setter; every other value stays as parsed.
        this.ApiSession = ApiSession;
    }

    public int getExtCustomerLevel() {
        return extCustomerLevel;
    }
}
