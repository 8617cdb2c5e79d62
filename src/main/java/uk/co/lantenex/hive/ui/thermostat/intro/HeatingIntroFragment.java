/*
 * Shows a one-time heating introduction screen. Once the injected component is ready, dependencies
 * are filled in, and each resume records in the app status model that the intro has been shown.
 * Pressing OK sets a result code on the hosting activity and finishes it.
 */
package uk.co.lantenex.hive.ui.thermostat.intro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.di.ComponentFragment;
import uk.co.lantenex.hive.di.components.IntroComponent;
import uk.co.lantenex.hive.model.HiveAppStatusModel;

public class HeatingIntroFragment extends ComponentFragment {

    public static final String TAG = HeatingIntroFragment.class.getName();

    @BindView(R.id.ok_button) protected View ok;

    @javax.inject.Inject
    protected dagger.Lazy<HiveAppStatusModel> statusModelProvider;

    @Override
    protected void onComponentReady(Object component) {
        // The component handed in must be an IntroComponent, or this cast throws
        // ClassCastException.
        inject((IntroComponent) component);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_heating_intro, container, false);
        // Binding happens here in onCreateView, which also attaches the OK click handler.
        ButterKnife.bind(this, v);
        return v;
    }

    protected void inject(IntroComponent component) {
        component.inject(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The Lazy wrapper creates the status model on its first get, which happens on the first
        // resume. The flag is set again on every resume.
        statusModelProvider.get().setHeatingIntroShown(true);
    }

    @OnClick(R.id.ok_button)
    public void onOkClicked() {
        // result code handed back to the hosting activity's caller
        getActivity().setResult(995);
        // Called after setResult so the caller receives the code when the activity closes.
        getActivity().finish();
    }
}
