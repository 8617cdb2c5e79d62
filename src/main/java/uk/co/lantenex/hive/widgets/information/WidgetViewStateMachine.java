/*
 * Builds the home-screen widget's RemoteViews and pushes them to AppWidgetManager. Each of the
 * three public calls picks a State: error and refreshing use a fixed state with no view model, and
 * update derives the state from the model's flags. render then inflates a fresh layout, setState
 * fills it through a RemoteViewWrapper, and the result is handed to AppWidgetManager for that
 * widget id. Each state helper both fills the display and calls setAction to wire the click
 * targets. Nothing is kept between renders except the injected collaborators.
 */
package uk.co.lantenex.hive.widgets.information;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RemoteViews;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import uk.co.lantenex.hive.widgets.R;
import uk.co.lantenex.hive.widgets.WidgetLog;

@SuppressWarnings("PMD.AvoidStringBufferField")
public class WidgetViewStateMachine {

    /**
     * Shown in the inside and target temperature slots whenever no reading is displayed, by clear
     * and by both error overloads.
     */
    private static final String PLACEHOLDER = "--";

    private final Context mContext;

    private final WidgetInformationPendingBroadcastFactory mIntentFactory;

    private final ColourMapper mColourMapper;

    private final WeatherIconMapper mWeatherIconMapper;

    private final IsNewWidgetChecker mIsNewWidgetChecker;

    /**
     * Stores the collaborators; mContext supplies the package name, string resources and
     * AppWidgetManager instance for every render.
     */
    public WidgetViewStateMachine(final Context context, final WidgetInformationPendingBroadcastFactory intentFactory,
            final ColourMapper colourMapper, final WeatherIconMapper weatherIconMapper,
            final IsNewWidgetChecker isNewWidgetChecker) {

        mContext = context;
        mIntentFactory = intentFactory;
        mColourMapper = colourMapper;
        mWeatherIconMapper = weatherIconMapper;
        mIsNewWidgetChecker = isNewWidgetChecker;
    }

    /**
     * Renders REFRESH_FAILED with a null model, which is safe because that branch of setState
     * never reads the model.
     */
    public void error(final int appWidgetId) {
        render(State.REFRESH_FAILED, appWidgetId, null);
    }

    /**
     * Renders REFRESHING with a null model; that branch also never reads it.
     */
    public void refreshing(final int appWidgetId) {
        render(State.REFRESHING, appWidgetId, null);
    }

    /**
     * The model must be non-null because its flags are read directly; NORMAL and PMZ_UNAVAILABLE
     * go on to read its values and PMZ count.
     */
    public void update(final int appWidgetId, final InformationWidgetViewModel informationWidgetViewModel) {
        final State state = getState(informationWidgetViewModel.isLoggedIn(), informationWidgetViewModel.isHolidayMode(),
                informationWidgetViewModel.isRequestedPmzAvailable());
        render(state, appWidgetId, informationWidgetViewModel);
    }

    private void render(final State state, final int appWidgetId,
            final InformationWidgetViewModel informationWidgetViewModel) {

        // A new RemoteViews is built on every render, so only what the chosen state helper sets
        // differs from the layout's defaults.
        final RemoteViews views = new RemoteViews(mContext.getPackageName(), R.layout.widget_information_layout);

        // Width is measured for every state, but only the NORMAL branch uses it.
        setState(appWidgetId, views, state, informationWidgetViewModel, isFullWidgetSpaceAvailable(appWidgetId));

        AppWidgetManager.getInstance(mContext).updateAppWidget(appWidgetId, views);
    }

