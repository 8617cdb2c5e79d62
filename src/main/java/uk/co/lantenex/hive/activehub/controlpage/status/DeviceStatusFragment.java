/*
 * Shows the hub's current sensed activity and its last-refreshed text, both pushed by an injected
 * presenter. Injection runs in onCreate, views are bound in onCreateView and released in
 * onDestroyView, and the presenter is attached in onStart and detached in onStop. Each show method
 * passes a string and colour pair to showStatus: no activity uses the secondary text colour, and
 * glass, alarm and dog activity use the brand orange.
 */
package uk.co.lantenex.hive.activehub.controlpage.status;

import android.os.Bundle;
import android.support.v4.app.Fragment;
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

public class DeviceStatusFragment extends Fragment implements DeviceStatusPresenter.DeviceStatusView {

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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView and onStart, so the presenter exists by the time
        // attachView is called.
        Injector2.with(getActivity())
                .module(new DeviceStatusModule())
                .inject(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.attachView(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unlike the audio player, super.onStop runs here before the presenter is detached.
        presenter.detachView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_active_hub_status, container, false);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onDestroyView() {
        // After this the view fields are null; onStop has already detached the presenter by this
        // point in the lifecycle.
        unbinder.unbind();
        super.onDestroyView();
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

    /**
     * ContextCompat turns the colour resource into a colour value; the same value tints the image
     * and colours the label. getActivity must be non-null, so this works only while the fragment
     * is attached.
     */
    private void showStatus(int stringResId, int colorResId) {
        mSenseStatus.setColorFilter(android.support.v4.content.ContextCompat.getColor(getActivity(), colorResId));
        mSenseStatus.setVisibility(View.VISIBLE);
        // getText keeps any styling in the string resource.
        mCurrentStatus.setText(getText(stringResId));
        mCurrentStatus.setTextColor(android.support.v4.content.ContextCompat.getColor(getActivity(), colorResId));
    }
}
