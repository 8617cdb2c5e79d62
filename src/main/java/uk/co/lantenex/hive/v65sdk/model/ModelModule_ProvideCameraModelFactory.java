/*
 * Dagger factory that gets CameraModel from a ModelModule and rejects a null result.
 */
package uk.co.lantenex.hive.v65sdk.model;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ModelModule_ProvideCameraModelFactory implements Factory<CameraModel> {
  private final ModelModule module;

  public ModelModule_ProvideCameraModelFactory(ModelModule module) {
    this.module = module;
  }

  @Override
  public CameraModel get() {
    // Throws with this message if the provider returns null, since it is not marked nullable.
    return Preconditions.checkNotNull(
        module.provideCameraModel(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ModelModule_ProvideCameraModelFactory create(ModelModule module) {
    return new ModelModule_ProvideCameraModelFactory(module);
  }

  /**
   * Calls the provider directly, without the null check done in get().
   */
  public static CameraModel proxyProvideCameraModel(ModelModule instance) {
    return instance.provideCameraModel();
  }
}
