package uk.co.lantenex.hive.v65sdk.controllers;

import a.a.d_2;
import a.a.g_2;

public final class ControllerModule_ProvideNodeControllerV6_5Factory implements d_2<NodeControllerV6_5> {
  private final ControllerModule module;

  public ControllerModule_ProvideNodeControllerV6_5Factory(ControllerModule module) {  
    this.module = module;
  }

  @Override
  public NodeControllerV6_5 get() {  
    return g_2.a(module.provideNodeControllerV6_5(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static d_2<NodeControllerV6_5> create(ControllerModule module) {  
    return new ControllerModule_ProvideNodeControllerV6_5Factory(module);
  }

  public static NodeControllerV6_5 proxyProvideNodeControllerV6_5(ControllerModule instance) {
    return instance.provideNodeControllerV6_5();
  }
}
