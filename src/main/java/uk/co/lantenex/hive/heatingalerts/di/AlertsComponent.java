/*
 * Dagger subcomponent that injects the three heating alerts fragments using FragmentModule,
 * AlertsModule and the bindings of its parent graph. Each fragment must call its matching inject
 * before it uses any injected field.
 */
package uk.co.lantenex.hive.heatingalerts.di;

import dagger.Subcomponent;

import uk.co.lantenex.hive.heatingalerts.HeatingAlertsIntroductionFragment;
import uk.co.lantenex.hive.heatingalerts.HeatingAlertsLearnMoreFragment;
import uk.co.lantenex.hive.heatingalerts.HeatingAlertsNotificationFragment;
import uk.co.lantenex.hive.injection.modules.FragmentModule;

/**
 * Injects the heating alerts screens.
 */
@Subcomponent(modules = {FragmentModule.class, AlertsModule.class})
public interface AlertsComponent {

    void inject(HeatingAlertsIntroductionFragment fragment);

    void inject(HeatingAlertsLearnMoreFragment fragment);

    void inject(HeatingAlertsNotificationFragment fragment);
}
