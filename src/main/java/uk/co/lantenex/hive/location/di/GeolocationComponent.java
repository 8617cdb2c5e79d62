/*
 * Declares a subcomponent that fills the injected fields of the two North American settings
 * fragments and the two dialogs, using the bindings of the fragment module and the location
 * module.
 */
package uk.co.lantenex.hive.location.di;

import dagger.Subcomponent;

import uk.co.lantenex.hive.injection.modules.FragmentModule;
import uk.co.lantenex.hive.location.injection.LocationModule;
import uk.co.lantenex.hive.ui.location.LocationDialogs;
import uk.co.lantenex.hive.ui.location.na.NaGeolocationSettingsDualFragment;
import uk.co.lantenex.hive.ui.location.na.NaGeolocationSettingsSingleFragment;
import uk.co.lantenex.hive.ui.location.na.dialog.GeolocationTempDialog;

/**
 * Injects the screens of the North American geolocation settings and their dialogs.
 */
@Subcomponent(modules = {FragmentModule.class, LocationModule.class})
public interface GeolocationComponent {

    // FragmentModule's only constructor takes the fragment, so whoever builds this component has
    // to pass that module in.
    void inject(NaGeolocationSettingsDualFragment fragment);

    void inject(NaGeolocationSettingsSingleFragment fragment);

    void inject(GeolocationTempDialog dialog);

    void inject(LocationDialogs dialog);
}
