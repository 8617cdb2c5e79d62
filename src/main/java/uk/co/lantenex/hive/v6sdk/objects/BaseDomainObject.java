package uk.co.lantenex.hive.v6sdk.objects;

import com.google.gson.annotations.Expose;

/**
 * A platform object identified by its id (a node, a rule).
 */
public abstract class BaseDomainObject implements DomainObject {

    @Expose
    private String id;

    /**
     * No-argument form for readers such as Gson; the id then comes from the body.
     */
    public BaseDomainObject() {
    }

    public BaseDomainObject(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
