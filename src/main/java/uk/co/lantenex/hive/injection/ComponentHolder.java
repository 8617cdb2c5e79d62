package uk.co.lantenex.hive.injection;

import uk.co.lantenex.hive.assistedliving.AssistedLiving;
import uk.co.lantenex.hive.injection.graph.AppGraph;

/**
 * Holds the application's components once they are built.
 */
public interface ComponentHolder {

    /**
     * AppComponentHolder returns the one graph it built.
     */
    AppGraph getGraph();

    AssistedLiving getAssistedLiving();
}
