/*
 * Shows a checklist of lights for a mimic and sends the user's choice to a presenter, in one of
 * two modes fixed by the "editingExistingMimic" argument. The mode decides which injector supplies
 * the presenter and snackbar helper, and whether the toolbar button reads Save or Next. The
 * adapter reports each toggle to presenter.onSelectionChanged, the button passes a copy of the
 * current selection to onNext, and the presenter answers through showLights, setSaveEnabled and
 * the two error methods. The presenter is attached only between onStart and onStop.
 */
package uk.co.lantenex.hive.mimic.settings.devices;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.utils.logging.Logger;
import uk.co.lantenex.hive.injection.Injector2;
import uk.co.lantenex.hive.injection.modules.FragmentModule;
import uk.co.lantenex.hive.mimic.injection.MimicModule;
import uk.co.lantenex.hive.mimic.onboarding.OnboardingComponent;
import uk.co.lantenex.hive.ui.SnackbarHelper;
import uk.co.lantenex.hive.ui.widgets.DividerItemDecoration;
import javax.inject.Inject;

public class MimicLightSelectionFragment extends Fragment implements LightSelectionPresenter.LightSelectionView {

    public static final String TAG = MimicLightSelectionFragment.class.getName();

    @Inject
    LightSelectionPresenter  presenter;
    @Inject
    SnackbarHelper           notificationHelper;

    @BindView(android.R.id.list) RecyclerView mList;
    @BindView(R.id.hive_toolbar_button_next) TextView mNextSaveButton;

    private MimicLightsAdapter adapter;

    public static MimicLightSelectionFragment newInstance() {
        return createInstance(false);
    }

    public static MimicLightSelectionFragment newEditInstance() {
        return createInstance(true);
    }

    /**
     * Both factories route through here, so the mode key is written in one place; the arguments
     * bundle is kept across recreation, so isEditing stays correct after a restore.
     */
    private static MimicLightSelectionFragment createInstance(boolean isEditing) {
        MimicLightSelectionFragment fragment = new MimicLightSelectionFragment();
        Bundle args = new Bundle();
        args.putBoolean("editingExistingMimic", isEditing);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        // onAttach runs before onCreateView, so presenter and notificationHelper are injected
        // before the adapter listener or the buttons can use them.
        super.onAttach(context);

        // Editing an existing mimic uses its own modules; onboarding shares the onboarding component
        if (isEditing()) {
            Injector2.forActivity(getActivity())
                    .plus(new FragmentModule(this), new MimicModule())
                    .inject(this);
        } else {
            Injector2.component(OnboardingComponent.class, getActivity()).inject(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The view exists by onStart, so anything the presenter pushes on attach finds the list
        // and button already bound.
        presenter.attachView(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.detachView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mimic_light_selection, container, false);

        ButterKnife.bind(this, view);

        mList.addItemDecoration(new DividerItemDecoration(getContext()));
        adapter = new MimicLightsAdapter(getContext());
        // The listener receives the adapter's live selection list, not a copy, on every checkbox
        // toggle.
        adapter.setSelectionListener(list -> presenter.onSelectionChanged(list));
        mList.setAdapter(adapter);

        // Save when editing an existing mimic, Next during onboarding, with a matching
        // accessibility description.
        if (isEditing()) {
            mNextSaveButton.setText(R.string.save_capitalize_first);
            mNextSaveButton.setContentDescription(getResources().getString(R.string.accessibility_save));
        } else {
            mNextSaveButton.setText(R.string.next_capitalize_first);
            mNextSaveButton.setContentDescription(getResources().getString(R.string.accessibility_next));
        }

        return view;
    }

    @OnClick(R.id.hive_toolbar_button_next)
    public void onNextClicked() {
        // getSelectedItems returns a copy, so toggles made after this call do not alter the list
        // the presenter received.
        presenter.onNext(adapter.getSelectedItems());
    }

    @OnClick(R.id.hive_toolbar_button_back)
    public void onBackClicked() {
        presenter.onBack();
    }

    @Override
    public void showLights(LightSelectionDisplayModel displayModel) {
        // The adapter marks rows by List.contains, so the selected lights must be equal to entries
        // in the lights list to show as checked.
        adapter.setItems(displayModel.getLights(), displayModel.getSelectedLights());
    }

    @Override
    public void setSaveEnabled(boolean enabled) {
        mNextSaveButton.setEnabled(enabled);
    }

    @Override
    public void showLoadError(Throwable t) {
        // Only the throwable's message is logged, not its stack trace.
        Logger.logError(TAG , t.getMessage());
        showError(R.string.error_loading);
    }

    @Override
    public void showSaveError(Throwable t) {
        Logger.logError(TAG , t.getMessage());
        showError(R.string.error_saving);
    }

    public boolean isEditing() {
        // Needs the arguments set by createInstance; an instance made with the bare constructor
        // has no arguments and getArguments returns null.
        return getArguments().getBoolean("editingExistingMimic");
    }

    private void showError(int messageRes) {
        // The snackbar anchors to the fragment's root view, which exists while the presenter is
        // attached between onStart and onStop.
        notificationHelper.show(getView(), messageRes, SnackbarHelper.SnackbarType.ERROR, SnackbarHelper.SnackbarDuration.LONG);
    }
}
