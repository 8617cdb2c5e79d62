package uk.co.lantenex.hive.devicesgrouping.installJourney;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.j;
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

public class RenameLightsFragment extends j implements RenameLightsInteractor.RenameLightsView {

    public static final String FRAGMENT_NAME = "uk.co.lantenex.hive.devicesgrouping.installJourney.RenameLightsFragment";

    private Unbinder unbinder;

    RenameLightsInteractor presenter;

    private String nodeId;

    public static RenameLightsFragment newInstance() {
        return new RenameLightsFragment();
    }

    @Override
    public void a(Context context) {
        super.a(context);
        Injector2.getComponent(RenameLightsComponent.class, p()).inject(this);
    }

    @Override
    public View a(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View fragmentView = inflater.inflate(R.layout.view_rename_lights, container, false);
        unbinder = ButterKnife.bind(this, fragmentView);
        nodeId = k().getString("NODE_ID");
        mNameEditText.setText(presenter.getLightName(nodeId));

        mBackArrow.setOnClickListener(v -> p().onBackPressed());

        mFlashLight.setOnClickListener(v -> presenter.flashLight(nodeId));

        mSave.setOnClickListener(v -> {
            presenter.rename(nodeId, mNameEditText.getText().toString());
            p().onBackPressed();
        });
        return fragmentView;
    }

    @Override
    public void h() {
        unbinder.unbind();
        super.h();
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
    public void f() {
        super.f();
        presenter.attachView(this);
    }

    @Override
    public void F() {
        super.F();
        presenter.detachView();
    }

    @Override
    public void setFlashLightHidden(final boolean hidden) {
        mFlashLight.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }
}
