/*
 * Checks on each attach whether the first user in V6Model's user entity lacks an email or a
 * postcode, unless a dismissal was stored before. For such a user it asks the callback for the
 * live chat dialog when the country code is GB in any case, and for the call-us dialog otherwise.
 * The dismissal lives in private shared preferences, so it outlives the presenter. startLiveChat
 * hands a titled LiveChatRequest to the callback only while one is attached. callUs opens the
 * dialler with the support number from resources.
 */
package uk.co.lantenex.hive.ui.alerts;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import javax.inject.Inject;

import model.V6Model;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.livechat.LiveChatRequest;
import uk.co.lantenex.hive.v6sdk.objects.UserEntity;

/**
 * Tells a user whose account details do not match what Hive holds (no email, or no postcode for the account)
 * to get in touch, by live chat where it is offered or else by phone. Once dismissed the alert stays away.
 */
public class MismatchedDetailsPresenter {

    public interface Callback {
        void showLiveChatDialog();

        void showCallUsDialog();

        void onLiveChatRequested(LiveChatRequest request);
    }

    /**
     * This file name and key hold the dismissal across launches, and renaming either would bring a
     * dismissed alert back.
     */
    private static final String PREFS = "mismatched_details";
    private static final String KEY_DISMISSED = "dismissed";

    private final Context context;
    private final SharedPreferences preferences;
    private Callback callback;

    @Inject
    public MismatchedDetailsPresenter(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void attach(Callback callback) {
        this.callback = callback;
        // A stored dismissal skips the check, but the callback is already kept, so startLiveChat
        // still works.
        if (preferences.getBoolean(KEY_DISMISSED, false)) {
            return;
        }
        UserEntity.User user = currentUser();
        if (user != null && hasMismatchedDetails(user)) {
            // Calling equalsIgnoreCase on the literal handles a null country code, which gets the
            // call-us dialog.
            if ("GB".equalsIgnoreCase(user.getCountryCode())) {
                callback.showLiveChatDialog();
            } else {
                callback.showCallUsDialog();
            }
        }
    }

    public void detach() {
        callback = null;
    }

    public void dismissAlert() {
        // apply writes in the background, and the flag only affects later attach calls, not a
        // dialog already showing.
        preferences.edit().putBoolean(KEY_DISMISSED, true).apply();
    }

    public void startLiveChat() {
        if (callback != null) {
            callback.onLiveChatRequested(new LiveChatRequest.LiveChatRequestBuilder()
                    .setTitle("Mismatched account details").build());
        }
    }

    public void callUs() {
        Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + context.getString(R.string.account_support_number)));
        // Starting an activity from a Context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        dial.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(dial);
    }

    private static UserEntity.User currentUser() {
        UserEntity entity = V6Model.getInstance().getUserEntity();
        // The result is null when there is no entity or it has no users, and only the first user
        // is checked.
        return entity == null || entity.getUsers().isEmpty() ? null : entity.getUsers().get(0);
    }

    private static boolean hasMismatchedDetails(UserEntity.User user) {
        return isEmpty(user.getEmail()) || isEmpty(user.getPostcode());
    }

    private static boolean isEmpty(String value) {
        // A value that is only whitespace counts as empty, so an email of "  " marks the details
        // as mismatched.
        return value == null || value.trim().isEmpty();
    }
}
