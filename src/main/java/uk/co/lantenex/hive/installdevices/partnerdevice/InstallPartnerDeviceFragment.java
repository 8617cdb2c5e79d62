/*
 * Shows the partner device types offered during install setup and reacts when the user picks one.
 * The fragment injects its presenter and builds a PartnerAdapter with itself as the click
 * listener. It attaches to the presenter only between onStart and onStop, and the presenter drives
 * it through showPartners and openNextStep on the View interface. Picking a Philips partner starts
 * hub pairing, and the next step is laid over this fragment.
 */
package uk.co.lantenex.hive.installdevices.partnerdevice;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.List;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.di.BaseFragment;
import uk.co.lantenex.hive.base.component.FragmentComponent;
import uk.co.lantenex.hive.thirdparty.philips.pairing.PhilipsHubPairingActivity;

public class InstallPartnerDeviceFragment extends BaseFragment implements
        PartnerAdapter.Listener, InstallPartnerDevicePresenter.View {

    public static final String TAG = InstallPartnerDeviceFragment.class.getName();

    @BindView(R.id.partner_device_setup_message) TextView mInstallPartnerDeviceTitle;
    @BindView(R.id.partners_recycler_view) RecyclerView mPartnersRecyclerView;

    @Inject InstallPartnerDevicePresenter presenter;

    private PartnerAdapter adapter;
    private Unbinder unbinder;

    @Override
    protected void onInject(Object component) {
        // The component arrives untyped from BaseFragment, and the cast throws ClassCastException
        // if it is not a FragmentComponent.
        inject((FragmentComponent) component);
    }

    protected void inject(FragmentComponent component) {
        component.inject(InstallPartnerDeviceFragment.this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_install_partner_device_setup, container, false);
        unbinder = ButterKnife.bind(this, view);

        // A new adapter is made for each created view, so partners shown before the view was
        // destroyed must be pushed again through showPartners.
        adapter = new PartnerAdapter(this);
        mPartnersRecyclerView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.attach(this);
    }

    @Override
    public void onStop() {
        presenter.detach();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // After unbind the bound views are null, so showPartners must not run between
        // onDestroyView and the next onCreateView.
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void showPartners(List<Partner> partnerList) {
        mInstallPartnerDeviceTitle.setVisibility(View.VISIBLE);
        adapter.setPartners(partnerList);
    }

    @Override
    public void openNextStep() {
        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        NextStepFragment nextStep = NextStepFragment.newInstance();
        // The fragment is hidden rather than removed, so it keeps its state under the new one;
        // with no back stack entry, Back does not undo this transaction.
        transaction.hide(this);
        transaction.add(android.R.id.content, nextStep);
        transaction.commit();
    }

    @Override
    public void onDeviceSelected(Partner partner) {
        PartnerType partnerType = partner.getType();
        switch (partnerType) {
            case PHILIPS:
                PhilipsHubPairingActivity.start(getActivity());
                break;
            // Only Philips partners start a flow; any other type is ignored.
            default:
        }
    }
}
