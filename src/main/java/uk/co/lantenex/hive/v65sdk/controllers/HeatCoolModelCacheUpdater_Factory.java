/*
 * Builds HeatCoolModelCacheUpdater instances for dependency injection. Each get call pulls a
 * HeatingCoolModel and a UserHelper from the stored providers and passes them to the injected
 * constructor, so whether those dependencies are shared depends on the providers. No instance is
 * kept here, and create is a static shortcut for the constructor.
 */
package uk.co.lantenex.hive.v65sdk.controllers;

import dagger.internal.Factory;

import javax.inject.Provider;

import uk.co.lantenex.hive.v65sdk.model.HeatingCoolModel;
import uk.co.lantenex.hive.v6sdk.helpers.UserHelper;

public final class HeatCoolModelCacheUpdater_Factory implements Factory<HeatCoolModelCacheUpdater> {
  private final Provider<HeatingCoolModel> heatingCoolModelProvider;

  private final Provider<UserHelper> userHelperProvider;

  public HeatCoolModelCacheUpdater_Factory(Provider<HeatingCoolModel> heatingCoolModelProvider,
      Provider<UserHelper> userHelperProvider) {
    this.heatingCoolModelProvider = heatingCoolModelProvider;
    this.userHelperProvider = userHelperProvider;
  }

  @Override
  public HeatCoolModelCacheUpdater get() {
    return new HeatCoolModelCacheUpdater(heatingCoolModelProvider.get(), userHelperProvider.get());
  }

  public static HeatCoolModelCacheUpdater_Factory create(
      Provider<HeatingCoolModel> heatingCoolModelProvider, Provider<UserHelper> userHelperProvider) {
    return new HeatCoolModelCacheUpdater_Factory(heatingCoolModelProvider, userHelperProvider);
  }
}
