package uk.co.lantenex.hive.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import uk.co.lantenex.hive.R;

/**
 * A device screen that holds another fragment as its content ({@link #getContentFragmentClass()}) and, when it
 * is offline-aware, swaps the content for its offline view while the device is offline.
 *
 * @param <T> the type of the screen's presenter
 */
public abstract class BaseContentFragment<T extends BasePresenter> extends HiveBaseFragment<T> {

    /**
     * Something that happened on the holder that its content should know about.
     */
    public static class ContentEvent {
    }

    /**
     * @return the class of the fragment shown as the content
     */
    public abstract Class<? extends Fragment> getContentFragmentClass();

    /**
     * @return whether the screen shows its offline view while the device is offline
     */
    public boolean isOfflineAware() {
        return false;
    }

    /**
     * @return a container holding the content fragment (created with this fragment's arguments)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        FrameLayout content = new FrameLayout(inflater.getContext());
        // The id lets a restored child fragment find its container again.
        content.setId(R.id.base_content_container);
        // After recreation the child manager restores the content itself, so adding it again would
        // show it twice.
        if (getChildFragmentManager().findFragmentById(R.id.base_content_container) == null) {
            Fragment fragment = Fragment.instantiate(inflater.getContext(), getContentFragmentClass().getName(),
                    getArguments());
            getChildFragmentManager().beginTransaction().add(R.id.base_content_container, fragment).commit();
        }
        return content;
    }

    @Override
    public void showOfflineView() {
        super.showOfflineView();
    }

    /**
     * Shows the content again in place of the offline view.
     */
    public void hideOfflineView() {
        // Either view may be null; each is changed only when present.
        if (mProductOfflineView != null) {
            mProductOfflineView.setVisibility(View.GONE);
        }
        if (mProductMainView != null) {
            mProductMainView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void refreshState() {
        if (isOfflineAware()) {
            if (isDeviceOffline()) {
                showOfflineView();
            } else {
                hideOfflineView();
            }
        }
        super.refreshState();
    }

    /**
     * The screen has no presenter of its own; its content fragment does the work.
     */
    @Override
    protected T createPresenter() {
        return null;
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
