package uk.co.lantenex.hive.di;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * A fragment injected from the component of the activity it is attached to: the component is handed to
 * {@link #onComponentReady(Object)} once, when the fragment is attached.
 */
public abstract class ComponentFragment extends Fragment {

    /**
     * This keeps a fragment that is attached again from being injected twice.
     */
    private boolean injected;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!injected && getActivity() != null) {
            Object component = HostComponents.of(getActivity());
            // With no component the flag stays false, so the next attach tries again.
            if (component != null) {
                injected = true;
                onComponentReady(component);
            }
        }
    }

    protected abstract void onComponentReady(Object component);
}
