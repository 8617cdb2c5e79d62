/*
 * Reads the alert attribute from the parent node of the first heating node and turns it into an
 * AlertType. Once the account support info has loaded, it hands the alert, the failure time and
 * the support info to the view. The view then calls back to load a troubleshooting graph, to
 * dismiss the alert or to put it off; the last two write the attribute's target value through
 * NodeController. attach must come before the other calls, which use the view it stores. detach
 * drops pending Rx work and the view, so results that arrive later are ignored.
 */
package uk.co.lantenex.hive.ui.thermostat.throubleshooting;

import java.util.Collections;
import java.util.Date;

import javax.inject.Inject;

import io.reactivex.disposables.CompositeDisposable;

import uk.co.lantenex.hive.core.scheduling.SchedulerProvider;
import uk.co.lantenex.hive.model.account.AccountSupportInfo;
import uk.co.lantenex.hive.model.account.AccountSupportInfoRepository;
import uk.co.lantenex.hive.troubleshooting.TroubleshootingAlert;
import uk.co.lantenex.hive.troubleshooting.TroubleshootingGraph;
import uk.co.lantenex.hive.troubleshooting.TroubleshootingRepository;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.NodeController;
import uk.co.lantenex.hive.v6sdk.controllers.HeatingFeatures;
import uk.co.lantenex.hive.v6sdk.network.ResponseCallback;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.util.NodeUtils;

/**
 * Drives the heating alert guide: shows the guide of the boiler module's heating alert (the module node's
 * heatingAlert attribute, and heatingAlertTime when the heating failed), starts its troubleshooting, dismisses the
 * alert or has it come back later.
 */
public class HeatingTroubleshootingPresenter {

    /**
     * These are the attribute names read from and written to the module node; NO_ALERT is the
     * value for no alert, and alertOf maps it to null.
     */
    static final String ALERT_ATTRIBUTE = "heatingAlert";
    static final String ALERT_TIME_ATTRIBUTE = "heatingAlertTime";
    static final String NO_ALERT = "NONE";

    /**
     * Constant names must match the attribute's string value exactly, because alertOf maps values
     * with valueOf; a value in another case or spelling yields no alert.
     */
    public enum AlertType {
        /** The heating did not come on; it is on again. */
        HEATING_ON,
        /** The heating did not come on and is off. */
        HEATING_OFF,
        /** The alert ran out. */
        TIMEOUT,
        /** The user asked to be reminded. */
        REMINDER,
        /** The alert can be dismissed. */
        DISMISS
    }

    private final HeatingFeatures heating;
    private final AccountSupportInfoRepository accounts;
    private final TroubleshootingRepository troubleshooting;
    private final SchedulerProvider schedulers;
    /**
     * Holds the in-flight support-info and graph loads so that detach can dispose of them
     * together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private TroubleshootingView view;

    @Inject
    public HeatingTroubleshootingPresenter(HeatingFeatures heating, AccountSupportInfoRepository accounts,
                                           TroubleshootingRepository troubleshooting, SchedulerProvider schedulers) {
        this.heating = heating;
        this.accounts = accounts;
        this.troubleshooting = troubleshooting;
        this.schedulers = schedulers;
    }

    public void attach(TroubleshootingView view) {
        this.view = view;
        NodeEntity.Node module = module();
        // No heating node, no module, a missing value, NONE or an unknown string all give null,
        // and the guide is hidden.
        final AlertType alert = alertOf(module != null ? NodeUtils.getAttributeValue(module, ALERT_ATTRIBUTE) : null);
        if (alert == null) {
            view.hideGuide();
            return;
        }
        Object time = NodeUtils.getAttributeValue(module, ALERT_TIME_ATTRIBUTE);
        // heatingAlertTime is taken as epoch milliseconds when it is a Number; otherwise the
        // current time is shown.
        final Date failedAt = time instanceof Number ? new Date(((Number) time).longValue()) : new Date();
        disposables.add(accounts.getAccountSupportInfo()
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribe(info -> {
                    // Reads this.view at delivery time rather than the captured parameter, so a
                    // result that arrives after detach is dropped.
                    if (this.view != null) {
                        this.view.showAlert(alert, failedAt, info);
                    }
                }, error -> { }));
    }

    public void detach() {
        // clear rather than dispose keeps the container usable, so the presenter can be attached
        // again.
        disposables.clear();
        view = null;
    }

    /**
     * @return the boiler module the heating zones hang off, or null without heating
     */
    public String getNodeId() {
        // Only the first heating node's parent id is used. With no heating nodes the result is
        // null, and module() then returns null as well.
        return heating.getNodes().isEmpty() ? null : heating.getNodes().get(0).getParentNodeId();
    }

