/*
 * Dagger subcomponent for an activity, built with ActivityModule so the activity itself can be
 * injected. It extends DependencyComponent, which marks it as a component fragments may receive.
 * It also extends IntroComponent, so intro fragments are injected from it directly. Fragment
 * graphs derive from it through plus, and each listed activity type has its own members-injection
 * method.
 */
package uk.co.lantenex.hive.di.components;

import dagger.Subcomponent;

import uk.co.lantenex.hive.base.component.FragmentComponent;
import uk.co.lantenex.hive.di.component.DependencyComponent;
import uk.co.lantenex.hive.di.modules.ActivityModule;
import uk.co.lantenex.hive.injection.modules.FragmentModule;

/**
 * The component of an activity (built by {@link uk.co.lantenex.hive.ui.base.BaseActivity} and
 * {@link uk.co.lantenex.hive.ui.base.BaseActivity2} unless the activity builds its own); fragments shown in the
 * activity get theirs from it.
 */
@Subcomponent(modules = ActivityModule.class)
public interface ActivityComponent extends DependencyComponent, IntroComponent {

    /**
     * Creates a child FragmentComponent that sees every binding of this component plus those of
     * the given FragmentModule.
     */
    FragmentComponent plus(FragmentModule fragmentModule);

    /**
     * Dagger needs one inject method per concrete type; passing a subclass here would fill only
     * the fields this type declares.
     */
    void inject(uk.co.lantenex.hive.ui.base.HiveBottomDrawerActivity activity);

    void inject(uk.co.lantenex.hive.ui.login.LoginActivity activity);

    void inject(uk.co.lantenex.hive.ui.accountDetails.edit.EditMobileNumberActivity activity);

    void inject(uk.co.lantenex.hive.ui.accountDetails.edit.EditPhoneNumberActivity activity);

    void inject(uk.co.lantenex.hive.ui.accountDetails.edit.EditUsernameActivity activity);

    void inject(uk.co.lantenex.hive.ui.deviceSettings.ui.info.HeatingAlertsActivity activity);

    void inject(uk.co.lantenex.hive.ui.widgets.preset.WidgetPresetConfigActivity activity);

    void inject(uk.co.lantenex.hive.ui.widgets.temperaturepicker.WidgetTemperaturePickerActivity activity);

    void inject(uk.co.lantenex.hive.ui.widgets.boost.heatingboost.WidgetHeatingBoostConfigActivity activity);

    void inject(uk.co.lantenex.hive.ui.widgets.boost.hotwaterboost.WidgetHotWaterBoostConfigActivity activity);

    void inject(uk.co.lantenex.hive.ui.widgets.pmz.PmzChooserActivity activity);
}
