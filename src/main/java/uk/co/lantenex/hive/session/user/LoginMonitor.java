package uk.co.lantenex.hive.session.user;

import javax.inject.Inject;

import io.reactivex.Observable;

import uk.co.lantenex.hive.validation.UserEntityValidityChecker;

/**
 * Tells whether the user the app holds is still signed in properly.
 */
public class LoginMonitor {

    private final UserEntityValidityChecker checker;

    @Inject
    public LoginMonitor(UserEntityValidityChecker checker) {
        this.checker = checker;
    }

    public Observable<UserEntityValidity> observe() {
        // The check runs again for each subscriber, on the subscribing thread. It emits one value
        // and completes.
        return Observable.fromCallable(checker::check);
    }
}
