package uk.co.lantenex.hive.discovery.injection;

import dagger.Module;

/**
 * The module of the discovery screens (My actions, the template list). Their presenters and repositories have
 * {@code @Inject} constructors; the module names the component they are injected from.
 */
@Module
public class DiscoveryModule {
}
