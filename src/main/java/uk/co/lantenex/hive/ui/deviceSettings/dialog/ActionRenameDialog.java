package uk.co.lantenex.hive.ui.deviceSettings.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.injection.Injector2;
import uk.co.lantenex.hive.v65sdk.controllers.ControllerModule;
import uk.co.lantenex.hive.injection.modules.FragmentModule;
import uk.co.lantenex.hive.ui.deviceSettings.di.DeviceInfoModule;

public class ActionRenameDialog extends android.support.v4.app.i implements RenameDialogPresenter.RenameDialogView {

    @BindView(R.id.settings_rename_new_name)
    EditText mNewName;

    RenameDialogPresenter presenter;

    private Unbinder unbinder;

    private String nodeId;

    @Override
    public Dialog a(Bundle savedInstanceState) {
        a(0, R.style.RHCTheme_Dialog);

        if (savedInstanceState != null) {
            nodeId = savedInstanceState.getString("NODE_ID");
        } else {
            nodeId = k().getString("NODE_ID");
        }

        presenter.attachView(this);

        return createDialog();
    }

    private android.support.v7.app.a_2 createDialog() {
        android.support.v7.app.a_2 dialog = createDialogBuilder().b();

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

    private android.support.v7.app.a_2.a_3 createDialogBuilder() {
        android.support.v7.app.a_2.a_3 dialogBuilder = new android.support.v7.app.a_2.a_3(p(), R.style.RHCTheme_Dialog);
        dialogBuilder.a(R.string.manage_devices_rename_device_title);

        dialogBuilder.a(R.string.ok, (dialogInterface, i) -> submitName());
        dialogBuilder.b(R.string.cancel, (dialogInterface, i) -> b());

        View dialogView = LayoutInflater.from(p()).inflate(R.layout.dialog_fragment_rename, null);
        unbinder = ButterKnife.bind(this, dialogView);

        dialogBuilder.b(dialogView);

        return dialogBuilder;
    }

    private void submitName() {
        String newNameText = mNewName.getText().toString().trim();
        if (!TextUtils.isEmpty(newNameText)) {
            presenter.renameDevice(nodeId, newNameText);
        }
    }

    @Override
    public void e(Bundle outState) {
        super.e(outState);

        outState.putString("NODE_ID", nodeId);
    }

    @Override
    public void E() {
        super.E();

        presenter.loadDeviceName(nodeId);
    }

    @Override
    public void a(Context context) {
        super.a(context);
        Injector2.from(p())
                .plus(new DeviceInfoModule(), new FragmentModule(this), new ControllerModule(this))
                .injectRenameDialog(this);
    }

    @Override
    public void h() {
        super.h();
        unbinder.unbind();
    }

    @Override
    public void provideNameText(com.a.a.g_2<String> inputNameText) {
        inputNameText.a(mNewName::setText);
    }
}
