package uk.co.lantenex.hive.di;

import android.content.Context;
import android.support.v4.app.Fragment;

import uk.co.lantenex.hive.di.component.DependencyComponent;

/**
 * A fragment that receives the component of the activity it is attached to (when that component is a
 * {@link DependencyComponent}) in {@link #onDependencyReady(Object)}.
 */
public abstract class InjectableFragment extends Fragment {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // There is no guard here, so each attach hands the component over again.
        Object component = getActivity() != null ? HostComponents.of(getActivity()) : null;
        // A host component that is not a DependencyComponent is ignored without notice.
        if (component instanceof DependencyComponent) {
            onDependencyReady(component);
        }
    }

    protected void onDependencyReady(Object component) {
    }

    /**
     * @return the name the screen is tracked under
     */
    public String getScreenName() {
        return getClass().getSimpleName();
    }
}
