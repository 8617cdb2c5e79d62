package uk.co.lantenex.hive.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * A screen's presenter: holds the view it is attached to and follows the lifecycle of the fragment that owns it
 * ({@link HiveBaseFragment}, {@link uk.co.lantenex.hive.di.BaseFragment}, {@link BaseFragment2} forward it).
 *
 * @param <V> the view the presenter drives
 */
public abstract class BasePresenter<V> {

    /**
     * Null while no view is attached, so getView() may return null; check isViewAttached() first.
     */
    private V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        // After this the presenter no longer refers to the view it drove.
        view = null;
    }

    protected V getView() {
        return view;
    }

    protected boolean isViewAttached() {
        return view != null;
    }

    /**
     * Every lifecycle callback is a no-op, so presenters override only the ones they need.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    /**
     * The user pressed the action button of the screen (see {@link BaseFragment2#setActionText(String)}).
     */
    public void onActionClicked() {
    }
}
