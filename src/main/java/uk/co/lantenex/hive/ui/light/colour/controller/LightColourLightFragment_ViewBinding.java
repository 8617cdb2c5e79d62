/*
 * Binds the views of a colour light layout to fields of LightColourLightFragment and routes their
 * clicks to its handler methods. The constructor lets the base binding handle the inherited views
 * first. It then stores this class's views in the target and attaches a debouncing click listener
 * to each clickable one. Each clickable view is also kept in a field here so unbind can reach it
 * later. unbind works only once per instance: it nulls the target's fields, removes the listeners
 * and then hands over to the base binding.
 */
package uk.co.lantenex.hive.ui.light.colour.controller;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.ui.light.BaseLightFragment_ViewBinding;
import uk.co.lantenex.hive.ui.views.LightBulbColour;
import uk.co.lantenex.hive.ui.views.LightBulbTone;

/**
 * Extends the base light binding, so the shared light views are bound by the superclass
 * constructor before the colour-specific ones below.
 */
public class LightColourLightFragment_ViewBinding extends BaseLightFragment_ViewBinding
{
    /**
     * Set in the constructor and cleared first in unbind; a null value marks the binding as
     * released, which is how a second unbind call is detected.
     */
    private LightColourLightFragment target;
    
    /**
     * Kept only so unbind can reach the view and remove its click listener; the same holds for the
     * other View fields below.
     */
    private View dimmerButton;

    private View toneButton;

    private View colourButton;

    private View leftArrowButton;

    private View rightArrowButton;

    private View lightToggleButton;

    private View mimicButton;

    public LightColourLightFragment_ViewBinding(final LightColourLightFragment target, final View source)
    {
        super(target, source);

        this.target = target;
        
        // findRequiredViewAsType throws if the id is missing from source or the view is not of the
        // given class, and the quoted field name appears in the message. A layout lacking any of
        // these ids therefore cannot be bound.
        target.mLightBulbTone = Utils.findRequiredViewAsType(source, R.id.light_tone, "field 'mLightBulbTone'", LightBulbTone.class);

        target.mLightBulbColour = Utils.findRequiredViewAsType(source, R.id.light_colour, "field 'mLightBulbColour'", LightBulbColour.class);

        target.mToneStatusText = Utils.findRequiredViewAsType(source, R.id.light_tone_status_text, "field 'mToneStatusText'", TextView.class);

        target.mRingToneSwitcherTitle = Utils.findRequiredViewAsType(source, R.id.ring_tone_switcher_text, "field 'mRingToneSwitcherTitle'", TextView.class);

        target.mRingDimmerSwitcherTitle = Utils.findRequiredViewAsType(source, R.id.ring_dimmer_switcher_text, "field 'mRingDimmerSwitcherTitle'", TextView.class);

        target.mRingColourSwitcherTitle = Utils.findRequiredViewAsType(source, R.id.ring_colour_switcher_text, "field 'mRingColourSwitcherTitle'", TextView.class);

        target.mRingSwitcherDimmerIcon = Utils.findRequiredViewAsType(source, R.id.ring_dimmer_switcher, "field 'mRingSwitcherDimmerIcon'", ImageView.class);

        target.mRingSwitcherToneIcon = Utils.findRequiredViewAsType(source, R.id.ring_tone_switcher, "field 'mRingSwitcherToneIcon'", ImageView.class);

        target.mRingSwitcherColourIcon = Utils.findRequiredViewAsType(source, R.id.ring_colour_switcher, "field 'mRingSwitcherColourIcon'", ImageView.class);

        // This view both fills a target field and gets a click handler, so its description names
        // both; the same local variable is reused for every later lookup.
        View view = Utils.findRequiredView(source, R.id.light_switcher_dimmer, "field 'mLightColourSwitcherDimmer' and method 'onDimmerClick'");
        target.mLightColourSwitcherDimmer = view;
        dimmerButton = view;
        // DebouncingOnClickListener filters rapid repeated taps before doClick runs, so a quick
        // double tap reaches onDimmerClick once.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onDimmerClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.light_switcher_tone, "field 'mLightColourSwitcherTone' and method 'onToneClick'");
        target.mLightColourSwitcherTone = view;
        toneButton = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onToneClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.light_switcher_colour, "field 'mLightColourSwitcherColour' and method 'onColourClick'");
        target.mLightColourSwitcherColour = view;
        colourButton = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onColourClick();
            }
        });

        // Both arrow buttons are looked up only for their clicks and share onArrowClick, so either
        // direction triggers the same handler.
        view = Utils.findRequiredView(source, R.id.button_mode_left, "method 'onArrowClick'");
        leftArrowButton = view;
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
        LightColourLightFragment target = this.target;
        // A second unbind call ends here with an exception instead of touching fields that were
        // already cleared.
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mLightBulbTone = null;
        target.mLightBulbColour = null;
        target.mToneStatusText = null;
        target.mRingToneSwitcherTitle = null;
        target.mRingDimmerSwitcherTitle = null;
        target.mRingColourSwitcherTitle = null;
        target.mRingSwitcherDimmerIcon = null;
        target.mRingSwitcherToneIcon = null;
        target.mRingSwitcherColourIcon = null;
        target.mLightColourSwitcherDimmer = null;
        target.mLightColourSwitcherTone = null;
        target.mLightColourSwitcherColour = null;

        // Each listener is removed before its reference is dropped, so the view no longer calls
        // into the fragment after unbinding.
        dimmerButton.setOnClickListener(null);
        dimmerButton = null;
        toneButton.setOnClickListener(null);
        toneButton = null;
        colourButton.setOnClickListener(null);
        colourButton = null;
        leftArrowButton.setOnClickListener(null);
        leftArrowButton = null;
        rightArrowButton.setOnClickListener(null);
        rightArrowButton = null;
        lightToggleButton.setOnClickListener(null);
        lightToggleButton = null;
        mimicButton.setOnClickListener(null);
        mimicButton = null;

        // The base binding releases the inherited views last, after this class has cleared its
        // own.
        super.unbind();
    }
}
