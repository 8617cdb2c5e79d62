/*
 * Stateless Dagger factory for the @ForV6Sdk Context. One shared instance serves every request,
 * and both access paths call V6ModelModule.provideContext. If that returns null, Preconditions
 * throws a NullPointerException with the given message.
 */
package model.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import android.content.Context;

public final class V6ModelModule_ProvideContextFactory implements Factory<Context> {
  private static final V6ModelModule_ProvideContextFactory INSTANCE =
      new V6ModelModule_ProvideContextFactory();

  @Override
  public Context get() {
    return Preconditions.checkNotNull(V6ModelModule.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static V6ModelModule_ProvideContextFactory create() {
    return INSTANCE;
  }

  /**
   * Static path for callers that need the value without going through a Factory object.
   */
  public static Context proxyProvideContext() {
    return Preconditions.checkNotNull(V6ModelModule.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
