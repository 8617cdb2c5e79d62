/*
 * Shows the editor for one "then" step that drives a plug, where the user picks the plug, its mode
 * and a duration. The fragment carries its then-block index in its arguments, gets its presenter
 * and string resolver injected on attach, and binds its views and wires the three options to
 * choosers when the view is built. Between onStart and onStop it is attached to the presenter, and
 * each render call rewrites the screen from a PlugState. Choices, title bar clicks and the remove
 * confirmation all flow back to presenter methods, and one ActionDialogHelper handles chooser
 * setup, results and teardown.
 */
package uk.co.lantenex.hive.hiveactions.then.plug;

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

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.hiveactions.di.HiveActionsComponent;
import uk.co.lantenex.hive.hiveactions.dialog.ActionDialogHelper;
import uk.co.lantenex.hive.hiveactions.dialog.ConfirmDialogFragment;
import uk.co.lantenex.hive.hiveactions.widgets.HiveActionsOptionView;
import uk.co.lantenex.hive.hiveactions.widgets.HiveActionsStepView;
import uk.co.lantenex.hive.hiveactions.labels.ActionLabels;
import uk.co.lantenex.hive.injection.modules.FragmentModule;
import uk.co.lantenex.hive.injection.Injector;
import uk.co.lantenex.hive.resources.StringResolver;

public class ThenPlugFragment extends Fragment implements ConfirmDialogFragment.ConfirmListener, PlugPresenter.View {

    @BindView(R.id.title_bar)
    TextView mTitleBar;

    @BindView(R.id.title_bar_right_button)
    Button mTitleBarRightButton;

    @BindView(R.id.title_bar_trash_button)
    TextView mToolbarTrashButton;

    @BindView(R.id.step_description)
    HiveActionsStepView mStepDescription;

    @BindView(R.id.plug_option)
    HiveActionsOptionView mPlugOption;

    @BindView(R.id.turn_plug_option)
    HiveActionsOptionView mPlugModeOption;

    @BindView(R.id.duration_option)
    HiveActionsOptionView mDurationOption;

    @Inject PlugPresenter presenter;
    @Inject StringResolver stringResolver;
    /**
     * Request code for the remove confirmation dialog; onConfirmed compares against it to know the
     * confirmation came from showRemoveDialog.
     */
    private static final int REMOVE_CONDITION_DIALOG = 111;

    /**
     * Built in onAttach after injection because it needs the injected string resolver;
     * onCreateView, render, onActivityResult and onDestroyView all depend on it existing first.
     */
    private ActionDialogHelper dialogHelper;

    /**
     * Puts the index under "thenBlockIndex" in the arguments, which getBlockIndex reads back;
     * fragment arguments are restored when the system recreates the fragment, unlike constructor
     * parameters.
     */
    public static ThenPlugFragment newInstance(int thenBlockIndex) {
        Bundle args = new Bundle();
        args.putInt("thenBlockIndex", thenBlockIndex);

        ThenPlugFragment f = new ThenPlugFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injection must run here, before onCreateView, since that method and the helper below use
        // presenter and stringResolver.
        Injector.getComponent(HiveActionsComponent.class, getActivity())
            .plus(new FragmentModule(this))
            .inject(this);

        dialogHelper = new ActionDialogHelper(this, stringResolver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_then_plug_config, container, false);
        ButterKnife.bind(this, rootView);

        // The title bar buttons stay disabled until render has installed their click listeners and
        // turns them on.
        mStepDescription.setEnabled(false);
        mTitleBar.setText(R.string.hive_actions_then_title);
        mTitleBarRightButton.setEnabled(false);
        mToolbarTrashButton.setEnabled(false);

        // Each option opens a chooser whose selection is passed on to the presenter
        dialogHelper.setupOption(mPlugOption, presenter::onPlugSelected, R.string.hive_actions_choose_plug);

        dialogHelper.setupOption(mPlugModeOption, presenter::onPlugModeSelected, R.string.hive_actions_choose_plug_mode);

        dialogHelper.setupOption(mDurationOption, presenter::onDurationSelected, R.string.hive_actions_choose_plug_duration);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Lets the helper tear down its choosers once the bound views are gone.
        dialogHelper.dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Attaches with the index from the arguments each time the fragment starts; this pairs
        // with detachView in onStop.
        presenter.attachView(this, getBlockIndex());
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.detachView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request and result codes are passed on; the returned Intent is not used.
        dialogHelper.handleResult(requestCode, resultCode);
    }

    /**
     * Every value, visibility, choice list and listener is set again from the given state, so
     * calling this repeatedly just replaces what the previous call set.
     */
    @Override
    public void render(PlugState state) {
        mStepDescription.bind(state, stringResolver);

        mToolbarTrashButton.setVisibility(state.isRemovable() ? View.VISIBLE : View.GONE);

        // A fixed device hides the plug picker, but its value and choices are still updated below.
        mPlugOption.setVisibility(state.isDeviceFixed() ? View.GONE : View.VISIBLE);
        mPlugOption.setValue(state.getDeviceName(stringResolver));
        mPlugModeOption.setValue(PlugState.describeMode(state.getMode(), stringResolver));
        mDurationOption.setValue(PlugState.describeDuration(state.getDuration(), stringResolver));

        // Each option gets its choice list, the current selection and a function that turns one
        // choice into display text using the resolver.
        dialogHelper.setOptions(mPlugOption, state.getDeviceChoices(), state.getDeviceSelection(), ActionLabels::getDisplayName);
        dialogHelper.setOptions(mPlugModeOption, state.getModeChoices(), state.getModeSelection(), PlugState::describeMode);
        dialogHelper.setOptions(mDurationOption, state.getDurationChoices(), state.getDurationSelection(), PlugState::describeDuration);

        // setOnClickListener replaces the previous listener, so repeated renders do not stack
        // handlers.
        mTitleBarRightButton.setOnClickListener(v -> presenter.onTitleBarButtonClicked());
        mToolbarTrashButton.setOnClickListener(v -> presenter.onTrashButtonClicked());

        mTitleBarRightButton.setEnabled(true);
        mToolbarTrashButton.setEnabled(true);

        // After each render the title gets its spoken description and requests accessibility
        // focus.
        mTitleBar.setContentDescription(getString(R.string.accessibility_then_plug_editor));
        mTitleBar.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);

    }

    private int getBlockIndex() {
        // Needs the fragment to have been made through newInstance, since the arguments are read
        // with no null check.
        return getArguments().getInt("thenBlockIndex");
    }

    @Override
    public void showRemoveDialog() {
        // The confirm dialog carries REMOVE_CONDITION_DIALOG and this fragment as listener, so a
        // confirmation comes back through onConfirmed.
        ConfirmDialogFragment.newInstance(
                REMOVE_CONDITION_DIALOG,
                this,
                R.string.hive_actions_remove_component_title,
                R.string.hive_actions_remove_component_body,
                R.string.hive_actions_remove_component)
                .show(getFragmentManager(), ConfirmDialogFragment.TAG);
    }

    @Override
    public void onConfirmed(int which) {
        // Any other code is ignored; only the remove dialog's code leads to removal.
        switch (which) {
            case REMOVE_CONDITION_DIALOG:
                presenter.onRemoveConfirmed();
                break;
        }
    }
}
