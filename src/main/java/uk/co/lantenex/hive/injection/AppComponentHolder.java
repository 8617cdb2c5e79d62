/*
 * Initialises the SDK's API endpoints with the context, then builds the root AppGraph through the
 * generated DaggerAppGraph builder with an AppModule, keeping one graph per holder.
 * getAssistedLiving asks that graph on each call.
 */
package uk.co.lantenex.hive.injection;

import android.content.Context;

import uk.co.lantenex.hive.assistedliving.AssistedLiving;
import uk.co.lantenex.hive.injection.graph.AppGraph;
import uk.co.lantenex.hive.injection.graph.DaggerAppGraph;
import uk.co.lantenex.hive.v6sdk.ApiEndpoints;

/**
 * Builds the application's root graph for the given application context, which the SDK's endpoints get too.
 */
public class AppComponentHolder implements ComponentHolder {

    private final AppGraph graph;

    public AppComponentHolder(Context context) {
        // Receives the context as passed in, while AppModule reduces its own copy to the
        // application context.
        ApiEndpoints.init(context);
        graph = DaggerAppGraph.builder()
                .appModule(new AppModule(context))
                .build();
    }

    @Override
    public AppGraph getGraph() {
        return graph;
    }

    @Override
    public AssistedLiving getAssistedLiving() {
        return graph.assistedLiving();
    }
}
