/*
 * Dagger factory whose get() builds a new RulesController on each call; the single stateless
 * INSTANCE is returned by create().
 */
package uk.co.lantenex.hive.v6sdk.controllerinterfaces;

import dagger.internal.Factory;

public final class RulesController_Factory implements Factory<RulesController> {

    private static final RulesController_Factory INSTANCE = new RulesController_Factory();

    @Override
    public RulesController get() {
        return new RulesController();
    }

    public static RulesController_Factory create() {
        return INSTANCE;
    }
}
