/*
 * Inflates the shared toolbar layout into itself and sets it up from XML attributes. It sets the
 * title text, which of five buttons (back, cancel, close, done, next) are shown, and an optional
 * label for the next button. With null attrs the toolbar stays as the layout defines it.
 */
package uk.co.lantenex.hive.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.AppResources;

public class HiveAppBarTitle extends FrameLayout {

    public HiveAppBarTitle(Context context) {
        this(context, null);
    }

    public HiveAppBarTitle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HiveAppBarTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is true, so the toolbar views become children and findViewById on this view
        // can reach them.
        inflater.inflate(R.layout.include_hive_toolbar, this, true);

        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray attributes = context.obtainStyledAttributes(attrs, AppResources.Styleable.HiveAppBarTitle);
            // Styleable indices as read here: 1 is the title, 0 and 2 to 5 are the button flags,
            // and 6 is the next-button label.
            String title = attributes.getString(1);
            ((TextView) findViewById(R.id.hive_toolbar_text_view_title)).setText(title);
            // Back defaults to shown and every other button defaults to hidden. Hidden buttons use
            // GONE, so they take no space in the bar.
            findViewById(R.id.hive_toolbar_button_back).setVisibility(attributes.getBoolean(0, true) ? View.VISIBLE : View.GONE);
            findViewById(R.id.hive_toolbar_button_cancel).setVisibility(attributes.getBoolean(2, false) ? View.VISIBLE : View.GONE);
            findViewById(R.id.hive_toolbar_button_close).setVisibility(attributes.getBoolean(3, false) ? View.VISIBLE : View.GONE);
            findViewById(R.id.hive_toolbar_button_done).setVisibility(attributes.getBoolean(4, false) ? View.VISIBLE : View.GONE);
            findViewById(R.id.hive_toolbar_button_next).setVisibility(attributes.getBoolean(5, false) ? View.VISIBLE : View.GONE);

            String nexTitle = attributes.getString(6);
            // An empty or missing label keeps the text from the layout. The next button is cast to
            // TextView, so it must be one.
            if (!TextUtils.isEmpty(nexTitle)) {
                ((TextView) findViewById(R.id.hive_toolbar_button_next)).setText(nexTitle);
            }
            attributes.recycle();
        }
    }

}
