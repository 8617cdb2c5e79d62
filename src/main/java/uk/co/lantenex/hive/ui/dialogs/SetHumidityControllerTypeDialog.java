/*
 * Shows a dialog that cannot be cancelled and asks the user whether a humidity controller is a
 * humidifier or a dehumidifier. onCreate injects the presenter and accessibility helper before any
 * view exists, so both are ready when onViewCreated wires the two option buttons. Each button
 * passes its type to the presenter, speaks the choice aloud and then closes the dialog.
 */
package uk.co.lantenex.hive.ui.dialogs;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.accessibility.AccessibilityHelper;
import uk.co.lantenex.hive.injection.Injector;
import uk.co.lantenex.hive.injection.modules.ApiModule;
import uk.co.lantenex.hive.v65sdk.controllers.ControllerModule;
import uk.co.lantenex.hive.injection.modules.FragmentModule;
import uk.co.lantenex.hive.ui.base.BaseFragment2;
import uk.co.lantenex.hive.ui.base.BasePresenter;
import uk.co.lantenex.hive.v65sdk.model.HumidityModel;

public class SetHumidityControllerTypeDialog extends BaseFragment2 {

    public static String CLASS_NAME = "uk.co.lantenex.hive.ui.dialogs.SetHumidityControllerTypeDialog";

    @BindView(R.id.dialog_humidity_option_humidifier)
    Button optionHumidifier;

    @BindView(R.id.dialog_humidity_option_dehumidifier)
    Button optionDehumidifier;

    @Inject
    HumidityControllerPresenter presenter;
    @Inject
    AccessibilityHelper accessibilityHelper;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_humidity_controller_type;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to run here, before onViewCreated, because the click handlers and
        // showMessage read presenter and accessibilityHelper; two of the modules are given this
        // fragment.
        Injector.getComponent(getActivity()).plus(new FragmentModule(this),
                new ControllerModule(this),
                new ApiModule()
        ).inject(this);
        // Back presses and outside taps do not close the dialog, so the two option buttons are the
        // only way out.
        setCancelable(false);
    }

    @Override
    public void onViewCreated(View view) {
        ButterKnife.bind(this, view);

        setTitle(R.string.dialog_humidity_title);
        // Both standard buttons get null text, which leaves the two option buttons to carry the
        // choice.
        setPositiveButtonText(null);
        setNegativeButtonText((String) null);
        showMessage(view, getString(R.string.dialog_humidity_body));

        optionHumidifier.setOnClickListener(v -> {
            presenter.setControllerType(HumidityModel.ControllerType.HUMIDIFIER);
            // The spoken text is the enum name plus a suffix, for example HUMIDIFIER gives
            // "HUMIDIFIER selected".
            accessibilityHelper.announce(v, HumidityModel.ControllerType.HUMIDIFIER.name() + " selected");
            dismiss();
        });

        optionDehumidifier.setOnClickListener(v -> {
            presenter.setControllerType(HumidityModel.ControllerType.DEHUMIDIFIER);
            accessibilityHelper.announce(v, HumidityModel.ControllerType.DEHUMIDIFIER + " selected");
            dismiss();
        });
    }

    /**
     * Accessibility focus goes to the given view, but the message is announced against the
     * fragment's root view rather than that view.
     */
    protected void showMessage(View focusOnView, String message) {
        accessibilityHelper.focus(focusOnView);
        accessibilityHelper.announce(getView(), message);
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
