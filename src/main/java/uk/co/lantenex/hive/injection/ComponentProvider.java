package uk.co.lantenex.hive.injection;

import uk.co.lantenex.hive.ui.base.BaseActivity;

/**
 * A host (the application, an activity) that holds the component its children are injected from.
 * Activities hand out their own component; the application hands out its root graph.
 */
public interface ComponentProvider {

    /**
     * Each default calls the other, so an implementor must override getComponent or
     * getInjectorComponent. Otherwise a call recurses until the stack overflows.
     */
    default Object getComponent() {
        return getInjectorComponent();
    }

    default Object getInjectorComponent() {
        return getComponent();
    }

    /**
     * @return the component of the given type held by the host: a {@link BaseActivity} (whose subclasses use
     * getComponent() as their protected hook for building it) or a ComponentProvider
     */
    static <C> C from(Class<C> componentClass, Object host) {
        // A host of neither type fails its cast, and a component of another type fails
        // componentClass.cast. Both throw ClassCastException.
        Object component = host instanceof BaseActivity
                ? ((BaseActivity) host).getCachedComponent()
                : ((ComponentProvider) host).getComponent();
        return componentClass.cast(component);
    }
}
