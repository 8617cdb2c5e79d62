/*
 * Injects the pairing page, whose presenter takes the link and flow from the parent component.
 */
package uk.co.lantenex.hive.activehub.onboarding.pairing.di;

import dagger.Subcomponent;

import uk.co.lantenex.hive.activehub.onboarding.pairing.BluetoothPairingFragment;

@Subcomponent(modules = PairingModule.class)
public interface PairingComponent {

    void inject(BluetoothPairingFragment fragment);
}
