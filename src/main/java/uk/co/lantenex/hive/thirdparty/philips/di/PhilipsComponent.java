/*
 * Dagger subcomponent that declares which screens of the Philips Hue pairing journey can receive
 * injection, drawing on PhilipsModule and ActivityModule. Each inject method fills the @Inject
 * fields of one screen type, so a new screen in the journey needs its own method here before it
 * can be injected.
 */
package uk.co.lantenex.hive.thirdparty.philips.di;

import dagger.Subcomponent;
import uk.co.lantenex.hive.di.modules.ActivityModule;
import uk.co.lantenex.hive.thirdparty.philips.pairing.HueBridgeNotFoundFragment;
import uk.co.lantenex.hive.thirdparty.philips.pairing.PhilipsHubAuthFailedFragment;
import uk.co.lantenex.hive.thirdparty.philips.pairing.PhilipsHubAuthenticationFragment;
import uk.co.lantenex.hive.thirdparty.philips.pairing.PhilipsHubPairingActivity;
import uk.co.lantenex.hive.thirdparty.philips.pairing.PhilipsPairingCompleteFragment;
import uk.co.lantenex.hive.thirdparty.philips.pairing.PhilipsPairingSearchFragment;

/**
 * Injects the Philips Hue pairing journey.
 */
@Subcomponent(modules = {PhilipsModule.class, ActivityModule.class})
public interface PhilipsComponent {

    void inject(PhilipsHubPairingActivity activity);

    void inject(HueBridgeNotFoundFragment fragment);

    void inject(PhilipsHubAuthenticationFragment fragment);

    void inject(PhilipsHubAuthFailedFragment fragment);

    void inject(PhilipsPairingCompleteFragment fragment);

    void inject(PhilipsPairingSearchFragment fragment);
}
