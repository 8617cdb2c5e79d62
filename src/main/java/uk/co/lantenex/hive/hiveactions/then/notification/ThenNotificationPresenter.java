package uk.co.lantenex.hive.hiveactions.then.notification;

import javax.inject.Inject;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import uk.co.lantenex.hive.hiveactions.ActionsHelper;
import uk.co.lantenex.hive.hiveactions.HiveActionEditor;
import uk.co.lantenex.hive.hiveactions.data.DevicesRepository;
import uk.co.lantenex.hive.hiveactions.data.SmsSubscription;
import uk.co.lantenex.hive.hiveactions.dialog.NoSubscriptionDialogFragment;
import uk.co.lantenex.hive.hiveactions.then.ThenStepPresenter;

/**
 * Edits (or adds) a notification then-step. Text messages are offered where the service has them, and need
 * the user's SMS subscription: choosing them without it shows the no-subscription dialog instead.
 */
public class ThenNotificationPresenter extends ThenStepPresenter<ThenNotificationPresenter.View, NotificationThen> {

    public interface View {
        void render(ThenNotificationViewState viewState);

        void showMediaError();

        void showRemoveDialog();
    }

    private final SmsSubscription smsSubscription;
    private final NoSubscriptionDialogFragment.SubscriptionListener subscriptionListener;
    private boolean smsEnabled;
    private Disposable subscriptionCheck = Disposables.disposed();

    @Inject
    public ThenNotificationPresenter(HiveActionEditor editor, ActionsHelper navigator, DevicesRepository devices,
                                     SmsSubscription smsSubscription,
                                     NoSubscriptionDialogFragment.SubscriptionListener subscriptionListener) {
        super(editor, navigator, devices, NotificationThen.class);
        this.smsSubscription = smsSubscription;
        this.subscriptionListener = subscriptionListener;
    }

    @Override
    public void attachView(View view, int thenIndex) {
        super.attachView(view, thenIndex);
        subscriptionCheck = smsSubscription.isEnabled().subscribe(enabled -> smsEnabled = enabled,
                error -> smsEnabled = false);
    }

    @Override
    public void detachView() {
        subscriptionCheck.dispose();
        super.detachView();
    }

    @Override
    protected void render() {
        view.render(new ThenNotificationViewState(step, smsSubscription.isOffered(), canRemove()));
    }

    public void onChannelSelected(NotificationChannel.Type channel) {
        if (step == null) {
            return;
        }
        if (channel == NotificationChannel.Type.SMS && !smsEnabled && !step.getChannels().contains(channel)) {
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
