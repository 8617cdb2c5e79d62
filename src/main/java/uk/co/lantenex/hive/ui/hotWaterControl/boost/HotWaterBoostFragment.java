/*
 * Drives the hot water boost screen: a ripple animation, a status image set to boost and a boost
 * timer control with a tip anchored to it. The hot water device id is read in onCreate.
 * onViewCreated then gives it to both the BoostPresenter and the timer click handler it creates.
 * The animation runs only between onStart and onStop. Refreshing is passed on to the
 * BoostPresenter, and no BasePresenter is given to the base class.
 */
package uk.co.lantenex.hive.ui.hotWaterControl.boost;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.resources.ActivityHelper;
import uk.co.lantenex.hive.model.DeviceFeatures;
import uk.co.lantenex.hive.ui.base.BasePresenter;
import uk.co.lantenex.hive.ui.base.HiveBaseFragment;
import uk.co.lantenex.hive.ui.base.boost.BoostActions;
import uk.co.lantenex.hive.ui.base.boost.BoostPresenter;
import uk.co.lantenex.hive.ui.views.ContextualTipView;
import uk.co.lantenex.hive.ui.views.HotWaterView;
import uk.co.lantenex.hive.ui.views.RippleAnimationView;
import uk.co.lantenex.hive.utils.ContextualTipManager;

public class HotWaterBoostFragment extends HiveBaseFragment {

    @BindView(R.id.boost_timer) View mBoostTimer;

    @BindView(R.id.boost_animation_view) RippleAnimationView mBoostAnimationView;

    private String hotWaterId;
    private BoostPresenter boostPresenter;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once per fragment instance, so the presenter and the timer handler use the same id
        // for this screen.
        hotWaterId = DeviceFeatures.getHotWaterFeatures().getId();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false, so the container adds the returned view itself.
        return inflater.inflate(R.layout.fragment_hot_water_boost, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first, because the timer listener and the tip below both use
        // mBoostTimer.
        ButterKnife.bind(this, view);
        boostPresenter = new BoostPresenter(hotWaterId,
                                        DeviceFeatures.getBoostFeatures(),
                                        view,
                                        new ActivityHelper(getResources()),
                                        messageHelper);

        mBoostTimer.setOnClickListener((v)-> BoostActions.openBoostTimer(HotWaterBoostFragment.this.getFragmentManager(), hotWaterId));
        // The image is looked up directly rather than kept in a field, and is set to boost each
        // time the view is created.
        HotWaterView hotWaterView = ButterKnife.findById(view, R.id.hotWaterImage);
        hotWaterView.setBoostOn();
        showBoostTip();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with stop in onStop, so the animation runs only while the fragment is started.
        mBoostAnimationView.start();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        mBoostAnimationView.stop();
    }

    @Override
    public void refreshState() {
        // Valid only after onViewCreated, because boostPresenter is null until then.
        boostPresenter.refresh();
    }

    private void showBoostTip() {
        // Anchors the tip to the timer view, so this needs the binding done in onViewCreated.
        ContextualTipManager.getInstance()
                .showTip(getHiveActivity(), ContextualTipManager.TipType.HW_BOOST_TIMER, this.mBoostTimer, getResources().getString(R.string.tip_boost_period),
                        ContextualTipView.TipPosition.DOWN_LEFT, true);
    }

    @Override
    public String getStatusMessage() {
        return "Hot water boost is active.";
    }

    @Override
    public String getScreenName() {
        return null;
    }
}
