/*
 * Fetches the V6 SDK component from an object that must implement V6SdkComponentProvider. The
 * provider cast is unchecked; only the result is checked against the requested class.
 */
package model.di;

import android.content.Context;

public final class V6SdkInjectHelper {

    private V6SdkInjectHelper() {}

    public static <C> C getComponent(Class<C> componentClass, Object componentProvider) {
        // An object that does not implement the interface fails here with ClassCastException.
        V6SdkComponentProvider<C> provider = (V6SdkComponentProvider<C>) componentProvider;

        // Class.cast throws if the component is not a C, but lets a null component pass through.
        return componentClass.cast(provider.getV6SdkComponent());
    }

    public interface V6SdkComponentProvider<C> {
        /** Provide a method to access the component from Android components */
        C getV6SdkComponent();
    }

    public static V6SdkComponent getV6SdkComponent(Context context) {
        return getComponent(V6SdkComponent.class, context.getApplicationContext());
    }
}
