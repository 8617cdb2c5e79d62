/*
 * Shows editable account details for a UserProfile supplied by the presenter. The presenter,
 * attached between onResume and onPause, switches a two-child ViewSwitcher between loading and
 * content and delivers the profile that fills the text views and subscription table. Mobile and
 * landline edits open their edit screens directly, seeded with the text currently displayed.
 * Username edits go to the presenter, which can call back openEditUsername or
 * showUsernameEditPrompt. Views are valid only between onCreateView, which binds them, and
 * onDestroyView, which unbinds them.
 */
package uk.co.lantenex.hive.ui.accountDetails;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.List;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.api.beekeeper.clients.user.attribute.get.model.SubscriptionType;
import uk.co.lantenex.hive.injection.Injector2;
import uk.co.lantenex.hive.injection.modules.FragmentModule;
import uk.co.lantenex.hive.ui.SnackbarHelper;
import uk.co.lantenex.hive.ui.accountDetails.edit.EditMobileNumberActivity;
import uk.co.lantenex.hive.ui.accountDetails.edit.EditPhoneNumberActivity;
import uk.co.lantenex.hive.ui.accountDetails.edit.EditUsernameActivity;

public class ManageAccountDetailsFragment extends Fragment implements ManageAccountDetailsPresenter.ManageAccountDetailsView {

    public static final String TAG = "uk.co.lantenex.hive.ui.accountDetails.ManageAccountDetailsFragment";

    @Inject
    ManageAccountDetailsPresenter presenter;
    @Inject
    SnackbarHelper snackbarHelper;

    /**
     * Kept from the bind in onCreateView so that onDestroyView can release the bound views.
     */
    private Unbinder unbinder;

    @BindView(R.id.view_switcher)
    ViewSwitcher mViewSwitcher;

    @BindView(R.id.name)
    TextView mName;

    @BindView(R.id.address)
    TextView mAddress;

    @BindView(R.id.ad_username)
    TextView mUsername;

    @BindView(R.id.ad_username_edit)
    TextView mEditUsername;

    @BindView(R.id.ad_mobile)
    TextView mMobile;

    @BindView(R.id.ad_mobile_edit)
    TextView mEditMobile;

    @BindView(R.id.ad_landline)
    TextView mLandline;

    @BindView(R.id.ad_landline_edit)
    TextView mEditLandline;

    @BindView(R.id.name_address_info)
    View mNameAddressInfo;

    @BindView(R.id.subscriptions_container)
    LinearLayout mSubscriptionContainer;

