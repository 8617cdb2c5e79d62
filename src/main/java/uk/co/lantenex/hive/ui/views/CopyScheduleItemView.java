/*
 * A selectable list row showing a day label and a tick mark whose visibility follows a selected
 * flag. toggleTick flips the flag and fades the tick in or out, while setSelected only changes the
 * flag and leaves the tick as it is. A special item shows the tick permanently in the highlight
 * colour and ignores toggles.
 */
package uk.co.lantenex.hive.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import uk.co.lantenex.hive.R;

public class CopyScheduleItemView extends RelativeLayout
{
    private String     text;
    private boolean    selected;
    private boolean    special;
    private TextView   tick;
    public CopyScheduleItemView(Context context,AttributeSet attributeSet)
    {
        super(context,attributeSet);
        // Inflating with attachToRoot true makes the layout's views children of this view, so the
        // tick and the day label can both be found from here.
        tick = (TextView)LayoutInflater.from(context).inflate(R.layout.copy_schedule_item,this,true).
                                        findViewById(R.id.textViewTick);
    }

    public void setText(String text)
    {
        TextView view = (TextView) findViewById(R.id.textViewDay);
        view.setText(text);

        this.text  = text;
    }

    public String getText()
    {
        return this.text;
    }

    public void toggleTick()
    {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f,0.0f);
        alphaAnimation.setDuration(100);
        alphaAnimation.setFillAfter(true);

        // Special items never change state, so the tick stays as setSpecial left it.
        if(special)
            return;

        selected ^= true;

        if(selected)
        {
            // Fill-after keeps the tick at full opacity once the 400 ms fade-in finishes.
            AlphaAnimation animation = new AlphaAnimation(0.0f,1.0f);
            animation.setDuration(400);
            animation.setFillAfter(true);

            tick.startAnimation(animation);
            tick.setVisibility(View.VISIBLE);
        }
        else
        {
            AlphaAnimation animation = new AlphaAnimation(1.0f,0.0f);
            animation.setDuration(100);
            animation.setFillAfter(true);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The tick is hidden only after the 100 ms fade-out ends, so it stays in the
                    // layout while it fades.
                    tick.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            tick.startAnimation(animation);
        }
    }

    /**
     * Only the flag changes and the tick is not redrawn, so the next toggleTick flips from this
     * value.
     */
    @Override
    public void setSelected(boolean selected)
    {
        this.selected  = selected;
    }

    @Override
    public boolean isSelected()
    {
        return this.selected;
    }

    /**
     * Passing false neither hides the tick nor restores its colour.
     */
    public void setSpecial(boolean special)
    {
        if(special)
        {
            tick.setTextColor(getContext().getResources().getColor(R.color.hive_logo_colour));
            tick.setVisibility(View.VISIBLE);
        }

        this.special = special;
    }
}
