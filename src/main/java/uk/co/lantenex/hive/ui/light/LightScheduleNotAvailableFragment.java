/*
 * Shows a message explaining why a light schedule is not available, with the text supplied by an
 * injected ScheduleNotAvailablePresenter. The lifecycle sets the order: onAttach injects the
 * presenter, onViewCreated binds the description view and attaches this fragment as the
 * presenter's view, and onResume starts the presenter. The fragment answers the view contract by
 * giving the node id from its arguments and showing the message the presenter sends.
 */
package uk.co.lantenex.hive.ui.light;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import javax.inject.Inject;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.injection.Injector2;
import uk.co.lantenex.hive.injection.modules.FragmentModule;
import uk.co.lantenex.hive.ui.light.di.LightModule;

public class LightScheduleNotAvailableFragment extends Fragment implements ScheduleNotAvailablePresenter.ScheduleNotAvailableView {

    @BindView(R.id.text_schedule_not_available_description)
    TextView mDescriptionTextView;

    private Unbinder unbinder;

    @Inject
    ScheduleNotAvailablePresenter presenter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injection happens on attach, so the presenter exists before onViewCreated attaches the
        // view to it.
        Injector2.from(getActivity()).withModules(new FragmentModule(this), new LightModule()).inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_schedule_not_available, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.unbinder = ButterKnife.bind(this, view);
        // The view is attached only after binding, so a setDescription call made from here on
        // finds the text view set.
        this.presenter.attachView(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starting on each resume lets the message refresh whenever the screen comes back into
        // view.
        presenter.start();
    }

    @Override
    public String getNodeId() {
        // The caller must put a "NODE_ID" string in the arguments; with no arguments this throws
        // NullPointerException, and with no such key it returns null.
        return getArguments().getString("NODE_ID");
    }

    @Override
    public void setDescription(ScheduleNotAvailablePresenter.ScheduleMessage scheduleMessage) {
        // The null check drops a message that arrives after onDestroyView has unbound the text
        // view.
        if (mDescriptionTextView != null) {
            mDescriptionTextView.setText(scheduleMessage.getText());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.unbinder.unbind();
    }
}
