package uk.co.lantenex.hive.activehub;

import uk.co.lantenex.hive.data.DataTestApp;
import uk.co.lantenex.hive.injection.AppComponentHolder;
import uk.co.lantenex.hive.injection.ComponentProvider;
import uk.co.lantenex.hive.injection.graph.AppGraph;

/** Until HiveApplication is joined: the data layer's test application, handing out the app's root graph too. */
public class ActiveHubTestApp extends DataTestApp implements ComponentProvider {

    private AppGraph appGraph;

    @Override
    public void onCreate() {
        super.onCreate();
        appGraph = new AppComponentHolder(this).getGraph();
    }

    @Override
    public Object getInjectorComponent() {
        return appGraph;
    }
}
