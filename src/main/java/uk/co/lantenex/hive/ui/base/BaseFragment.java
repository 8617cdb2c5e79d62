package uk.co.lantenex.hive.ui.base;

import android.content.Context;
import android.view.View;

import uk.co.lantenex.hive.accessibility.AccessibilityHelper;

/**
 * A product page with the shared page hooks (views bound, set up and refreshed by the subclass) and the presenter
 * it hands over in {@link #createPresenter()}.
 */
public abstract class BaseFragment extends HiveBaseFragment<BasePresenter> {

    /** The page's accessibility helper, under the name the schedule pages use. */
    protected AccessibilityHelper accessibilityUtils;

    /**
     * The helper is taken once the page is attached, so accessibilityUtils is null before onAttach
     * and then refers to the same object as messageHelper.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        accessibilityUtils = messageHelper;
    }

    @Override
    protected BasePresenter createPresenter() {
        // Pages return null by default and so have no presenter unless a subclass overrides this.
        return null;
    }

    protected void bindViews(View view) {
    }

    protected void initViews(View view) {
    }

    protected void setUpViews(View view) {
    }

    protected void setupListeners() {
    }

    /** @return the id of the device the page shows, handed over in its arguments */
    public String getNodeId() {
        // Null when the page was created without arguments or without a NODE_ID entry.
        return getArguments() != null ? getArguments().getString("NODE_ID") : null;
    }

    /** Called when the page lets its presenter go. */
    protected void onDetachPresenter() {
    }

    /** @return the text of the page's tab for accessibility */
    public String getTabTitle() {
        return null;
    }

    /** @return the page's name for the analytics */
    public String getScreenName() {
        // Uses the runtime class, so every subclass is tracked under its own name without
        // overriding this.
        return getClass().getSimpleName();
    }

    @Override
    public String getStatusMessage() {
        return null;
    }

    @Override
    public String getDeviceName() {
        return null;
    }
}
