package uk.co.lantenex.hive.camera.whitelabel.livestream.widget;

import android.widget.Checkable;

/**
 * Told when a sound button is pressed (checked) and released.
 */
public interface SoundCheckListener {

    /**
     * isChecked is true when pressed and false when released, for the same sound.
     */
    void onSoundCheckedChanged(Checkable sound, boolean isChecked);
}
