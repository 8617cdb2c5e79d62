package uk.co.lantenex.hive.injection;

import android.support.v4.app.Fragment;

/**
 * The injection entry point under its older name; a fragment is injected from its host activity's component.
 */
public class Injector extends Injector2 {

    /**
     * The fragment must be attached to an activity that is a ComponentProvider; a detached
     * fragment fails here. The methods of, from and getComponent return the same.
     */
    public static HostComponent get(Fragment fragment) {
        return new HostComponent(((ComponentProvider) fragment.getActivity()).getComponent());
    }

    public static HostComponent of(Fragment fragment) {
        return get(fragment);
    }

    public static HostComponent from(Fragment fragment) {
        return get(fragment);
    }

    public static HostComponent getComponent(Fragment fragment) {
        return get(fragment);
    }
}
