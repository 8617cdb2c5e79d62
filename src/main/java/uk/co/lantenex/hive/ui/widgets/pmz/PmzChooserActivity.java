package uk.co.lantenex.hive.ui.widgets.pmz;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import javax.inject.Inject;

import dagger.Lazy;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.di.components.ActivityComponent;
import uk.co.lantenex.hive.model.HiveAppStatusModel;
import uk.co.lantenex.hive.ui.base.BaseActivity2;
import uk.co.lantenex.hive.ui.widgets.WidgetLoginRequiredFragment;
import uk.co.lantenex.hive.ui.widgets.WidgetTemperatures;
import uk.co.lantenex.hive.ui.widgets.information.data.PmzStore;
import uk.co.lantenex.hive.v6sdk.controllers.HeatingFeatures;
import uk.co.lantenex.hive.v6sdk.objects.PlumbMultiZone;
import uk.co.lantenex.hive.v6sdk.util.AppHelper;
import uk.co.lantenex.hive.v6sdk.util.UserUtils;

/**
 * Sets up a widget that shows one heating zone (a "plumb multi zone"): a home with one zone gets it at once, one
 * with several lets the user choose. The choice is kept for the widget and its service draws it. A logged-out
 * user gets the widget drawn without data and is asked to log in.
 */
public abstract class PmzChooserActivity extends BaseActivity2 {

    @Inject
    UserUtils userUtils;

    @Inject
    Lazy<PmzStore> zoneStore;

    @Inject
    HeatingFeatures zoneRepository;

    private List<PlumbMultiZone> zones;
    private PlumbMultiZone preselected;

    /**
     * @return the intent that starts the widget's service
     */
    @NonNull
    protected abstract Intent getServiceIntent();

    @Override
    protected void injectDependencies(ActivityComponent component) {
        component.inject(this);
    }

    protected boolean hasPmz() {
        return !zoneRepository.getZones().isEmpty();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate may already have finished the activity; nothing else is set up then.
        if (isFinishing()) {
            return;
        }
        // Must run before the chooser is shown, which marks this zone as chosen.
        onIntentReceived(getIntent());
        if (isLoggedOut()) {
            // A logged-out user still gets the widget added (RESULT_OK) and drawn without data,
            // and is then asked to log in.
            loadWidgetData(getIntent());
            setResult(RESULT_OK, resultIntent());
            showFragment(WidgetLoginRequiredFragment.TAG, null, false);
            return;
        }
        zones = zoneRepository.getZones();
        // Only exactly one zone is taken without asking; no zones or several show the chooser.
        if (zones.size() == 1) {
            choose(zones.get(0));
        } else {
            showChooser();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent() calls, such as the one in choose, see this newest intent.
        setIntent(intent);
        onIntentReceived(intent);
    }

    /**
     * Remembers the zone the widget already has, to show it chosen.
     */
    protected void onIntentReceived(Intent intent) {
        preselected = HiveAppStatusModel.getInstance().getWidgetToPMZMap(appWidgetId);
    }

    /**
     * Keeps the zone for the widget.
     */
    protected void setZoneForWidget(int appWidgetId, PlumbMultiZone pmz) {
        HiveAppStatusModel.getInstance().setWidgetToPMZMap(appWidgetId, pmz);
    }

    /**
     * Has the widget drawn with what was chosen.
     */
    protected void loadWidgetData(final Intent intent) {
        // The service learns which widget to draw only from the widget id extra.
        AppHelper.startServiceCompat(this, getServiceIntent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId));
    }

    private void showChooser() {
        setContentView(R.layout.fragment_pmz_selector);
        ((TextView) findViewById(R.id.title_text)).setText(R.string.widget_choose_zone);
        ListView list = (ListView) findViewById(R.id.widget_list_pmz_selector);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        WidgetTemperatures.showZones(this, list, zones, preselected);
        Button cancel = (Button) findViewById(R.id.negativeBtn);
        cancel.setText(R.string.cancel);
        cancel.setOnClickListener(v -> {
            // A cancelled setup means the host does not add the widget.
            setResult(RESULT_CANCELED, resultIntent());
            finish();
        });
        Button ok = (Button) findViewById(R.id.positiveBtn);
        ok.setText(R.string.ok);
        ok.setOnClickListener(v -> {
            int position = list.getCheckedItemPosition();
            // With nothing checked the list reports -1, so OK does nothing and the chooser stays
            // open.
            if (position >= 0 && position < zones.size()) {
                choose(zones.get(position));
            }
        });
    }

    /**
     * The zone is stored before the service starts, so the service draws the new choice; the
     * result is set before finishing.
     */
    private void choose(PlumbMultiZone zone) {
        setZoneForWidget(appWidgetId, zone);
        loadWidgetData(getIntent());
        setResult(RESULT_OK, resultIntent());
        finish();
    }

    private Intent resultIntent() {
        // The widget host expects the widget id back in the result.
        return new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
    }
}
