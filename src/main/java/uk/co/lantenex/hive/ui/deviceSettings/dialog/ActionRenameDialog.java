/*
 * Asks the user for a new device name and passes it to RenameDialogPresenter. onAttach injects the
 * presenter from a component built on the activity's component. onCreateDialog then restores the
 * node id, attaches this dialog as the presenter's view and builds an AlertDialog around the name
 * field. On every resume the presenter is asked for the current name, which arrives through
 * provideNameText. OK submits the trimmed text and Cancel dismisses.
 */
package uk.co.lantenex.hive.ui.deviceSettings.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.injection.Injector2;
import uk.co.lantenex.hive.v65sdk.controllers.ControllerModule;
import uk.co.lantenex.hive.injection.modules.FragmentModule;
import uk.co.lantenex.hive.ui.deviceSettings.di.DeviceInfoModule;

public class ActionRenameDialog extends android.support.v4.app.DialogFragment implements RenameDialogPresenter.RenameDialogView {

    @BindView(R.id.settings_rename_new_name)
    EditText mNewName;

    @Inject
    RenameDialogPresenter presenter;

    private Unbinder unbinder;

    /**
     * The node being renamed. It is set in onCreateDialog and saved under "NODE_ID", so onResume
     * and submitName can use it after the dialog is recreated.
     */
    private String nodeId;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setStyle(0, R.style.RHCTheme_Dialog);

        // Saved state takes priority over the arguments, and both use the key "NODE_ID". A missing
        // key makes getString return null.
        if (savedInstanceState != null) {
            nodeId = savedInstanceState.getString("NODE_ID");
        } else {
            nodeId = getArguments().getString("NODE_ID");
        }

        // onAttach injects the presenter, and it runs before onCreateDialog, so the presenter
        // exists here. Attaching it before onResume means loadDeviceName has a view to answer.
        presenter.attachView(this);

        return createDialog();
    }

    private android.support.v7.app.AlertDialog createDialog() {
        android.support.v7.app.AlertDialog dialog = createDialogBuilder().create();

        dialog.setCancelable(true);
        // Unlike the delete dialogs, this one closes on back press and on a touch outside.
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

    private android.support.v7.app.AlertDialog.Builder createDialogBuilder() {
        android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(getActivity(), R.style.RHCTheme_Dialog);
        dialogBuilder.setTitle(R.string.manage_devices_rename_device_title);

        dialogBuilder.setPositiveButton(R.string.ok, (dialogInterface, i) -> submitName());
        dialogBuilder.setNegativeButton(R.string.cancel, (dialogInterface, i) -> dismiss());

        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_fragment_rename, null);
        // The views are bound to the inflated dialog layout rather than to a view from
        // onCreateView, so mNewName exists as soon as the dialog is built. onDestroyView releases
        // them.
        unbinder = ButterKnife.bind(this, dialogView);

        dialogBuilder.setView(dialogView);

        return dialogBuilder;
    }

    private void submitName() {
        // Example: "  Kitchen  " becomes "Kitchen". Empty or whitespace-only input makes no rename
        // call, and the AlertDialog still closes after the button press.
        String newNameText = mNewName.getText().toString().trim();
        if (!TextUtils.isEmpty(newNameText)) {
            presenter.renameDevice(nodeId, newNameText);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("NODE_ID", nodeId);
    }

    @Override
    public void onResume() {
        super.onResume();

        presenter.loadDeviceName(nodeId);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Injector2.from(getActivity())
                .plus(new DeviceInfoModule(), new FragmentModule(this), new ControllerModule(this))
                .injectRenameDialog(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void provideNameText(com.annimon.stream.Optional<String> inputNameText) {
        // An empty Optional leaves the field's current text unchanged.
        inputNameText.ifPresent(mNewName::setText);
    }
}
