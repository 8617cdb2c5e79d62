package uk.co.lantenex.hive.ui.thermostat.throubleshooting;

import java.util.Date;

import javax.inject.Inject;

import io.reactivex.disposables.CompositeDisposable;

import uk.co.lantenex.hive.core.scheduling.SchedulerProvider;
import uk.co.lantenex.hive.model.account.AccountSupportInfo;
import uk.co.lantenex.hive.model.account.AccountSupportInfoRepository;
import uk.co.lantenex.hive.troubleshooting.TroubleshootingAlert;
import uk.co.lantenex.hive.troubleshooting.TroubleshootingGraph;
import uk.co.lantenex.hive.troubleshooting.TroubleshootingRepository;
import uk.co.lantenex.hive.v6sdk.network.ResponseCallback;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;

/**
 * Drives the heating alert guide: shows the guide of the boiler module's heating alert, starts its troubleshooting,
 * dismisses the alert or has it come back later.
 */
public class HeatingTroubleshootingPresenter {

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

    private final HeatingAlertState alertState;
    private final AccountSupportInfoRepository accounts;
    private final TroubleshootingRepository troubleshooting;
    private final SchedulerProvider schedulers;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private TroubleshootingView view;

    @Inject
    public HeatingTroubleshootingPresenter(HeatingAlertState alertState, AccountSupportInfoRepository accounts,
                                           TroubleshootingRepository troubleshooting, SchedulerProvider schedulers) {
        this.alertState = alertState;
        this.accounts = accounts;
        this.troubleshooting = troubleshooting;
        this.schedulers = schedulers;
    }

    public void attach(TroubleshootingView view) {
        this.view = view;
        final AlertType alert = alertState.getAlert();
        if (alert == null) {
            view.hideGuide();
            return;
        }
        final Date failedAt = alertState.getAlertTime();
        disposables.add(accounts.getAccountSupportInfo()
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribe(info -> {
                    if (this.view != null) {
                        this.view.showAlert(alert, failedAt, info);
                    }
                }, error -> { }));
    }

    public void detach() {
        disposables.clear();
        view = null;
    }

    public String getNodeId() {
        return alertState.getBoilerModuleId();
    }

    public void startTroubleshooting(TroubleshootingAlert alert) {
        view.showProgress(true);
        disposables.add(troubleshooting.getGraph(alert)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribe(graph -> {
                    if (view != null) {
                        view.openTroubleshooting(graph);
                    }
                }, error -> {
                    if (view != null) {
                        view.showProgress(false);
                        view.showTroubleshootingError(error);
                    }
                }));
    }

    public void dismissAlert() {
        updateAlert(HeatingAlertState.NO_ALERT);
    }

    /**
     * Puts the alert off: it comes back as a reminder.
     */
    public void remindLater() {
        updateAlert(AlertType.REMINDER.name());
    }

    private void updateAlert(String alert) {
        alertState.setAlert(alert, new ResponseCallback<NodeEntity>(NodeEntity.class) {
            @Override
            public void onSuccess(NodeEntity response) {
                if (view != null && HeatingAlertState.NO_ALERT.equals(alert)) {
                    view.hideGuide();
                }
            }

            @Override
            public void onFailure(String errorCode, String responseBody) {
                if (view != null && HeatingAlertState.NO_ALERT.equals(alert)) {
                    view.showDismissError(new IllegalStateException(errorCode + " " + responseBody));
                }
            }
        });
    }

    /**
     * The screen that shows the heating alert guide.
     */
    public interface TroubleshootingView {

        void showAlert(AlertType type, Date pipeClosedTime, AccountSupportInfo info);

        void hideGuide();

        void showProgress(boolean isProgressNeeded);

        void openTroubleshooting(TroubleshootingGraph graph);

        void showTroubleshootingError(Throwable e);

        void showDismissError(Throwable e);
    }
}
