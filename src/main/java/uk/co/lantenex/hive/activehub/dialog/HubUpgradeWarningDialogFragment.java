/*
 * Shows a one-button warning dialog with a fixed title and button label and a body supplied by a
 * presenter. onAttach injects the formatter and presenter from the activity's component extended
 * with UpgradeWarningModule. onCreateView binds the views, sets the fixed texts, hides the
 * negative button and asks the presenter to load upgrade details. The presenter answers through
 * showUpgradeDetails, whose ControlPageEvent the formatter turns into the body text. The presenter
 * is attached in onStart and detached in onPause.
 */
package uk.co.lantenex.hive.activehub.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.activehub.controlpage.model.ControlPageEvent;
import uk.co.lantenex.hive.activehub.dialog.di.UpgradeWarningModule;
import uk.co.lantenex.hive.injection.Injector2;

public class HubUpgradeWarningDialogFragment extends DialogFragment implements UpgradeWarningPresenter.UpgradeWarningView {

    @BindView(R.id.title)
    TextView mTitleView;

    @BindView(R.id.textBody)
    TextView mTextBodyView;

    @BindView(R.id.cancel_button)
    TextView mNegativeButton;

    @BindView(R.id.ok_button)
    TextView mPositiveButton;

    @Inject
    UpgradeWarningFormatter textFormatter;

    @Inject
    UpgradeWarningPresenter presenter;

    private Unbinder unbinder;

    public static HubUpgradeWarningDialogFragment newInstance() {
        return new HubUpgradeWarningDialogFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Injection must finish here, before onCreateView calls presenter.loadUpgradeDetails.
        Injector2
            .forActivity(getActivity())
            .plus(new UpgradeWarningModule())
            .inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_active_hub, container, false);
        unbinder = ButterKnife.bind(this, view);

        // OK only closes the dialog, and no result is reported to anyone.
        mPositiveButton.setOnClickListener(v -> dismiss());

        showWarning();

        return view;
    }

    private void showWarning() {
        mTitleView.setText(R.string.active_hub_upgrade_before_migration_dialog_title);
        mPositiveButton.setText(R.string.active_hub_upgrade_before_migration_dialog_button_positive);
        // The shared layout's cancel button is hidden, leaving only the positive button.
        mNegativeButton.setVisibility(View.GONE);

        // The body text is filled in once the presenter delivers the upgrade details
        presenter.loadUpgradeDetails();
    }

    @Override
    public void onStart() {
        super.onStart();
        // From here until onPause the presenter can call back into showUpgradeDetails.
        presenter.attachView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.detachView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This nulls the bound views, including the body view written by showUpgradeDetails.
        unbinder.unbind();
    }

    @Override
    public void showUpgradeDetails(ControlPageEvent event) {
        // Only the body of the formatted text is used. The title stays the fixed string set in
        // showWarning.
        UpgradeWarningText text = textFormatter.format(event);
        mTextBodyView.setText(text.getBody());
    }
}
