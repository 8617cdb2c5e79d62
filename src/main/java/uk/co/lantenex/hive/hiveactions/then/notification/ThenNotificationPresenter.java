package uk.co.lantenex.hive.hiveactions.then.notification;

import javax.inject.Inject;

import model.V6Model;

import uk.co.lantenex.hive.api.beekeeper.clients.user.attribute.get.model.UserAttributeType;
import uk.co.lantenex.hive.api.beekeeper.model.user.attributes.UserAttributes;
import uk.co.lantenex.hive.hiveactions.ActionsHelper;
import uk.co.lantenex.hive.hiveactions.HiveActionEditor;
import uk.co.lantenex.hive.hiveactions.data.DevicesRepository;
import uk.co.lantenex.hive.hiveactions.dialog.NoSubscriptionDialogFragment;
import uk.co.lantenex.hive.hiveactions.then.ThenStepPresenter;
import uk.co.lantenex.hive.v6sdk.objects.UserEntity;

/**
 * Edits (or adds) a notification then-step. Text messages are offered to users in Great Britain, where the
 * service sends them, and need the SMS subscription: choosing them without it shows the no-subscription dialog.
 */
public class ThenNotificationPresenter extends ThenStepPresenter<ThenNotificationPresenter.View, NotificationThen> {

    public interface View {
        void render(ThenNotificationViewState viewState);

        void showMediaError();

        void showRemoveDialog();
    }

    private static final String SMS_COUNTRY = "GB";

    private final UserAttributes userAttributes;
    private final NoSubscriptionDialogFragment.SubscriptionListener subscriptionListener;

    @Inject
    public ThenNotificationPresenter(HiveActionEditor editor, ActionsHelper navigator, DevicesRepository devices,
                                     UserAttributes userAttributes,
                                     NoSubscriptionDialogFragment.SubscriptionListener subscriptionListener) {
        super(editor, navigator, devices, NotificationThen.class);
        this.userAttributes = userAttributes;
        this.subscriptionListener = subscriptionListener;
    }

    @Override
    public void attachView(View view, int thenIndex) {
        super.attachView(view, thenIndex);
    }

    @Override
    public void detachView() {
        super.detachView();
    }

    @Override
    protected void render() {
        view.render(new ThenNotificationViewState(step, isTextOffered(), canRemove()));
    }

    private static boolean isTextOffered() {
        UserEntity users = V6Model.getInstance().getUserEntity();
        return users != null && !users.getUsers().isEmpty()
                && SMS_COUNTRY.equalsIgnoreCase(users.getUsers().get(0).getCountryCode());
    }

    public void onChannelSelected(NotificationChannel.Type channel) {
        if (step == null) {
            return;
        }
        if (channel == NotificationChannel.Type.SMS && !step.getChannels().contains(channel)
                && !userAttributes.isEnabled(UserAttributeType.SMS)) {
            navigator.showNoSubscription(subscriptionListener);
            return;
        }
        step.toggle(channel);
        update();
    }

    public void onDoneClicked() {
        if (step == null) {
            return;
        }
        if (step.getChannels().isEmpty()) {
            view.showMediaError();
            return;
        }
        saveAndClose();
    }

    public void onTrashClicked() {
        view.showRemoveDialog();
    }

    public void onRemoveConfirmed() {
        removeAndClose();
    }
}
