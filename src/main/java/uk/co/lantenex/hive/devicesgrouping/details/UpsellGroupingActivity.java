/*
 * Shows the device-grouping upsell screen. onCreate first builds a per-screen component from the
 * app component, then sets the layout and adds UpsellGroupingFragment into the container.
 * getComponent returns that component, so the hosted fragment can look it up and inject itself
 * when it attaches.
 */
package uk.co.lantenex.hive.devicesgrouping.details;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.devicesgrouping.details.injection.UpsellGroupingModule;
import uk.co.lantenex.hive.devicesgrouping.details.injection.UpsellGroupingComponent;
import uk.co.lantenex.hive.injection.ComponentProvider;
import uk.co.lantenex.hive.injection.Injector2;

/**
 * Hosts {@link UpsellGroupingFragment} and creates the component
 * that injects the fragment's dependencies.
 */

public class UpsellGroupingActivity extends android.support.v7.app.AppCompatActivity implements ComponentProvider {

    /**
     * Holds the component built in injectDependencies. It is null until onCreate runs.
     */
    private UpsellGroupingComponent presenter;

    @Override
    public Object getComponent() {
        return getPresenter();
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, UpsellGroupingActivity.class);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // This runs before super.onCreate because super restores any saved fragment, and that
        // fragment's onAttach asks this activity for the component. Built later, that lookup would
        // get null.
        injectDependencies();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_group_upsell);
        // On recreation the fragment manager restores the fragment added earlier, so adding again
        // would stack a second copy in the container.
        if (savedInstanceState == null) {
            addFragment();
        }
    }

    public UpsellGroupingComponent getPresenter() {
        return presenter;
    }

    private void injectDependencies() {
        presenter = Injector2
                .getAppComponent((Context) this)
                .createUpsellGroupingComponent(new UpsellGroupingModule(this));
    }

    private void addFragment() {
        final UpsellGroupingFragment fragment = UpsellGroupingFragment.newInstance();

        // The simple class name is used as the tag, so the fragment can be found again by tag.
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.hive_fragment_container, fragment, UpsellGroupingFragment.class.getSimpleName())
                .commit();
    }
}
