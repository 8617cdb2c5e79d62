/*
 * Holds a boiler's id and name, both fixed at construction and marked @Expose for Gson
 * serialization.
 */
package uk.co.lantenex.hive.model;

import com.google.gson.annotations.Expose;

/**
 * A boiler connected to the platform.
 */
public class ConnectedBoiler {

    @Expose
    private final String id;

    @Expose
    private final String name;

    public ConnectedBoiler(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
