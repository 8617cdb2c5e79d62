/*
 * Drives the editor for one HiveCam step of an action, picking a camera and the mode to set it to.
 * The flow matches the heating editor: injection and helper creation on attach, and view binding
 * with picker wiring on create. The presenter is attached on start and detached on stop, and
 * bindState enables save and trash once a state arrives. Removal is confirmed through a dialog
 * tagged with action id 112, and only that id leads to presenter.delete().
 */
package uk.co.lantenex.hive.hiveactions.then.hivecam;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Button;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.hiveactions.dialog.ActionDialogHelper;
import uk.co.lantenex.hive.hiveactions.dialog.ConfirmDialogFragment;
import uk.co.lantenex.hive.hiveactions.di.HiveActionsComponent;
import uk.co.lantenex.hive.hiveactions.labels.ActionLabels;
import uk.co.lantenex.hive.hiveactions.widgets.HiveActionsOptionView;
import uk.co.lantenex.hive.hiveactions.widgets.HiveActionsStepView;
import uk.co.lantenex.hive.injection.Injector2;
import uk.co.lantenex.hive.injection.modules.FragmentModule;
import uk.co.lantenex.hive.resources.StringResolver;

public class ThenHiveCamFragment extends Fragment implements ConfirmDialogFragment.ConfirmListener, ThenHiveCamPresenter.ThenHiveCamView {

    @BindView(R.id.title_bar)
    TextView mTitleBar;

    @BindView(R.id.title_bar_right_button)
    Button mTitleBarRightButton;

    @BindView(R.id.title_bar_trash_button)
    TextView mToolbarTrashButton;

    @BindView(R.id.step_description)
    HiveActionsStepView mStepDescription;

    @BindView(R.id.camera_option)
    HiveActionsOptionView mCameraOption;

    @BindView(R.id.mode_option)
    HiveActionsOptionView mModeOption;

    @Inject
    ThenHiveCamPresenter presenter;

    @Inject
    StringResolver stringResolver;

    /**
     * Kept from ButterKnife.bind so onDestroyView can null the view fields and the fragment stops
     * pointing at a discarded view tree.
     */
    private Unbinder unbinder;
    private ActionDialogHelper optionController;

    public static ThenHiveCamFragment newInstance(int thenBlockIndex) {
        Bundle args = new Bundle();
        args.putInt("thenBlockIndex", thenBlockIndex);
        ThenHiveCamFragment fragment = new ThenHiveCamFragment();
        fragment.setArguments(args);
        return fragment;
    }

    // Injects dependencies when the fragment is attached.
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Injector2.component(HiveActionsComponent.class, getActivity())
                .module(new FragmentModule(this))
                .inject(this);
        // Created after injection because the helper needs stringResolver.
        optionController = new ActionDialogHelper(this, stringResolver);
    }

    // Inflates the editor and wires each option to its picker.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_then_hivecam_config, container, false);
        unbinder = ButterKnife.bind(this, view);
        mTitleBar.setText(R.string.hive_actions_then_title);
        // The step description and both title buttons stay disabled until bindState enables save
        // and trash for a delivered state.
        mStepDescription.setEnabled(false);
        mTitleBarRightButton.setEnabled(false);
        mToolbarTrashButton.setEnabled(false);
        // The camera choice goes to onCameraSelected and the mode choice to onModeSelected, each
        // picker titled by its string.
        optionController.setupOption(mCameraOption, presenter::onCameraSelected, R.string.hive_actions_choose_hive_cam);
        optionController.setupOption(mModeOption, presenter::onModeSelected, R.string.hive_actions_turn_view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding here matches the bind in onCreateView, so if the view is recreated a new
        // unbinder replaces this one.
        unbinder.unbind();
        optionController.release();
    }

    // Attaches the presenter for this block.
    @Override
    public void onStart() {
        super.onStart();
        // The block index from the arguments tells the presenter which step of the action this
        // editor edits.
        presenter.attach(this, getBlockIndex());
    }

    // Detaches the presenter.
    @Override
    public void onStop() {
        super.onStop();
        presenter.detach();
    }

    @Override
    public void bindState(ThenHiveCamState state) {

        mStepDescription.bind(state, stringResolver);
        mToolbarTrashButton.setVisibility(state.showTrash() ? View.VISIBLE : View.GONE);

        mCameraOption.setVisibility(state.isCameraHidden() ? View.GONE : View.VISIBLE);
        mCameraOption.setValue(state.getCameraName(stringResolver));
        // The shown mode uses the same static formatMode as the mode picker list, so the value row
        // and the list entries read alike.
        mModeOption.setValue(ThenHiveCamState.formatMode(state.getMode(), stringResolver));

        optionController.bindOptions(mModeOption, state.getModeOptions(), state.getModeSelection(), ThenHiveCamState::formatMode);
        // The camera row's list and selection are bound even when it is hidden, ready for a later
        // state that shows it.
        optionController.bindOptions(mCameraOption, state.getCameraOptions(), state.getCameraSelection(), ActionLabels::label);
        mTitleBarRightButton.setOnClickListener(view -> presenter.save());
        mToolbarTrashButton.setOnClickListener(view -> presenter.onTrashClicked());
        mTitleBarRightButton.setEnabled(true);
        mToolbarTrashButton.setEnabled(true);
        mTitleBar.setContentDescription(getString(R.string.accessibility_then_hivecam_editor));
        // Announces the editor to accessibility services by focusing the title with its
        // HiveCam-specific description.
        mTitleBar.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
    }

    // Passes picker results back to the option controller.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The helper routes the result by requestCode to the option whose picker was opened.
        optionController.handleResult(requestCode, resultCode);
    }

    private int getBlockIndex() {
        return getArguments().getInt("thenBlockIndex");
    }

    @Override
    public void showRemoveDialog() {
        // Action id 112 separates this confirmation from others, and onConfirmed reacts only to
        // that id.
        ConfirmDialogFragment.newInstance(
                112,
                this,
                R.string.hive_actions_remove_component_title,
                R.string.hive_actions_remove_component_body,
                R.string.hive_actions_remove_component).show(getFragmentManager(), ConfirmDialogFragment.TAG);
    }

    @Override
    public void onConfirmed(int actionId) {
        if (actionId == 112) {
            presenter.delete();
        }
    }
}
