/*
 * IntentService that applies changes to the information widget's views on its worker thread,
 * handling intents one at a time in arrival order. Callers build intents with the three static
 * factories. onHandleIntent routes each intent by its action to the matching
 * WidgetViewStateMachine call: update, refreshing or error. onCreate runs before any intent is
 * handled and builds the state machine once. It wires in a pending broadcast factory, colour and
 * weather icon mappers, and a new-widget checker; the factory and the checker share the same
 * preferences object.
 */
package uk.co.lantenex.hive.widgets.information;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.TimeUnit;

import uk.co.lantenex.hive.widgets.IsNewWidgetChecker;
import uk.co.lantenex.hive.widgets.ServiceStarterCompat;
import uk.co.lantenex.hive.widgets.WidgetIntentDecorator;
import uk.co.lantenex.hive.widgets.WidgetLog;
import uk.co.lantenex.hive.widgets.WidgetSharedPreferencesFactory;

/**
 * Responsible for all widget updates and state of the views.
 */
public class InformationWidgetViewService extends IntentService {

    private static final String ACTION_SHOW_DATA =
            "ACTION_SHOW_DATA";
    private static final String ACTION_SHOW_ERROR =
            "ACTION_SHOW_ERROR";
    private static final String ACTION_SHOW_REFRESH_IN_PROGRESS =
            "ACTION_SHOW_REFRESH_IN_PROGRESS";
    /**
     * One minute, which is 60,000 ms. It is passed to IsNewWidgetChecker together with the
     * MILLISECONDS unit, so the value and the unit must change together.
     */
    private static final long PERIOD_CONSIDERED_JUST_ADDED_IN_MILLIS = TimeUnit.MINUTES.toMillis(1);

    private WidgetViewStateMachine mViewController;
    private WidgetPreferences mPreferences;

    /**
     * The only factory that carries a view model; the model goes in as a Parcelable extra under
     * "customExtras", next to the widget id.
     */
    public static Intent getShowDataIntent(Context context, int appWidgetId,
                                           InformationWidgetViewModel informationWidgetViewModel) {
        Intent intent = new Intent(context, InformationWidgetViewService.class);

        intent.setAction(ACTION_SHOW_DATA);
        intent.putExtra("appWidgetId", appWidgetId);
        intent.putExtra("customExtras", informationWidgetViewModel);
        return intent;
    }

    /**
     * Carries only the widget id. The action alone tells the service to show the refresh
     * indicator.
     */
    public static Intent getShowRefreshInProgressIntent(Context context, int appWidgetId) {
        Intent intent = new Intent(context, InformationWidgetViewService.class);

        intent.setAction(ACTION_SHOW_REFRESH_IN_PROGRESS);
        intent.putExtra("appWidgetId", appWidgetId);
        return intent;
    }

    /**
     * Carries only the widget id. The action alone selects the error view.
     */
    public static Intent getShowErrorIntent(Context context, int appWidgetId) {
        Intent intent = new Intent(context, InformationWidgetViewService.class);

        intent.setAction(ACTION_SHOW_ERROR);
        intent.putExtra("appWidgetId", appWidgetId);
        return intent;
    }

    public InformationWidgetViewService() {
        // IntentService uses this name for its worker thread.
        super(InformationWidgetViewService.class.getName());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Called first, so the foreground setup happens before the state machine and preferences
        // are built.
        ServiceStarterCompat.setupForegroundResponseService(this);

        WidgetSharedPreferencesFactory preferencesFactory = new WidgetSharedPreferencesFactory(
                getApplicationContext(),
                new DataMarshaller());
        mPreferences = preferencesFactory.getInformationPreferences();
        WidgetInformationPendingBroadcastFactory pendingBroadcastFactory = new WidgetInformationPendingBroadcastFactory(
                getApplicationContext(),
                mPreferences);

        ColourMapper colourMapper = new ColourMapper();
        WeatherIconMapper weatherIconMapper = new WeatherIconMapper();

        mViewController = new WidgetViewStateMachine(
                getApplicationContext(),
                pendingBroadcastFactory,
                colourMapper,
                weatherIconMapper,
                new IsNewWidgetChecker(
                        mPreferences,
                        PERIOD_CONSIDERED_JUST_ADDED_IN_MILLIS, TimeUnit.MILLISECONDS));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent is ignored rather than dispatched.
        if (intent == null) {
            return;
        }

        WidgetLog.debug("Got new intent: " + WidgetIntentDecorator.toJsonString(intent));

        final WidgetIntentDecorator wrapper = new WidgetIntentDecorator(intent);
        String action = wrapper.getAction();
        int appWidgetId = wrapper.getAppWidgetId();

        switch (action) {
            case ACTION_SHOW_DATA:
                WidgetLog.debug("Updating data");
                // Only the show-data action reads a model from the extras.
                InformationWidgetViewModel data = wrapper.getExtras();
                mViewController.update(appWidgetId, data);
                break;

            case ACTION_SHOW_REFRESH_IN_PROGRESS:
                WidgetLog.debug("Displaying refreshing");
                mViewController.refreshing(appWidgetId);
                break;

            case ACTION_SHOW_ERROR:
                WidgetLog.debug("Displaying error");
                mViewController.error(appWidgetId);
                break;

            default:
                // Intents built by the three factories never reach this branch; any other action
                // throws.
                throw new IllegalArgumentException("Unknown action");
        }
    }
}
