/*
 * Hosts the screen for configuring a sunrise or sunset trigger, choosing the sun event and a
 * preference for it. Dependencies are injected on attach, and views are bound and wired to the
 * presenter on creation. The presenter holds this view only between onStart and onStop. Each
 * render fills the two option views, shows or hides the next event time, and rebuilds both choice
 * lists. The preference label id is shared state: render recomputes it from the sun event, then
 * uses it for the preference option's label and dialog title.
 */
package uk.co.lantenex.hive.hiveactions.when.sunrisesunset;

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

import butterknife.BindView;
import butterknife.ButterKnife;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.hiveactions.di.HiveActionsComponent;
import uk.co.lantenex.hive.hiveactions.dialog.ActionDialogHelper;
import uk.co.lantenex.hive.hiveactions.widgets.HiveActionsOptionView;
import uk.co.lantenex.hive.hiveactions.widgets.HiveActionsStepView;
import uk.co.lantenex.hive.injection.Injector2;
import uk.co.lantenex.hive.injection.modules.FragmentModule;
import uk.co.lantenex.hive.resources.StringResolver;
import javax.inject.Inject;

public class WhenSunriseSunsetFragment extends Fragment implements SunriseSunsetPresenter.SunriseSunsetView {

    @BindView(R.id.title_bar_right_button) Button mTitleBarRightButton;
    @BindView(R.id.step_description) HiveActionsStepView mStepDescription;
    @BindView(R.id.state_option) HiveActionsOptionView mStateOption;
    @BindView(R.id.preference_option) HiveActionsOptionView mPreferenceOption;
    @BindView(R.id.state_tip_description) TextView mStateTipDescription;
    @BindView(R.id.next_sunrise_sunset_time) TextView mSunriseSunsetTime;
    private ActionDialogHelper dialogHelper;
    @Inject
    StringResolver valueFormatter;
    @Inject
    SunriseSunsetPresenter presenter;
    @BindView(R.id.title_bar) TextView mTitleBar;
    /**
     * Label resource for the preference option, switched between sunrise and sunset wording by
     * updateSunriseTime; it starts as the sunrise text, which is what onCreateView uses before any
     * render.
     */
    private int preferenceLabelId = R.string.hive_actions_daylight_sunrise_preference;


    public static WhenSunriseSunsetFragment newInstance() {
        return new WhenSunriseSunsetFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injection must come before the dialog helper is built, since that helper needs the
        // injected resolver.
        Injector2.getComponent(HiveActionsComponent.class, getActivity()).plus(new FragmentModule(this)).inject(this);

        dialogHelper = new ActionDialogHelper(this, valueFormatter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.fragment_when_sunrise_sunset_config, container, false);
        ButterKnife.bind(this, result);

        mStepDescription.setEnabled(false);

        mTitleBarRightButton.setOnClickListener(v -> presenter.onConfirmClicked());

        dialogHelper.bindOption(mStateOption, presenter::onStateSelected, R.string.recipe_when);
        // preferenceLabelId is read here, before any render, so render later resets the title
        // through setDialogTitle once the sun event is known.
        dialogHelper.bindOption(mPreferenceOption, presenter::onPreferenceSelected, preferenceLabelId);
        return result;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dialogHelper.refresh();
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        dialogHelper.onActivityResult(requestCode, resultCode);
    }

    @Override
    public void render(SunriseSunsetModel model) {
        mStepDescription.bind(model, valueFormatter);
        mStateOption.setValue(SunriseSunsetModel.getStateLabel(model.getState(), valueFormatter));
        mPreferenceOption.setValue(SunriseSunsetModel.getPreferenceLabel(model.getPreference(), valueFormatter));
        // This must run before setDialogTitle below because it updates preferenceLabelId; for a
        // model whose state is SUNSET the field becomes the sunset preference text, and both the
        // option label and the dialog title use it.
        updateSunriseTime(model);

        dialogHelper.setDialogTitle(mPreferenceOption, preferenceLabelId);
        // The same label functions that fill the option values above also name the choices in each
        // list, so a shown value matches its entry.
        dialogHelper.setOptions(mStateOption, model.getStateOptions(), model.getSelectedState(), SunriseSunsetModel::getStateLabel);
        dialogHelper.setOptions(mPreferenceOption, model.getPreferenceOptions(), model.getSelectedPreference(), SunriseSunsetModel::getPreferenceLabel);

        mTitleBar.setContentDescription(getString(R.string.accessibility_when_sunrise_sunset_editor));
        mTitleBar.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
    }

    private void updateSunriseTime(SunriseSunsetModel model){
        // Calling equals on the constant keeps a null state from throwing: it counts as not
        // sunrise and takes the sunset branch.
        if (SunriseSunsetTypes.SunEvent.SUNRISE.equals(model.getState())) {
            preferenceLabelId = R.string.hive_actions_daylight_sunrise_preference;
            // When no next time is known, the line is removed with GONE rather than left showing
            // text from an earlier render.
            if (model.isNextTimeAvailable()) {
                mSunriseSunsetTime.setVisibility(View.VISIBLE);
                // The model's next sunrise time is substituted into the format resource as its
                // single argument.
                mSunriseSunsetTime.setText(getString(R.string.hive_actions_daylight_next_sunrise_format,
                        new Object[]{model.getNextSunriseTime()}));
            } else {
                mSunriseSunsetTime.setVisibility(View.GONE);
            }
        } else {
            preferenceLabelId = R.string.hive_actions_daylight_sunset_preference;
            if (model.isNextTimeAvailable()) {
                mSunriseSunsetTime.setVisibility(View.VISIBLE);
                mSunriseSunsetTime.setText(getString(R.string.hive_actions_daylight_next_sunset_format,
                        new Object[]{model.getNextSunsetTime()}));
            } else {
                mSunriseSunsetTime.setVisibility(View.GONE);
            }
        }
        // Applied after both branches, so the visible label always matches the sun event just
        // chosen.
        mPreferenceOption.setLabel(getString(preferenceLabelId));
    }
}
