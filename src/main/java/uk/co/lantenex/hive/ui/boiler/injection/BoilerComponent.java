/*
 * Lets Dagger fill the @Inject fields of the three boiler fragments as a subcomponent of a parent
 * component, with FragmentModule and BoilerModule supplying what their constructors cannot.
 */
package uk.co.lantenex.hive.ui.boiler.injection;

import dagger.Subcomponent;

import uk.co.lantenex.hive.injection.modules.FragmentModule;
import uk.co.lantenex.hive.ui.boiler.BoilerControlFragment;
import uk.co.lantenex.hive.ui.boiler.BoilerEntitlementsRenewFragment;
import uk.co.lantenex.hive.ui.boiler.BoilerHolderFragment;

/**
 * Injects the boiler screens.
 */
@Subcomponent(modules = {FragmentModule.class, BoilerModule.class})
public interface BoilerComponent {

    // Each overload fills the injected members of one fragment type, so a fragment passes itself
    // here before reading them.
    void inject(BoilerControlFragment fragment);

    void inject(BoilerEntitlementsRenewFragment fragment);

    void inject(BoilerHolderFragment fragment);
}
