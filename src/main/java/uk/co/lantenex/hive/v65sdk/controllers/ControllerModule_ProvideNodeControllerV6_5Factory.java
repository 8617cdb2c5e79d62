/*
 * Supplies NodeControllerV6_5 through ControllerModule for dependency injection. create builds the
 * factory, get() fetches from the module and rejects null, and the static proxy returns the
 * module's result unchecked.
 */
package uk.co.lantenex.hive.v65sdk.controllers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ControllerModule_ProvideNodeControllerV6_5Factory implements Factory<NodeControllerV6_5> {
  private final ControllerModule module;

  public ControllerModule_ProvideNodeControllerV6_5Factory(ControllerModule module) {  
    this.module = module;
  }

  @Override
  public NodeControllerV6_5 get() {  
    // A null from provideNodeControllerV6_5 raises NullPointerException here rather than reaching
    // the injected field.
    return Preconditions.checkNotNull(module.provideNodeControllerV6_5(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ControllerModule_ProvideNodeControllerV6_5Factory create(ControllerModule module) {  
    return new ControllerModule_ProvideNodeControllerV6_5Factory(module);
  }

  public static NodeControllerV6_5 proxyProvideNodeControllerV6_5(ControllerModule instance) {
    return instance.provideNodeControllerV6_5();
  }
}
