package uk.co.lantenex.hive.ui.location.na.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import javax.inject.Inject;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.injection.Injector2;
import uk.co.lantenex.hive.injection.modules.FragmentModule;
import uk.co.lantenex.hive.location.injection.LocationModule;
import uk.co.lantenex.hive.model.NaGeolocationModel;
import uk.co.lantenex.hive.ui.location.na.GeolocationSettingsModel;

/**
 * A dialog of the geolocation settings that edits an arriving or leaving temperature: it shows its layout with a
 * save and a cancel button; saving keeps the temperatures and tells the screen that opened it (its target fragment,
 * a {@link TemperatureDialog.TemperatureDialogListener}).
 */
public abstract class GeolocationTempDialog extends DialogFragment {

    @Inject
    GeolocationSettingsModel geolocationTemperatures;

    protected TemperatureId temperatureId;

    protected NaGeolocationModel.GeolocationMode geolocationMode;

    private Unbinder unbinder;

    public abstract int getLayoutResId();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injection runs in onAttach, before any view is built, so geolocationTemperatures is set
        // when saving runs.
        Injector2.get(getActivity()).plus(new FragmentModule(this), new LocationModule()).inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResId(), container, false);
        // The binding is kept so onDestroyView can release it. The view can be destroyed and
        // rebuilt while the fragment lives on.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every subclass layout must contain dialog_save and dialog_cancel, or findViewById
        // returns null here.
        view.findViewById(R.id.dialog_save).setOnClickListener(v -> saveTemperatures());
        view.findViewById(R.id.dialog_cancel).setOnClickListener(v -> dismiss());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Subclasses keep their temperatures, then call through to close the dialog and tell the screen.
     */
    public void saveTemperatures() {
        // The screen is told before the dialog closes. A target that is not a listener is not
        // told, but the dialog still closes.
        if (getTargetFragment() instanceof TemperatureDialog.TemperatureDialogListener) {
            ((TemperatureDialog.TemperatureDialogListener) getTargetFragment()).refreshTemperatures();
        }
        dismiss();
    }

    /**
     * The screen that opened a radius dialog (its target fragment).
     */
    public interface RadiusListener {

        void onArrivingRadiusChanged(int radius, NaGeolocationModel.Unit unit);

        void onLeavingRadiusChanged(int radius, NaGeolocationModel.Unit unit);
    }
}
