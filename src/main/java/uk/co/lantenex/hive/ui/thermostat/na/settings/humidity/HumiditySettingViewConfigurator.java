/*
 * Turns a seek bar into a humidity picker that snaps user drags to allowed values, shows the
 * result as a percentage or as off, and reports the final value to a listener when the touch ends.
 * The third constructor argument serves as both the snap step and the off threshold. Values
 * between that threshold and one step below the minimum are refused, and the bar jumps back to its
 * last value. bindView must run before setHumidity, showOff or setControlsEnabled.
 */
package uk.co.lantenex.hive.ui.thermostat.na.settings.humidity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.ui.ViewConfigurator;

public class HumiditySettingViewConfigurator implements ViewConfigurator {
    @BindView(R.id.seekBar)
    SeekBar mSeekBar;
    @BindView(R.id.setTo)
    TextView mSetToLabel;
    @BindView(R.id.percentage)
    TextView mPercentage;

    private HumidityListener listener;
    private final int minimum;
    private final int maximum;
    private final int step;
    private final int offThreshold;
    private final float halfStep;

    @Override
    public ViewConfigurator attachView(final View view) {
        return bindView(view);
    }

    public HumiditySettingViewConfigurator(int minimum, int maximum, int currentValue) {
        this.minimum = minimum;
        this.maximum = maximum;
        // step must not be 0, because onProgressChanged divides by it with %.
        this.step = currentValue;
        offThreshold = step; // by default the same as currentValue
        halfStep = step / 2f;
    }

    public HumiditySettingViewConfigurator bindView(final View view) {
        ButterKnife.bind(this, view);

        // The bar's lowest value 0 is shown as off; maximum is the highest humidity.
        mSeekBar.setMax(maximum);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // lastProgress holds the last value the bar really had, used to undo refused moves;
            // changed records whether it moved since the last report.
            int lastProgress;
            boolean changed;

            @Override
            public void onProgressChanged(final SeekBar seekBar, int progress, final boolean fromUser) {
                if (fromUser) {
                    // Example with minimum 30, step 5 (threshold 5, half step 2.5): 3 becomes 0
                    // (off), 20 is under 25 and refused, 27 snaps to 30, 43 has remainder 3 and
                    // rounds to 45, 42 has remainder 2 and rounds to 40.
                    if (progress < offThreshold) {
                        progress = 0;
                    } else if (progress < minimum - step) {
                        progress = -1;
                    } else if (progress < minimum){
                        progress = minimum;
                    } else {
                        // handle value rounding according to currentValue step
                        final int pp = progress % step;
                        if ((float) pp > halfStep) {
                            progress += step - pp;
                        } else if ((float) pp <= halfStep) {
                            progress -= pp;
                        }
                    }
                    // -1 only marks a refused move; the bar is put back to lastProgress, and
                    // neither label branch below runs for it.
                    if (progress != -1) {
                        seekBar.setProgress(progress);
                    } else {
                        seekBar.setProgress(lastProgress);
                    }
                }
                if (progress >= minimum) {
                    showPercentage(progress);
                } else if (progress == 0) {
                    showOff();
                }
                // Read the bar rather than progress so lastProgress holds the snapped or restored
                // value actually shown.
                final int currentProgress = seekBar.getProgress();
                if (currentProgress != lastProgress) {
                    changed = true;
                    lastProgress = currentProgress;
                }
            }

            @Override
            public void onStartTrackingTouch(final SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(final SeekBar seekBar) {
                // One report per touch, and only if the value moved, using the bar's final snapped
                // value.
                if (changed) {
                    if (listener != null) {
                        listener.onHumidityChanged(mSeekBar.getProgress());
                    }
                    changed = false;
                }
            }
        });
        return this;
    }

    public void showOff() {
        mSeekBar.setProgress(0);
        mPercentage.setText(mPercentage.getContext().getResources().getText(R.string.off_capital));
    }

    public void setHumidity(int humidity) {
        // No snapping is applied and the listener is not called here; for 0 the label ends as 0%,
        // not off.
        mSeekBar.setProgress(humidity);
        showPercentage(humidity);
    }

    public void setListener(HumidityListener listener) {
        this.listener = listener;
    }

    public void setControlsEnabled(final boolean enabled) {
        mSeekBar.setEnabled(enabled);
        // INVISIBLE rather than GONE keeps the labels' space so the layout does not shift.
        final int visibility = enabled ? View.VISIBLE : View.INVISIBLE;
        mSetToLabel.setVisibility(visibility);
        mPercentage.setVisibility(visibility);
    }

    @SuppressLint("SetTextI18n")
    private void showPercentage(final int humidity) {
        mPercentage.setText(humidity + "%");
    }

    public interface HumidityListener {
        void onHumidityChanged(int newHumidity);
    }
}
