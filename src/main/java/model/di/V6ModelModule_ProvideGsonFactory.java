/*
 * Stateless Dagger factory whose get calls V6ModelModule.provideGson each time, building a new
 * Gson per call; any sharing must happen outside this class.
 */
package model.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.google.gson.Gson;

public final class V6ModelModule_ProvideGsonFactory implements Factory<Gson> {
  private static final V6ModelModule_ProvideGsonFactory INSTANCE =
      new V6ModelModule_ProvideGsonFactory();

  @Override
  public Gson get() {
    return Preconditions.checkNotNull(V6ModelModule.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static V6ModelModule_ProvideGsonFactory create() {
    return INSTANCE;
  }
}
