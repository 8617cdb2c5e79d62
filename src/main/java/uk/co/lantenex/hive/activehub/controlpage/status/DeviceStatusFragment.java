package uk.co.lantenex.hive.activehub.controlpage.status;

import android.os.Bundle;
import android.support.v4.app.j;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.activehub.controlpage.status.injection.DeviceStatusModule;
import uk.co.lantenex.hive.injection.Injector2;

public class DeviceStatusFragment extends j implements DeviceStatusPresenter.DeviceStatusView {

    @BindView(R.id.sense_status_image)
    ImageView mSenseStatus;
    @BindView(R.id.current_status)
    TextView mCurrentStatus;
    @BindView(R.id.last_refreshed)
    TextView mLastRefreshed;

    private Unbinder unbinder;

    @Inject
    DeviceStatusPresenter presenter;

    @Override
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);
        Injector2.with(p())
                .module(new DeviceStatusModule())
                .inject(this);
    }

    @Override
    public void f() {
        super.f();
        presenter.attachView(this);
    }

    @Override
    public void C_() {
        super.C_();
        presenter.detachView();
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_active_hub_status, container, false);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void h() {
        unbinder.unbind();
        super.h();
    }

    @Override
    public void setLastRefreshed(String timeAgo) {
        mLastRefreshed.setText(timeAgo);
    }

    @Override
    public void showNoActivity() {
        showStatus(R.string.active_hub_no_activity, R.color.text_secondary);
    }

    @Override
    public void showGlassActivity() {
        showStatus(R.string.active_hub_glass_activity, R.color.hive_brand_orange_color);
    }

    @Override
    public void showAlarmActivity() {
        showStatus(R.string.active_hub_alarm_activity, R.color.hive_brand_orange_color);
    }

    @Override
    public void showDogActivity() {
        showStatus(R.string.active_hub_dog_activity, R.color.hive_brand_orange_color);
    }

    private void showStatus(int stringResId, int colorResId) {
        mSenseStatus.setColorFilter(android.support.v4.a.c_2.c(p(), colorResId));
        mSenseStatus.setVisibility(View.VISIBLE);
        mCurrentStatus.setText(a(stringResId));
        mCurrentStatus.setTextColor(android.support.v4.a.c_2.c(p(), colorResId));
    }
}
