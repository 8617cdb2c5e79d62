/*
 * Acts as the boiler screen's container: it hosts BoilerControlFragment as content through
 * BaseContentFragment and can swap that content for an offline error screen. onCreateView inflates
 * the holder layout, binds it, then asks the base class to build the content view and places it in
 * the content container. showOfflineView and hideOfflineView switch visibility between the two
 * containers. The presenter is attached between onStart and onStop.
 */
package uk.co.lantenex.hive.ui.boiler;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.injection.Injector2;
import uk.co.lantenex.hive.injection.modules.FragmentModule;
import uk.co.lantenex.hive.ui.base.BaseContentFragment;
import uk.co.lantenex.hive.ui.boiler.injection.BoilerModule;
import uk.co.lantenex.hive.ui.errorscreens.ErrorScreenFragment;

public class BoilerHolderFragment extends BaseContentFragment implements BoilerHolderPresenter.BoilerHolderView {

    public static final String className = BoilerHolderFragment.class.getName();

    @javax.inject.Inject
    BoilerHolderPresenter presenter;

    @BindView(R.id.content_container) ViewGroup mContentContainer;
    @BindView(R.id.offline_fragment_container) View mOfflineView;

    private Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Injector2.from(getActivity())
                .plus(new FragmentModule(this), new BoilerModule())
                .inject(this);

        super.onCreate(savedInstanceState);
    }

    @Override
    public Class<? extends android.support.v4.app.Fragment> getContentFragmentClass() {
        // Names the content fragment class that this holder gives to its base class.
        return BoilerControlFragment.class;
    }

    @Override
    public boolean isOfflineAware() {
        // Always true for this screen.
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_boiler_holder, null);
        unbinder = ButterKnife.bind(this, rootView);

        // Binding must come first so that mContentContainer is non-null when it is passed as the
        // parent. The returned view is then added to it by hand.
        View contentView = super.onCreateView(inflater, mContentContainer, savedInstanceState);
        mContentContainer.addView(contentView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.attachView(this);
    }

    @Override
    public void onStop() {
        presenter.detachView();
        super.onStop();
    }

    @Override
    public void showOfflineView() {
        // The tag lookup stops repeated offline calls from adding another ErrorScreenFragment; one
        // already added is reused.
        if(getChildFragmentManager().findFragmentByTag(ErrorScreenFragment.tag) == null) {
            getChildFragmentManager().beginTransaction()
                .replace(R.id.offline_fragment_container, new ErrorScreenFragment(), ErrorScreenFragment.tag)
                .commit();
        }

        // GONE removes the content from layout instead of leaving an empty space.
        mContentContainer.setVisibility(View.GONE);
        mOfflineView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideOfflineView() {
        // The error fragment stays in the child manager; only visibility is reversed.
        mOfflineView.setVisibility(View.GONE);
        mContentContainer.setVisibility(View.VISIBLE);
    }
}
