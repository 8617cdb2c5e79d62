package uk.co.lantenex.hive.mimic;

import uk.co.lantenex.hive.data.DataTestApp;
import uk.co.lantenex.hive.injection.AppComponentHolder;
import uk.co.lantenex.hive.injection.ComponentProvider;

/** Until HiveApplication is joined: the data layer's test application, handing out the app's root graph too. */
public class A5TestApp extends DataTestApp implements ComponentProvider {

    private Object appGraph;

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
