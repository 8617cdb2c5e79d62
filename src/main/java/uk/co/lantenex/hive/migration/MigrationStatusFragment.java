/*
 * Fragment that shows migration status as the view side of MigrationStatusPresenter. Dependencies
 * are injected in onCreate and views are bound in onCreateView. The presenter is attached only
 * between onStart and onStop, so it drives the refresh snackbar and the ongoing and error panels
 * only while the fragment is visible. The call button forwards clicks to the presenter.
 */
package uk.co.lantenex.hive.migration;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.injection.Injector;
import uk.co.lantenex.hive.injection.modules.FragmentModule;
import uk.co.lantenex.hive.migration.injection.MigrationDataModule;
import uk.co.lantenex.hive.migration.injection.MigrationUseCaseModule;
import uk.co.lantenex.hive.ui.base.BaseActivity;
import uk.co.lantenex.hive.utils.EntitlementNavigator;
import uk.co.lantenex.hive.ui.SnackbarHelper;

public class MigrationStatusFragment extends Fragment implements MigrationStatusPresenter.View {

    public static final String TAG = "MigrationStatusFragment";

    @Inject
    MigrationStatusPresenter presenter;

    @BindView(R.id.refresh_view) View mRefreshView;
    @BindView(R.id.migration_status_ongoing) View mOngoingView;
    @BindView(R.id.migration_status_error) View mErrorView;
    @BindView(R.id.button_call_hive) ImageButton mCallHiveButton;

    private Unbinder unbinder;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs in onCreate, before onCreateView sets the click listener that
        // dereferences presenter.
        Injector.get(getActivity())
                .plus(new FragmentModule(this),
                        new MigrationUseCaseModule(),
                        new MigrationDataModule())
                .inject(this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final View rootView = inflater.inflate(R.layout.fragment_migration_status, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // Binding must come before this line, since mCallHiveButton is null until ButterKnife
        // assigns it.
        mCallHiveButton.setOnClickListener(v -> presenter.onCallHiveClicked());
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Releases the view references set by bind, because the fragment can outlive its views;
        // unbinding a second time would throw.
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
        super.onStop();
        presenter.detachView();
    }

    @Override
    public void showRefreshing() {
        // Starting a refresh hides both status panels, so a later showErrorView or showOngoingView
        // displays only the panel the presenter picks.
        SnackbarHelper.showLoading(getActivityTitle(), getString(R.string.refreshing), mRefreshView);
        mOngoingView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
    }

    @Override
    public void hideRefreshing() {
        SnackbarHelper.dismiss();
    }

    @Override
    public void showToast(final String message) {
        EntitlementNavigator.showMessage(getActivity(), message);
    }

    @Override
    public void showRefreshSuccess() {
        SnackbarHelper.show(getActivityTitle(), getString(R.string.no_error_message), mRefreshView);
    }

    @Override
    public void showErrorView() {
        mErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showOngoingView() {
        mOngoingView.setVisibility(View.VISIBLE);
    }

    private String getActivityTitle() {
        // Assumes the host activity is a BaseActivity; any other host throws ClassCastException
        // here.
        return ((BaseActivity) getActivity()).getActivityTitle();
    }
}
