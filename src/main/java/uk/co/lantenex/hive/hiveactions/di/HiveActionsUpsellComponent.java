/*
 * Child component built with a HiveActionsUpsellModule: it injects the notification step's editor
 * and supplies the listener the no-subscription dialog reports to, both from that module's
 * bindings.
 */
package uk.co.lantenex.hive.hiveactions.di;

import dagger.Subcomponent;

import uk.co.lantenex.hive.hiveactions.dialog.NoSubscriptionDialogFragment;
import uk.co.lantenex.hive.hiveactions.then.notification.ThenNotificationFragment;
import uk.co.lantenex.hive.upsell.hiveactions.di.HiveActionsUpsellModule;

/**
 * The notification step's editor, which may offer the SMS subscription.
 */
@Subcomponent(modules = HiveActionsUpsellModule.class)
public interface HiveActionsUpsellComponent {

    void inject(ThenNotificationFragment fragment);

    NoSubscriptionDialogFragment.SubscriptionListener subscriptionListener();
}
