/*
 * Dagger subcomponent, built with ScanModule, that injects the Bluetooth scan fragment.
 */
package uk.co.lantenex.hive.activehub.onboarding.scan.di;

import dagger.Subcomponent;

import uk.co.lantenex.hive.activehub.onboarding.scan.BluetoothScanFragment;

@Subcomponent(modules = ScanModule.class)
public interface ScanComponent {

    void inject(BluetoothScanFragment fragment);
}
