/*
 * Lets the user rename a camera during onboarding, or skip that step, for the node id passed in
 * the arguments under NODE_ID. Its presenter comes from the setup component of the host
 * CameraOnboardingActivity, which BaseFragment obtains through createComponent and injectWith. The
 * view shows the current name as a hint and keeps the save button disabled until the presenter
 * accepts the typed text. Save and skip both hide the keyboard before delegating to the presenter,
 * which talks back through this View interface, for example with showDuplicateNameError. The
 * presenter is attached in onViewCreated and detached in onDestroyView.
 */
package uk.co.lantenex.hive.camera.hiveview;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.camera.hiveview.injection.component.CameraSetupListener;
import uk.co.lantenex.hive.camera.onboarding.CameraOnboardingActivity;
import uk.co.lantenex.hive.di.BaseFragment;
import uk.co.lantenex.hive.ui.SnackbarHelper;
import uk.co.lantenex.hive.utils.DialogHelper;

public class HiveCamDeviceDetailsFragment extends BaseFragment implements DeviceDetailsPresenter
    .View {

    public static final String TAG = HiveCamDeviceDetailsFragment.class.getName();

    @javax.inject.Inject
    DeviceDetailsPresenter presenter;

    @javax.inject.Inject
    SnackbarHelper snackbars;

    @BindView(R.id.save_button)
    TextView mSaveButton;
    @BindView(R.id.skip_button)
    TextView mSkipButton;
    @BindView(R.id.camera_name_edit)
    EditText mCameraNameEdit;
    @BindView(R.id.blocking_snackbar_view)
    View mBlockingSnackbarView;

    private InputMethodManager inputMethodManager;

    /**
     * Casts the host activity, so this fragment works only inside CameraOnboardingActivity.
     */
    protected CameraSetupListener
        getOnboardingListener() {
        return ((CameraOnboardingActivity) getActivity()).getSetupComponent();
    }

    protected void attachTo(CameraSetupListener setupListener) {
        setupListener.inject(this);
    }

    @Override
    protected Object createComponent() {
        return getOnboardingListener();
    }

    @Override
    protected void injectWith(Object listener) {
        attachTo((CameraSetupListener) listener);
    }

    @Override
    public View onCreateView(
        LayoutInflater inflater,
        ViewGroup container,
        Bundle savedInstanceState
    ) {

        super.onCreateView(inflater, container, savedInstanceState);
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the activity's top bar. Nothing in this file shows it again.
        getActivity().findViewById(R.id.top_bar).setVisibility(View.GONE);
        // Requires arguments containing NODE_ID. If the arguments are missing, this line throws.
        String nodeId = getArguments().getString("NODE_ID");

        View view = inflater.inflate(R.layout.camera_device_details_layout, container, false);

        ButterKnife.bind(this, view);
        // presenter is used here, so injection must already have happened by the time onCreateView
        // runs.
        mCameraNameEdit.setHint(presenter.getCameraName(nodeId));
        setupButtons(nodeId);
        addNameTextWatcher();
        // Save starts disabled, because an empty field is never checked until the text changes.
        updateSaveButton(false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.attach(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        mCameraNameEdit.requestFocus();
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.detach();
    }

    private void setupButtons(String nodeId) {
        mSaveButton.setOnClickListener(view -> {
            hideKeyboard();
            // The name is trimmed before saving, while the text watcher checks the untrimmed text.
            presenter.saveName(nodeId, mCameraNameEdit.getText().toString().trim());
        });

        mSkipButton.setOnClickListener(view -> {
            hideKeyboard();
            presenter.skip(nodeId);
        });
    }

    private void addNameTextWatcher() {
        mCameraNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit re-checks the full field text and enables or disables save to match.
                boolean nameValid = presenter.isNameValid(mCameraNameEdit.getText().toString());
                updateSaveButton(nameValid);
            }
        });
    }

    public void hideKeyboard() {
        // Uses the decor view's window token, so the keyboard is hidden whichever view has focus.
        // HIDE_NOT_ALWAYS leaves it open if the user opened it explicitly.
        inputMethodManager.hideSoftInputFromWindow(getActivity()
            .getWindow()
            .getDecorView()
            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    protected void updateSaveButton(boolean valid) {

        // When valid is false, clicks are ignored; when it is true, the button is active. The
        // colour shows the state: orange when valid, the passive colour when not.
        mSaveButton.setClickable(valid);
        mSaveButton.setTextColor(getResources()
            .getColor(valid ?
                R.color.hive_brand_orange_color :
                R.color.hive_brand_passive_heavy_colour));
    }

    @Override
    public void showDuplicateNameError() {
        // Dismisses the DialogHelper dialog before the error snackbar is shown in the blocking
        // view.
        DialogHelper.dismiss();
        snackbars.show(mBlockingSnackbarView, getString(R.string
            .settings_rename_device_duplicate_name_error), SnackbarHelper.SnackbarType
            .PROGRESS, SnackbarHelper.SnackbarDuration.LONG);
    }
}
