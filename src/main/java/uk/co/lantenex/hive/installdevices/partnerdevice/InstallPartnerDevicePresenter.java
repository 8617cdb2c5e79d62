package uk.co.lantenex.hive.installdevices.partnerdevice;

import java.util.Collections;

import javax.inject.Inject;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.thirdparty.philips.PhilipsRepository;

/**
 * Offers the partner devices Hive can set up: a Philips Hue bridge. A bridge already paired leads straight on to
 * what comes next.
 */
public class InstallPartnerDevicePresenter {

    /**
     * Implemented by the screen; the presenter calls exactly one of these per attach.
     */
    public interface View {
        void showPartners(java.util.List<Partner> partnerList);

        void openNextStep();
    }

    private final PhilipsRepository philips;
    private View view;

    @Inject
    public InstallPartnerDevicePresenter(PhilipsRepository philips) {
        this.philips = philips;
    }

    /**
     * The choice is made once, at attach: a bridge paired later is not noticed until the next
     * attach.
     */
    public void attach(View view) {
        this.view = view;
        if (philips.getPairedBridge() != null) {
            view.openNextStep();
        } else {
            // The list is immutable; PartnerAdapter copies it, so that is enough.
            view.showPartners(Collections.singletonList(
                    new Partner(PartnerType.PHILIPS, R.string.partner_philips_hue, R.drawable.ic_philips_hue)));
        }
    }

    /**
     * Call before the screen goes so the presenter no longer holds it.
     */
    public void detach() {
        view = null;
    }
}
