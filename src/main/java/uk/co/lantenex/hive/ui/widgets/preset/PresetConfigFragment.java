/*
 * Sets up a preset widget from a zone list and a temperature wheel. Both start from what the app
 * status model already holds for the widget id. Save reads the checked row and the wheel, writes
 * both back under that id and posts ConfigCompleted(true). With no row checked it only moves focus
 * to the list, so nothing is stored and setup stays open.
 */
package uk.co.lantenex.hive.ui.widgets.preset;

import android.appwidget.AppWidgetManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import javax.inject.Inject;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.eventbus.core.EventBus;
import uk.co.lantenex.hive.eventbus.widgets.WidgetEvents;
import uk.co.lantenex.hive.injection.Injector2;
import uk.co.lantenex.hive.model.HiveAppStatusModel;
import uk.co.lantenex.hive.ui.widgets.WidgetTemperatures;
import uk.co.lantenex.hive.ui.widgets.wheel.adapter.TempPickerAdapter;
import uk.co.lantenex.hive.ui.widgets.wheel.widget.TempWheelView;
import uk.co.lantenex.hive.v6sdk.controllers.HeatingFeatures;
import uk.co.lantenex.hive.v6sdk.objects.PlumbMultiZone;

/**
 * Sets up a preset widget: the zone a tap on the widget sets and the temperature it sets it to. Saving needs a
 * zone; the setup is done once saved.
 */
public class PresetConfigFragment extends Fragment {

    public static final String TAG = PresetConfigFragment.class.getName();

    @Inject
    HeatingFeatures zoneRepository;

    private List<PlumbMultiZone> zones;
    private ListView zoneList;
    private TempWheelView temperatureWheel;
    /**
     * Read from the fragment arguments in onCreate, and INVALID_APPWIDGET_ID when the bundle lacks
     * it. Every read and write of the status model here is keyed by it.
     */
    private int appWidgetId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Injector2.from(getContext()).inject(this);
        // getArguments() must be non-null, so the fragment has to be created with an arguments
        // bundle.
        appWidgetId = getArguments().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_widget_temperature, container, false);
        ((TextView) view.findViewById(R.id.widget_config_title)).setText(R.string.widget_choose_preset);
        // Kept in a field because save maps the checked position back into this same list.
        zones = zoneRepository.getZones();
        zoneList = (ListView) view.findViewById(R.id.widget_config_zones);
        WidgetTemperatures.showZones(getContext(), zoneList, zones, HiveAppStatusModel.getInstance().getWidgetToPMZMap(appWidgetId));
        temperatureWheel = (TempWheelView) view.findViewById(R.id.widget_config_temperature);
        // false picks the heating colours for the wheel.
        temperatureWheel.setTempPickerAdapter(new TempPickerAdapter(WidgetTemperatures.range()), false);
        // The wheel shows the offered temperature nearest to the stored preset, which is not
        // necessarily the stored value itself.
        temperatureWheel.setTemperature(HiveAppStatusModel.getInstance().getWidgetPresetTemperature(appWidgetId));
        view.findViewById(R.id.widget_config_save).setOnClickListener(v -> save());
        return view;
    }

    private void save() {
        int position = zoneList.getCheckedItemPosition();
        // -1 means no row is checked; the upper bound rejects a position outside the list.
        if (position < 0 || position >= zones.size()) {
            zoneList.requestFocus();
            return;
        }
        HiveAppStatusModel.getInstance().setWidgetToPMZMap(appWidgetId, zones.get(position));
        HiveAppStatusModel.getInstance().setWidgetPresetTemperature(appWidgetId, temperatureWheel.getCurrentTemperature());
        EventBus.post(new WidgetEvents.ConfigCompleted(true));
    }
}
