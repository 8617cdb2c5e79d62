package uk.co.lantenex.hive.ui.base;

import android.appwidget.AppWidgetManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.di.components.ActivityComponent;
import uk.co.lantenex.hive.di.modules.ActivityModule;
import uk.co.lantenex.hive.injection.ComponentProvider;
import uk.co.lantenex.hive.injection.Injector2;

/**
 * The base of the activities that stand on their own (device settings, template lists, the home-screen widgets'
 * configuration): they are injected from an {@link ActivityComponent} built before {@code super.onCreate}, and a
 * widget's configuration knows the widget it configures ({@link #appWidgetId}).
 */
public abstract class BaseActivity2 extends AppCompatActivity implements ComponentProvider {

    /** The widget being configured, or {@link AppWidgetManager#INVALID_APPWIDGET_ID}. */
    protected int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

    private ActivityComponent component;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Without extras, or without the key, the id stays INVALID_APPWIDGET_ID.
        if (getIntent() != null && getIntent().getExtras() != null) {
            appWidgetId = getIntent().getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
        }
        // Built and injected before super.onCreate, so fragments restored there find it through
        // getComponent.
        component = Injector2.from(this).plus(new ActivityModule(this));
        injectComponent(component);
        super.onCreate(savedInstanceState);
        // The activity closes with RESULT_CANCELED only when isLoggedOut() and isPmzRequired()
        // both return false. With the defaults it stays open.
        if (!isLoggedOut() && !isPmzRequired()) {
            // a home with nothing the widget can show cannot configure it
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /**
     * Injects the activity; subclasses inject themselves in {@link #injectDependencies(ActivityComponent)} or
     * override this and call through.
     */
    protected void injectComponent(ActivityComponent component) {
        injectDependencies(component);
    }

    protected void injectDependencies(ActivityComponent component) {
    }

    /**
     * @return the component the activity was injected from
     */
    public ActivityComponent getCachedComponent() {
        return component;
    }

    /**
     * @return the component the activity's fragments are injected from (see {@link ComponentProvider})
     */
    @Override
    public Object getComponent() {
        return component;
    }

    /**
     * @return whether the user has something the activity needs (a heating zone for a widget); without it the
     * activity closes
     */
    protected boolean isPmzRequired() {
        return true;
    }

    /**
     * @return whether the user is signed out (the activity then shows that signing in is needed)
     */
    protected boolean isLoggedOut() {
        return false;
    }

    protected int getAppWidgetId() {
        return appWidgetId;
    }

    /**
     * Shows the fragment of the given class in the activity's fragment container.
     *
     * @param fragmentName   the fragment's class name (its TAG)
     * @param args           the fragment's arguments, or {@code null}
     * @param addToBackStack let the back button return to the screen shown before
     */
    public void showFragment(String fragmentName, Bundle args, boolean addToBackStack) {
        // An activity without the container gets the single-container layout first.
        if (findViewById(R.id.hive_fragment_container) == null) {
            setContentView(R.layout.activity_single_fragment_container);
        }
        FragmentManager manager = getSupportFragmentManager();
        // After the state is saved the fragment is silently not shown.
        if (manager.isStateSaved()) {
            return;
        }
        // The class name serves as both the tag and the back-stack entry name.
        FragmentTransaction transaction = manager.beginTransaction()
                .replace(R.id.hive_fragment_container, Fragment.instantiate(this, fragmentName, args), fragmentName);
        if (addToBackStack) {
            transaction.addToBackStack(fragmentName);
        }
        transaction.commit();
    }
}
