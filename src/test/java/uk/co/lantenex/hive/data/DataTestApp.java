package uk.co.lantenex.hive.data;

import android.app.Application;

import model.di.V6SdkInjectHelper;
import uk.co.lantenex.hive.v65sdk.controllers.ControllerModule;
import uk.co.lantenex.hive.v6sdk.ApiEndpoints;

/** The application of the data layer tests: the endpoint setting and the data layer's graph. */
public class DataTestApp extends Application implements V6SdkInjectHelper.V6SdkComponentProvider<Object> {

    TestDataGraph graph;
    TestDataGraph.Controllers controllers;

    @Override
    public void onCreate() {
        super.onCreate();
        ApiEndpoints.init(this);
        // The graph must exist before getV6SdkComponent is asked for it. The controllers are built
        // from this same graph.
        graph = DaggerTestDataGraph.create();
        controllers = graph.controllers(new ControllerModule());
        // the start injects the camera controller (HiveApplication.hiveCamController), which makes it the instance
        graph.hiveCamController();
    }

    @Override
    public Object getV6SdkComponent() {
        return graph.getV6Component();
    }
}
