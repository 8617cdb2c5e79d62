/*
 * A vertical white panel showing an animated icon with a title and description for an onboarding
 * step in progress. The constructor inflates its children into itself, binds them, then reads the
 * title and description from XML attributes. The setters can replace either text afterwards.
 */
package uk.co.lantenex.hive.camera.whitelabel.onboarding.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import uk.co.lantenex.hive.AppResources;
import uk.co.lantenex.hive.R;

/**
 * Whitelabel onboarding progress layout.
 */
public class OnboardingProgressLayout extends LinearLayout {

    @BindView(R.id.onboarding_icon)
    ImageView mIconView;

    @BindView(R.id.onboarding_title)
    TextView mTitleView;

    @BindView(R.id.onboarding_description)
    TextView mDescriptionView;

    /**
     * Inflates the layout and applies its XML attributes.
     * @param context context to inflate
     * @param attrs layout attributes
     */
    public OnboardingProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true so the inflated views become children of this layout; binding must
        // follow, because applyAttributes uses the bound views.
        LayoutInflater.from(context).inflate(R.layout.view_onboarding_progress_layout, this, true);
        ButterKnife.bind(this);
        applyAttributes(context, attrs);
    }

    /**
     * Starts the icon's background animation at once; the cast needs that background to be an
     * AnimationDrawable, otherwise it throws.
     */
    private void applyAttributes(Context context, AttributeSet attrs) {
        ((AnimationDrawable) mIconView.getBackground()).start();

        String title;
        String description;

        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, AppResources.Styleable.OnboardingProgressLayout, 0, 0);
        try {
            // getString returns null for an attribute not set in XML, which leaves that text
            // empty.
            title = ta.getString(1);
            description = ta.getString(0);
        } finally {
            // Recycled in finally so the TypedArray is released even if a read throws.
            ta.recycle();
        }

        mTitleView.setText(title);
        mDescriptionView.setText(description);

        // getDimension gives pixels as a float and the cast truncates; for example, 16dp at
        // density 1.5 is 24 px.
        int padding = (int) getResources().getDimension(R.dimen.dimen_16dp);
        setPadding(padding, padding, padding, padding);
        setOrientation(VERTICAL);
        setBackgroundColor(ContextCompat.getColor(context, android.R.color.white));
    }

    /**
     * Sets the title.
     * @param title the title to be set.
     */
    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    /**
     * Sets the description.
     * @param description the description to be set.
     */
    public void setDescription(String description) {
        mDescriptionView.setText(description);
    }

}
