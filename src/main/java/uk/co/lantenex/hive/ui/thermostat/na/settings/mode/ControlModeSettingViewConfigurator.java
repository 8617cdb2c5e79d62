/*
 * Presents thermostat control-mode radio buttons (dual, heat, cool, off), gives the first three
 * their vector icons, and reports each newly checked mode to a listener. setMode checks a button
 * from code and tags it so that change is not reported. restrictModes hides the dual button and
 * one of heat or cool, together with their spacer views. bindView must run before any other
 * method.
 */
package uk.co.lantenex.hive.ui.thermostat.na.settings.mode;

import android.support.graphics.drawable.VectorDrawableCompat;
import android.view.View;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.ui.ViewConfigurator;

public class ControlModeSettingViewConfigurator implements ViewConfigurator {
    @BindView(R.id.dual)
    protected RadioButton dual;
    @BindView(R.id.dualPadder)
    protected View dualPadder;
    @BindView(R.id.heat)
    protected RadioButton heat;
    @BindView(R.id.heatPadder)
    protected View heatPadder;
    @BindView(R.id.cool)
    protected RadioButton cool;
    @BindView(R.id.coolPadder)
    protected View coolPadder;
    @BindView(R.id.off)
    protected RadioButton off;

    private ControlModeListener listener;

    @Override
    public ViewConfigurator attachView(View view) {
        return bindView(view);
    }

    public ControlModeSettingViewConfigurator bindView(View view) {
        ButterKnife.bind(this, view);
        bindModeButton(dual, ControlMode.DUAL);
        bindModeButton(heat, ControlMode.HEAT);
        bindModeButton(cool, ControlMode.COOL);
        bindModeButton(off, ControlMode.OFF);
        return this;
    }

    public void restrictModes(final ControlModeRestriction restriction) {
        // Only the two restrictions are handled; null fails both equals checks and throws. Off is
        // never hidden, and nothing here shows hidden buttons again.
        if (ControlModeRestriction.HEAT_ONLY.equals(restriction)) {
            cool.setVisibility(View.GONE);
            coolPadder.setVisibility(View.GONE);
        } else if (ControlModeRestriction.COOL_ONLY.equals(restriction)) {
            heat.setVisibility(View.GONE);
            heatPadder.setVisibility(View.GONE);
        } else {
            throw new RuntimeException("Unsupported mode restriction: " + restriction);
        }
        dual.setVisibility(View.GONE);
        dualPadder.setVisibility(View.GONE);
    }

    public enum ControlMode { DUAL, HEAT, COOL, OFF }

    public void setMode(ControlMode mode) {
        final RadioButton setButton;
        switch (mode) {
            case DUAL:
                setButton = dual;
                break;
            case HEAT:
                setButton = heat;
                break;
            case COOL:
                setButton = cool;
                break;
            case OFF:
                setButton = off;
                break;
            default:
                throw new RuntimeException("Unknown selection: " + mode);
        }
        // A button already checked fires no change, so tagging it would leave a stale tag that
        // hides the next real check.
        if (!setButton.isChecked()) {
            setButton.setTag(R.id.suppress_next_on_checked_to_true_change, true);
            setButton.setChecked(true);
        }
    }

    public void setListener(ControlModeListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the mode icon of the button and reports its checks to the listener.
     */
    private void bindModeButton(final RadioButton radioButton, final ControlMode mode) {
        // Icons are picked by comparing button instances, so this must get one of the four bound
        // fields; any other button throws.
        if (radioButton != off) {
            // OFF mode has no icon
            final int iconResource;
            if (radioButton == dual) {
                iconResource = R.drawable.ic_tstat_dual_mode;
            } else if (radioButton == heat) {
                iconResource = R.drawable.ic_tstat_heat_mode;
            } else if (radioButton == cool) {
                iconResource = R.drawable.ic_tstat_cool_mode;
            } else {
                throw new RuntimeException("Unknown ctrl mode radio button type: " + radioButton);
            }
            // Resources come from cool, so cool must already be bound, which bindView ensures by
            // binding every field before the first call.
            radioButton.setButtonDrawable(VectorDrawableCompat.create(cool.getContext().getResources(), iconResource, null));
        }
        radioButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Unchecking events are dropped so only the button that became checked reports a mode.
            if (!isChecked) {
                return;
            }
            // One-shot: the tag set by setMode is cleared while skipping that single event.
            if (Boolean.TRUE.equals(radioButton.getTag(R.id.suppress_next_on_checked_to_true_change))) {
                radioButton.setTag(R.id.suppress_next_on_checked_to_true_change, null);
                return;
            }
            // With no listener set, the change is dropped, not queued.
            if (listener != null) {
                listener.onModeChanged(mode);
            }
        });
    }

    public void setControlsEnabled(final boolean enabled) {
        // Only enables or disables the buttons; visibility set by restrictModes is left unchanged.
        dual.setEnabled(enabled);
        heat.setEnabled(enabled);
        cool.setEnabled(enabled);
        off.setEnabled(enabled);
    }

    public enum ControlModeRestriction { HEAT_ONLY, COOL_ONLY }

    public interface ControlModeListener {
        void onModeChanged(ControlMode controlMode);
    }
}
