package uk.co.lantenex.hive.ui.accountDetails;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Inject;

import uk.co.lantenex.hive.v6sdk.objects.UserEntity;

/**
 * Shows the signed-in user's details, read again from the platform each time the screen comes up, and leads to
 * the edit screens; changing the username (the sign-in email) is confirmed first.
 */
public class ManageAccountDetailsPresenter {

    public interface ManageAccountDetailsView {
        void showContent();

        void showLoading();

        void showError(Throwable throwable);

        void showDetails(UserProfile userProfile);

        void openEditUsername();

        void showUsernameEditPrompt();
    }

    private final AccountRepository repository;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private ManageAccountDetailsView view;
    private boolean usernameEditPrompted;

    @Inject
    public ManageAccountDetailsPresenter(AccountRepository repository) {
        this.repository = repository;
    }

    public void attach(ManageAccountDetailsView view) {
        this.view = view;
        // Cached details show at once; without them the screen shows loading until the platform
        // answers.
        UserEntity.User cached = repository.getCachedUser();
        if (cached != null) {
            view.showDetails(new UserProfile(cached));
            view.showContent();
        } else {
            view.showLoading();
        }
        disposables.add(repository.loadUser()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(user -> {
                    if (this.view != null) {
                        this.view.showDetails(new UserProfile(user));
                        this.view.showContent();
                    }
                }, error -> {
                    // Content replaces loading before the error shows. It is the cached details if
                    // there were any; otherwise it is empty.
                    if (this.view != null) {
                        this.view.showContent();
                        this.view.showError(error);
                    }
                }));
    }

    public void detach() {
        disposables.clear();
        view = null;
    }

    public void onEditUsernameClicked() {
        // Set before the prompt shows, and even with no view, so onDialogConfirmed knows the
        // dialog was the username prompt.
        usernameEditPrompted = true;
        if (view != null) {
            view.showUsernameEditPrompt();
        }
    }

    /** The positive button of a confirm dialog: after the username prompt it opens the username editor. */
    public void onDialogConfirmed() {
        if (usernameEditPrompted && view != null) {
            view.openEditUsername();
        }
        // Cleared on every confirm, so a later, unrelated dialog's confirm does not open the
        // editor.
        usernameEditPrompted = false;
    }
}
