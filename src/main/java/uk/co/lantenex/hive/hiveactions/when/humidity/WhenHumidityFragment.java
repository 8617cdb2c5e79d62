/*
 * Shows and edits a humidity trigger: zone, direction and a percentage threshold. onAttach injects
 * the presenter and resolver and builds the dialog helper. onCreateView binds the views and pairs
 * each of the three rows with a presenter callback. Between onStart and onStop the fragment is the
 * presenter's view, and showConfig refreshes labels, the threshold title and option lists. The
 * threshold row's label and dialog title follow the chosen direction.
 */
package uk.co.lantenex.hive.hiveactions.when.humidity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.hiveactions.di.HiveActionsComponent;
import uk.co.lantenex.hive.hiveactions.dialog.ActionDialogHelper;
import uk.co.lantenex.hive.hiveactions.labels.ActionLabels;
import uk.co.lantenex.hive.hiveactions.widgets.HiveActionsOptionView;
import uk.co.lantenex.hive.hiveactions.widgets.HiveActionsStepView;
import uk.co.lantenex.hive.injection.Injector2;
import uk.co.lantenex.hive.injection.modules.FragmentModule;
import uk.co.lantenex.hive.resources.StringResolver;

public class WhenHumidityFragment extends Fragment implements HumidityPresenter.HumidityView {

    @Inject HumidityPresenter presenter;

    @Inject StringResolver resolver;

    private ActionDialogHelper dialogController;

    @BindView(R.id.title_bar_right_button) Button mTitleBarRightButton;

    @BindView(R.id.step_description) HiveActionsStepView mStepDescription;

    @BindView(R.id.zone_option) HiveActionsOptionView mZoneOption;
    @BindView(R.id.state_option) HiveActionsOptionView mStateOption;
    @BindView(R.id.humidity_option) HiveActionsOptionView mHumidityOption;

    @BindView(R.id.title_bar) TextView mTitleBar;

    public static WhenHumidityFragment newInstance() {
        return new WhenHumidityFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injection precedes building the helper, which takes the injected resolver.
        Injector2
            .getComponent(HiveActionsComponent.class, getActivity())
            .plus(new FragmentModule(this))
            .inject(this);
        dialogController = new ActionDialogHelper(this, resolver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_when_humidity_config, container, false);
        ButterKnife.bind(this, view);

        mStepDescription.setEnabled(false);

        mTitleBarRightButton.setOnClickListener(view1 -> presenter.onDoneClicked());

        // Rows are paired with presenter callbacks once per view; their option lists and labellers
        // are supplied by showConfig.
        dialogController.bindOptions(mZoneOption, presenter::onZoneSelected, R.string.hive_actions_choose_zone);
        dialogController.bindOptions(mStateOption, presenter::onStateSelected, R.string.hive_actions_choose_zone_humidity_state);
        dialogController.bindOptions(mHumidityOption, presenter::onThresholdSelected, R.string.hive_actions_choose_zone_humidity_rises_above);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dialogController.dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The presenter only has this view between onStart and onStop, after the rows are bound.
        presenter.attach(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.detach();
    }

    @Override
    public void showConfig(HumidityConfig config) {
        mStepDescription.bind(config, resolver);

        // A hidden zone row is GONE; the state and humidity rows stay visible in every case.
        mZoneOption.setVisibility(config.isZoneHidden() ? View.GONE : View.VISIBLE);
        mZoneOption.setValue(config.zoneLabel(resolver));
        mStateOption.setValue(HumidityConfig.stateLabelOf(config.currentDirection(), resolver));
        // The threshold is shown as a percentage via formatPercent, e.g. 60 becomes the format
        // argument of the percent string.
        mHumidityOption.setValue(formatPercent(config.currentThreshold(), resolver));

        // The title depends on the current direction: FALLS_BELOW picks the falls-below string,
        // and any other direction picks rises-above.
        int titleRes = config.currentDirection().equals(HumidityStates.HumidityDirection.FALLS_BELOW)
            ? R.string.hive_actions_choose_zone_falls_below
            : R.string.hive_actions_choose_zone_rises_above;
        dialogController.setTitle(mHumidityOption, titleRes);
        // The row label and the dialog title use the same titleRes, so both change together when
        // the direction changes.
        mHumidityOption.setLabel(resolver.resolve(titleRes));

        dialogController.bindOptions(mZoneOption, config.zoneOptions(), config.zoneTitleRes(), ActionLabels::label);
        dialogController.bindOptions(mStateOption, config.stateOptions(), config.stateTitleRes(), HumidityConfig::stateLabelOf);
        // Each list gets its own labeller: zones by ActionLabels::label, states by stateLabelOf,
        // and thresholds by thresholdLabelOf.
        dialogController.bindOptions(mHumidityOption, config.thresholdOptions(), config.thresholdTitleRes(), HumidityConfig::thresholdLabelOf);

        mTitleBar.setContentDescription(getString(R.string.accessibility_when_humidity_editor));
        mTitleBar.sendAccessibilityEvent(android.view.accessibility.AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
    }

    /**
     * Resolves the percent format resource with the given value as its argument.
     */
    private String formatPercent(Integer integer, StringResolver stringResolver) {
        return stringResolver.resolve(R.string.hive_actions_percent_format, integer);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the codes are forwarded; the result Intent is unused.
        dialogController.onActivityResult(requestCode, resultCode);
    }
}
