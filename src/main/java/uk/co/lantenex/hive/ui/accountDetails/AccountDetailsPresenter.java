/*
 * Fills the account view twice where it can. attach shows the app version and any user already
 * held locally, then loads the user from the platform and redraws with the result on the main
 * thread. show turns a user into a list of non-empty lines (full name, username, address,
 * postcode), the subscriptions, and a Region from the country code. detach clears the load and
 * drops the view, after which show does nothing.
 */
package uk.co.lantenex.hive.ui.accountDetails;

import android.content.Context;
import android.content.pm.PackageManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import uk.co.lantenex.hive.api.beekeeper.clients.user.attribute.get.model.SubscriptionType;
import uk.co.lantenex.hive.model.region.Region;
import uk.co.lantenex.hive.ui.base.BasePresenter;
import uk.co.lantenex.hive.v6sdk.objects.UserEntity;

/**
 * The read-only account page: who the user is, their subscriptions, where to ask for changes (by region) and the
 * app's version.
 */
public class AccountDetailsPresenter extends BasePresenter {

    public interface AccountDetailsView {
        void showUserDetails(List<String> items);

        void showAppVersion(String version);

        void showSubText(Region supportContactDetails);

        void showSubscriptions(List<SubscriptionType> subTypes);
    }

    private final Context context;
    private final AccountRepository repository;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private AccountDetailsView view;

    @Inject
    public AccountDetailsPresenter(Context context, AccountRepository repository) {
        this.context = context;
        this.repository = repository;
    }

    public void attach(AccountDetailsView view) {
        this.view = view;
        // Shown before any user data, so the version appears even when no user is held or loaded.
        view.showAppVersion(appVersion());
        UserEntity.User cached = repository.getCachedUser();
        if (cached != null) {
            show(cached);
        }
        disposables.add(repository.loadUser()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::show, error -> { /* the details held already stay shown */ }));
    }

    public void detach() {
        disposables.clear();
        view = null;
    }

    private void show(UserEntity.User user) {
        // A load finishing after detach finds no view and is dropped.
        if (view == null) {
            return;
        }
        UserProfile profile = new UserProfile(user);
        List<String> items = new ArrayList<>();
        // trim removes the joining space when a name is empty: "Ann" with an empty last name gives
        // "Ann", and two empty names give "", which is skipped.
        addIfPresent(items, (profile.getFirstName() + " " + profile.getLastName()).trim());
        addIfPresent(items, profile.getUsername());
        addIfPresent(items, profile.getAddress());
        // Read from the raw user rather than through UserProfile, so a null postcode reaches
        // addIfPresent and is skipped there.
        addIfPresent(items, user.getPostcode());
        view.showUserDetails(items);
        view.showSubscriptions(profile.getSubscriptions());
        view.showSubText(Region.of(user.getCountryCode()));
    }

    private static void addIfPresent(List<String> items, String value) {
        if (value != null && !value.isEmpty()) {
            items.add(value);
        }
    }

    private String appVersion() {
        try {
            // The installed package's versionName; on NameNotFoundException an empty string is
            // shown instead.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
