package uk.co.lantenex.hive.injection;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * Builds a subcomponent of a component from the modules it takes, without naming the subcomponent's factory
 * method: {@link #modules(Object...)} calls the factory method of the component's type whose parameters are exactly
 * the modules given, in order.
 *
 * @param <C> the type of the parent component
 */
public class SubcomponentBuilder<C> {

    private final Class<C> componentType;
    private final C component;

    public SubcomponentBuilder(Class<C> componentType, C component) {
        this.componentType = componentType;
        this.component = component;
    }

    /**
     * Matches the modules' runtime classes exactly and in order. A subclass of a declared module
     * or a different order finds nothing, and a null module throws on getClass. Void methods are
     * skipped, so inject(...) never matches, but with no modules any no-argument non-void method
     * does. Of several matches, the first in getMethods order, which is unspecified, is called.
     */
    @SuppressWarnings("unchecked")
    public <S> S modules(Object... modules) {
        Class<?>[] types = new Class<?>[modules.length];
        for (int i = 0; i < modules.length; i++) {
            types[i] = modules[i].getClass();
        }
        for (Method method : componentType.getMethods()) {
            if (Arrays.equals(method.getParameterTypes(), types) && method.getReturnType() != void.class) {
                try {
                    return (S) method.invoke(component, modules);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    throw new IllegalStateException("Building the subcomponent of " + componentType.getName()
                            + " failed", e);
                }
            }
        }
        throw new IllegalArgumentException(componentType.getName() + " has no subcomponent taking "
                + Arrays.toString(types));
    }
}
