package uk.co.lantenex.hive.injection;

import android.content.Context;

import uk.co.lantenex.hive.injection.graph.AppGraph;

/**
 * Injection entry point for services: the application's root graph.
 */
public final class ServiceInjector {

    private ServiceInjector() {}

    /**
     * The same as Injector2.from: the root graph, whatever context is given.
     */
    public static AppGraph from(Context context) {
        return Injector2.from(context);
    }
}
