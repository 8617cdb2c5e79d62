package uk.co.lantenex.hive.ui.base;

import android.view.View;

/**
 * A product page with the shared page hooks (views bound, set up and refreshed by the subclass) and the presenter
 * it hands over in {@link #createPresenter()}.
 */
public abstract class BaseFragment extends HiveBaseFragment<BasePresenter> {

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    protected void bindViews(View view) {
    }

    protected void initViews(View view) {
    }

    protected void setupListeners() {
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
