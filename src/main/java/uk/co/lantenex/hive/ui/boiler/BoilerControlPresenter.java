/*
 * Drives the boiler status screen. attachView reads the boiler's fault time: with none, it shows
 * the all-fine state at once. Otherwise it loads the account's support info on the io scheduler,
 * delivers it on the ui scheduler, and shows the fault with that info, falling back to all-fine if
 * loading fails. detachView cancels the load and drops the view, and the callbacks check for a
 * view before using it.
 */
package uk.co.lantenex.hive.ui.boiler;

import java.util.Date;

import javax.inject.Inject;

import io.reactivex.disposables.CompositeDisposable;

import uk.co.lantenex.hive.core.scheduling.SchedulerProvider;
import uk.co.lantenex.hive.model.account.AccountSupportInfo;
import uk.co.lantenex.hive.model.account.AccountSupportInfoRepository;

/**
 * Drives the boiler status screen: all fine, or the time of the boiler's last fault (in the home's time zone).
 */
public class BoilerControlPresenter {

    private final BoilerNode boiler;
    private final AccountSupportInfoRepository accounts;
    private final SchedulerProvider schedulers;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private BoilerControlView view;

    @Inject
    public BoilerControlPresenter(BoilerNode boiler, AccountSupportInfoRepository accounts, SchedulerProvider schedulers) {
        this.boiler = boiler;
        this.accounts = accounts;
        this.schedulers = schedulers;
    }

    public void attachView(BoilerControlView view) {
        this.view = view;
        // Final, so the lambda below can use the same fault time the check saw.
        final Date fault = boiler.getFaultTime();
        if (fault == null) {
            view.showBoilerOk();
            return;
        }
        disposables.add(accounts.getAccountSupportInfo()
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribe(info -> {
                    // The view may have been detached before the load finished.
                    if (this.view != null) {
                        this.view.showFault(fault, info);
                    }
                }, error -> {
                    // A failed load shows the all-fine state instead of a fault without support
                    // info.
                    if (this.view != null) {
                        this.view.showBoilerOk();
                    }
                }));
    }

    public void detachView() {
        // clear rather than dispose keeps the composite usable, so the same presenter can be
        // attached again.
        disposables.clear();
        view = null;
    }

    /**
     * The boiler status screen.
     */
    public interface BoilerControlView {

        void showBoilerOk();

        void showFault(Date date, AccountSupportInfo supportInfo);
    }
}
