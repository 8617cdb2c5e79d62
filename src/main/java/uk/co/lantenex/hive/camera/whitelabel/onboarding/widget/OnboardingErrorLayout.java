package uk.co.lantenex.hive.camera.whitelabel.onboarding.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.content.res.AppCompatResources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import uk.co.lantenex.hive.AppResources;
import uk.co.lantenex.hive.R;

/**
 * Whitelabel onboarding error layout.
 */

public class OnboardingErrorLayout extends LinearLayout {

    @BindView(R.id.onboarding_icon)
    ImageView mIconView;

    @BindView(R.id.onboarding_title)
    TextView mTitleView;

    @BindView(R.id.onboarding_description)
    TextView mDescriptionView;

    @BindView(R.id.onboarding_try_again_btn)
    Button mTryAgainButton;

    @BindView(R.id.onboarding_exit_btn)
    TextView mExitButton;

    private View.OnClickListener tryAgainListener;

    private View.OnClickListener exitListener;

    /**
     * Inflates the layout and applies its XML attributes.
     * @param context context to inflate
     * @param attrs layout attributes
     */
    public OnboardingErrorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Children are attached to this layout itself. Binding must come after inflation and
        // before attributes are applied to the bound views.
        LayoutInflater.from(context).inflate(R.layout.view_onboarding_error_layout, this, true);
        ButterKnife.bind(this);
        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        int iconId;
        String title;
        String description;
        Drawable icon = null;

        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, AppResources.Styleable.OnboardingErrorLayout, 0, 0);
        try {
            // Indexes follow the order of attributes in the styleable array: 1 is the icon, 2 the
            // title and 0 the description. A missing icon gives -1 and leaves the icon from the
            // inflated layout.
            iconId = ta.getResourceId(1, -1);
            if (iconId != -1) {
                icon = AppCompatResources.getDrawable(context, iconId);
            }

            // A missing title or description attribute gives null, which clears that text.
            title = ta.getString(2);
            description = ta.getString(0);
        } finally {
            // Recycled in finally, so the typed array is returned even if loading the drawable
            // throws.
            ta.recycle();
        }

        if (icon != null) {
            mIconView.setImageDrawable(icon);
        }
        mTitleView.setText(title);
        mDescriptionView.setText(description);

        // The wrapper reads the field at click time, so the listener may be set or replaced after
        // inflation. With no listener set, the tap does nothing.
        mTryAgainButton.setOnClickListener(view -> {
            if (tryAgainListener != null) {
                tryAgainListener.onClick(view);
            }
        });

        // Padding, orientation and background are forced in code and override the same values
        // given in XML.
        int padding = (int) getResources().getDimension(R.dimen.dimen_16dp);
        setPadding(padding, padding, padding, padding);
        setOrientation(VERTICAL);
        setBackgroundColor(ContextCompat.getColor(context, android.R.color.white));
    }

    /**
     * Sets the icon drawable image.
     * @param icon the drawable to be set.
     */
    public void setIconDrawable(Drawable icon) {
        mIconView.setImageDrawable(icon);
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
    public void setDescription(CharSequence description) {
        mDescriptionView.setText(description);
    }

    /**
     * Sets the try again click listener.
     * @param listener the try again click listener to be set.
     */
    public void setOnTryAgainClickListener(View.OnClickListener listener) {
        this.tryAgainListener = listener;
    }

    /**
     * Sets the try again click listener.
     * @param listener the try again click listener to be set.
     * @param label the try again button label to be set
     */
    public void setOnTryAgainClickListener(View.OnClickListener listener, String label) {
        this.tryAgainListener = listener;
        mTryAgainButton.setText(label);
    }

    /**
     * Sets the exit click listener.
     * @param listener the exit button click listener to be set.
     */
    public void setOnExitClickListener(View.OnClickListener listener) {
        // The exit button becomes visible only once this is called. Passing null still shows it,
        // but its clicks then do nothing.
        showExitButton();
        this.exitListener = listener;
    }

    private void showExitButton() {
        mExitButton.setVisibility(VISIBLE);
        mExitButton.setOnClickListener(view -> {
            if (exitListener != null) {
                exitListener.onClick(view);
            }
        });
    }

}
