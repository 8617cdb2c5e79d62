/*
 * Wraps a single node id, which Gson maps through the exposed nodeId field.
 */
package uk.co.lantenex.hive.v6sdk.objects;

import com.google.gson.annotations.Expose;

public class Producer {

    @Expose
    String nodeId;

    public Producer(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getNodeId() {
        return nodeId;
    }
}
