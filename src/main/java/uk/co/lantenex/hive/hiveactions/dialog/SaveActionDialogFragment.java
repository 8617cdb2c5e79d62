/*
 * Shows a modal dialog that asks for a name, passes validation and saving to an injected
 * SaveActionPresenter, and reports success to the fragment that opened it. Callers build it
 * through the newInstance overloads, which pack name, title and message into the arguments.
 * onStart reads those arguments back, attaches the presenter and pushes the starting name. Typing
 * reaches the presenter through afterEditNameChanged, and the presenter answers through
 * setNameValid, setSaveButtonEnabled and onNameSaved. The presenter is attached from onStart to
 * onStop, and the view bindings live from onViewCreated to onDestroyView.
 */
package uk.co.lantenex.hive.hiveactions.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.hiveactions.di.HiveActionsComponent;
import uk.co.lantenex.hive.injection.Injector;
import uk.co.lantenex.hive.injection.modules.FragmentModule;
import javax.inject.Inject;

public class SaveActionDialogFragment extends DialogFragment implements SaveActionPresenter.SaveActionView {

    public static final String TAG = SaveActionDialogFragment.class.getName();

    private static final String KEY_NAME = "key_name";
    private static final String KEY_TITLE = "key_title";
    private static final String KEY_MESSAGE = "key_message";

    private Unbinder unbinder;

    /**
     * True once the EditText holds a name, either pushed from the arguments or restored with saved
     * state, so later onStart calls do not overwrite what the user has typed.
     */
    private boolean nameShown;

    /**
     * Set from the target fragment in onCreate and told about a successful save in onNameSaved.
     */
    private OnSaveListener listener;
    @Inject
    SaveActionPresenter presenter;

    @BindView(R.id.text_title)
    TextView mTextTitle;

    @BindView(R.id.text_message)
    TextView mMessage;

    @BindView(R.id.edit_name)
    EditText mEditName;

    @BindView(R.id.edit_name_layout)
    TextInputLayout mEditNameLayout;

    @BindView(R.id.button_save)
    Button mButtonSave;

    /**
     * The bundle is used as given, and the target fragment and request code come back to the
     * caller through onNameSaved.
     */
    public static SaveActionDialogFragment newInstance(int requestCode, Fragment targetFragment, Bundle savedState) {
        SaveActionDialogFragment fragment = new SaveActionDialogFragment();
        fragment.setArguments(savedState);
        fragment.setTargetFragment(targetFragment, requestCode);
        return fragment;
    }

    /**
     * A null name is left out of the bundle, so onStart then skips setName and the field keeps its
     * layout text.
     */
    public static SaveActionDialogFragment newInstance(int requestCode, Fragment targetFragment, String name) {
        Bundle savedState = new Bundle();
        if (name != null) {
            savedState.putString(KEY_NAME, name);
        }
        return newInstance(requestCode, targetFragment, savedState);
    }

    /**
     * Each null value is left out, so onStart leaves the matching view unchanged.
     */
    public static SaveActionDialogFragment newInstance(int requestCode, Fragment targetFragment, String name, String title, String message) {
        Bundle savedState = new Bundle();
        if (name != null) {
            savedState.putString(KEY_NAME, name);
        }
        if (title != null) {
            savedState.putString(KEY_TITLE, title);
        }
        if (message != null) {
            savedState.putString(KEY_MESSAGE, message);
        }
        return newInstance(requestCode, targetFragment, savedState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injection happens on attach, so presenter is set before onStart uses it.
        Injector.get(HiveActionsComponent.class, getActivity())
                .plus(new FragmentModule(this))
                .inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The target fragment must implement OnSaveListener for this cast to succeed.
        listener = (OnSaveListener) getTargetFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // setStyle has to run before super.onCreateDialog so the dialog is built with this theme;
        // style 0 is DialogFragment.STYLE_NORMAL.
        setStyle(0, R.style.RHCTheme_Dialog);
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A touch outside does not dismiss the dialog; it closes through cancel, a successful
        // save, or back.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_hive_actions_save, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        unbinder = ButterKnife.bind(this, view);
        // A non-null saved state means the EditText restores its own text, so the name from the
        // arguments must not be pushed again.
        nameShown = savedInstanceState != null;
    }

    @Override
    public void onStart() {
        super.onStart();
        Bundle bundle = getArguments();
        // Attach comes before setName, so the text change that setName fires reaches
        // afterEditNameChanged when the presenter already holds this view.
        presenter.attach(this);
        if (!nameShown && getArguments().containsKey(KEY_NAME)) {
            setName(bundle.getString(KEY_NAME));
            nameShown = true;
        } else if (nameShown) {
            presenter.onNameChanged(mEditName.getText().toString());
        }
        if (getArguments().containsKey(KEY_TITLE)) {
            setTitle(bundle.getString(KEY_TITLE));
        }
        if (getArguments().containsKey(KEY_MESSAGE)) {
            setMessage(bundle.getString(KEY_MESSAGE));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.detach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.button_save)
    void onSaveClick() {
        // The presenter decides whether the name is accepted and calls onNameSaved when it is.
        presenter.save(mEditName.getText().toString());
    }

    @OnClick(R.id.button_cancel)
    void onCancelClick() {
        dismiss();
    }

    @Override
    public void onNameSaved() {
        // The request code given to newInstance is passed back, so the target can tell which
        // dialog confirmed.
        listener.onSaveConfirmed(getTargetRequestCode());
        dismiss();
    }

    @Override
    public void setNameValid(boolean valid) {
        // A null error clears the message shown under the field.
        mEditNameLayout.setError(valid ? null : getString(R.string.hive_actions_save_name_length_error));
    }

    @Override
    public void setSaveButtonEnabled(boolean enabled) {
        mButtonSave.setEnabled(enabled);
    }

    public void setName(String name) {
        mEditName.setText(name);
        // Puts the cursor after the last character; setText has already fired
        // afterEditNameChanged.
        mEditName.setSelection(name.length());
    }

    public void setTitle(String title) {
        mTextTitle.setText(title);
    }

    public void setMessage(String message) {
        mMessage.setText(message);
    }

    @OnTextChanged(value = R.id.edit_name, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    protected void afterEditNameChanged(Editable s) {
        presenter.onNameChanged(s.toString());
    }

    public interface OnSaveListener {
        void onSaveConfirmed(int requestCode);
    }
}
