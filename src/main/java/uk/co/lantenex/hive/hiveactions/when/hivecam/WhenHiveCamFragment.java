/*
 * Shows and edits a Hive camera trigger, which has a single camera choice. onAttach injects the
 * presenter and resolver, then builds the dialog helper. onCreateView binds the views, keeps the
 * Unbinder, and pairs the camera row with its presenter callback. The presenter is attached from
 * onStart to onStop and pushes configs through showConfig. onDestroyView releases the bindings and
 * the helper.
 */
package uk.co.lantenex.hive.hiveactions.when.hivecam;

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
import butterknife.Unbinder;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.hiveactions.di.HiveActionsComponent;
import uk.co.lantenex.hive.hiveactions.dialog.ActionDialogHelper;
import uk.co.lantenex.hive.hiveactions.labels.ActionLabels;
import uk.co.lantenex.hive.hiveactions.widgets.HiveActionsOptionView;
import uk.co.lantenex.hive.hiveactions.widgets.HiveActionsStepView;
import uk.co.lantenex.hive.injection.Injector2;
import uk.co.lantenex.hive.injection.modules.FragmentModule;
import uk.co.lantenex.hive.resources.StringResolver;

public class WhenHiveCamFragment extends Fragment implements HiveCamPresenter.HiveCamView {

    @Inject HiveCamPresenter presenter;

    @Inject StringResolver resolver;

    private ActionDialogHelper dialogController;
    /**
     * Returned by ButterKnife.bind in onCreateView and used in onDestroyView; it is null until a
     * view has been created.
     */
    private Unbinder unbinder;

    @BindView(R.id.title_bar_right_button) Button mTitleBarRightButton;

    @BindView(R.id.step_description) HiveActionsStepView mStepDescription;

    @BindView(R.id.camera_option) HiveActionsOptionView mCameraOption;

    @BindView(R.id.title_bar) TextView mTitleBar;

    public static WhenHiveCamFragment newInstance() {
        return new WhenHiveCamFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Must run before the helper is built, since the helper needs the injected resolver.
        Injector2
            .getComponent(HiveActionsComponent.class, getActivity())
            .plus(new FragmentModule(this))
            .inject(this);
        dialogController = new ActionDialogHelper(this, resolver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_when_hivecam_config, container, false);
        unbinder = ButterKnife.bind(this, view);

        mStepDescription.setEnabled(false);

        // Done is passed straight to the presenter; the fragment keeps no camera selection itself.
        mTitleBarRightButton.setOnClickListener(view1 -> presenter.onDoneClicked());

        // Only the callback and title are set here; the camera list and its labels come with each
        // config in showConfig.
        dialogController.bindOptions(mCameraOption, presenter::onCameraSelected, R.string.hive_actions_choose_hive_cam);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields of this view. A second unbind on the same binding would
        // throw, so each onCreateView pairs with exactly one call here.
        unbinder.unbind();
        dialogController.dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Attached only while started, after the views exist.
        presenter.attach(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.detach();
    }

    @Override
    public void showConfig(HiveCamConfig config) {
        mStepDescription.bind(config, resolver);

        // With isCameraHidden() true the row is GONE and takes no space.
        mCameraOption.setVisibility(config.isCameraHidden() ? View.GONE : View.VISIBLE);
        mCameraOption.setValue(config.cameraLabel(resolver));

        // Rebinding on every config keeps the dialog's camera list in step with the latest config,
        // labelled by ActionLabels::label.
        dialogController.bindOptions(mCameraOption, config.cameraOptions(), config.cameraTitleRes(), ActionLabels::label);

        mTitleBar.setContentDescription(getString(R.string.accessibility_hivecam_editor));
        mTitleBar.sendAccessibilityEvent(android.view.accessibility.AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result Intent is ignored; only the two codes are forwarded.
        dialogController.onActivityResult(requestCode, resultCode);
    }
}
