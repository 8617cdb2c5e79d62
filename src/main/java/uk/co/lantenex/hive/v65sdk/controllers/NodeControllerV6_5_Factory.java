package uk.co.lantenex.hive.v65sdk.controllers;

import dagger.internal.Factory;

/**
 * A stateless factory shared as one INSTANCE. Each get() makes a new controller, not the static
 * singleton.
 */
public final class NodeControllerV6_5_Factory implements Factory<NodeControllerV6_5> {
  private static final NodeControllerV6_5_Factory INSTANCE = new NodeControllerV6_5_Factory();

  @Override
  public NodeControllerV6_5 get() {
    return new NodeControllerV6_5();
  }

  public static NodeControllerV6_5_Factory create() {
    return INSTANCE;
  }

  @SuppressWarnings("unused")
  public static NodeControllerV6_5 newNodeControllerV6_5() {
    return new NodeControllerV6_5();
  }
}
