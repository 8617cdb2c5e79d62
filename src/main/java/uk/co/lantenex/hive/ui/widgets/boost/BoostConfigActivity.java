/*
 * Runs the setup screen for a boost widget. onCreate takes the boost type from the bundle it is
 * given. It then shows a login fragment, or closes with a notice and a cancelled result, or shows
 * the choices. Those choices are a list of zones and one radio button per hour count, both
 * starting from what the app status model holds for this widget. Save writes the chosen zone and
 * hours back to that model, returns the widget id with RESULT_OK and broadcasts an update to the
 * widget's provider so it redraws at once.
 */
package uk.co.lantenex.hive.ui.widgets.boost;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.di.components.ActivityComponent;
import uk.co.lantenex.hive.model.HiveAppStatusModel;
import uk.co.lantenex.hive.model.boost.BoostModel2;
import uk.co.lantenex.hive.ui.base.BaseActivity2;
import uk.co.lantenex.hive.ui.widgets.WidgetLoginRequiredFragment;
import uk.co.lantenex.hive.ui.widgets.WidgetNotAddedActivity;
import uk.co.lantenex.hive.ui.widgets.WidgetTemperatures;
import uk.co.lantenex.hive.v6sdk.controllers.HeatingFeatures;
import uk.co.lantenex.hive.v6sdk.objects.PlumbMultiZone;

/**
 * Sets up a boost widget: the zone it boosts (heating; hot water goes with the zone that has it) and for how many
 * hours. The subclass tells the boost type (in the bundle it hands to onCreate), whether the home has something
 * to boost (else the widget cannot be added) and whether the user may not control it (then logging in is asked).
 */
public abstract class BoostConfigActivity extends BaseActivity2 {

    /**
     * Key of the boost type in the bundle handed to onCreate; with no bundle the type stays null,
     * and showChoices then keeps every zone as for heating.
     */
    static final String EXTRA_BOOST_TYPE = "EXTRA_BOOST_TYPE";
    /**
     * Hour choices offered; each value also becomes its radio button's id, so the checked id read
     * back in save is the number of hours itself.
     */
    private static final int[] HOURS = {1, 2, 3};

    @Inject
    HeatingFeatures zones;

    private BoostModel2.BoostType boostType;
    private List<PlumbMultiZone> boostZones;

    protected abstract void inject(ActivityComponent component);

    protected abstract boolean hasBoostSelection();

    public abstract boolean isRestricted();

    @Override
    protected void injectDependencies(ActivityComponent component) {
        inject(component);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boostType = savedInstanceState == null ? null
                : (BoostModel2.BoostType) savedInstanceState.getSerializable(EXTRA_BOOST_TYPE);
        super.onCreate(null);
        // If the base activity finished during its own setup, nothing else is shown.
        if (isFinishing()) {
            return;
        }
        // A restricted user gets the login fragment even when the home has nothing to boost, since
        // this test comes first.
        if (isRestricted()) {
            showFragment(WidgetLoginRequiredFragment.TAG, null, false);
        } else if (!hasBoostSelection()) {
            startActivity(new Intent(this, WidgetNotAddedActivity.class)
                    .putExtra("title", R.string.noDeviceForWidgetTitle)
                    .putExtra("message", R.string.noDeviceForWidgetMsg));
            // A cancelled result tells the host not to add the widget.
            setResult(RESULT_CANCELED);
            finish();
        } else {
            showChoices();
        }
    }

    public BoostModel2.BoostType getBoostType() {
        return boostType;
    }

    private void showChoices() {
        setContentView(R.layout.activity_widget_boost_config);
        boostZones = new ArrayList<>();
        for (PlumbMultiZone zone : zones.getZones()) {
            // For a hot water boost only zones with a hot water node are kept; any other type,
            // null included, keeps every zone.
            if (boostType != BoostModel2.BoostType.HOT_WATER_BOOST || zone.getHotWaterNodeId() != null) {
                boostZones.add(zone);
            }
        }
        ListView zoneList = (ListView) findViewById(R.id.widget_config_zones);
        WidgetTemperatures.showZones(this, zoneList, boostZones, HiveAppStatusModel.getInstance().getWidgetToPMZMap(appWidgetId));
        RadioGroup durations = (RadioGroup) findViewById(R.id.widget_config_durations);
        int chosenHours = HiveAppStatusModel.getInstance().getWidgetsBoostTime(appWidgetId);
        for (int hours : HOURS) {
            RadioButton button = new RadioButton(this);
            // The id is the hour count, e.g. the "2 hours" button has id 2.
            button.setId(hours);
            button.setText(getResources().getQuantityString(R.plurals.widget_boost_hours, hours, hours));
            durations.addView(button);
        }
        // Checks the button whose id equals the stored hours, e.g. a stored 3 selects the last
        // button.
        durations.check(chosenHours);
        findViewById(R.id.widget_config_save).setOnClickListener(v -> save(zoneList, durations));
    }

    private void save(ListView zoneList, RadioGroup durations) {
        int position = zoneList.getCheckedItemPosition();
        // Save does nothing until both a zone and a duration are checked; the bounds test keeps
        // the position inside the filtered list.
        if (position < 0 || position >= boostZones.size() || durations.getCheckedRadioButtonId() < 0) {
            return;
        }
        HiveAppStatusModel.getInstance().setWidgetToPMZMap(appWidgetId, boostZones.get(position));
        // The checked id is the hour count, through the ids set in showChoices.
        HiveAppStatusModel.getInstance().setWidgetBoostTime(appWidgetId, durations.getCheckedRadioButtonId());
        Intent result = new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        setResult(RESULT_OK, result);
        // Null when the id is bound to no provider; the result is still set but no update is sent.
        AppWidgetProviderInfo info = AppWidgetManager.getInstance(this).getAppWidgetInfo(appWidgetId);
        if (info != null) {
            // The update goes straight to this widget's provider and names only this widget, so it
            // redraws with the zone and hours just stored.
            sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                    .setComponent(info.provider)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{appWidgetId}));
        }
        finish();
    }
}
