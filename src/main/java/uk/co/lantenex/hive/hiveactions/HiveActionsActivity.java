/*
 * Hosts the actions screen. It builds its component by calling plus with a HiveActionsModule for
 * this activity on the object Injector2.get returns, injects itself, inflates its layout and hands
 * control to the injected ActionsHelper. The presenter is started only on a fresh launch and gets
 * the first say on back presses.
 */
package uk.co.lantenex.hive.hiveactions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.hiveactions.di.HiveActionsComponent;
import uk.co.lantenex.hive.hiveactions.di.HiveActionsModule;
import uk.co.lantenex.hive.ui.base.BaseActivity;
import uk.co.lantenex.hive.injection.Injector2;
import javax.inject.Inject;

public class HiveActionsActivity extends BaseActivity {

    @Inject
    ActionsHelper presenter;

    /**
     * Both launchers open the same screen with different request codes, so the caller's
     * onActivityResult can tell which one started it.
     */
    public static void startHiveActions(Activity activity) {
        activity.startActivityForResult(createIntent(activity), 3233);

    }

    public static void startHiveActionsWithCode(Activity activity) {
        activity.startActivityForResult(createIntent(activity), 3232);
    }

    private static Intent createIntent(Context context) {
        return new Intent(context, HiveActionsActivity.class);
    }

    @Override
    protected void injectComponent(Object component) {
        // The cast expects the HiveActionsComponent that createComponent returns; any other type
        // throws ClassCastException.
        inject((HiveActionsComponent) component);
    }

    @Override
    protected Object createComponent() {
        return buildComponent();
    }

    protected HiveActionsComponent buildComponent() {
        return Injector2.get(this).plus(new HiveActionsModule(this));
    }

    protected void inject(HiveActionsComponent component) {
        component.inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hiveactions);

        // A non-null bundle means the activity is being restored, so start() is skipped rather
        // than run a second time.
        if (savedInstanceState == null) {
            presenter.start();
        }
    }

    @Override
    public void onBackPressed() {
        // The presenter gets the first chance to consume the back press
        if (!presenter.handleBackPressed()) super.onBackPressed();
    }
}
