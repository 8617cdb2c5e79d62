/*
 * Binds the tunable light layout's views to LightTunableLightFragment and routes clicks to its
 * handlers. The constructor lets the base binding bind the shared light views first. It then fills
 * the tone ring, switcher icon, switcher title and tone status fields and attaches debouncing
 * listeners to five clickable views, keeping each so unbind can remove its listener. unbind can
 * run once: it reverses all of this and then delegates to the base binding.
 */
package uk.co.lantenex.hive.ui.light.tunable.controller;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.ui.light.BaseLightFragment_ViewBinding;
import uk.co.lantenex.hive.ui.views.LightBulbTone;

public class LightTunableLightFragment_ViewBinding extends BaseLightFragment_ViewBinding
{
    /**
     * Null after unbind, so a second unbind sees null and throws.
     */
    private LightTunableLightFragment target;
    
    private View leftArrowButton;

    private View rightArrowButton;

    private View lightToggleButton;

    private View toneSwitcherButton;

    private View mimicButton;

    public LightTunableLightFragment_ViewBinding(final LightTunableLightFragment target, final View source)
    {
        super(target, source);

        this.target = target;
        
        // A missing id or a view of the wrong class makes findRequiredViewAsType throw, naming the
        // quoted field.
        target.mLightBulbTone = Utils.findRequiredViewAsType(source, R.id.light_tone, "field 'mLightBulbTone'", LightBulbTone.class);

        target.mRingSwitcherIcon = Utils.findRequiredViewAsType(source, R.id.ring_switcher, "field 'mRingSwitcherIcon'", ImageView.class);

        target.mRingSwitcherTitle = Utils.findRequiredViewAsType(source, R.id.ring_switcher_text, "field 'mRingSwitcherTitle'", TextView.class);

        target.mToneStatusText = Utils.findRequiredViewAsType(source, R.id.light_tone_status_text, "field 'mToneStatusText'", TextView.class);

        // Both arrow buttons share onArrowClick, which toggles the presenter's mode whichever
        // arrow is tapped.
        View view = Utils.findRequiredView(source, R.id.button_mode_left, "method 'onArrowClick'");
        leftArrowButton = view;
        // The debouncing listener filters rapid repeated taps before doClick forwards them to the
        // fragment.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onArrowClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.button_mode_right, "method 'onArrowClick'");
        rightArrowButton = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onArrowClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.light_toggle, "method 'onLightClick'");
        lightToggleButton = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onLightClick();
            }
        });

        // The light_switcher_tone view gets only a click handler, onRingSwitcherClick, which swaps
        // the visible arc and tone ring.
        view = Utils.findRequiredView(source, R.id.light_switcher_tone, "method 'onRingSwitcherClick'");
        toneSwitcherButton = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onRingSwitcherClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.light_switcher_mimic, "method 'onMimicClick'");
        mimicButton = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onMimicClick();
            }
        });
    }

    @Override
    public void unbind()
    {
        LightTunableLightFragment target = this.target;
        // A second unbind call ends here with an exception rather than clearing fields twice.
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mLightBulbTone = null;
        target.mRingSwitcherIcon = null;
        target.mRingSwitcherTitle = null;
        target.mToneStatusText = null;

        // Listeners are removed before the references are dropped, so the views stop calling into
        // the fragment.
        leftArrowButton.setOnClickListener(null);
        leftArrowButton = null;
        rightArrowButton.setOnClickListener(null);
        rightArrowButton = null;
        lightToggleButton.setOnClickListener(null);
        lightToggleButton = null;
        toneSwitcherButton.setOnClickListener(null);
        toneSwitcherButton = null;
        mimicButton.setOnClickListener(null);
        mimicButton = null;

        // The inherited bindings are released last, after this class's own fields and listeners.
        super.unbind();
    }
}
