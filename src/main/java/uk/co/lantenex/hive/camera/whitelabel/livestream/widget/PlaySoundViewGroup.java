/*
 * Hosts three press-and-hold sound buttons and a clear button, keeps at most one sound checked at
 * a time, and forwards deselections and clear clicks to a ControlListener. Each child sound view
 * reports to this group as its parent SoundCheckListener. The group then unchecks the other two
 * through setChecked, which does not call back, so no loop forms. Only releases are forwarded, and
 * pressing a sound produces no ControlListener call.
 */
package uk.co.lantenex.hive.camera.whitelabel.livestream.widget;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;

import uk.co.lantenex.hive.R;

public class PlaySoundViewGroup extends LinearLayout implements View.OnClickListener, SoundCheckListener {

    private Checkable policeSirenButton;
    private Checkable dogBarkingButton;
    private Checkable alarmSirenButton;
    private View clearButton;

    private ControlListener listener;

    /**
     * The interface has one callback per sound release and one for the clear click, and none for a
     * sound being pressed.
     */
    public interface ControlListener {
        void onPoliceSirenDeselected();
        void onAlarmSirenDeselected();
        void onDogBarkingDeselected();
        void onClearClicked();
    }

    public PlaySoundViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);

        LayoutInflater.from(context).inflate(R.layout.play_sound_view_group, this);

        // The layout must provide views with these ids that implement Checkable, otherwise these
        // casts fail.
        this.policeSirenButton = (Checkable) findViewById(R.id.police_siren_btn);
        this.dogBarkingButton = (Checkable) findViewById(R.id.dog_barking_btn);
        this.alarmSirenButton = (Checkable) findViewById(R.id.alarm_siren_btn);
        this.clearButton = findViewById(R.id.clear_btn);
        this.clearButton.setOnClickListener(this);

        Resources resources = getResources();
        int padding = resources.getDimensionPixelSize(R.dimen.dimen_8dp);
        setPadding(padding, 0, padding, 0);
        // This replaces the CENTER gravity set at the top of the constructor.
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white_30_translucent));
    }

    /**
     * Example: pressing the dog barking button reports true, so police and alarm are unchecked and
     * no callback fires. Releasing it reports false, unchecks the same two again and calls
     * onDogBarkingDeselected. A Checkable that matches none of the three is ignored.
     */
    @Override
    public void onSoundCheckedChanged(Checkable sound, boolean isChecked) {
        // Sounds are mutually exclude, only one can be played at any one time.
        if (sound == this.policeSirenButton) {
            this.dogBarkingButton.setChecked(false);
            this.alarmSirenButton.setChecked(false);

            if (!isChecked) {
                this.listener.onPoliceSirenDeselected();
            }
        } else if (sound == this.dogBarkingButton) {
            this.policeSirenButton.setChecked(false);
            this.alarmSirenButton.setChecked(false);

            if (!isChecked) {
                listener.onDogBarkingDeselected();
            }
        } else if (sound == this.alarmSirenButton) {
            this.dogBarkingButton.setChecked(false);
            this.policeSirenButton.setChecked(false);

            if (!isChecked) {
                listener.onAlarmSirenDeselected();
            }
        }
    }

    /**
     * Clicks are ignored until a listener is set, and a click is forwarded only when its view id
     * matches the clear button's.
     */
    @Override
    public void onClick(View v) {
        if (this.listener != null) {
            if (this.clearButton.getId() == v.getId()) {
                this.listener.onClearClicked();
            }
        }
    }

    public void setListener(ControlListener listener) {
        this.listener = listener;
    }
}
