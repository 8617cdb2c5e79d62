package uk.co.lantenex.hive.injection.modules;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import dagger.Module;
import dagger.Provides;

/**
 * Binds the fragment a component is built for: the fragment itself, the activity it is attached to and the manager
 * of its child fragments. (The application {@code Context} comes from the root graph; an {@code Activity} bound by
 * {@link uk.co.lantenex.hive.di.modules.ActivityModule} is not bound again here.)
 */
@Module
public class FragmentModule {

    /**
     * Bound as given for every injection through this module; the module holds one fragment for
     * its whole life.
     */
    private final Fragment fragment;

    public FragmentModule(Fragment fragment) {
        this.fragment = fragment;
    }

    @Provides
    Fragment provideFragment() {
        return fragment;
    }

    /**
     * Unscoped, so read at each injection: a fragment not yet attached, or already detached,
     * yields a null activity.
     */
    @Provides
    FragmentActivity provideFragmentActivity() {
        return fragment.getActivity();
    }

    /**
     * The child manager, not the activity's, so fragments it opens stay nested in and removed with
     * this fragment.
     */
    @Provides
    FragmentManager provideChildFragmentManager() {
        return fragment.getChildFragmentManager();
    }
}