    private NodeEntity.Node module() {
        return getNodeId() != null ? NodeUtils.findNodeById(getNodeId()) : null;
    }

    /**
     * For example, null gives null, "NONE" gives null and "HEATING_OFF" gives HEATING_OFF.
     * "heating_off" gives null, because valueOf is case-sensitive and its IllegalArgumentException
     * is caught here.
     */
    static AlertType alertOf(Object value) {
        try {
            return value == null || NO_ALERT.equals(value) ? null : AlertType.valueOf(value.toString());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public void startTroubleshooting(TroubleshootingAlert alert) {
        // view is used without a null check here, so this must be called between attach and
        // detach.
        view.showProgress(true);
        disposables.add(troubleshooting.getGraph(alert)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribe(graph -> {
                    if (view != null) {
                        view.openTroubleshooting(graph);
                    }
                }, error -> {
                    // A failed load turns the progress off and reports the error, leaving the
                    // guide in place.
                    if (view != null) {
                        view.showProgress(false);
                        view.showTroubleshootingError(error);
                    }
                }));
    }

    public void dismissAlert() {
        // Writes NONE; only this path hides the guide on success or reports an error on failure.
        updateAlert(NO_ALERT);
    }

    /**
     * Puts the alert off: it comes back as a reminder.
     */
    public void remindLater() {
        // Writes the REMINDER name; on success the guide stays shown, and a failure is not
        // reported to the view.
        updateAlert(AlertType.REMINDER.name());
    }

    // Sets the module's alert on the platform
    private void updateAlert(String alert) {
        // Builds a one-node update for the module that carries only the alert attribute, as a
        // target value.
        NodeEntity.Node update = new NodeEntity.Node(getNodeId())
                .withAttribute(ALERT_ATTRIBUTE, new NodeEntity.NodeAttribute().withTargetValue(alert));
        NodeController.getInstance().updateNode(new ResponseCallback<NodeEntity>(NodeEntity.class) {
            @Override
            public void onSuccess(NodeEntity response) {
                NodeEntity.Node module = module();
                if (module != null) {
                    // Sets the written value as the reported value on the node that module()
                    // returns, so code reading that node sees the change without a refresh.
                    module.withAttribute(ALERT_ATTRIBUTE, new NodeEntity.NodeAttribute().withReportedValue(alert));
                }
                if (view != null && NO_ALERT.equals(alert)) {
                    view.hideGuide();
                }
            }

            @Override
            public void onFailure(String errorCode, String responseBody) {
                if (view != null && NO_ALERT.equals(alert)) {
                    // errorCode and responseBody are joined with a space into the message of the
                    // error the view receives.
                    view.showDismissError(new IllegalStateException(errorCode + " " + responseBody));
                }
            }
        }, NodeEntity.from(Collections.singletonList(update)), getNodeId());
    }

    /**
     * The screen that shows the heating alert guide.
     */
    public interface TroubleshootingView {

        /**
         * pipeClosedTime receives the time read from heatingAlertTime, or the current time when
         * that is not a number.
         */
        void showAlert(AlertType type, Date pipeClosedTime, AccountSupportInfo info);

        void hideGuide();

        void showProgress(boolean isProgressNeeded);

        void openTroubleshooting(TroubleshootingGraph graph);

        void showTroubleshootingError(Throwable e);

        void showDismissError(Throwable e);
    }
}
