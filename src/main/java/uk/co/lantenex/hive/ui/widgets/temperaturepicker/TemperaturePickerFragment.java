/*
 * Shows a temperature wheel for the zone already mapped to the widget id in the arguments. The
 * zone list of the shared layout is hidden because the zone cannot be changed here. Save sends the
 * wheel's value to the zone's heating node and posts a SaveResultEvent with the outcome, or
 * ConfigCompleted(false) when the widget has no zone. The fragment never closes itself; whoever
 * listens for those events decides what happens next.
 */
package uk.co.lantenex.hive.ui.widgets.temperaturepicker;

import android.appwidget.AppWidgetManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.eventbus.core.EventBus;
import uk.co.lantenex.hive.eventbus.widgets.WidgetEvents;
import uk.co.lantenex.hive.events.SaveResultEvent;
import uk.co.lantenex.hive.model.HiveAppStatusModel;
import uk.co.lantenex.hive.ui.SnackbarHelper;
import uk.co.lantenex.hive.ui.widgets.WidgetTemperatures;
import uk.co.lantenex.hive.ui.widgets.wheel.adapter.TempPickerAdapter;
import uk.co.lantenex.hive.ui.widgets.wheel.widget.TempWheelView;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.HeatingController;
import uk.co.lantenex.hive.v6sdk.network.ResponseCallback;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.objects.PlumbMultiZone;

/**
 * Opened from a temperature picker widget: the user turns the wheel to a target temperature for the widget's zone
 * and saves it to the heating; the outcome is posted as a SaveResultEvent.
 */
public class TemperaturePickerFragment extends Fragment {

    public static final String TAG = TemperaturePickerFragment.class.getName();

    private TempWheelView temperatureWheel;
    private PlumbMultiZone zone;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int appWidgetId = getArguments().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        // Looked up once when the view is built and kept for save, so a mapping changed later is
        // not seen.
        zone = HiveAppStatusModel.getInstance().getWidgetToPMZMap(appWidgetId);
        View view = inflater.inflate(R.layout.fragment_widget_temperature, container, false);
        ((TextView) view.findViewById(R.id.widget_config_title)).setText(R.string.widget_choose_temperature);
        view.findViewById(R.id.widget_config_zones).setVisibility(View.GONE);
        temperatureWheel = (TempWheelView) view.findViewById(R.id.widget_config_temperature);
        temperatureWheel.setTempPickerAdapter(new TempPickerAdapter(WidgetTemperatures.range()), false);
        // A throwaway updater supplies the target. When that is NOT_AVAILABLE, the wheel still
        // shows whichever offered temperature lies nearest to it.
        temperatureWheel.setTemperature(new TemperaturePickerWidgetUpdater(getContext()).getTargetTemperature(appWidgetId));
        view.findViewById(R.id.widget_config_save).setOnClickListener(v -> save());
        return view;
    }

    private void save() {
        if (zone == null) {
            // the widget lost its zone: it has to be set up again
            EventBus.post(new WidgetEvents.ConfigCompleted(false));
            return;
        }
        // Shown before the request goes out; the result arrives later through the callback.
        SnackbarHelper.showSnackbar(getClass().getSimpleName(), getString(R.string.saving), getView());
        HeatingController.getInstance().setTargetTemperature(zone.getHeatingNodeId(),
                (double) temperatureWheel.getCurrentTemperature(),
                new ResponseCallback<NodeEntity>(NodeEntity.class) {
                    // The callbacks only post events and touch no views, so they do not depend on
                    // the fragment still being shown.
                    @Override
                    public void onSuccess(NodeEntity response) {
                        EventBus.post(new SaveResultEvent(true));
                    }

                    @Override
                    public void onFailure(String errorCode, String responseBody) {
                        // errorCode and responseBody are dropped; listeners only learn that the
                        // save failed.
                        EventBus.post(new SaveResultEvent(false));
                    }
                });
    }
}
