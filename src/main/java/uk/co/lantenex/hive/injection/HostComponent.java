package uk.co.lantenex.hive.injection;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * The component a fragment's host activity hands out (see {@link ComponentProvider}), for injecting the fragment
 * without naming the component's type: it calls the component's {@code inject(...)} method that takes the target.
 */
public class HostComponent {

    private final Object component;

    HostComponent(Object component) {
        this.component = component;
    }

    /**
     * Of the one-argument inject methods that accept the target, the most specific wins: given
     * inject(Fragment) and inject(LoginFragment), a LoginFragment goes to the second. Between
     * unrelated matches, whichever getMethods lists first stays, and that order is unspecified.
     */
    public void inject(Object target) {
        Method best = null;
        for (Method method : component.getClass().getMethods()) {
            Class<?>[] parameters = method.getParameterTypes();
            if (method.getName().equals("inject") && parameters.length == 1 && parameters[0].isInstance(target)
                    && (best == null || best.getParameterTypes()[0].isAssignableFrom(parameters[0]))) {
                best = method;
            }
        }
        if (best == null) {
            throw new IllegalArgumentException(component.getClass().getName() + " cannot inject " + target.getClass().getName());
        }
        try {
            // Dagger's implementation of a subcomponent is a private class: reach its public inject method
            best.setAccessible(true);
            best.invoke(component, target);
        } catch (IllegalAccessException | InvocationTargetException e) {
            // An exception thrown by the inject method itself arrives as the cause of the wrapped
            // InvocationTargetException.
            throw new IllegalStateException("Injecting " + target.getClass().getName() + " failed", e);
        }
    }
}
