/*
 * Dagger subcomponent that fills the @Inject fields of the thumbnail download service from
 * NotificationsModule's bindings.
 */
package uk.co.lantenex.hive.notifications.injection;

import dagger.Subcomponent;

import uk.co.lantenex.hive.notifications.CameraThumbnailDownloaderService;

/**
 * Injects the notification services.
 */
@Subcomponent(modules = NotificationsModule.class)
public interface NotificationsComponent {

    void inject(CameraThumbnailDownloaderService service);
}
