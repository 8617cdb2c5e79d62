/*
 * Hosts the pairing flow. It sets up the toolbar with an up arrow and a title, and swaps fragments
 * into R.id.container when the presenter asks for the search, bridge-not-found, authentication,
 * failure or completion screens. The presenter is attached in onResume and detached in onPause,
 * and it can call hasFragment to check whether the container already holds a fragment. Both the
 * back key and the toolbar's up button go through onBackPressed, which tells the presenter and
 * then finishes the activity.
 */
package uk.co.lantenex.hive.thirdparty.philips.pairing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.ui.base.BaseActivity;
import uk.co.lantenex.hive.injection.Injector2;
import uk.co.lantenex.hive.di.modules.ActivityModule;
import uk.co.lantenex.hive.thirdparty.philips.di.PhilipsComponent;
import uk.co.lantenex.hive.thirdparty.philips.di.PhilipsModule;
import javax.inject.Inject;

public class PhilipsHubPairingActivity extends BaseActivity implements PhilipsHubPairingPresenter.View {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.blocking_snackbar_view)
    View mBlockingSnackBarView;

    @Inject
    PhilipsHubPairingPresenter presenter;

    private Unbinder unbinder;

    /**
     * Starts this activity from the given context with an explicit intent that carries no extras.
     */
    public static void start(final Context context) {
        context.startActivity(new Intent(context, PhilipsHubPairingActivity.class));
    }

    @Override
    protected void inject(Object component) {
        // The cast throws ClassCastException if the component handed over is not a
        // PhilipsComponent.
        PhilipsComponent philipsComponent = (PhilipsComponent) component;
        inject(philipsComponent);
    }

    @Override
    protected Object getComponent() {
        return createComponent();
    }

    protected PhilipsComponent createComponent() {
        return Injector2.get((Context) this).plus(new PhilipsModule(), new ActivityModule(this));
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_philips_hue_pairing);
        // Binding must follow setContentView, so that the toolbar and snackbar views exist when
        // they are looked up under the window.
        unbinder = ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        // getSupportActionBar returns the toolbar-backed bar here, because setSupportActionBar was
        // just given mToolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setTitle(R.string.philips_hue_set_up_toolbar_title);
    }

    @Override
    protected void onResume() {
        super.onResume();

        ButterKnife.bind(this);
        // Attaching here means the presenter can call hasFragment and the show methods only while
        // the activity is resumed.
        presenter.attachView(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        presenter.detachView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the binding made in onCreate, nulling mToolbar and mBlockingSnackBarView.
        unbinder.unbind();
    }

    @Override
    public void showSearch() {
        // showSearch leads to the bridge-not-found screen; the search fragment is reached through
        // showPairingSearch instead.
        showNoBridgeFound();
    }

    @Override
    public void showPairingSearch() {
        getSupportFragmentManager()
            .beginTransaction()
            .replace(R.id.container, PhilipsPairingSearchFragment.newInstance())
            .commit();
    }

    @Override
    public void showPairingComplete() {
        getSupportFragmentManager()
            .beginTransaction()
            .replace(R.id.container, PhilipsPairingCompleteFragment.newInstance())
            .commit();
    }

    @Override
    public void showAuthFailed() {
        getSupportFragmentManager()
            .beginTransaction()
            .replace(R.id.container, PhilipsPairingFailedFragment.newInstance())
            .commit();
    }

    @Override
    public void showNoBridgeFound() {
        // Adds the fragment under HueBridgeNotFoundFragment.TAG, the same tag
        // PhilipsHubAuthenticationFragment uses for it.
        getSupportFragmentManager()
            .beginTransaction()
            .replace(R.id.container, HueBridgeNotFoundFragment.newInstance(), HueBridgeNotFoundFragment.TAG)
            .commit();
    }

    @Override
    public void showAuthentication() {
        getSupportFragmentManager()
            .beginTransaction()
            .replace(R.id.container, PhilipsHubAuthenticationFragment.newInstance(), HueBridgeNotFoundFragment.TAG)
            .commit();
    }

    public void closeScreen() {
        finish();
    }

    protected void inject(PhilipsComponent component) {
        // The base class injects with the same component before this activity's own fields are
        // injected.
        super.inject(component);
        component.inject(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow is routed through onBackPressed, so it gets the same presenter call and
            // finish as the system back key.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The presenter is told before finish. super.onBackPressed is not called here, so back
        // closes the whole activity rather than returning to an earlier fragment.
        presenter.onBackPressed();
        closeScreen();
    }

    @Override
    public boolean hasFragment() {
        // True when R.id.container holds any fragment; a replace whose commit has not run yet is
        // not seen by findFragmentById.
        return getSupportFragmentManager().findFragmentById(R.id.container) != null;
    }
}
