/*
 * Lets the user rename one light, identified by the NODE_ID argument. After injection from the
 * host's RenameLightsComponent, onCreateView fills the name field from the interactor and wires
 * the flash and save buttons to it. Save renames using the field's current text and then goes
 * back. The interactor gets this view attached in onStart and detached in onPause, and can hide
 * the flash button through setFlashLightHidden.
 */
package uk.co.lantenex.hive.devicesgrouping.installJourney;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.injection.Injector2;
import javax.inject.Inject;

public class RenameLightsFragment extends Fragment implements RenameLightsInteractor.RenameLightsView {

    /**
     * Written as a literal string, so renaming or moving the class does not update it.
     */
    public static final String FRAGMENT_NAME = "uk.co.lantenex.hive.devicesgrouping.installJourney.RenameLightsFragment";

    private Unbinder unbinder;

    @Inject
    RenameLightsInteractor presenter;

    private String nodeId;

    public static RenameLightsFragment newInstance() {
        return new RenameLightsFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Injector2.getComponent(RenameLightsComponent.class, getActivity()).inject(this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View fragmentView = inflater.inflate(R.layout.view_rename_lights, container, false);
        unbinder = ButterKnife.bind(this, fragmentView);
        // This relies on the host having set arguments; without them getArguments returns null and
        // this line throws.
        nodeId = getArguments().getString("NODE_ID");
        mNameEditText.setText(presenter.getLightName(nodeId));

        mBackArrow.setOnClickListener(v -> getActivity().onBackPressed());

        mFlashLight.setOnClickListener(v -> presenter.flashLight(nodeId));

        mSave.setOnClickListener(v -> {
            // The text is passed exactly as typed, with no trimming or empty check here, before
            // the screen goes back.
            presenter.rename(nodeId, mNameEditText.getText().toString());
            getActivity().onBackPressed();
        });
        return fragmentView;
    }

    @Override
    public void onDestroyView() {
        unbinder.unbind();
        super.onDestroyView();
    }

    @BindView(R.id.hive_toolbar_button_back)
    ImageView mBackArrow;

    @BindView(R.id.edit_name)
    EditText mNameEditText;

    @BindView(R.id.flash_light)
    Button mFlashLight;

    @BindView(R.id.hive_toolbar_button_next)
    TextView mSave;

    @Override
    public void onStart() {
        super.onStart();
        // From this point the interactor may call setFlashLightHidden, which touches the bound
        // views.
        presenter.attachView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.detachView();
    }

    @Override
    public void setFlashLightHidden(final boolean hidden) {
        // GONE also removes the button's space from the layout, not just its drawing.
        mFlashLight.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }
}
