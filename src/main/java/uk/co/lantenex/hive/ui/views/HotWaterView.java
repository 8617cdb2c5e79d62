/*
 * Shows the hot water state as an icon, a label and a background. setOn, setBoostOn and setOff
 * each set the on flag, then the label text, which picks the icon and text colour from that flag,
 * then the background. The view starts with the off background even though on is true, until one
 * of these setters runs.
 */
package uk.co.lantenex.hive.ui.views;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import uk.co.lantenex.hive.R;

public class HotWaterView extends LinearLayout {

    private boolean on = true;


    TextView label;

    ImageView icon;

    public HotWaterView(Context context,
                        AttributeSet attrs) {
        super(context, attrs);

        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // During construction the view has no parent, so getRootView returns this view and the
        // layout is inflated into it.
        inflate(context, R.layout.hot_water_view, (ViewGroup) this.getRootView());

        setBackgroundResource(R.drawable.bg_hot_water_state_off);

        icon = (ImageView) this.findViewById(R.id.hwIcon);
        label = (TextView) this.findViewById(R.id.hwText);
    }

    /**
     * Empty text leaves the label, icon and colour as they were, even though the flag has already
     * changed.
     */
    void setStatusText(String statusText) {
        if (TextUtils.isEmpty(statusText)) {
            return;
        }

        label.setText(statusText);
        icon.setImageResource(on ? R.drawable.ic_hot_water_on_big : R.drawable.ic_hot_water_off_big);
        label.setTextColor(on ? ContextCompat.getColor(getContext(), R.color.hive_brand_grey_color) : ContextCompat.getColor(getContext(), R.color.hive_brand_light_grey_color));
    }

    public void setOn() {
        // The flag is set first because setStatusText reads it to choose the icon and colour.
        on = true;
        setStatusText(getResources().getString(R.string.hot_water_on));
        setBackgroundResource(R.drawable.bg_hot_water_state_on);
    }
    public void setBoostOn() {
        on = true;
        setStatusText(getResources().getString(R.string.hot_water_boost_on));
        setBackgroundResource(R.drawable.bg_hot_water_state_on);
    }

    public void setOff() {
        on = false;
        setStatusText(getResources().getString(R.string.hot_water_off));
        setBackgroundResource(R.drawable.bg_hot_water_state_off);
    }

}
