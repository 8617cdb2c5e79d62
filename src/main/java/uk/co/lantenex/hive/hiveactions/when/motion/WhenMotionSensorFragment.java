/*
 * Hosts the screen for configuring a motion-sensor trigger. On attach it receives its helper,
 * presenter and string resolver by injection; on view creation it binds its views and wires them
 * to the presenter. The presenter holds this fragment as its MotionSensorView only between onStart
 * and onStop. Confirm clicks and sensor picks flow out to the presenter, and its model flows back
 * in through render.
 */
package uk.co.lantenex.hive.hiveactions.when.motion;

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
import uk.co.lantenex.hive.hiveactions.ActionsHelper;
import uk.co.lantenex.hive.hiveactions.labels.ActionLabels;
import uk.co.lantenex.hive.hiveactions.di.HiveActionsComponent;
import uk.co.lantenex.hive.hiveactions.dialog.ActionDialogHelper;
import uk.co.lantenex.hive.hiveactions.widgets.HiveActionsOptionView;
import uk.co.lantenex.hive.hiveactions.widgets.HiveActionsStepView;
import uk.co.lantenex.hive.injection.Injector2;
import uk.co.lantenex.hive.injection.modules.FragmentModule;
import uk.co.lantenex.hive.resources.StringResolver;
import javax.inject.Inject;

public class WhenMotionSensorFragment extends Fragment implements MotionSensorPresenter.MotionSensorView {
    @Inject
    ActionsHelper actionsHelper;
    @Inject
    MotionSensorPresenter motionPresenter;
    @Inject
    StringResolver valueFormatter;

    @BindView(R.id.title_bar_right_button) Button mTitleBarRightButton;
    @BindView(R.id.step_description) HiveActionsStepView mStepDescription;
    @BindView(R.id.sensor_option) HiveActionsOptionView mSensorOption;
    @BindView(R.id.title_bar) TextView mTitleBar;
    private ActionDialogHelper dialogHelper;


    public static WhenMotionSensorFragment newInstance() {
        return new WhenMotionSensorFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injection has to run first: the dialog helper below needs the injected resolver, and
        // onCreateView builds method references on the presenter, which throw if it is still null.
        Injector2.getComponent(HiveActionsComponent.class, getActivity())
                .plus(new FragmentModule(this))
                .inject(this);

        dialogHelper = new ActionDialogHelper(this, valueFormatter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.fragment_when_motion_sensor_config, container, false);
        ButterKnife.bind(this, result);

        mStepDescription.setEnabled(false);

        mTitleBarRightButton.setOnClickListener(v -> motionPresenter.onConfirmClicked());
        // Connects the sensor option to the dialog helper so a picked sensor is passed to the
        // presenter's onSensorSelected.
        dialogHelper.bindOption(mSensorOption, motionPresenter::onSensorSelected, R.string.hive_actions_choose_sensor);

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

        // Paired with detachView in onStop, so the presenter drops its reference to this view once
        // the fragment stops.
        motionPresenter.attachView(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        motionPresenter.detachView();
    }


    @Override
    public void render(MotionSensorModel model) {
        mStepDescription.bind(model, valueFormatter);

        // A hidden sensor option uses GONE rather than INVISIBLE, so it gives up its layout space
        // instead of leaving a gap.
        mSensorOption.setVisibility(model.isSensorOptionHidden() ? View.GONE : View.VISIBLE);

        mSensorOption.setValue(model.getSensorValue(valueFormatter));
        // Rebuilds the sensor choices on every render, marking the model's selected sensor and
        // naming each choice through ActionLabels.getLabel.
        dialogHelper.setOptions(mSensorOption, model.getSensorOptions(), model.getSelectedSensor(), ActionLabels::getLabel);

        // Each render resets the title's spoken description and asks accessibility services to
        // focus it, so screen-reader users land on the editor title after every update.
        mTitleBar.setContentDescription(getString(R.string.accessibility_when_motion_editor));
        mTitleBar.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
    }

     @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request and result codes are forwarded; the returned Intent is not used.
        dialogHelper.onActivityResult(requestCode, resultCode);
    }
}