    private boolean isFullWidgetSpaceAvailable(final int appWidgetId) {
        final Bundle options = AppWidgetManager.getInstance(mContext).getAppWidgetOptions(appWidgetId);
        // Compares the launcher-reported minimum width against 300. For example, 250 gives false,
        // so the weather block is hidden in NORMAL, while 300 or more gives true; a missing option
        // reads as 0 and so counts as narrow.
        return options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH) >= 300;
    }

    /**
     * Logged-out takes precedence, then holiday mode, then PMZ availability. For example,
     * loggedIn=true, holidayMode=true and PMZ unavailable gives HOLIDAY_MODE, and loggedIn=false
     * gives LOGGED_OUT whatever the other flags are.
     */
    private State getState(final boolean loggedIn, final boolean holidayMode, final boolean isWidgetPmzStillAvailable) {
        if (loggedIn) {
            if (holidayMode) {
                return State.HOLIDAY_MODE;
            } else if (!isWidgetPmzStillAvailable) {
                return State.PMZ_UNAVAILABLE;
            } else {
                return State.NORMAL;
            }
        } else {
            return State.LOGGED_OUT;
        }
    }

    @SuppressWarnings("PMD.NcssMethodCount")
    private void setState(final int appWidgetId, final RemoteViews views, final State state,
            final InformationWidgetViewModel informationWidgetViewModel, final boolean fullWidgetSpaceAvailable) {

        // All changes to the views in this render go through this wrapper.
        final RemoteViewWrapper wrapper = new RemoteViewWrapper(views);

        WidgetLog.debug("Setting state to: " + state);

        // Every State constant has a branch, so the default case does nothing.
        switch (state) {
            case LOGGED_OUT:
                showLogout(appWidgetId, wrapper);
                break;
            case HOLIDAY_MODE:
                showHolidayMode(appWidgetId, wrapper);
                break;
            case REFRESHING:
                showRefreshing(appWidgetId, wrapper);
                break;
            case REFRESH_FAILED:
                showRefreshFailed(appWidgetId, wrapper);
                break;
            case PMZ_UNAVAILABLE:
                showPmzUnavailable(appWidgetId, informationWidgetViewModel, wrapper);
                break;
            case NORMAL:
                showInformation(appWidgetId, informationWidgetViewModel, fullWidgetSpaceAvailable, wrapper);
                break;
            default:
                break;
        }
    }

    /**
     * Clears the values to placeholders and makes every tap target launch the app, replacing the
     * default "open" label with a logged-out description.
     */
    private void showLogout(final int appWidgetId, final RemoteViewWrapper view) {
        view.showHolidayMode(false);
        clear(view);
        setAction(Action.LAUNCH_APP, appWidgetId, view,
                getString(R.string.accessiblity_information_logged_out));
    }

    /**
     * Holiday mode also clears the values; passing no description means LAUNCH_APP uses its
     * default open label.
     */
    private void showHolidayMode(final int appWidgetId, final RemoteViewWrapper view) {
        view.showHolidayMode(true);
        clear(view);
        setAction(Action.LAUNCH_APP, appWidgetId, view);
    }

    /**
     * Only the refresh control and click wiring change here. DISABLE_REFRESH gives the refresh
     * control a null intent, so tapping it during a refresh sends nothing.
     */
    private void showRefreshing(final int appWidgetId, final RemoteViewWrapper view) {
        view.showHolidayMode(false);
        view.showRefreshProgressBar();
        setAction(Action.DISABLE_REFRESH, appWidgetId, view);
    }

    /**
     * The warning carries the refresh-error description, and the REFRESH action with its default
     * label lets a tap retry.
     */
    private void showRefreshFailed(final int appWidgetId, final RemoteViewWrapper view) {
        view.showHolidayMode(false);
        view.showRefreshFailedWarning(mContext.getResources().getString(R.string.accessiblity_information_refresh_error));
        setAction(Action.REFRESH, appWidgetId, view);
    }

    /**
     * Shows the error display with a select-PMZ description instead of the generic one.
     */
    private void showPmzUnavailable(final int appWidgetId,
            final InformationWidgetViewModel informationWidgetViewModel, final RemoteViewWrapper view) {

        view.showHolidayMode(false);
        error(view, getString(R.string.accessiblity_information_select_pmz));

        final boolean hasMultiplePmzs = 1 < informationWidgetViewModel.getPmzCount();
        final boolean hasSinglePmz = informationWidgetViewModel.getPmzCount() == 1;

        // Any count of one or more wires SELECT_PMZ. A count below one only logs, so this render
        // sets no click intents at all.
        if (hasMultiplePmzs) {
            setAction(Action.SELECT_PMZ, appWidgetId, view);
        } else if (hasSinglePmz) {
            setAction(Action.SELECT_PMZ, appWidgetId, view);
        } else {
            WidgetLog.debug("Could not determine logic as PMZ count is: " + informationWidgetViewModel.getPmzCount());
        }
    }

    @SuppressWarnings("checkstyle:rightcurly")
    private void showInformation(final int appWidgetId,
            final InformationWidgetViewModel informationWidgetViewModel,
            final boolean fullWidgetSpaceAvailable, final RemoteViewWrapper view) {

        // REFRESH is wired first with its default label, so the error path still offers refresh.
        // When both temperatures are present, the later call replaces that label with the spoken
        // summary.
        view.showHolidayMode(false);
        view.showRefreshAvailable();
        setAction(Action.REFRESH, appWidgetId, view);

        final String insideTempDisplayValue = informationWidgetViewModel.getInsideTempDisplayValue();
        final String targetTempDisplayValue = informationWidgetViewModel.getTargetTempDisplayValue();
        final int targetReachedStatus = informationWidgetViewModel.getTargetReachedStatus();

        // An empty inside or target value is treated as an incomplete reading: both slots show
        // placeholders in the error colour under the generic error description. Both values must
        // be non-null, since isEmpty is called on them.
        if (insideTempDisplayValue.isEmpty() || targetTempDisplayValue.isEmpty()) {
            error(view);
        } else {
            final String accessibilityString = createAccessibilityString(
                    insideTempDisplayValue, targetTempDisplayValue, targetReachedStatus);
            setAction(Action.REFRESH, appWidgetId, view, accessibilityString);
            setInsideTemp(view, insideTempDisplayValue);
            setTargetTemp(view, targetTempDisplayValue);
            setHeatingFlame(view, targetReachedStatus);
            // An empty outside temperature hides the weather block whatever the width. Otherwise
            // postcode, temperature and icon are filled in first, and adjustForWidgetSize then
            // decides visibility, so a narrow widget hides even populated weather.
            if (informationWidgetViewModel.getOutsideTempDisplayValue().isEmpty()) {
                view.showNoWeatherInfo();
            } else {
                setPostCode(view, informationWidgetViewModel.getPostCodeDisplayValue());
                setOutsideTemp(view, informationWidgetViewModel.getOutsideTempDisplayValue());
                setWeatherType(view, informationWidgetViewModel.getWeatherTypeDisplayValue());
                adjustForWidgetSize(view, fullWidgetSpaceAvailable);
            }
        }
    }

    /**
     * Joins, in order, a status phrase, delimiter, inside and target phrases with a conjunction,
     * delimiter, build time, delimiter and long refresh hint. Status 0 means target reached, 1
     * means above target, and any other value means below. The time uses "E hh:mma" in the UK
     * locale, so a Tuesday at 14:05 gives "Tue 02:05PM".
     */
    private String createAccessibilityString(final String insideTemp, final String targetTemp,
            final int targetReachedStatus) {
        final StringBuilder builder = new StringBuilder();

        if (targetReachedStatus == 0) {
            builder.append(getString(R.string.accessiblity_information_target_reach));
        } else if (targetReachedStatus == 1) {
            builder.append(getString(R.string.accessiblity_information_above_target));
        } else {
            builder.append(getString(R.string.accessiblity_information_below_target));
        }
        return builder.append(getString(R.string.accessiblity_information_delimiter))
                .append(getString(R.string.accessiblity_information_inside, insideTemp))
                .append(getString(R.string.accessiblity_information_conjunction))
                .append(getString(R.string.accessiblity_information_target, targetTemp))
                .append(getString(R.string.accessiblity_information_delimiter))
                .append(getString(R.string.accessiblity_information_timestamp, new SimpleDateFormat("E hh:mma",
                        Locale.UK).format(new Date())))
                .append(getString(R.string.accessiblity_information_delimiter))
                .append(getString(R.string.accessiblity_information_refresh_long)).toString();
    }

    /**
     * The colour is chosen by ColourMapper from the same display string that is shown.
     */
    private void setInsideTemp(final RemoteViewWrapper view, final String insideTempDisplayValue) {
        view.showInsideTemp(insideTempDisplayValue, mColourMapper.getColourFor(insideTempDisplayValue));
    }

    private void setTargetTemp(final RemoteViewWrapper view, final String targetTempDisplayValue) {
        view.showTargetTemp(targetTempDisplayValue, mColourMapper.getColourFor(targetTempDisplayValue));
    }

    /**
     * Uses the same status codes as the spoken summary: 0 shows no flame, 1 an off flame labelled
     * above target, and any other value a heating flame labelled below target.
     */
    private void setHeatingFlame(final RemoteViewWrapper view, final int targetTempState) {
        if (targetTempState == 0) {
            view.showNoFlame();
        } else if (targetTempState == 1) {
            view.showOffFlame(getString(R.string.accessiblity_information_above_target));
        } else {
            view.showHeatingFlame(getString(R.string.accessiblity_information_below_target));
        }
    }

    /**
     * A null or empty postcode becomes an empty string, so the wrapper never receives null here.
     */
    private void setPostCode(final RemoteViewWrapper view, final String postCodeDisplayValue) {
        if (!TextUtils.isEmpty(postCodeDisplayValue)) {
            view.showPostCode(postCodeDisplayValue);
        } else {
            view.showPostCode("");
        }
    }

    private void setOutsideTemp(final RemoteViewWrapper view, final String outsideTempDisplayValue) {
        view.showOutsideTemp(outsideTempDisplayValue);
    }

    /**
     * The mapper returns -1 when it has no icon for the weather type, and the icon slot is then
     * hidden.
     */
    private void setWeatherType(final RemoteViewWrapper view, final String weatherType) {
        final int weatherResourceID = mWeatherIconMapper.getWeatherResourceID(weatherType);
        if (weatherResourceID != -1) {
            view.showWeatherIcon(weatherResourceID);
        } else {
            view.showNoWeatherIcon();
        }
    }

    private void adjustForWidgetSize(final RemoteViewWrapper view, final boolean fullWidgetSpaceAvailable) {
        if (fullWidgetSpaceAvailable) {
            view.showWeatherInfo();
        } else {
            view.showNoWeatherInfo();
        }
    }

    /**
     * Neutral display for the logged-out and holiday states. Temperatures get placeholders without
     * a colour argument and there is no flame; the weather block stays shown but with empty text
     * and no icon.
     */
    private void clear(final RemoteViewWrapper view) {
        view.showRefreshAvailable();
        view.showInsideTemp(PLACEHOLDER);
        view.showTargetTemp(PLACEHOLDER);
        view.showNoFlame();
        view.showWeatherInfo();
        view.showPostCode("");
        view.showOutsideTemp("");
        view.showNoWeatherIcon();
    }

    private void error(final RemoteViewWrapper view) {
        error(view, getString(R.string.accessiblity_information_generic_error));
    }

    /**
     * Unlike clear, colours both placeholders with the error colour and hides the whole weather
     * block.
     */
    private void error(final RemoteViewWrapper view, final String contentDescription) {
        view.showRefreshFailedWarning(contentDescription);
        view.showInsideTemp(PLACEHOLDER, mColourMapper.getErrorColour());
        view.showTargetTemp(PLACEHOLDER, mColourMapper.getErrorColour());
        view.showNoFlame();
        view.showNoWeatherInfo();
    }

    private void setAction(final Action action, final int appWidgetId, final RemoteViewWrapper view) {
        setAction(action, appWidgetId, view, null);
    }

    /**
     * Each action sets three targets: the refresh control, the whole layout and the icon. The
     * app-launch intent is fetched up front because every branch uses it. A null description
     * selects the action's default label; DISABLE_REFRESH instead gives a null intent and an empty
     * description.
     */
    private void setAction(final Action action, final int appWidgetId, final RemoteViewWrapper view,
            final String contentDescription) {

        final PendingIntent appLaunchIntent = mIntentFactory.getAppLaunchIntent(appWidgetId);

        switch (action) {
            case REFRESH:
                view.setRefreshClickAction(mIntentFactory.getRefreshIntent(appWidgetId),
                        contentDescription == null
                                ? mContext.getResources().getString(R.string.accessiblity_information_refresh)
                                : contentDescription);
                view.setLayoutClickAction(appLaunchIntent);
                view.setIconClickAction(appLaunchIntent);
                break;
            case LAUNCH_APP:
                view.setRefreshClickAction(appLaunchIntent,
                        contentDescription == null
                                ? mContext.getResources().getString(R.string.accessiblity_information_open)
                                : contentDescription);
                view.setLayoutClickAction(appLaunchIntent);
                view.setIconClickAction(appLaunchIntent);
                break;
            // Both the refresh control and the layout open PMZ selection, while the icon still
            // launches the app.
            case SELECT_PMZ:
                final PendingIntent selectPmzIntent = mIntentFactory.getSelectPmzIntent(appWidgetId);
                view.setRefreshClickAction(selectPmzIntent,
                        contentDescription == null
                                ? mContext.getResources().getString(R.string.accessiblity_information_select_pmz)
                                : contentDescription);
                view.setLayoutClickAction(selectPmzIntent);
                view.setIconClickAction(appLaunchIntent);
                break;
            case DISABLE_REFRESH:
                view.setRefreshClickAction(null, "");
                view.setLayoutClickAction(appLaunchIntent);
                view.setIconClickAction(appLaunchIntent);
                break;
            default:
                // Throws for any Action constant that has no branch above.
                throw new IllegalArgumentException("Unhandled Action: " + action.name());
        }
    }

    private String getString(final int id) {
        return mContext.getResources().getString(id);
    }

    /**
     * Formats the resource string with args, as used for the inside, target and timestamp phrases.
     */
    private String getString(final int id, final Object... args) {
        return mContext.getResources().getString(id, args);
    }

    /**
     * Callback taking a widget id and returning a boolean, supplied to the constructor.
     */
    public interface IsNewWidgetChecker {

        boolean isNewWidget(int appWidgetId);
    }

    /**
     * REFRESHING and REFRESH_FAILED are set only by the public refreshing and error calls;
     * getState produces the other four.
     */
    private enum State {
        LOGGED_OUT,
        HOLIDAY_MODE,
        REFRESHING,
        REFRESH_FAILED,
        NORMAL,
        PMZ_UNAVAILABLE
    }

    /**
     * Click-wiring choices, each handled by one branch of setAction.
     */
    private enum Action {
        REFRESH,
        LAUNCH_APP,
        SELECT_PMZ,
        DISABLE_REFRESH
    }
}
