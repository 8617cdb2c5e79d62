package uk.co.lantenex.hive.v6sdk.device;

import com.google.gson.annotations.Expose;

/**
 * A device of the user's home as the app shows it: its node id, its name and whether it is reachable.
 */
public class BaseDevice {

    @Expose
    protected String id;

    @Expose
    protected String name;

    /**
     * Left false when the data carries no online value.
     */
    @Expose
    protected boolean online;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isOnline() {
        return online;
    }
}
