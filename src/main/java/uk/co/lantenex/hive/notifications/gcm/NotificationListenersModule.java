package uk.co.lantenex.hive.notifications.gcm;

import java.util.Set;

import dagger.Module;
import dagger.multibindings.Multibinds;

import uk.co.lantenex.hive.notifications.model.NotificationListener;

/**
 * The listeners told of every push (the push handlers notify them); parts of the app add theirs with @IntoSet.
 */
@Module
public abstract class NotificationListenersModule {

    /**
     * Declares the set so it still injects, empty, when no part adds a listener.
     */
    @Multibinds
    abstract Set<NotificationListener> notificationListeners();
}
