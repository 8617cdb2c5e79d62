package uk.co.lantenex.hive.injection;

/**
 * A host (the application, an activity) that holds the component its children are injected from.
 * Activities hand out their own component; the application hands out its root graph.
 */
public interface ComponentProvider {

    default Object getComponent() {
        return getInjectorComponent();
    }

    default Object getInjectorComponent() {
        return getComponent();
    }

    /**
     * @return the component of the given type held by the host
     */
    static <C> C from(Class<C> componentClass, Object host) {
        return componentClass.cast(((ComponentProvider) host).getComponent());
    }
}
