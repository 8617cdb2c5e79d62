/*
 * Builds HeatingCoolController instances for dependency injection from four providers: the
 * heating/cool model, the boost model, the cache updater and the node controller. Each get call
 * asks every provider for a value and hands the values to the controller's constructor in that
 * fixed order, so the argument order here must match that constructor. No instance is kept, so
 * each get yields a new controller, and create is a static shortcut for the constructor.
 */
package uk.co.lantenex.hive.v65sdk.controllers;

import dagger.internal.Factory;

import javax.inject.Provider;

import uk.co.lantenex.hive.v65sdk.model.HeatingCoolModel;
import uk.co.lantenex.hive.v65sdk.model.NaBoostModel;

public final class HeatingCoolController_Factory implements Factory<HeatingCoolController> {
  private final Provider<HeatingCoolModel> heatingCoolModelProvider;

  private final Provider<NaBoostModel> naBoostModelProvider;

  private final Provider<HeatCoolModelCacheUpdater> heatCoolModelCacheUpdaterProvider;

  private final Provider<NodeControllerV6_5> nodeControllerProvider;

  public HeatingCoolController_Factory(
      Provider<HeatingCoolModel> heatingCoolModelProvider,
      Provider<NaBoostModel> naBoostModelProvider,
      Provider<HeatCoolModelCacheUpdater> heatCoolModelCacheUpdaterProvider,
      Provider<NodeControllerV6_5> nodeControllerProvider) {
    this.heatingCoolModelProvider = heatingCoolModelProvider;
    this.naBoostModelProvider = naBoostModelProvider;
    this.heatCoolModelCacheUpdaterProvider = heatCoolModelCacheUpdaterProvider;
    this.nodeControllerProvider = nodeControllerProvider;
  }

  @Override
  public HeatingCoolController get() {
    // Providers are called here rather than in the constructor, so the dependencies are resolved
    // anew on each get.
    return new HeatingCoolController(
            heatingCoolModelProvider.get(),
            naBoostModelProvider.get(),
            heatCoolModelCacheUpdaterProvider.get(),
            nodeControllerProvider.get());
  }

  public static HeatingCoolController_Factory create(
      Provider<HeatingCoolModel> heatingCoolModelProvider,
      Provider<NaBoostModel> naBoostModelProvider,
      Provider<HeatCoolModelCacheUpdater> heatCoolModelCacheUpdaterProvider,
      Provider<NodeControllerV6_5> nodeControllerProvider) {
    return new HeatingCoolController_Factory(
        heatingCoolModelProvider,
        naBoostModelProvider,
        heatCoolModelCacheUpdaterProvider,
        nodeControllerProvider);
  }
}
