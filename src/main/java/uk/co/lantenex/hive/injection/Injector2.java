package uk.co.lantenex.hive.injection;

import android.content.Context;

import uk.co.lantenex.hive.injection.graph.AppGraph;

/**
 * Entry point to injection: the application's root graph for any context, or the component a host
 * (see {@link ComponentProvider}) holds.
 */
public class Injector2 {

    /**
     * Always returns the root graph, whatever context is given: an activity passed here yields the
     * application's graph, not its own component. The application must be a ComponentProvider
     * holding an AppGraph.
     */
    public static AppGraph from(Context context) {
        return (AppGraph) ((ComponentProvider) context.getApplicationContext()).getInjectorComponent();
    }

    /**
     * This and the other one-argument aliases below are the same as from(Context).
     */
    public static AppGraph get(Context context) {
        return from(context);
    }

    public static AppGraph getAppComponent(Context context) {
        return from(context);
    }

    public static AppGraph getComponent(Context context) {
        return from(context);
    }

    public static AppGraph forActivity(Context activity) {
        return from(activity);
    }

    public static AppGraph with(Context activity) {
        return from(activity);
    }

    public static AppGraph of(Context context) {
        return from(context);
    }

    /**
     * These three aliases are the same as ComponentProvider.from.
     */
    public static <C> C get(Class<C> componentClass, Object host) {
        return ComponentProvider.from(componentClass, host);
    }

    public static <C> C getComponent(Class<C> componentClass, Object host) {
        return ComponentProvider.from(componentClass, host);
    }

    public static <C> C component(Class<C> componentClass, Object host) {
        return ComponentProvider.from(componentClass, host);
    }

    /**
     * @return a builder of the subcomponents of the application's root graph (the generated graph has a static
     * builder() of its own, so the graph cannot offer one)
     */
    public static SubcomponentBuilder<AppGraph> builder(Context context) {
        return new SubcomponentBuilder<>(AppGraph.class, from(context));
    }

    /**
     * @return a builder of the subcomponents of the component of the given type the host holds
     */
    public static <C> SubcomponentBuilder<C> builder(Class<C> componentClass, Object host) {
        // Factory methods are looked up on componentClass, so ones declared only on a subtype of
        // it are not found.
        return new SubcomponentBuilder<>(componentClass, ComponentProvider.from(componentClass, host));
    }
}
