/*
 * Keeps the hub's node id and hardware model in one shared instance. BaseModel saves both as json,
 * and load hands the json to setData, which takes both fields from the decoded object.
 */
package model;

import com.google.gson.annotations.Expose;

/**
 * The user's hub: its node id and hardware model.
 */
public class HubModel extends BaseModel {

    private static final HubModel sInstance = new HubModel();

    @Expose
    private String hubID;

    @Expose
    private String model;

    public static HubModel getInstance() {
        return sInstance;
    }

    @Override
    public Class getModelClass() {
        return HubModel.class;
    }

    @Override
    public BaseModel getModelInstance() {
        return sInstance;
    }

    @Override
    public void resetData() {
        // Gson leaves out null fields by default, so a save after this writes an object with
        // neither key.
        hubID = null;
        model = null;
    }

    @Override
    public boolean setData(String data) {
        // If the json decodes to null, both fields keep their current values and the method
        // returns false.
        HubModel saved = (HubModel) getFromJson(data);
        if (saved == null) {
            return false;
        }
        hubID = saved.hubID;
        model = saved.model;
        return true;
    }

    public String getHubID() {
        return hubID;
    }

    public void setHubID(String hubID) {
        this.hubID = hubID;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }
}
