/*
 * Hosts the rename-lights screen. onCreate builds a RenameLightsComponent that getComponent hands
 * to the fragment for injection. It then places a RenameLightsFragment in the container, copying
 * the NODE_ID string extra from the launching intent into the fragment's arguments.
 */
package uk.co.lantenex.hive.devicesgrouping.installJourney;

import android.content.Context;
import android.os.Bundle;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.injection.ComponentProvider;
import uk.co.lantenex.hive.injection.Injector2;

/**
 * Hosts {@link RenameLightsFragment} and creates the component
 * that injects the fragment's dependencies.
 */

public class RenameLightsActivity extends android.support.v7.app.AppCompatActivity implements ComponentProvider {

    private RenameLightsComponent presenter;

    @Override
    public Object getComponent() {
        return getPresenter();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // This runs before super.onCreate so that a fragment restored there can already find the
        // component through getComponent.
        injectDependencies();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rename_lights);
        // This runs on every create, including recreation. Using replace swaps any restored
        // fragment for a fresh one instead of stacking a second copy.
        addFragment();
    }

    public RenameLightsComponent getPresenter() {
        return presenter;
    }

    private void injectDependencies() {
        presenter = Injector2
                .getAppComponent((Context) this)
                .createRenameLightsComponent(new RenameLightsModule(this));
    }

    private void addFragment() {
        final RenameLightsFragment fragment = RenameLightsFragment.newInstance();
        final Bundle args = new Bundle();
        // If the intent has no NODE_ID extra, null is stored and the fragment reads null as its
        // node id.
        args.putString("NODE_ID", getIntent().getStringExtra("NODE_ID"));
        fragment.setArguments(args);

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.hive_fragment_container, fragment)
                .commit();
    }


}