    @BindView(R.id.subscriptions_table)
    LinearLayout mSubscriptionLayout;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Runs before onCreateView, so the presenter and snackbar helper exist by the time any
        // click listener fires.
        Injector2.get(getActivity())
                .plus(new FragmentModule(this))
                .inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        getActivity().setTitle(getString(R.string.ad_manage_details));

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.fragment_manage_account_details, container, false);
        // Must come before bindClickListeners, which dereferences the bound edit views.
        unbinder = ButterKnife.bind(this, root);
        bindClickListeners();
        return root;
    }

    private void bindClickListeners() {
        // Username taps go through the presenter, so it decides between the prompt dialog and
        // opening the edit screen.
        mEditUsername.setOnClickListener(v -> presenter.onEditUsernameClicked() );
        mEditMobile.setOnClickListener(v -> openEditMobile());
        mEditLandline.setOnClickListener(v -> openEditLandline());
        mNameAddressInfo.setOnClickListener(v -> showAddressNameDialog());
    }

    private void showAddressNameDialog() {
        String title = getString(R.string.ad_address_name_dialog_title);
        String message = getString(R.string.ad_address_name_dialog_message);

        showConfirmDialog(title, message);
    }

    private void showUsernameDialog() {
        String title = getString(R.string.ad_username_dialog_title);
        String message = getString(R.string.ad_username_dialog_message);

        showConfirmDialog(title, message);
    }

    /**
     * Shared by both dialogs. The positive button calls the same presenter method with no argument
     * saying which dialog it came from, and the negative button only dismisses.
     */
    private void showConfirmDialog(String title, String message) {
        new AlertDialog.Builder(getActivity(), R.style.RHCTheme_Dialog)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(R.string.ad_dialog_negative, (dialog, id) -> dialog.dismiss())
                .setPositiveButton(R.string.ad_dialog_positive, (dialog, id) -> presenter.onDialogConfirmed())
                .show();
    }

    private void openEditMobile() {
        // Seeds the edit screen with the displayed text. Before showDetails runs, that is whatever
        // text the layout holds.
        startActivity(EditMobileNumberActivity.createIntent(getContext(), mMobile.getText().toString()));
    }

    private void openEditLandline() {
        startActivity(EditPhoneNumberActivity.createIntent(getContext(), mLandline.getText().toString()));
    }

    private void addRow(LinearLayout parent, String text) {
        TextView childView = createRowView();
        childView.setText(text);
        parent.addView(childView);
    }

    private TextView createRowView() {
        // Uses a different row layout from the read-only screen. It is inflated without a parent,
        // and its root must be a TextView for the cast.
        return (TextView) View.inflate(getContext(), R.layout.account_details_subscription_row, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.attach(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.detach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onPause has already detached the presenter by now, so no view callbacks arrive after the
        // fields are set to null.
        unbinder.unbind();
    }

    @Override
    public void showContent() {
        // Child 1 is the content and child 0 is the loading view, which follows their order in the
        // layout.
        mViewSwitcher.setDisplayedChild(1);
    }

    @Override
    public void showLoading() {
        mViewSwitcher.setDisplayedChild(0);
    }

    @Override
    public void showError(Throwable throwable) {
        // The throwable is not used, so every error shows the same generic long snackbar.
        snackbarHelper.show(getView(),
                R.string.error_snackbar_unexpected_error,
                SnackbarHelper.SnackbarType.ERROR,
                SnackbarHelper.SnackbarDuration.LONG);

    }

    @Override
    public void showDetails(UserProfile userProfile) {
        // First and last names are joined with one space. String concatenation turns a null part
        // into the word "null", for example "Ann null".
        mName.setText(userProfile.getFirstName() + " " + userProfile.getLastName());
        mAddress.setText(userProfile.getAddress());
        mUsername.setText(userProfile.getUsername());
        mMobile.setText(userProfile.getMobile());
        mLandline.setText(userProfile.getLandline());
        showSubscriptions(userProfile.getSubscriptions());
    }

    @Override
    public void openEditUsername() {
        startActivity(EditUsernameActivity.createIntent(getContext(), mUsername.getText().toString()));
    }

    @Override
    public void showUsernameEditPrompt() {
        showUsernameDialog();
    }

    private void showSubscriptions(List<SubscriptionType> subTypes) {
        // An empty list hides the container, and the table is cleared on every call, so a new
        // profile replaces the previous rows.
        mSubscriptionContainer.setVisibility(subTypes.isEmpty() ? View.GONE : View.VISIBLE);
        mSubscriptionLayout.removeAllViews();
        for (SubscriptionType sub : subTypes) {
            // Only four subscription types produce rows, and any other value is skipped without a
            // row.
            switch (sub) {
                case HIVE_LIVE:
                    addRow(mSubscriptionLayout, getString(R.string.account_details_subscriptions_hive_live));
                    break;
                case HOME_CARE:
                    addRow(mSubscriptionLayout, getString(R.string.account_details_subscriptions_home_care));
                    break;
                case LEAK_ALERT_PLAN:
                    addRow(mSubscriptionLayout, getString(R.string.account_details_subscriptions_leak_alert_plan));
                    break;
                case CAMERA_SUBSCRIPTION:
                    addRow(mSubscriptionLayout, getString(R.string.account_details_subscriptions_hive_view));
                    break;
                default:
                    break;
            }
        }
    }
}
