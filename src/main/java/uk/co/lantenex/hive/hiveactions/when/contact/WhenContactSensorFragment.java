/*
 * Shows and edits a contact-sensor trigger: which sensor and which state. onAttach injects the
 * presenter and string resolver and builds the dialog helper. onCreateView binds the views and
 * pairs each option row with a presenter callback. The presenter is attached as this fragment's
 * view from onStart to onStop, and showConfig refreshes labels, visibility and option lists. The
 * done button goes to the presenter, and activity results go to the helper.
 */
package uk.co.lantenex.hive.hiveactions.when.contact;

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

public class WhenContactSensorFragment extends Fragment implements ContactSensorPresenter.ContactSensorView {

    @Inject ContactSensorPresenter presenter;

    @Inject StringResolver resolver;

    private ActionDialogHelper dialogController;

    @BindView(R.id.title_bar_right_button) Button mTitleBarRightButton;

    @BindView(R.id.step_description) HiveActionsStepView mStepDescription;

    @BindView(R.id.sensor_option) HiveActionsOptionView mSensorOption;
    @BindView(R.id.state_option) HiveActionsOptionView mStateOption;

    @BindView(R.id.title_bar) TextView mTitleBar;

    public static WhenContactSensorFragment newInstance() {
        return new WhenContactSensorFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injection must finish before the helper below is built, because the helper takes the
        // injected resolver. The component is looked up through the host activity, which
        // getActivity only returns once the fragment is attached.
        Injector2
            .getComponent(HiveActionsComponent.class, getActivity())
            .plus(new FragmentModule(this))
            .inject(this);
        dialogController = new ActionDialogHelper(this, resolver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_when_contact_sensor_config, container, false);
        ButterKnife.bind(this, view);

        mStepDescription.setEnabled(false);

        // Done is handled entirely by the presenter; the fragment keeps no selection of its own.
        mTitleBarRightButton.setOnClickListener(view1 -> presenter.onDoneClicked());

        // Each row gets its presenter callback and dialog title once per view; the options and
        // their labels arrive later through showConfig.
        dialogController.bindOptions(mSensorOption, presenter::onSensorSelected, R.string.hive_actions_choose_sensor);
        dialogController.bindOptions(mStateOption, presenter::onStateSelected, R.string.hive_actions_choose_contact_sensor_state);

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
        // Attaching here and detaching in onStop limits the presenter's view to the started
        // period, after onCreateView has bound the rows.
        presenter.attach(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.detach();
    }

    @Override
    public void showConfig(ContactSensorConfig config) {
        mStepDescription.bind(config, resolver);

        // A hidden sensor row is set to GONE, so it takes no layout space; with isSensorHidden()
        // true, the state row is the only option row shown.
        mSensorOption.setVisibility(config.isSensorHidden() ? View.GONE : View.VISIBLE);
        mSensorOption.setValue(config.sensorLabel(resolver));
        mStateOption.setValue(config.stateLabel(resolver));

        // Options are rebound on every config so the dialogs list the latest choices: sensors are
        // labelled by ActionLabels::label and states by ContactSensorConfig::stateLabelOf.
        dialogController.bindOptions(mSensorOption, config.sensorOptions(), config.sensorTitleRes(), ActionLabels::label);
        dialogController.bindOptions(mStateOption, config.stateOptions(), config.stateTitleRes(), ContactSensorConfig::stateLabelOf);

        mTitleBar.setContentDescription(getString(R.string.accessibility_when_contact_sensor_editor));
        // Fires an accessibility-focused event from the title bar, whose description was just set,
        // each time a config is shown.
        mTitleBar.sendAccessibilityEvent(android.view.accessibility.AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request and result codes go to the helper; the returned Intent is not used.
        dialogController.onActivityResult(requestCode, resultCode);
    }
}
