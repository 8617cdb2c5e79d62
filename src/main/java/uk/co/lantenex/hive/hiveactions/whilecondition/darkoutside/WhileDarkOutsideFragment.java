/*
 * Lets the user edit a while condition that holds while it is dark outside, acting as the view for
 * DarkOutsidePresenter. onAttach injects the presenter and resources and builds the dialog helper,
 * and onCreateView binds the views and routes clicks and option choices to the presenter. Between
 * onStart and onStop the presenter is attached with the while-block index from the arguments and
 * pushes whole states to showState, which redraws every view. Removal runs through a confirm
 * dialog tagged with request code 111, which comes back through onConfirmed before the presenter
 * is told.
 */
package uk.co.lantenex.hive.hiveactions.whilecondition.darkoutside;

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
import uk.co.lantenex.hive.injection.Injector2;
import uk.co.lantenex.hive.injection.modules.FragmentModule;
import uk.co.lantenex.hive.resources.StringResolver;

public class WhileDarkOutsideFragment extends Fragment
        implements DarkOutsidePresenter.DarkOutsideView, ConfirmDialogFragment.ConfirmListener {

    @BindView(R.id.title_bar_right_button) Button mTitleBarRightButton;
    @BindView(R.id.title_bar_trash_button) TextView mToolbarTrashButton;
    @BindView(R.id.title_bar) TextView mTitleBar;
    @BindView(R.id.step_description) HiveActionsStepView mStepDescription;
    @BindView(R.id.from_sunset_option) HiveActionsOptionView mFromSunsetOption;
    @BindView(R.id.until_sunrise_option) HiveActionsOptionView mUntilSunriseOption;
    @BindView(R.id.next_sunset_time) TextView mNextSunsetTime;
    @BindView(R.id.next_sunrise_time) TextView mNextSunriseTime;

    @Inject StringResolver resources;
    @Inject DarkOutsidePresenter presenter;

    private ActionDialogHelper dialogHelper;

    /**
     * Stores the index under the "whileBlockIndex" key, which getWhileBlockIndex reads back, so
     * the two strings must match.
     */
    public static WhileDarkOutsideFragment newInstance(int whileBlockIndex) {
        Bundle args = new Bundle();
        args.putInt("whileBlockIndex", whileBlockIndex);
        WhileDarkOutsideFragment fragment = new WhileDarkOutsideFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injection has to come before the next line, because the dialog helper is built from the
        // injected resources and onCreateView uses both.
        Injector2.getComponent(HiveActionsComponent.class, getActivity()).plus(new FragmentModule(this)).inject(this);
        dialogHelper = new ActionDialogHelper(this, resources);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_while_dark_outside_config, container, false);
        ButterKnife.bind(this, view);

        mStepDescription.setEnabled(false);
        mTitleBar.setText(R.string.hive_actions_while);
        // These buttons only report clicks, and the presenter decides what follows; for removal it
        // calls back showRemoveConfirmation.
        mTitleBarRightButton.setOnClickListener(v -> presenter.onDoneClicked());
        mToolbarTrashButton.setOnClickListener(v -> presenter.onRemoveClicked());

        // Each option view is linked to the presenter callback that receives the user's choice,
        // with its own label string.
        dialogHelper.setupOption(mFromSunsetOption, presenter::onFromOptionSelected, R.string.hive_actions_daylight_from);
        dialogHelper.setupOption(mUntilSunriseOption, presenter::onUntilOptionSelected, R.string.hive_actions_daylight_until);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the helper together with the views it was set up on, since setupOption runs
        // again if the view is recreated.
        dialogHelper.release();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Attaching in onStart and detaching in onStop means state arrives only while the fragment
        // is started, and the index picks which while block is edited.
        presenter.attach(this, getWhileBlockIndex());
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.detach();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request and result codes are passed on, and the helper decides whether the
        // request belongs to it.
        dialogHelper.onActivityResult(requestCode, resultCode);
    }

    /**
     * Every view is set on each call, so a state change hides or shows parts without depending on
     * what was shown before.
     */
    @Override
    public void showState(DarkOutsideState state) {
        mStepDescription.bind(state, resources);
        // The trash button appears only when the state says the block can be removed, and GONE
        // also frees its space.
        mToolbarTrashButton.setVisibility(state.isRemovable() ? View.VISIBLE : View.GONE);
        mFromSunsetOption.setValue(DarkOutsideState.formatFromOption(state.getFromOption(), resources));
        mUntilSunriseOption.setValue(DarkOutsideState.formatUntilOption(state.getUntilOption(), resources));

        // Both next-time labels are shown or hidden together, driven by the single hasNextTimes
        // flag.
        if (state.hasNextTimes()) {
            mNextSunsetTime.setVisibility(View.VISIBLE);
            mNextSunsetTime.setText(getString(R.string.hive_actions_daylight_next_sunset_format, state.getNextSunset()));
            mNextSunriseTime.setVisibility(View.VISIBLE);
            mNextSunriseTime.setText(getString(R.string.hive_actions_daylight_next_sunrise_format, state.getNextSunrise()));
        } else {
            mNextSunsetTime.setVisibility(View.GONE);
            mNextSunriseTime.setVisibility(View.GONE);
        }

        // The formatter is passed with the choices so the dialog lists use the same text that
        // setValue puts on the option above.
        dialogHelper.updateOption(mFromSunsetOption, state.getFromChoices(), state.getFromSelection(),
                DarkOutsideState::formatFromOption);
        dialogHelper.updateOption(mUntilSunriseOption, state.getUntilChoices(), state.getUntilSelection(),
                DarkOutsideState::formatUntilOption);

        // This runs on every state, so accessibility focus goes back to the title bar after each
        // update.
        mTitleBar.setContentDescription(getString(R.string.accessibility_while_dark_outside_editor));
        mTitleBar.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
    }

    private int getWhileBlockIndex() {
        // Bundle.getInt gives 0 when the key is absent, for example if the fragment was made
        // without newInstance.
        return getArguments().getInt("whileBlockIndex");
    }

    @Override
    public void showRemoveConfirmation() {
        // The request code 111 must match the check in onConfirmed, and the fragment passes itself
        // as the listener.
        ConfirmDialogFragment.newInstance(111,
                this,
                R.string.hive_actions_remove_component_title,
                R.string.hive_actions_remove_component_body,
                R.string.hive_actions_remove_component).show(getFragmentManager(), ConfirmDialogFragment.TAG);
    }

    @Override
    public void onConfirmed(int requestCode) {
        // Removal runs only for the code used in showRemoveConfirmation, and any other confirmed
        // code is ignored.
        if (requestCode == 111) {
            presenter.onRemoveConfirmed();
        }
    }
}
